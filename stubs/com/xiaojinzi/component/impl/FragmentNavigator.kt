// Stands in for the xiaojinzi Component router (not served): builds a fragment registered by name.
package com.xiaojinzi.component.impl

import android.os.Bundle
import android.support.v4.app.Fragment
import com.xiaojinzi.component.impl.fragment.FragmentManager

/**
 * Collects the arguments, then [navigate] creates the fragment registered under the name with
 * them. Written in Kotlin so that both `navigate()` (gives `Fragment?`) and `navigate<T>()`
 * (gives `T?`) can be called from Kotlin; Java sees `navigate()`.
 */
class FragmentNavigator(private val fragmentName: String) {

    private val bundle = Bundle()

    fun putString(key: String, value: String?): FragmentNavigator {
        bundle.putString(key, value)
        return this
    }

    fun putInt(key: String, value: Int): FragmentNavigator {
        bundle.putInt(key, value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): FragmentNavigator {
        bundle.putBoolean(key, value)
        return this
    }

    /** A new fragment, or null when no module registered one under the name. */
    fun navigate(): Fragment? = FragmentManager.get(fragmentName, Bundle(bundle))

    @JvmName("navigateAs")
    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> navigate(): T? = navigate() as T?
}
