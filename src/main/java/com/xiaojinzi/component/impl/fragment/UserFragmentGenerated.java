/*
 * Keeps the message box factory in FragmentManager for the module's lifetime. onCreate registers a
 * Function1 that builds a UserMessageBoxFragment carrying the given Bundle as arguments, onDestroy
 * unregisters the same name, and getFragmentNameSet reports that one name.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import com.teltavia.usercomponent.messagebox.UserMessageBoxFragment;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

/**
 * Fragment factories for host "user": the message box page, "usermessage_box_fragment".
 */
final public class UserFragmentGenerated extends MuduleFragmentImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        // Every call to apply returns a fresh fragment; the caller's Bundle itself becomes the
        // arguments.
        FragmentManager.register("usermessage_box_fragment", new Function1<Bundle, UserMessageBoxFragment>() {
            @Override
            public UserMessageBoxFragment apply(Bundle param) {

                Bundle $$$param = param;

                // A null argument becomes an empty Bundle, so setArguments never receives null.
                if ($$$param == null) {
                    $$$param = new Bundle();
                }

                UserMessageBoxFragment fragmentObj = new UserMessageBoxFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        FragmentManager.unregister("usermessage_box_fragment");

    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // Built anew per call, so callers may modify the returned set freely.
        HashSet<String> set = new HashSet<String>();
        set.add("usermessage_box_fragment");
        return set;
    }

    @Override
    public String getHost() {
        return "user";
    }

}
