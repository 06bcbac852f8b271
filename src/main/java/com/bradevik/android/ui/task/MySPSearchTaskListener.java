/*
 * Callback given an SPResponse, or null together with the exception that replaced it.
 */
package com.bradevik.android.ui.task;

import com.bradevik.android.model.SPResponse;

public interface MySPSearchTaskListener {
    void onRequestComplete(SPResponse response, Exception e);
}
