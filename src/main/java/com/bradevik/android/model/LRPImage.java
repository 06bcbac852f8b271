/*
 * Reads an lrpDefaultImage URL from JSON and falls back to a fixed image URL when the key holds an
 * empty string.
 */
package com.bradevik.android.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LRPImage {

    public String lrpDefaultImage;

    public LRPImage(JSONObject jsonObject) throws JSONException {
        super();
        if (jsonObject.has("lrpDefaultImage")) {
            lrpDefaultImage = jsonObject.getString("lrpDefaultImage");
            // Only reached when the key exists; if the key is absent, the field stays null.
            if(TextUtils.isEmpty(lrpDefaultImage)){
                lrpDefaultImage="https://img.bradevik.com/images-yp/sp/img/sprite-listing-thumbs.png";
            }
        }
    }

}
