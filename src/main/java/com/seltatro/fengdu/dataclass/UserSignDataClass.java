/*
 * Holds a sign reply: a session id, and data with a boolean sign flag plus day and point counts
 * kept as strings, which callers must parse.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class UserSignDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public DataInfo data;

	public static class DataInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		@Expose
		public boolean sign;
		@Expose
		public String signContinuousDays;
		@Expose
		public String signPoint;
		@Expose
		public String signContinuousPoint;
	}

}
