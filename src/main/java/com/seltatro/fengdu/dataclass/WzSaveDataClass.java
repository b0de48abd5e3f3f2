/*
 * Holds a save reply whose data has four string fields.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class WzSaveDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public DataInfo data;

	/**
	 * A non-static inner class, so each instance built by hand needs an enclosing WzSaveDataClass.
	 */
	public class DataInfo implements Serializable {

		@Expose
		public String status;
		@Expose
		public String point;
		@Expose
		public String isCheck;
		@Expose
		public String isSuccess;

	}
}
