// Stand-in for the Facebook Android SDK's com.facebook.share.Sharer.
package com.facebook.share;

/** Facebook sharing. */
public interface Sharer {

    /** The result of a completed share (never produced here). */
    final class Result {

        private final String postId;

        Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
