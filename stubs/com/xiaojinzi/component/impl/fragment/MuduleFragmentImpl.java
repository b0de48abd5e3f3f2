// Stands in for the xiaojinzi Component router (not served): base of a module's generated fragment factories.
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import java.util.HashSet;

/**
 * onCreate registers the module's fragment factories with {@link FragmentManager}, onDestroy
 * removes them; {@link #getFragmentNameSet()} names them.
 */
public abstract class MuduleFragmentImpl {

    public void onCreate(Application app) {
    }

    public void onDestroy() {
    }

    public abstract HashSet<String> getFragmentNameSet();

    public abstract String getHost();
}
