/*
 * Wires the host "video" into the router, service, interceptor, degrade and fragment centers for
 * as long as the module lives. onCreate runs the superclass and then registers getHost() with each
 * center, while onDestroy runs the superclass, unregisters the key from each and clears ClassCache
 * at the end. Calls must come as create then destroy; the host string is the only shared value.
 */
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.cache.ClassCache;
import com.xiaojinzi.component.impl.RouterCenter;
import com.xiaojinzi.component.impl.RouterDegradeCenter;
import com.xiaojinzi.component.impl.fragment.FragmentCenter;
import com.xiaojinzi.component.impl.interceptor.InterceptorCenter;
import com.xiaojinzi.component.impl.service.ServiceCenter;

/**
 * Module entry for host "video": it registers that host with each center on create and removes
 * it on destroy.
 */
final public class VideoModuleApplicationGeneratedDefault extends ModuleApplicationImpl {

    /**
     * Only the superclass call; nothing is added to the list.
     */
    @Override
    public void initList() {
        super.initList();

    }

    @Override
    public void onCreate(Application app) {
        // Superclass setup precedes registration.
        super.onCreate(app);
        
        // Every center is keyed by getHost(), so "video" must match
        // VideoRouterGenerated.getHost().
        RouterCenter.getInstance()
                .register(getHost());
        ServiceCenter.getInstance()
                .register(getHost());
        InterceptorCenter.getInstance()
                .register(getHost());
        RouterDegradeCenter.getInstance()
                .register(getHost());
        FragmentCenter.getInstance()
                .register(getHost());
        
    }

    @Override
    public void onDestroy() {
        // Superclass teardown precedes unregistration.
        super.onDestroy();
        
        // Mirrors onCreate, so each center that gained this host loses it again.
        RouterCenter.getInstance()
                .unregister(getHost());
        ServiceCenter.getInstance()
                .unregister(getHost());
        InterceptorCenter.getInstance()
                .unregister(getHost());
        RouterDegradeCenter.getInstance()
                .unregister(getHost());
        FragmentCenter.getInstance()
                .unregister(getHost());
        
        // Called last, after all centers have unregistered this host.
        ClassCache.clear();
        
    }

    /**
     * Constant, so all ten center calls use one key.
     */
    @Override
    public String getHost() {
        return "video";
    }

}
