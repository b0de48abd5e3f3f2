/*
 * Collects the post form into a parameter map, checks that text or media is present, and sends the
 * map through FriendCircleRequest.saveFriendTiezi, with SaveTieziCallBack handling the result.
 * Image URLs come from mProcessedImageList, which UpLoadAliOosListener fills, so pictures are only
 * included if their uploads finished before execute runs. A loading dialog is shown before the
 * checks, and each early return dismisses it.
 */
package com.teltavia.friendcirclecomponent.publishtiezi

import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.teltavia.basecomponet.http.RetrofitUtil
import com.teltavia.friendcirclecomponent.FriendCircleBuilder
import com.teltavia.friendcirclecomponent.FriendCircleRequest
import com.teltavia.friendcirclecomponent.R

/**
 * 保存帖子的Action
 */
internal class SaveTieziAction(val activity: PublishFriendCircleTieziActivity) {

    fun execute() {
        KeyboardUtils.hideSoftInput(activity)
        val sendreleasedataMap = HashMap<String, Any>()

        sendreleasedataMap["content"] = activity.findViewById<EditText>(R.id.etshootContent).text?.toString()
            ?: ""
        sendreleasedataMap["categoryCode"] = activity.categoryCode
        sendreleasedataMap["lng"] = ""
        sendreleasedataMap["lat"] = ""

        // The place is sent empty when the label still shows the INIT_LOCATION_TIPS text or the
        // post is private (isPrivate == "1").
        val positionStr = if (activity.findViewById<TextView>(R.id.tvplaceposition).text?.toString() == activity.INIT_LOCATION_TIPS || activity.isPrivate == "1") {
            ""
        } else {
            activity.findViewById<TextView>(R.id.tvplaceposition).text?.toString()
                ?: ""
        }
        sendreleasedataMap["place"] = positionStr
        sendreleasedataMap["videoImgDirection"] = activity.videoImgDirection
        // A single topic id is wrapped in commas, e.g. id 12 becomes ",12,". Private posts and
        // blank ids send an empty string.
        val topicIdStr = if (!activity.topicData?.id.isNullOrBlank() && activity.isPrivate != "1") {
            ",${activity.topicData?.id},"
        } else {
            ""
        }
        sendreleasedataMap["momentsTopicIds"] = topicIdStr
        sendreleasedataMap["videoUrl"] = activity.videoUrl
        sendreleasedataMap["videoImg"] = activity.videoImg
        sendreleasedataMap["isPrivate"] = activity.isPrivate


        activity.showLoadingProgressNoCancel("加载中...")



        var imgDesc = ""
        // A video post sends empty images and descriptions.
        if (!activity.videoUrl.isNullOrBlank()) {
            sendreleasedataMap["imgs"] = ""
            sendreleasedataMap["imgDescs"] = ""
        } else {
            var imgStr = ""
            // Descriptions are joined with a fixed separator after every entry but the last. A
            // blank description still adds the separator so positions stay aligned, e.g. "a",
            // null, "c" gives a, sep, sep, c.
            for (iterator in activity.mListPicture) {
                if (iterator == activity.mListPicture.last()) {
                    imgDesc = if (iterator.describe.isNullOrBlank()) imgDesc else imgDesc + iterator.describe
                    imgStr += activity.bitmapToString(iterator.picAddress)
                } else {
                    imgDesc = if (iterator.describe.isNullOrBlank()) "$imgDesc\u0444\u0438" else "$imgDesc${iterator.describe}\u0444\u0438"
                    imgStr = "$imgStr${activity.bitmapToString(iterator.picAddress)},"
                }
            }

            // imgs is the comma-joined list of uploaded URLs, e.g. [u1, u2] gives "u1,u2".
            sendreleasedataMap["imgs"] = activity.mProcessedImageList.joinToString(",")
            sendreleasedataMap["imgDescs"] = imgDesc
        }


        //文字、图片和视频都为空，且不要求必传图片时，按配置提示
        if (sendreleasedataMap["content"].toString().isBlank() && sendreleasedataMap["imgs"].toString().isBlank() && activity.videoUrl.isNullOrBlank() && !activity.isNeedUploadPicOrVideo) {
            // The !! calls require FriendCircleBuilder to be set up with a tieZiPublishOption.
            // When isMustStrContent is true, this check does not stop the request.
            if (!FriendCircleBuilder.getInstance()!!.tieZiPublishOption!!.isMustStrContent) {
                ToastUtils.showLong(StringUtils.getString(R.string.friend_circle_publish_text_or_pic_toast_str))
                activity.dismissLoadingProgress()
                return
            }
        }

        //必须上传图片或视频但都未添加时提示
        if (activity.isNeedUploadPicOrVideo && sendreleasedataMap["imgs"].toString().isBlank() && sendreleasedataMap["imgDescs"].toString().isBlank() && activity.videoUrl.isNullOrBlank()) {
            ToastUtils.showLong(StringUtils.getString(R.string.friend_circle_publish_add_pic_toast_str))
            activity.dismissLoadingProgress()
            return
        }

        RetrofitUtil.createRequest(FriendCircleRequest::class.java).saveFriendTiezi(sendreleasedataMap).request(
            SaveTieziCallBack(this),
            activity
        )
    }

}
