/*
 * Callback given the parsed JSON reply of a request or the exception that stopped it.
 */
package com.bradevik.android.ui.task;

import org.json.JSONObject;

public interface MySPFacebookAuthListener {
    public void onRequestComplete(JSONObject response , Exception e);
}
