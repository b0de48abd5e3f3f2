// Stand-in for Google app indexing's entry point (com.google.android.gms.appindexing.AppIndex), not
// served. Play services are not present here, so there is no index to report to: ending an action
// checks the client is connected with this API and reports nothing further.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API");

    public static final AppIndexApi AppIndexApi = new AppIndexApi() {
        @Override
        public void end(GoogleApiClient client, Action action) {
            if (client == null || action == null) {
                throw new IllegalArgumentException("client and action are required");
            }
            if (!client.hasApi(API)) {
                throw new IllegalStateException("GoogleApiClient was not built with AppIndex.API");
            }
        }
    };

    private AppIndex() {
    }
}
