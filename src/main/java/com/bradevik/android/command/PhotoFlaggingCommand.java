package com.bradevik.android.command;

/**
 * Report of a listing photo by a user.
 */
public class PhotoFlaggingCommand {

    /** Reason: "offensive", "notofbusiness", "spam" or "copyright". */
    public String photoFlaggingResponse;

    /** Consumer id of the reporting user. */
    public String userId;

    public PhotoFlaggingCommand() {
    }
}
