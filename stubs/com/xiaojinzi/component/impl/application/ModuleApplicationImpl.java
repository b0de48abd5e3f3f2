// Stands in for the xiaojinzi Component router (not served): base of a module's generated entry.
package com.xiaojinzi.component.impl.application;

import android.app.Application;

/**
 * A module, created by {@link ModuleManager#register(String)}: {@link #initList()} first, then
 * {@link #onCreate(Application)}. {@link #onDestroy()} is the module classes' own unregistering step.
 */
public abstract class ModuleApplicationImpl {

    /** Prepares what onCreate needs; nothing in the base. */
    public void initList() {
    }

    public void onCreate(Application app) {
    }

    public void onDestroy() {
    }

    public abstract String getHost();
}
