// Stand-in for Google Play services' com.google.android.gms.appindexing.Action.
package com.google.android.gms.appindexing;

import android.net.Uri;

/** A user action reported to app indexing. */
public final class Action {

    private final String type;
    private final String title;
    private final Uri webUrl;
    private final Uri appUri;

    private Action(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type, title, webUrl, appUri);
    }
}
