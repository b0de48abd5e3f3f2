/*
 * Defines integer item type ids for list item providers, split into nested groups by feature:
 * news, radio and TV, base components, governance, friend circle, checklist, extra, WZPHH and
 * user. The news and friend-circle groups also expose arrays that collect a subset of their own
 * ids. The top-level ITEM_RESERVED and ITEM_BLANK sit at -1 and 0, below every id in the nested
 * groups.
 */
package com.teltavia.basecomponet.config;

public class ProviderCons {
     public static final int ITEM_RESERVED = -1;
     public static final int ITEM_BLANK = 0;


    /**
     * NEWS_ITEM_PROVIDER_ARR at the end lists 11 of these ids. It leaves out all-media, the scroll
     * and columns ids, banner, card grid, FM, provider impl, recommend app and auto-play. The
     * array is static but not final, so it can be replaced or altered at runtime.
     */
    public static class NewsItemCons {
         public static final int ITEM_NO_PIC = 1;
         public static final int ITEM_ONE_PIC = 2;
         public static final int ITEM_BIG_PIC = 3;
         public static final int ITEM_THREE_PIC = 4;
         public static final int ITEM_BIG_PIC_LIST = 5;

         public static final int ITEM_VIDEO = 11;
         public final static int ITEM_BIG_PIC_WITH_NO_TITLE = 39;

         public static final int ITEM_FAST_NEWS = 28;
         //直播
         public static final int ITEM_LIVE = 30;
         public static final int ITEM_RADIO_TV_CHANNEL = 29;
         public final static int ITEM_ALL_MEDIA = 31;

         public static final int ITEM_ZHAITU_PIC = 32;

         public final static int ITEM_SCROLL_VERTICAL_NEWS = 33;

        public final static int ITEM_COLUMNS = 34;
         //横向滑动条
        public final static int ITEM_SCROLL_HORIZONTAL_ZHUANTI = 26;
        public final static int ITEM_SCROLL_HORIZONTAL_ZHUANTI_VIDEO = 27;
         //上方的轮播图
        public final static int ITEM_BANNER = 25;
         //卡片视频网格列表
         public final static int ITEM_CARD_VIDEO_GRID_RC = 36;

         //广播电台
         public final static int ITEM_FM = 41;

        public final static int ITEM_PROVIDER_IMPL = 40;

        public final static int ITEM_RECOMMEND_APP = 42;

        public final static int ITEM_AUTO_PLAY_NEXT_AUDIO = 43;

        //新闻
        public static int[] NEWS_ITEM_PROVIDER_ARR = new int[]{ NewsItemCons.ITEM_NO_PIC
                , NewsItemCons.ITEM_ONE_PIC
                , NewsItemCons.ITEM_BIG_PIC
                , NewsItemCons.ITEM_THREE_PIC
                , NewsItemCons.ITEM_BIG_PIC_LIST
                , NewsItemCons.ITEM_VIDEO
                , NewsItemCons.ITEM_BIG_PIC_WITH_NO_TITLE
                , NewsItemCons.ITEM_FAST_NEWS
                , NewsItemCons.ITEM_LIVE
                , NewsItemCons.ITEM_ZHAITU_PIC
                , NewsItemCons.ITEM_RADIO_TV_CHANNEL
        };
      }

    /**
     * This is declared without static, yet its compile-time constant fields are still read as
     * ProviderCons.RadioTvItemCons.X without any instance. The same holds for the other groups
     * declared without static.
     */
    public class RadioTvItemCons {
        //点击收音机和电视台条目里面的历史和节目单按钮获取数据列表
        public final static int ITEM_RADIO_LIST_PROVIDER = 19;
        public final static int ITEM_TV_PLAYER_PROVIDER = 10;

    }

    /**
     * 基础组件的条目类型定义
     */
    public class BaseItemCons {

        /**
         * Ids in this group are 8, 9, 44 and 45, declared out of numeric order.
         */
        public final static int ITEM_SLIDETAB_PROVIDER = 8;

        //根据滑动条提供的tab业务封装的viewPager通用组件
        public final static int ITEM_VP_PROVIDER = 9;

        public final static int ITEM_GOTO_COLUMN_FRAGMENT_PROVIDER = 45;

         //封装的V和P但是切换tab用文字和菜单展开按钮表示的
         public final static int ITEM_VP_MENU_PROVIDER = 44;
     }

    /**
     * 主页面和治理相关的条目定义
     */
     public class GovernanceItemCons {
         public final static int ITEM_HEADER_PROVIDER = 15;
         public final static int ITEM_BANNER_PROVIDER = 14;
         public final static int ITEM_GOVERNANCE_ITEM_PROVIDER = 16;
         public final static int ITEM_GOVERNANCE_MY_ASK_ITEM_PROVIDER = 17;
         //评论条目
         public final static int ITEM_GOVERNANCE_COMMENT_ITEM_PROVIDER = 18;
         //治理部门推荐列表条目
         public final static int ITEM_RECOMMEND_GOVERANCE_PROVIDER = 37;
         //带标题的治理部门推荐列表条目
         public final static int ITEM_RECOMMEND_GOVERANCE_WITH_TITLE_PROVIDER = 38;
         /**
          * Governance ids use 14 to 18 plus 35, 37 and 38, declared out of numeric order.
          */
         public final static int ITEM_GOVERNANCE_NOTICE_ITEM_PROVIDER = 35;

     }


     //提供给朋友圈组件的条目标志
     public static class FriendCircleItemCons {
         //文本
         public final static int ITEM_FRIEND_CIRCLE_TEXT = 6;
         public final static int ITEM_FRIEND_CIRCLE_VIDEO = 7;
         public final static int ITEM_FRIEND_CIRCLE_TOPIC = 20;
         public final static int ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_NO_PIC = 21;
         public final static int ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_SMALL_ONE_PIC = 22;
         public final static int ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_BIG_ONE_PIC = 23;
         /**
          * FRIEND_CIRCLE_TOPIC_LIST_ARR below collects only the four topic-list ids, 21 to 24; the
          * text, video and topic ids are not in it. Like the news array, it is static but not
          * final.
          */
         public final static int ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_MULT_PICS = 24;

         public static int[] FRIEND_CIRCLE_TOPIC_LIST_ARR = new int[]{ FriendCircleItemCons.ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_NO_PIC
                 , FriendCircleItemCons.ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_SMALL_ONE_PIC
                 , FriendCircleItemCons.ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_BIG_ONE_PIC
                 , FriendCircleItemCons.ITEM_FRIEND_CIRCLE_TOPIC_LIST_ITEM_MULT_PICS
         };

     }

     public static class ChecklistItemCons {
         public final static int ITEM_CHECKLIST = 25;
         public final static int ITEM_CHECKLIST_POST_IMAGE = 26;

     }

    /**
     * 保留给扩展计划
     */
     public class ExtraItemCons {
         /**
          * Both ids are defined, but neither array in this class includes them.
          */
         public static final int ITEM_RECOMMEND_FOR_YOU = 12;
         public static final int ITEM_HOT_NEWS_TODAY = 13;

     }

    /**
     * The ids here run consecutively from 41473 to 41477 in declared order.
     */
    public class WZPHHItemCons {
        public final static int ITEM_MAIN_LIST = 41473;
        /**
         * 推荐部门的第一级条目
         */
        public final static int ITEM_RECOMMEND_DEPARTMENT = 41474;

        /**
         * 推荐部门第二级条目
         */
        public final static int ITEM_RECOMMEND_DEPARTMENT_RC_ITEM = 41475;

        public final static int ITEM_PHH_RC_ITEM = 41476;

        public final static int ITEM_PHH_DETAIL_HEADER_ITEM = 41477;
    }

    public class UserCons {
        public final static int ITEM_MESSAGE_BOX_PROVIDER = 45057;
    }
}
