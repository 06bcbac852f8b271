/*
 * Centred dialog base that sizes its window from the display and holds a DialogCallback for
 * subclasses to report results through.
 */
package com.bradevik.android.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.bradevik.android.R;
import com.bradevik.android.util.StringUtils;

public class BaseDialog extends Dialog {
    protected DialogCallback dialogCallback;

    public BaseDialog(Context context) {
        super(context,R.style.Dialog_NoTitler);
    }

    public void setDialogCallback(DialogCallback dialogCallback){
        this.dialogCallback = dialogCallback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Integer maths: a 1080 by 1920 display gives an 864 by 1728 window.
        window.setLayout(StringUtils.getDisplayWidth(getContext()) *4/5,StringUtils.getDisplayHeight(getContext()) *9/10);
    }
}
