/*
 * Supplies the navigation list view as a support-library Fragment by inflating a fixed layout.
 */
package com.bradevik.android.ui.widgets;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradevik.android.R;

public class NavFragment extends Fragment {
		  @Override
		  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
			  
		    new View(getActivity());
        
		    // attachToRoot is false because the fragment manager adds the returned view to the
		    // container itself.
		    return inflater.inflate(R.layout.navbar_list , container, false);
		  }
}
