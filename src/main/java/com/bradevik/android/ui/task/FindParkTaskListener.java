/*
 * Callback that receives a find-park result or the exception raised instead.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.model.SPFindPark;

public interface FindParkTaskListener {
    public void onRequestComplete(SPFindPark response, Exception ex);
}
