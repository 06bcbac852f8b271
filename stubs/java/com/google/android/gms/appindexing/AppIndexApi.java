// Stand-in for Google Play services' com.google.android.gms.appindexing.AppIndexApi.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/** Reports the start and end of user actions to app indexing. */
public interface AppIndexApi {

    PendingResult<Status> start(GoogleApiClient apiClient, Action action);

    PendingResult<Status> end(GoogleApiClient apiClient, Action action);
}
