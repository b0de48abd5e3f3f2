/*
 * Single-choice popup list whose rows show a Pair's second value or a ColumnsInfo name, with the
 * chosen row in red.
 */
package com.teltavia.friendcirclecomponent.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.teltavia.basecomponet.base.BaseRcAdapter
import com.teltavia.basecomponet.entity.ColumnsInfo
import com.teltavia.friendcirclecomponent.R

class PopAdapter<T>(data: List<T>?) :
    BaseRcAdapter<T,BaseViewHolder>(R.layout.friend_circle_my_zone_pop_item_layout, data){
    /**
     * Adapter position of the chosen row, or -1 when none is chosen.
     */
    var lastIndex=-1

    override fun convert(helper: BaseViewHolder, item: T?) {
        helper.getView<TextView>(R.id.popRcItemTv)?.apply {
            if (lastIndex==helper.layoutPosition){
                setTextColor(Color.parseColor("#ff0000"))
            }else{
                setTextColor(Color.parseColor("#000000"))
            }
        }

        // Items of any other type keep the text already in the view.
        if (item is Pair<*,*>){
            helper.setText(R.id.popRcItemTv,item.second.toString())
        }

        if (item is ColumnsInfo){
            helper.setText(R.id.popRcItemTv,item.name)
        }

    }

    override fun setOnItemClick(v: View, position: Int) {
        super.setOnItemClick(v, position)
        // Rebinding the old and new rows keeps one red row: picking 5 after 2 turns row 2 black
        // and row 5 red.
        if (lastIndex!=-1){ //有上次选中项时刷新它
            notifyItemChanged(lastIndex)
        }
        lastIndex=position
        notifyItemChanged(position)
    }

}
