/*
 * Shows a list screen whose RecyclerView is bound in initView to a lazily created multi-item
 * adapter that starts with an empty list; loadData calls getRadioList, which adds no items.
 */
package com.teltavia.radiotvcomponent.radio

import android.support.v7.widget.RecyclerView

import com.teltavia.basecomponet.base.AllProviderMutiRcAdapter
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity
import com.teltavia.radiotvcomponent.R

class RadioListFragment:BaseFragment() {

    /**
     * Created on first access, which is the adapter assignment in initView.
     */
    private val mAdapter by lazy {
        AllProviderMutiRcAdapter<XHLMultiRcItemEntity>(mutableListOf())
    }

    override fun loadData() {
        //加载数据

        getRadioList()
    }

    private fun getRadioList() {
    }

    override fun getLayoutId(): Int {
        return R.layout.radio_list_fragment_layout
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mainRc).adapter = mAdapter
    }

}
