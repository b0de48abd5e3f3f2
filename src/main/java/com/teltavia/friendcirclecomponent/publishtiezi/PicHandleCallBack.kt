/*
 * Binds one cell of the publish screen's picture grid from the activity's mListPicture at the
 * given position. Each cell is sized square and shows either the add-picture placeholder or the
 * picture. It also gets click and delete listeners that capture this position, and the delete
 * listener edits the same shared list.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.ScreenUtils
import com.teltavia.basecomponet.base.CommonAdapter
import com.teltavia.basecomponet.utils.loadUrl
import com.teltavia.friendcirclecomponent.R

/**
 * 图片列表item的绑定回调
 */
internal class PicHandleCallBack(val activity: PublishFriendCircleTieziActivity) : CommonAdapter.HandleCallBack {
    /**
     * viewHolderList must be a PublishFriendCircleTieziActivity.ViewHolderPic or the cast throws;
     * mDataList is not read.
     */
    override fun handle(position: Int, parentView: View, parent: ViewGroup, viewHolderList: Any?, mDataList: Any?) {

        val viewHolder = viewHolderList as PublishFriendCircleTieziActivity.ViewHolderPic
        val mLp = viewHolder.ivsendpicture?.layoutParams as ConstraintLayout.LayoutParams
        // Three cells fit per row with a margin: on a 1080 px wide screen each side is 1080 / 3 -
        // 20 = 340 px.
        mLp.width = ScreenUtils.getScreenWidth() / 3 - 20
        mLp.height = ScreenUtils.getScreenWidth() / 3 - 20
        viewHolder.ivsendpicture?.layoutParams = mLp

        //设置图片或者视频文件的显示
        when {
            !TextUtils.isEmpty(activity.mListPicture[position].picAddress) && activity.mListPicture[position].picAddress == activity.ADDPICTURETAG -> {
                viewHolder.ivdeletepicture?.visibility = View.GONE
                viewHolder.ivsendpicture?.loadUrl(R.drawable.friend_addpicture_send)
            }

            !TextUtils.isEmpty(activity.mListPicture[position].imageUrl) -> viewHolder.ivsendpicture?.loadUrl(activity.mListPicture[position].imageUrl)

            else -> viewHolder.ivsendpicture?.loadUrl(activity.mListPicture[position].picAddress)
        }

        // Only the placeholder branch hides the delete icon, so every other entry sets it visible
        // here; otherwise a view that once showed the placeholder would keep it hidden.
        if (TextUtils.isEmpty(activity.mListPicture[position].picAddress) || activity.mListPicture[position].picAddress != activity.ADDPICTURETAG) {
            viewHolder.ivdeletepicture?.visibility = View.VISIBLE
        }
        parentView.setOnClickListener(PictureItemClickListener(this, position))
        viewHolder.ivdeletepicture?.setOnClickListener(PictureDeleteClickListener(this, position))
    }


}
