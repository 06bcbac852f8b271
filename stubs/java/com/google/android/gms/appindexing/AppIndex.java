// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndex.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** App indexing. With no Play services nothing is recorded and every call answers "not signed in". */
public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public PendingResult<Status> start(GoogleApiClient apiClient, Action action) {
            return new PendingResult<Status>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }

        @Override
        public PendingResult<Status> end(GoogleApiClient apiClient, Action action) {
            return new PendingResult<Status>(new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
        }
    };

    private AppIndex() {
    }
}
