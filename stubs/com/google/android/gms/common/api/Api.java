// Stand-in for Google Play services' API token (com.google.android.gms.common.api.Api), not served.
// Names one service a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api {

    /**
     * The name is not kept here.
     */
    public Api(String name) {
    }
}
