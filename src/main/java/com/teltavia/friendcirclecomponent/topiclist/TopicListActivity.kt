/*
 * Builds the topic list fragment through the router from the intent's extras and adds it to
 * fragmentContainer on a fresh start. After a restore the fragment manager brings back the earlier
 * fragment instead.
 */
package com.teltavia.friendcirclecomponent.topiclist

import android.os.Bundle
import android.support.v4.app.Fragment
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.friendcirclecomponent.R
import com.xiaojinzi.component.impl.Router

class TopicListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_list_activity_layout)

        // A null fragment from the router means nothing is added and the container stays empty.
        if (savedInstanceState == null) getTopicListFragment()?.apply {
            userVisibleHint = true
            supportFragmentManager?.beginTransaction()?.add(R.id.fragmentContainer,this)?.commit()
        }
    }

    private fun getTopicListFragment(): Fragment? {
        val topicFragmentNavigator = Router.with("friend_circle_topic_list_fragment")
        // Defaults when extras are missing are topicListType "1", isShowPassedTopic true and
        // categoryCode empty.
        return topicFragmentNavigator.putString("topicListType", intent.getStringExtra("topicListType") ?: "1")
                .putBoolean("isShowPassedTopic", intent.getBooleanExtra("isShowPassedTopic", true))
                .putString("categoryCode", intent.getStringExtra("categoryCode") ?: "").navigate()
    }
}
