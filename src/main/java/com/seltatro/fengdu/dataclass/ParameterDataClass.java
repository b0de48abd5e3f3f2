/*
 * The outer class only namespaces SaveContent, a serializable set of strings describing a saved
 * item by local id, information id, type code, file url, video cover and content.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

public class ParameterDataClass {

    public static class SaveContent implements Serializable {
        public String id; // 本地id
        public String informationId; // 信息id
        public String contextType; // 只和网页有交互

        public String appResListType;// 跟新闻图集视频分享相互交互 1:新闻、2：图集、3：视频、4：分享、5：网页

        public String appResListFileUrl;
        public String shareVideoCover; // 视频
        public String content; // 内存中的新闻数据
    }
}
