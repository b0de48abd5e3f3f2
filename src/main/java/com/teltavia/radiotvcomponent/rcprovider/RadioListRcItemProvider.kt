/*
 * Registers a list row provider with view type 19 and the radio_list_rc_item_layout layout,
 * leaving all binding to the base provider.
 */
package com.teltavia.radiotvcomponent.rcprovider

import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.XHLBaseItemProvider
import com.teltavia.radiotvcomponent.R

class RadioListRcItemProvider<T> : XHLBaseItemProvider<T>() {
    override fun getItemViewType(): Int {
        return 19
    }

    override fun layoutId(): Int {
        return R.layout.radio_list_rc_item_layout
    }

    override fun convert(helper: BaseViewHolder?, data: T) {
        super.convert(helper, data)
    }
}
