/*
 * Serializable channel entry that pairs a column name with its selection state.
 */
package com.seltatro.fengdu.bean.response;

import java.io.Serializable;

/**
 * 频道管理频道JavaBean
 */
public class ChannelItem implements Serializable {

	/**
	 * Fixed value, so serialized instances stay readable while the field shapes stay compatible.
	 */
	private static final long serialVersionUID = -6465237897027410019L;
	/** 栏目名称 */
	public String name;
	/** 选中状态 */
	public Integer selected;

	public ChannelItem() {
	}

	/**
	 * The int argument is autoboxed into the Integer field, while the no-argument constructor
	 * leaves selected null, so getSelected may return null.
	 */
	public ChannelItem(String name, int selected) {
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
}
