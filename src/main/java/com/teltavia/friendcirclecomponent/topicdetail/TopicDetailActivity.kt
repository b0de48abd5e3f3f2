/*
 * Hosts the topic detail fragment, built by the router from the intent's topicId, in
 * fragmentContainer and passes activity results on to it. onCreate adds the lazy detailFragment
 * only on a fresh start, and onActivityResult reuses that same instance.
 */
package com.teltavia.friendcirclecomponent.topicdetail

import android.content.Intent
import android.os.Bundle
import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.friendcirclecomponent.R
import com.xiaojinzi.component.impl.Router

class TopicDetailActivity : BaseActivity() {

    val detailFragment by lazy {
        // After a restart the restored fragment is the one in the container.
        supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.let { return@lazy it }
        val detailFragmentNavigator = Router.with("friend_circle_topic_detail_fragment")
        // A missing topicId extra is sent as an empty string. navigate() on this fragment
        // navigator gives back the fragment itself rather than opening a screen.
        detailFragmentNavigator.putString("topicId", intent.getStringExtra("topicId") ?: "").navigate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_detail_activity_layout)
        // After a restore the fragment manager puts the saved fragment back by itself, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) detailFragment?.apply {
            userVisibleHint = true
            supportFragmentManager?.beginTransaction()?.add(R.id.fragmentContainer,this)?.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, whatever the request code, to the hosted fragment.
        detailFragment?.apply {
            onActivityResult(requestCode, resultCode, data)
        }
    }
}
