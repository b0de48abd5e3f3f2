// Stands in for the xiaojinzi Component router (not served): where every navigation starts.
package com.xiaojinzi.component.impl;

import android.content.Context;

/**
 * {@code Router.with(context).host("user").path("user.loginactivity").putString(..).forward()}
 * opens the activity registered under "user/user.loginactivity";
 * {@code Router.with("radiotv.tvfragment").putString(..).navigate()} creates the fragment
 * registered under that name.
 */
public final class Router {

    private Router() {
    }

    public static Navigator with(Context context) {
        return new Navigator(context);
    }

    /** From a fragment: navigates from the activity it is attached to. */
    public static Navigator with(android.support.v4.app.Fragment fragment) {
        return new Navigator(fragment.getActivity());
    }

    public static FragmentNavigator with(String fragmentName) {
        return new FragmentNavigator(fragmentName);
    }
}
