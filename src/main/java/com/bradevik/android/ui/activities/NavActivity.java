/*
 * Sets the spinner_home layout and, when it contains slideout_placeholder, adds a NavFragment to
 * that container on the first creation only.
 */
package com.bradevik.android.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bradevik.android.R;
import com.bradevik.android.ui.widgets.NavFragment;

public class NavActivity extends FragmentActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
 
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.spinner_home);
    if (findViewById(R.id.slideout_placeholder) != null) {
      
        // On re-creation the FragmentManager restores the fragment it already holds, so adding
        // another one would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
            
        
        NavFragment firstFragment = new NavFragment();
       
        getSupportFragmentManager().beginTransaction()
                                   .add(R.id.slideout_placeholder, firstFragment).commit();        
      }
   
  }

}
