/*
 * Maps the invite-code reply. Data carries the user's own code, whether it may be saved, the count
 * of invited users, and the links and text used to share the invite. The top level adds sessionId
 * and an accessor pair for data. Each nested field is public and also has an accessor pair, so
 * both routes touch the same value.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class InviteCodeResponseParm extends DataClass {

    @Expose
    public DataEntity data;

    @Expose
    public String sessionId;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Declares no serialVersionUID, so its serialized form uses the default computed from the
     * class shape and changes when fields change.
     */
    public static class DataEntity implements Serializable {
        @Expose
        public String inviteFlowUrl;
        @Expose
        public String shareDescription;
        @Expose
        public String shareTitle;
        /**
         * Primitive, so an absent key leaves it false rather than null.
         */
        @Expose
        public boolean canSaveCode;
        @Expose
        public String myCode;
        /**
         * Also primitive, so an absent key reads as 0, which cannot be told apart from a real
         * zero.
         */
        @Expose
        public int invitedUserCount;// 好友已邀请的数字
        @Expose
        public String shareUrl;


        public String getInviteFlowUrl() {
            return inviteFlowUrl;
        }

        public void setInviteFlowUrl(String inviteFlowUrl) {
            this.inviteFlowUrl = inviteFlowUrl;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public boolean isCanSaveCode() {
            return canSaveCode;
        }

        public void setCanSaveCode(boolean canSaveCode) {
            this.canSaveCode = canSaveCode;
        }

        public String getMyCode() {
            return myCode;
        }

        public void setMyCode(String myCode) {
            this.myCode = myCode;
        }

        public int getInvitedUserCount() {
            return invitedUserCount;
        }

        public void setInvitedUserCount(int invitedUserCount) {
            this.invitedUserCount = invitedUserCount;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }
    }
}
