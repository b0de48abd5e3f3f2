/*
 * Shows a fragment obtained from the router inside the mainContainer view of this activity's
 * layout.
 */
package com.teltavia.usercomponent.messagebox

import android.os.Bundle
import android.support.v4.app.Fragment

import com.teltavia.basecomponet.base.BaseActivity
import com.teltavia.usercomponent.R
import com.xiaojinzi.component.impl.Router

class MessageBoxActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_box_layout)

        val f =Router.with("usermessage_box_fragment")
                .navigate<Fragment>()
        // The fragment is added only on first creation, because a recreated activity already has
        // it restored. A null navigate result adds nothing.
        if (savedInstanceState == null) f?.apply {
            userVisibleHint = true
            supportFragmentManager.beginTransaction().add(R.id.mainContainer,this).commit()
        }
    }
}
