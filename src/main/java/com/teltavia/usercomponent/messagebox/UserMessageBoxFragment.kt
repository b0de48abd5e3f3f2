package com.teltavia.usercomponent.messagebox

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.teltavia.basecomponet.base.BaseFragment
import com.teltavia.basecomponet.entity.NewsEntity
import com.teltavia.usercomponent.R
import com.teltavia.usercomponent.repository.UserRemoteRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * 消息盒子 (route name "usermessage_box_fragment"): the logged-in user's messages, newest first;
 * scrolling to the end loads the page after the last one shown.
 */
class UserMessageBoxFragment : BaseFragment() {

    private val scope = MainScope()
    private val messages = ArrayList<NewsEntity>()
    private lateinit var listView: RecyclerView
    private lateinit var emptyView: TextView
    private var loading = false
    private var noMore = false

    override fun getLayoutId(): Int = R.layout.usercomponent_message_box_fragment

    override fun initView() {
        listView = mView.findViewById(R.id.message_box_list)
        emptyView = mView.findViewById(R.id.message_box_empty)
        listView.layoutManager = LinearLayoutManager(mContext)
        listView.adapter = MessageAdapter()
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1) && messages.isNotEmpty()) {
                    load(messages.last().id ?: "")
                }
            }
        })
    }

    override fun loadData() {
        messages.clear()
        noMore = false
        load("")
    }

    /** lastId "": the first page. */
    private fun load(lastId: String) {
        if (loading || (noMore && lastId.isNotEmpty())) return
        loading = true
        scope.launch {
            try {
                val response = UserRemoteRepository.getMessageBox(lastId = lastId)
                val body = response.body()
                if (response.isSuccessful && body != null && body.code == 0) {
                    val page = body.data ?: emptyList()
                    noMore = page.isEmpty()
                    messages.addAll(page)
                    listView.adapter?.notifyDataSetChanged()
                    emptyView.text = getString(R.string.usercomponent_message_box_empty)
                } else {
                    emptyView.text = body?.getMessage() ?: getString(R.string.usercomponent_message_box_failed)
                }
            } catch (e: IOException) {
                emptyView.text = getString(R.string.usercomponent_message_box_failed)
            } finally {
                loading = false
                emptyView.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.message_box_item_title)
        val content: TextView = view.findViewById(R.id.message_box_item_content)
        val from: TextView = view.findViewById(R.id.message_box_item_from)
    }

    private inner class MessageAdapter : RecyclerView.Adapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.usercomponent_message_box_item, parent, false))

        override fun getItemCount(): Int = messages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = messages[position]
            holder.title.text = item.title
            holder.content.text = item.synopsis
            holder.from.text = listOfNotNull(item.publisherName, item.detailTitle).joinToString("  ")
        }
    }
}
