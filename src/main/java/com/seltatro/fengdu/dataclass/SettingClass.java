/*
 * Stores app settings as a row of the ORMLite table tb_setting. It holds push, night-mode and
 * no-picture flags, font size, version markers, a channel update flag and a phone code. Flags are
 * ints rather than booleans. The id is not generated, so the caller chooses it, and that choice
 * decides which row is read or replaced.
 */
package com.seltatro.fengdu.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tb_setting")
public class SettingClass {

    @DatabaseField
    public int isPush;     // 0, 推送 1、不推送

    /**
     * Marked id = true rather than generatedId, so two objects saved with the same id refer to the
     * same row.
     */
    @DatabaseField(id = true)
    public int id;

    @DatabaseField
    public int isNightStyle; // 0.判断是否是夜间模式

    @DatabaseField
    public int isNoPic; // 0 无图模式
    /**
     * No range is enforced here; whatever int is stored comes back unchanged.
     */
    @DatabaseField
    public int fontsize;

    @DatabaseField
    public int vesionNo;  // 是否又新版本的标识

    @DatabaseField
    public String viewVersion; // 用户看到的版本

    @DatabaseField
    public int columnUpdate; // 是否证明有新的频道

    @DatabaseField
    public String phoneCode;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getIsNightStyle() {
        return isNightStyle;
    }

    public void setIsNightStyle(int isNightStyle) {
        this.isNightStyle = isNightStyle;
    }

    public int getIsNoPic() {
        return isNoPic;
    }

    public void setIsNoPic(int isNoPic) {
        this.isNoPic = isNoPic;
    }

    public int getFontsize() {
        return fontsize;
    }

    public void setFontsize(int fontsize) {
        this.fontsize = fontsize;
    }

    public int getVesionNo() {
        return vesionNo;
    }

    public void setVesionNo(int vesionNo) {
        this.vesionNo = vesionNo;
    }

    public String getViewVersion() {
        return viewVersion;
    }

    public void setViewVersion(String viewVersion) {
        this.viewVersion = viewVersion;
    }

    public int getColumnUpdate() {
        return columnUpdate;
    }

    public void setColumnUpdate(int columnUpdate) {
        this.columnUpdate = columnUpdate;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
