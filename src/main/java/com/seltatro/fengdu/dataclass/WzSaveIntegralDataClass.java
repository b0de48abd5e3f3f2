/*
 * Holds a save-integral reply: a session id, and data carrying one point value as a string.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class WzSaveIntegralDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public SaveIntegralInfo data;

	public class SaveIntegralInfo {
		@Expose
		public String point;
	}
}
