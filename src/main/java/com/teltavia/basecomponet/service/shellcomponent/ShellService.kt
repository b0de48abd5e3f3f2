/*
 * Implemented by the shell and called by the components. The getters and savers read and replace
 * the stored user, the shielded items, the sign-in flag and the column lists. The goto and open
 * methods start shell screens or the share dialog from a JSON payload that the caller builds.
 * Where a caller passes a row position, that position tells the caller which row of its own list a
 * result belongs to.
 */
package com.teltavia.basecomponet.service.shellcomponent

/**
 * What the app shell (host "mainshell") offers the components: the stored user, column data, and
 * the shell's own pages and share dialog. Objects travel as JSON strings so components need not
 * know the shell's classes.
 */
interface ShellService {

    /**
     * JSON of the stored user (UserClass shape); "{}" when nobody has logged in.
     */
    fun getUserInfo(): String

    /**
     * Replaces the stored user with this JSON.
     */
    fun saveUser(json: String)

    /**
     * JSON list of shielded items (ShieldNewsClass shape); empty when none.
     */
    fun shieldIdInfo(): String?

    fun saveSignStatus(isSigned: Boolean)

    /**
     * Reads the sign-in flag that saveSignStatus stores.
     */
    fun getSignStatus(): Boolean

    /**
     * JSON list of the child columns (ColumnsInfo shape) of a parent column code; type 1 asks
     * for the columns stored locally.
     */
    fun getColunmsByParentCode(parentCode: String, type: Int): String?

    /**
     * Opens the picture viewer on a JSON list of pictures at the given index.
     */
    fun gotoFindBigPicActivity(picListJson: String, position: Int)

    /**
     * Opens the friend-circle post detail; the JSON is the post, position its row in the caller's
     * list (results come back for that row).
     */
    fun gotoFriendCircleDetail(momentsJson: String, position: Int)

    /**
     * Opens the zone page of the user given as JSON.
     */
    fun gotoFriendCircleZoneActivity(userJson: String)

    /**
     * Opens the detail page of the topic given as JSON.
     */
    fun gotoTopicDetailActivity(topicJson: String)

    /**
     * Opens a news item (JSON of NewsEntity) in the web page, with the page flags built by
     * WebviewService.getWebParam.
     */
    fun newsItemJumpToH5(webParam: String?, newsEntityJson: String?)

    /**
     * Opens the share dialog for a share bean JSON; shareItems are the extra menu entries
     * ("赞", "收藏", "举报" ...), null for none.
     */
    fun openShareDialog(shareBeanJson: String, shareItems: Array<String>?)

    /**
     * Opens the share dialog for a poster picture: the base64 picture and/or its file path.
     */
    fun openShareDialogWithPoster(base64Str: String?, picPath: String, isShowPoster: Boolean, isShowSave: Boolean)

    /**
     * Opens the comment list of a news item (JSON of NewsEntity).
     */
    fun toCommentListPage(newsId: String, newsEntityJson: String)
}
