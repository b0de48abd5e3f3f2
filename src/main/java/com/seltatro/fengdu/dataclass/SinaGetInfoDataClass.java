/*
 * Holds a user profile reply, with display names, image URLs and a string id, plus a nested
 * StatusInfo that carries a status's id, idstr and mid. Gson fills it from the @Expose fields.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SinaGetInfoDataClass extends DataClass {

	@Expose
	public String name;
	@Expose
	public String screen_name;
	@Expose
	public String profile_image_url;
	@Expose
	public String cover_image_phone;
	@Expose
	public String idstr;
	@Expose
	public StatusInfo status;

	public static class StatusInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		@Expose
		public String id;
		@Expose
		public String idstr;
		@Expose
		public String mid;
	}
}
