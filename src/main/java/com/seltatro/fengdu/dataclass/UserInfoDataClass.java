/*
 * Defines two ORMLite tables, tb_userInfo and tb_userPermission, whose rows Gson can also read
 * through their @Expose fields. Both extend BaseDaoEnabled, so an instance bound to a DAO can
 * create or update itself.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

public class UserInfoDataClass extends DataClass {

	@DatabaseTable(tableName = "tb_userInfo")
	public static class UserInfo extends BaseDaoEnabled<UserInfo, Integer> {

		/**
		 * The database assigns this on insert, so leave it unset for new rows. It is the Integer
		 * key named in BaseDaoEnabled.
		 */
		@DatabaseField(generatedId = true)
		public int index;
		@Expose
		@DatabaseField
		public String username;
		@Expose
		@DatabaseField
		public String userpwd;
		@Expose
		@DatabaseField
		public String appId;
		@Expose
		@DatabaseField
		public String token;
		@Expose
		@DatabaseField
		public boolean isLogin;
		@Expose
		@DatabaseField
		public boolean isRememberPassword;
	}
	
	@DatabaseTable(tableName = "tb_userPermission")
	public static class UserPermission extends BaseDaoEnabled<UserPermission, Integer> {

		@DatabaseField(generatedId = true)
		public int index;
		@Expose
		@DatabaseField
		public String title;
		@Expose
		@DatabaseField
		public String permissionValue;
	}
}
