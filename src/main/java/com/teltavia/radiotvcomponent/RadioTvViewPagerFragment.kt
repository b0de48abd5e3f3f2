/*
 * Hosts a tabbed view pager whose pages come from a serialized list of columns passed in the
 * fragment arguments. onCreate reads that list, and initView turns each column's templetCode into
 * a routed fragment. It collects fragments and tab titles side by side, so the title at each index
 * labels the fragment at the same index, and then hands both lists to the pager and the tab
 * layout.
 */
package com.teltavia.radiotvcomponent

import android.os.Bundle
import android.support.v4.app.Fragment

import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.base.FragmentViewPagerAdapter
import com.teltavia.basecomponet.customview.XHLViewPager
import com.teltavia.basecomponet.customview.slidetablayout.XHLTabLayout3
import com.teltavia.basecomponet.entity.ColumnsInfo
import com.xiaojinzi.component.impl.Router

import java.util.ArrayList

class RadioTvViewPagerFragment : BaseFragment() {

    var columnsInfo: MutableList<ColumnsInfo> = arrayListOf()

    val fragments = mutableListOf<Fragment>()

    /**
     * The adapter is built lazily, so childFragmentManager is first read when initView uses it.
     */
    val vpAdapter by lazy {
        return@lazy FragmentViewPagerAdapter(childFragmentManager)
    }


    override fun getLayoutId(): Int = R.layout.fragment_radio_tv_vp_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Without arguments, columnsInfo stays empty and initView sets up a pager with no
            // pages.
            columnsInfo = it.getSerializable("radiotvradiotvvpfragmentcolumnlistkey") as MutableList<ColumnsInfo>
        }
    }

    override fun initView() {
        val titles = arrayListOf<String>()
        columnsInfo.forEach {
            // A column with a null templetCode adds neither a title nor a fragment. An
            // unknown code does the same through the null branch.
            when (it.templetCode ?: return@forEach) {
                "tv" -> Router.with("radiotv.tvfragment").navigate() as Fragment?
                "radio" -> Router.with("radiotv.radiofragment").navigate() as Fragment?
                "radiotvchannel" -> Router.with("news.channelfragment").navigate() as Fragment?
                else -> {
                    null
                }
            }?.let { f ->
                fragments.add(f)
                // A column name is added only when routing gives a non-null fragment, which keeps
                // titles and fragments the same length. For example, columns with codes tv, null
                // and radio give two tabs.
                titles.add(it.name)
            }
        }
        vpAdapter.setFragments(fragments as ArrayList<Fragment>)
        requireView().findViewById<XHLViewPager>(R.id.mainVp).adapter = vpAdapter
        requireView().findViewById<XHLTabLayout3>(R.id.mainTab).setTitles(titles)
        requireView().findViewById<XHLTabLayout3>(R.id.mainTab).setupWithViewPager(requireView().findViewById(R.id.mainVp))
    }

    override fun loadData() {
    }

}
