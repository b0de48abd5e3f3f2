/*
 * Carries a topic detail reply: a session id, plus a data object holding the topic's content,
 * types, name and image URLs as strings.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class TopicInfoDetailDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public TopicInfoDetailDataInfo data;

	public static class TopicInfoDetailDataInfo {
		@Expose
		public String content;
		@Expose
		public String types;
		@Expose
		public String name;
		@Expose
		public String imageUrls;
	}
}
