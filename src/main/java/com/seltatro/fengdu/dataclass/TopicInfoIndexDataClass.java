/*
 * Models a topic index reply whose data object holds one topic's fields, all kept as strings,
 * including ones that look numeric such as replyCount and createTime.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TopicInfoIndexDataClass extends DataClass {

	@Expose
	public TopicDataInfo data;

	public static class TopicDataInfo implements Serializable {

		@Expose
		public String sourceType;
		@Expose
		public String id;
		@Expose
		public String title;
		@Expose
		public String commentType;
		@Expose
		public String detailViewType;
		@Expose
		public String listImageUrl;
		@Expose
		public String topImageUrl;
		@Expose
		public String url;
		@Expose
		public String createTime;
		@Expose
		public String synopsis;
		@Expose
		public String recommendImageUrl;
		@Expose
		public String creator;
		@Expose
		public String name;
		@Expose
		public String shareUrl;
		/**
		 * Kept as a String, so callers must parse it before doing arithmetic and must handle a
		 * missing or non-numeric value.
		 */
		@Expose
		public String replyCount;
		@Expose
		public String createTimeStr;

	}
}
