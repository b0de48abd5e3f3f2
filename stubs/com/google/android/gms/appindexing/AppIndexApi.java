// Stand-in for Google app indexing's API (com.google.android.gms.appindexing.AppIndexApi), not served.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Here end returns nothing, whereas the real AppIndexApi.end returns a PendingResult.
 */
public interface AppIndexApi {

    /** Reports that the user has finished the action. */
    void end(GoogleApiClient client, Action action);
}
