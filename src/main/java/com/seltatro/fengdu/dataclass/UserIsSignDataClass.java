/*
 * Wraps a reply whose only added field, data, is a single boolean flag.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

public class UserIsSignDataClass extends DataClass {

	@Expose
	public boolean data;

}
