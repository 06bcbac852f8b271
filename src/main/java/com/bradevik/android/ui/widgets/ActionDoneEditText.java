/*
 * An EditText that builds the normal input connection and then clears IME_FLAG_NO_ENTER_ACTION, so
 * the soft keyboard can show the field's configured action key instead of a plain Enter.
 */
package com.bradevik.android.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionDoneEditText extends EditText {
	
	public ActionDoneEditText(Context context){
		super(context);
	}
	
	public ActionDoneEditText(Context context, AttributeSet attrs){
		super(context,attrs);
	}
	
	public ActionDoneEditText(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
	}
	
	@Override    
	public InputConnection onCreateInputConnection(EditorInfo editorInfo) {        
	// Clear the flag        
		InputConnection connection = super.onCreateInputConnection(editorInfo);       
		// Must run after the super call, because the superclass fills editorInfo and sets this
		// flag for multi-line text; clearing it earlier would be overwritten.
		editorInfo.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;      
		return connection;    
	}

}
