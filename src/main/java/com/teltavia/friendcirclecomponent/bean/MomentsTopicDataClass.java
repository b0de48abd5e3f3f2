/*
 * Gson-mapped response whose data field holds a list of topic entries, each of which is also a
 * multi-type list item. The @Expose marks matter only to a Gson built with
 * excludeFieldsWithoutExposeAnnotation, in which case isLastTopic is neither read nor written and
 * is set only by code.
 */
package com.teltavia.friendcirclecomponent.bean;

import com.google.gson.annotations.Expose;
import com.teltavia.basecomponet.entity.BaseEntity;
import com.teltavia.basecomponet.entity.XHLMultiRcItemEntity;
import com.teltavia.friendcirclecomponent.FriendCircleConstans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @类描述：发现话题类对象
 * <p>
 */
public class MomentsTopicDataClass extends BaseEntity {

    @Expose
    public DataInfo data;

    public static class DataInfo implements Serializable{
        @Expose
        public ArrayList<MomentsTopicDataListInfo> dataList;

    }


    public static class MomentsTopicDataListInfo extends XHLMultiRcItemEntity implements Serializable{

        @Expose
        public String description;
        @Expose
        public String momentsInfoCount;

        @Expose
        public String name;
        @Expose
        public String sortNo;
        @Expose
        public String listImgUrl;
        @Expose
        public String imgUrlMin;
        @Expose
        public String imgUrlMax;
        @Expose
        public String shareUrl;
        @Expose
        public String shareUrlWx;
        @Expose
        public String shareUrlWxMoments;
        @Expose
        public String shareUrlQQ;
        @Expose
        public String shareUrlQzone;
        @Expose
        public String shareUrlWeibo;
        @Expose
        public String shareTitle;
        @Expose
        public String shareDescription;
        @Expose
        public String shareImgUrl;
        @Expose
        public String isExpire;
        @Expose
        public String createTime;
        @Expose
        public Object icon;
        @Expose
        public String imgCount;
        @Expose
        public String lableName;

        public boolean isLastTopic;

        /**
         * Computes the type on each call from the list view type, turned into its decimal string
         * and looked up through FriendCircleConstans; this override never reads a stored type.
         */
        @Override
        public int getRcItemType() {
            return FriendCircleConstans.INSTANCE.getTopicItemType(""+getListViewType());
        }
    }
}
