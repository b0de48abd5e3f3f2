/*
 * While the friendcircle host is alive, ServiceManager maps the FriendCircleComponentService
 * interface to a supplier of FriendCircleComponentServiceImpl. onCreate adds that mapping and
 * onDestroy removes it.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.teltavia.basecomponet.service.friendcirclecomponent.FriendCircleComponentService;
import com.teltavia.friendcirclecomponent.impl.FriendCircleComponentServiceImpl;
import com.xiaojinzi.component.support.SingletonCallable;

final public class FriendcircleServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        // Keyed by the interface class, so lookups by FriendCircleComponentService reach this
        // implementation. getRaw constructs a new instance each time it runs.
        ServiceManager.register(FriendCircleComponentService.class, new SingletonCallable<FriendCircleComponentServiceImpl>() {
            
            @Override
            protected FriendCircleComponentServiceImpl getRaw() {
            
                FriendCircleComponentServiceImpl service = new FriendCircleComponentServiceImpl();
                
                return service;
                
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Uses the same class object as the key given to register.
        ServiceManager.unregister(FriendCircleComponentService.class);
        
    }

    @Override
    public String getHost() {
        return "friendcircle";
    }

}
