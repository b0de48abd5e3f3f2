/*
 * Holds app update details (version numbers, the version text shown to users, a download URL and a
 * description) as plain fields with getters and setters and no other logic.
 */
package com.seltatro.fengdu.util;

public class UpdateInfo {
	private int version;// IOS用到的字段，最低版本号
	private String viewVersion;// 最新版本号
	private String url;// 下载链接
	private String description;// 更多描述的信息
	/**
	 * Set and read only through its accessor pair below.
	 */
	private int minVersion;

	public int getMinVersion() {
		return minVersion;
	}

	public void setMinVersion(int minVersion) {
		this.minVersion = minVersion;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getViewVersion() {
		return viewVersion;
	}

	public void setViewVersion(String viewVersion) {
		this.viewVersion = viewVersion;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
