/*
 * Carries activity category rows, each a string-to-string map, under the shared status fields.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;
import java.util.Map;

/**
 * 活动页面分类列表
 */
public class ActListType extends AllBackData {
	public act data;

	public class act {
		public ArrayList<Map<String, String>> dataList;
	}
}
