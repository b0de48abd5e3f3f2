/*
 * Declares a member extension, so view.C(...) can only be called inside an implementing class such
 * as BaseFragment.
 */
package com.teltavia.basecomponet.base

import android.view.View

/**
 * The click form BaseFragment gives its Kotlin pages on a view: view.C(ids) sends clicks on that
 * view and on the page's views with these ids to the page's onClick(View).
 */
interface ViewClickTarget {
    fun View.C(vararg viewIds: Int)
}
