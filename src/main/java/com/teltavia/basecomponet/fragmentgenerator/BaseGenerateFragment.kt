/*
 * Supplies the page layout by returning mCustomLayoutRes from getLayoutId. The value is zero until
 * a subclass or a caller sets it.
 */
package com.teltavia.basecomponet.fragmentgenerator

import com.teltavia.basecomponet.base.BaseFragment

/**
 * 可生成的页面 Fragment: a page that GeneratorFragmentActivity (or a pager) can host by route name.
 * The layout is mCustomLayoutRes, which a subclass sets (or a caller replaces before the view is
 * made) to show the page in a different layout with the same view ids.
 */
abstract class BaseGenerateFragment : BaseFragment() {

    open var mCustomLayoutRes: Int = 0

    override fun getLayoutId(): Int = mCustomLayoutRes
}
