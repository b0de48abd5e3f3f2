/*
 * While the mainshell host is alive, ServiceManager maps the ShellService interface to a supplier
 * of ShellImpl. onCreate adds the mapping and onDestroy removes it.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import com.teltavia.basecomponet.service.shellcomponent.ShellService;
import com.xiaojinzi.component.support.SingletonCallable;
import com.seltatro.fengdu.util.ShellImpl;

final public class MainshellServiceGenerated extends MuduleServiceImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        // Callers resolve the service by the ShellService interface, and getRaw builds the
        // ShellImpl behind it.
        ServiceManager.register(ShellService.class, new SingletonCallable<ShellImpl>() {
            
            @Override
            protected ShellImpl getRaw() {
            
                ShellImpl service = new ShellImpl();
                
                return service;
                
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Must name the same class that was passed to register.
        ServiceManager.unregister(ShellService.class);
        
    }

    @Override
    public String getHost() {
        return "mainshell";
    }

}
