package com.bradevik.android.ui;

import android.view.View;

/**
 * Implemented by a screen that reacts to a right swipe on one of its items.
 */
public interface SwipeInterface {

    /**
     * @param view the swiped view
     * @param index the position of the swiped item
     * @return true when the swipe was handled
     */
    boolean onRightSwipe(View view, int index);

}
