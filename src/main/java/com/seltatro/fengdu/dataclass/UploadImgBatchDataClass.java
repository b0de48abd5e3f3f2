/*
 * Holds a batch image upload reply: a session id, and data whose maxUrls and minUrls are each one
 * string rather than a list.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UploadImgBatchDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public DataInfo data;

	public static class DataInfo implements Serializable {
		@Expose
		public String maxUrls;
		@Expose
		public String minUrls;
	}
}
