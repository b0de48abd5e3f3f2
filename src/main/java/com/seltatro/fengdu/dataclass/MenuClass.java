/*
 * ORMLite entity for tb_menu with no Gson fields, so menu rows are only built and written locally.
 * MenuDao reads, adds and clears them.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A bottom-menu entry: a top-level column shown as a tab. parentId is the column's code; imageUrl
 * is the prefix of the tab's icon images. The first-run menu (DBInitDatas) gives the ids itself,
 * menus saved from the server get generated ones, so queryForAll in id order keeps the tab order.
 */
@DatabaseTable(tableName = "tb_menu")
public class MenuClass {

    /**
     * allowGeneratedIdInsert stores an id the caller set; an id left at 0 gets a generated one
     * instead.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    public int id;

    @DatabaseField
    public String parentId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String imageUrl;
}
