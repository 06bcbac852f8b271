/*
 * Serializable reply attached to a review, with ids, text, author details, date and cobrand, all
 * as strings. The JSON constructor checks each key with has before reading it with optString, so
 * absent keys leave the field null rather than holding an empty string.
 */
package com.bradevik.android.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseReview implements Serializable {
    public String responseId;

    public String responseText;

    public String userId;

    public String userName;

    public String userType;

    public String responseDate;

    public String cobrand;

    public ResponseReview() {
        
    }

    public ResponseReview(JSONObject jObj) throws JSONException {
        if (jObj.has("responseId")) {
            responseId = jObj.optString("responseId");
        }

        if (jObj.has("responseText")) {
            responseText = jObj.optString("responseText");
        }

        if (jObj.has("userId")) {
            userId = jObj.optString("userId");
        }

        if (jObj.has("userName")) {
            userName = jObj.optString("userName");
        }

        if (jObj.has("userType")) {
            userType = jObj.optString("userType");
        }

        if (jObj.has("cobrand")) {
            cobrand = jObj.optString("cobrand");
        }

        // The date is kept as the raw string and is not parsed.
        if (jObj.has("responseDate")) {
            responseDate = jObj.optString("responseDate");
        }
    }
}
