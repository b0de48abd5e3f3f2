// Stand-in for Google Play services' client (com.google.android.gms.common.api.GoogleApiClient), not
// served. Play services are not present here: the client only keeps the services it was built with;
// it reaches nothing.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    private final List<Api> apis;

    private GoogleApiClient(List<Api> apis) {
        this.apis = Collections.unmodifiableList(new ArrayList<>(apis));
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public boolean hasApi(Api api) {
        return apis.contains(api);
    }

    public static final class Builder {

        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }
}
