/*
 * Holds a shielded item's id and title as public fields, with setters that write them unchanged.
 */
package com.teltavia.basecomponet.dbclass;

/**
 * 屏蔽的资讯: an item the user chose not to see again; lists drop rows with the same id.
 */
public class ShieldNewsClass {
    public String id;
    public String title;

    public void setId(String id) { this.id = id; }
    public void setTitle(String title) { this.title = title; }
}
