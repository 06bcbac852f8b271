/*
 * Callback receiving a dialog and whatever result object it produced.
 */
package com.bradevik.android.ui.activities;

import android.app.Dialog;

public interface DialogCallback {
    public void onResult(Dialog dialog, Object data);
}
