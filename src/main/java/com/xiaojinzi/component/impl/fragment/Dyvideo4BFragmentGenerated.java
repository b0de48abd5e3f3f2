/*
 * Keeps one fragment factory in FragmentManager while the module lives. onCreate registers a
 * Function1 that turns a Bundle into a new CardVideoFragment with that Bundle as its arguments,
 * onDestroy unregisters the same name, and getFragmentNameSet reports the name to whoever asks for
 * the module's fragments.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import com.teltavia.dyvideobusiness.fragment.CardVideoFragment;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

/**
 * Fragment factories for host "dyvideo4B": the card list of short videos, "卡片视频页面" (a zone's
 * video tab). The name must be spelled identically in onCreate, onDestroy and getFragmentNameSet.
 */
final public class Dyvideo4BFragmentGenerated extends MuduleFragmentImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        
        // Each apply call makes a new fragment; the Bundle passed in is attached as is, not
        // copied.
        FragmentManager.register("卡片视频页面", new Function1<Bundle, CardVideoFragment>() {
            @Override
            public CardVideoFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                // A null argument becomes an empty Bundle, so setArguments never receives null.
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                CardVideoFragment fragmentObj = new CardVideoFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        FragmentManager.unregister("卡片视频页面");
        
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A new set on every call, so a caller changing it cannot affect later calls.
        HashSet<String> set = new HashSet<>();

        
        set.add("卡片视频页面");
        
        return set;
    }

    @Override
    public String getHost() {
        return "dyvideo4B";
    }

}
