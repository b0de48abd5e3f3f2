// Stands in for the xiaojinzi Component router (not served): the fallback centre the module classes register with.
package com.xiaojinzi.component.impl;

/**
 * The modules register and unregister their hosts here. The library loads a host's generated
 * fallbacks for requests without a route; no module of this app has any, so there is nothing to keep.
 */
public class RouterDegradeCenter {

    private static final RouterDegradeCenter INSTANCE = new RouterDegradeCenter();

    private RouterDegradeCenter() {
    }

    public static RouterDegradeCenter getInstance() {
        return INSTANCE;
    }

    public void register(String host) {
    }

    public void unregister(String host) {
    }
}
