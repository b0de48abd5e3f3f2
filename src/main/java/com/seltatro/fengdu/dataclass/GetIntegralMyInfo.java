/*
 * Holds the parsed reply for the user's points summary. Its data member carries sign-in state,
 * level, current and next-level point figures, an icon address and the next level's name. Every
 * value is kept as a string, so any arithmetic on points must parse first.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GetIntegralMyInfo extends DataClass {

    @Expose
    public DataInfo data;

    /**
     * Serializable with a fixed serialVersionUID, so stored copies stay readable while the fields
     * are unchanged. Public fields and the accessor pairs reach the same storage, so either route
     * may be used.
     */
    public static class DataInfo implements Serializable{
        private static final long serialVersionUID = 1L;

        @Expose
        public String isSign; // 签到
        @Expose
        public String level; // 级别
        @Expose
        public String nextLevelPoint; // 下一级别点数

        @Expose
        public String currentPoint; // 当前拥有多少积分

        /**
         * The only field here with no accessor pair; read it through the public field.
         */
        @Expose
        public String iconSmall; // 头像

        @Expose
        public String nextLevelStr; // 下一级别会员名称

        public String getIsSign() {
            return isSign;
        }

        public void setIsSign(String isSign) {
            this.isSign = isSign;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNextLevelPoint() {
            return nextLevelPoint;
        }

        public void setNextLevelPoint(String nextLevelPoint) {
            this.nextLevelPoint = nextLevelPoint;
        }

        public String getCurrentPoint() {
            return currentPoint;
        }

        public void setCurrentPoint(String currentPoint) {
            this.currentPoint = currentPoint;
        }

        public String getNextLevelStr() {
            return nextLevelStr;
        }

        public void setNextLevelStr(String nextLevelStr) {
            this.nextLevelStr = nextLevelStr;
        }
    }
}
