// Stands in for the xiaojinzi Component router (not served): fragment factories looked up by name.
package com.xiaojinzi.component.impl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.xiaojinzi.component.support.Function1;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment factories by exact name. {@code Router.with(name)...navigate()} creates a fragment
 * through them.
 */
public final class FragmentManager {

    private static final ConcurrentHashMap<String, Function1<Bundle, ? extends Fragment>> FACTORIES =
            new ConcurrentHashMap<>();

    private FragmentManager() {
    }

    public static void register(String name, Function1<Bundle, ? extends Fragment> function) {
        FACTORIES.put(name, function);
    }

    public static void unregister(String name) {
        FACTORIES.remove(name);
    }

    /** A new fragment with the given arguments, or null when no factory has that name. */
    public static Fragment get(String name, Bundle bundle) {
        Function1<Bundle, ? extends Fragment> function = FACTORIES.get(name);
        if (function == null) {
            return null;
        }
        return function.apply(bundle);
    }
}
