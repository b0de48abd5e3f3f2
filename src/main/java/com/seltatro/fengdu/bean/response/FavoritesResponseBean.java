/*
 * Wraps the list of favorites items under the shared status fields.
 */
package com.seltatro.fengdu.bean.response;

import java.util.ArrayList;

public class FavoritesResponseBean extends  AllBackData{
	public FavoritesData data;
	public class FavoritesData{
		public ArrayList<FavoritesItem> dataList;
	}
}
