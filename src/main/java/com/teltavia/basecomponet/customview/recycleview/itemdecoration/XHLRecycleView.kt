/*
 * RecyclerView that reads spacing and divider settings from XML and installs one item decoration
 * built from them. During construction, initAttr fills the fields from the styled attributes and
 * may replace the decoration type based on the layout manager's class. It then reads
 * itemDecoration, whose getter lazily builds a grid or linear decoration. Because
 * addItemDecoration is overridden to clear existing decorations first, that call leaves exactly
 * one decoration.
 */
package com.teltavia.basecomponet.customview.recycleview.itemdecoration

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import com.blankj.utilcode.util.ColorUtils
import com.teltavia.basecomponet.R
import com.teltavia.basecomponet.utils.dp

/**
 * 封装RecycleView
 * * 添加分割线
 */
class XHLRecycleView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RecyclerView(context, attrs, defStyle) {

    /**
     * 提供对 type 动态修改 layoutManaget的装饰器
     */
    var itemDecoration: ItemDecoration? = null
        get() {
            // The decoration is built once, from the fields as they are at first read, and later
            // type or size changes are ignored. Assigning null forces a rebuild on the next read.
            if (field == null) {
                // 1: 网格分割线, 2 及其他: 线性分割线
                field =
                        when (itemDecorationType) {
                            1 -> {
                                val layoutManager: GridLayoutManager? = layoutManager as? GridLayoutManager
                                // A manager that is not a GridLayoutManager falls back to 2 spans;
                                // for example, a GridLayoutManager with 3 spans gives 3.
                                GridSpaceItemDecoration(layoutManager?.spanCount ?: 2, itemDecorationSize, itemDecorationIncludEdge)
                                        .apply { setEndFromSize(0) }
                            }
                            2 -> {
                                val layoutManager: LinearLayoutManager? = layoutManager as? LinearLayoutManager
                                // A missing or non-linear manager falls back to vertical
                                // orientation.
                                SpacesItemDecoration(context, layoutManager?.orientation ?: LinearLayoutManager.VERTICAL, 0, 0)
                                        .apply { setParam(itemDecorationColor, itemDecorationSize, false) }
                            }
                            else -> {
                                val layoutManager: LinearLayoutManager? = layoutManager as? LinearLayoutManager
                                SpacesItemDecoration(context, layoutManager?.orientation ?: LinearLayoutManager.VERTICAL, 0, 0)
                                        .apply { setParam(itemDecorationColor, itemDecorationSize, false) }
                            }
                        }
            }
            return field
        }
    var itemDecorationIncludEdge: Boolean = false
    var itemCustomLayout = -1
    var sortListByXml: Array<CharSequence>? = arrayOf()
    var itemDecorationType = 2
    var itemDecorationColor = ColorUtils.getColor(R.color.transparent)
    var itemDecorationSize = 1.dp()


    // This init block must stay below the property declarations, because their initializers run
    // first in order. If it came earlier, they would overwrite what initAttr reads from XML.
    init {
        initAttr(attrs, defStyle)
    }

    private fun initAttr(attrs: AttributeSet?, defStyle: Int) {
        // With no attributes, the fields keep their defaults and no decoration is added.
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.XHLRecycleView, defStyle, 0).apply {
                itemCustomLayout = getResourceId(R.styleable.XHLRecycleView_xhl_rc_item_custom_layout, -1)
                itemDecorationType = getInt(R.styleable.XHLRecycleView_xhl_rc_itemdecoration_type, itemDecorationType)
                itemDecorationSize = getDimensionPixelSize(R.styleable.XHLRecycleView_xhl_rc_itemdecoration_size, itemDecorationSize)
                itemDecorationColor = getColor(R.styleable.XHLRecycleView_xhl_rc_itemdecoration_color, itemDecorationColor)
                itemDecorationIncludEdge = getBoolean(R.styleable.XHLRecycleView_xhl_rc_itemdecoration_is_include_edge, itemDecorationIncludEdge)
                // This replaces the empty-array default with whatever the attribute yields, which
                // is null when it is absent.
                sortListByXml = getTextArray(R.styleable.XHLRecycleView_xhl_rc_itemdecoration_item_special_list)
                // recycle must come after every read from this TypedArray.
                recycle()
            }
            // This overrides the XML type. Only an exact LinearLayoutManager class gives 2; a
            // subclass or any other class gives 1; with no manager the XML type is kept.
            itemDecorationType =
                    when (layoutManager?.javaClass?.name) {
                        null -> itemDecorationType
                        "android.support.v7.widget.GridLayoutManager" -> 1
                        "android.support.v7.widget.LinearLayoutManager" -> 2
                        else -> 1
                    }
            // Reading the getter here builds the decoration with the type just chosen. For
            // example, a GridLayoutManager gives type 1 and therefore a GridSpaceItemDecoration.
            itemDecoration?.let {
                addItemDecoration(it)
            }

        }
    }


    override fun addItemDecoration(decor: ItemDecoration) {
        if (itemDecorationCount > 0) {
            (itemDecorationCount - 1 downTo 0).forEach {
                removeItemDecorationAt(it)
            }
        }
        super.addItemDecoration(decor)
    }

}
