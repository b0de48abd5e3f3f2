/*
 * Registers six fragment factories for the radiotv host with FragmentManager, each under a string
 * key. onCreate registers them, onDestroy unregisters the same six keys in the same order, and
 * getFragmentNameSet reports them, so the three lists stay in one-to-one correspondence. Each
 * factory substitutes an empty Bundle for a null one and returns a new fragment with that Bundle
 * set as its arguments. Changing a key in one place without the other two leaves a factory
 * registered that cannot be removed, or a listed name that has no factory.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import com.teltavia.radiotvcomponent.RadioTvViewPagerFragment;
import com.teltavia.radiotvcomponent.radio.RadioForPlayDetailFragment;
import com.teltavia.radiotvcomponent.radio.RadioFragment;
import com.teltavia.radiotvcomponent.radio.jiangjin.RadioFragmentWithNews;
import com.teltavia.radiotvcomponent.tv.LiveTvFragment;
import com.teltavia.radiotvcomponent.tv.jiangjin.LiveTvFragmentWithNews;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

final public class RadiotvFragmentGenerated extends MuduleFragmentImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        
        // Each apply call constructs a new RadioFragment. No instance is kept or reused here.
        FragmentManager.register("radiotv.radiofragment", new Function1<Bundle, RadioFragment>() {
            @Override
            public RadioFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                // Replacing null means setArguments always gets a Bundle. For example, apply(null)
                // produces arguments with no keys, while a non-null Bundle is passed through as
                // given.
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                RadioFragment fragmentObj = new RadioFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Like most keys here it starts with "radiotv.", but lookups need the full string, not
        // just the suffix.
        FragmentManager.register("radiotv.tvfragment", new Function1<Bundle, LiveTvFragment>() {
            @Override
            public LiveTvFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                LiveTvFragment fragmentObj = new LiveTvFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Factory for RadioFragmentWithNews, with the same null handling and a new instance per
        // call.
        FragmentManager.register("radiotv.radiofragmentwithnews", new Function1<Bundle, RadioFragmentWithNews>() {
            @Override
            public RadioFragmentWithNews apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                RadioFragmentWithNews fragmentObj = new RadioFragmentWithNews();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // This key is written without the dot after radiotv, and it appears in exactly this form
        // in onDestroy and getFragmentNameSet too. All three spellings must stay identical.
        FragmentManager.register("radiotvradioforplaydetailfragment", new Function1<Bundle, RadioForPlayDetailFragment>() {
            @Override
            public RadioForPlayDetailFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                RadioForPlayDetailFragment fragmentObj = new RadioForPlayDetailFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Factory for RadioTvViewPagerFragment, with the same null handling and a new instance per
        // call.
        FragmentManager.register("radiotv.vpfragment", new Function1<Bundle, RadioTvViewPagerFragment>() {
            @Override
            public RadioTvViewPagerFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                RadioTvViewPagerFragment fragmentObj = new RadioTvViewPagerFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Last of the six factories. A new entry here also needs matching lines in onDestroy and
        // getFragmentNameSet.
        FragmentManager.register("radiotv.tvfragmentwithnews", new Function1<Bundle, LiveTvFragmentWithNews>() {
            @Override
            public LiveTvFragmentWithNews apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                LiveTvFragmentWithNews fragmentObj = new LiveTvFragmentWithNews();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Removes each key registered in onCreate, in the order it was registered.
        FragmentManager.unregister("radiotv.radiofragment");
        FragmentManager.unregister("radiotv.tvfragment");
        FragmentManager.unregister("radiotv.radiofragmentwithnews");
        FragmentManager.unregister("radiotvradioforplaydetailfragment");
        FragmentManager.unregister("radiotv.vpfragment");
        FragmentManager.unregister("radiotv.tvfragmentwithnews");
        
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A new set with six entries is built on each call. A key added twice would collapse into
        // one entry, and editing the returned set does not affect registrations.
        HashSet<String> set = new HashSet<>();

        
        set.add("radiotv.radiofragment");
        set.add("radiotv.tvfragment");
        set.add("radiotv.radiofragmentwithnews");
        set.add("radiotvradioforplaydetailfragment");
        set.add("radiotv.vpfragment");
        set.add("radiotv.tvfragmentwithnews");
        
        return set;
    }

    @Override
    public String getHost() {
        // Same value that the radiotv application class returns from getHost.
        return "radiotv";
    }

}
