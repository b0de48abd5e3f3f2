// Stands in for the xiaojinzi Component router (not served): a fallback for requests without a route.
package com.xiaojinzi.component.impl.degrade;

import android.content.Intent;

import com.xiaojinzi.component.impl.RouterRequest;

public interface RouterDegrade {

    boolean isMatch(RouterRequest request);

    /** The Intent opened instead; the request's extras are added to it. */
    Intent onDegrade(RouterRequest request);
}
