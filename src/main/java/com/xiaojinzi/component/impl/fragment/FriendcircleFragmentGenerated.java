/*
 * Registers four fragment factories for the friendcircle host with FragmentManager, each under a
 * string key. onCreate adds them, onDestroy removes the same four keys, and getFragmentNameSet
 * lists them. The three places must spell each key identically, or registration, removal and
 * lookup stop matching. Each factory turns an optional Bundle into a new fragment instance that
 * carries that Bundle as its arguments.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;
import android.os.Bundle;

import com.teltavia.friendcirclecomponent.FriendCircleFragment;
import com.teltavia.friendcirclecomponent.friendhome.FriendHomePageFragment;
import com.teltavia.friendcirclecomponent.topicdetail.TopicDetailFragment;
import com.teltavia.friendcirclecomponent.topiclist.TopicListFragment;
import com.xiaojinzi.component.support.Function1;

import java.util.HashSet;

final public class FriendcircleFragmentGenerated extends MuduleFragmentImpl {

    @Override
    public void onCreate(Application app) {
        super.onCreate(app);

        
        // Factory for FriendCircleFragment. Each apply call returns a freshly constructed
        // fragment, never one shared between callers.
        FragmentManager.register("津友圈fragment", new Function1<Bundle, FriendCircleFragment>() {
            @Override
            public FriendCircleFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                // A null param becomes an empty Bundle, so the fragment always receives arguments.
                // For example, apply(null) yields a fragment whose arguments Bundle holds 0
                // entries.
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                FriendCircleFragment fragmentObj = new FriendCircleFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Same null-to-empty handling as above, building a FriendHomePageFragment.
        FragmentManager.register("津友圈首页fragment", new Function1<Bundle, FriendHomePageFragment>() {
            @Override
            public FriendHomePageFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                FriendHomePageFragment fragmentObj = new FriendHomePageFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // These last two keys are plain snake case, unlike the first two, so callers must pass
        // each key exactly as written here.
        FragmentManager.register("friend_circle_topic_detail_fragment", new Function1<Bundle, TopicDetailFragment>() {
            @Override
            public TopicDetailFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                TopicDetailFragment fragmentObj = new TopicDetailFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
        // Last factory. Adding another one also needs a matching unregister in onDestroy and an
        // entry in getFragmentNameSet.
        FragmentManager.register("friend_circle_topic_list_fragment", new Function1<Bundle, TopicListFragment>() {
            @Override
            public TopicListFragment apply(Bundle param) {
            
                Bundle $$$param = param;
                
                if ($$$param == null) {
                    $$$param = new Bundle();
                }
                
                TopicListFragment fragmentObj = new TopicListFragment();
                fragmentObj.setArguments($$$param);
                return fragmentObj;
                
            }
        });
        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Removes exactly the four keys registered in onCreate, one call per factory.
        FragmentManager.unregister("津友圈fragment");
        FragmentManager.unregister("津友圈首页fragment");
        FragmentManager.unregister("friend_circle_topic_detail_fragment");
        FragmentManager.unregister("friend_circle_topic_list_fragment");
        
    }

    @Override
    public HashSet<String> getFragmentNameSet() {
        // A new set is built on every call, so a caller that edits it leaves FragmentManager's
        // registrations untouched.
        HashSet<String> set = new HashSet<>();

        
        set.add("津友圈fragment");
        set.add("津友圈首页fragment");
        set.add("friend_circle_topic_detail_fragment");
        set.add("friend_circle_topic_list_fragment");
        
        return set;
    }

    @Override
    public String getHost() {
        // Matches the host used by the friendcircle application and service classes.
        return "friendcircle";
    }

}
