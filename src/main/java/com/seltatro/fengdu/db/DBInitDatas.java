/*
 * Seeds the local database with default columns, one settings row and menu rows, each through a
 * DAO from DatabaseHelper.getHelper(context). initDB runs these steps in order. Columns and menus
 * are wiped and rebuilt on every call, while settings are created only if row 1 is missing. SQL
 * errors are printed and swallowed, so a failed step can leave a table partly filled.
 */
package com.seltatro.fengdu.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.dataclass.SettingClass;

import java.sql.SQLException;
import java.util.List;

public class DBInitDatas {

    public Context context;

    public DBInitDatas(Context context) {
        this.context = context;
    }

    /**
     * 初始化数据库默认值
     */
    public void initDB() {
        // 初始化栏目
        initColumnDatas();
        // 初始化设置
        initSetting();
        // 初始化菜单
        initMenu();
    }

    /**
     * 初始化栏目
     */
    public void initColumnDatas() {
        // 初始化一级菜单
        String[] id = {"380", "381", "387", "392"};
        // The id, code, name and imageUrl arrays are matched by index and need at least as many
        // entries as the loop bound of 4; any extra entries are ignored.
        String[] code = {"380", "381", "387", "392"};
        String[] name = {"首页", "新闻", "旅游", "商务广告"};
        String[] imageUrl = {"", "", "", ""};
        // Existing column rows are deleted first, so the defaults replace what was stored rather
        // than add to it. If the delete fails, the inserts still run.
        try {
            Dao<GetColumnRequestDataClass.ColumnsInfo, String> columnDao = DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
            List<GetColumnRequestDataClass.ColumnsInfo> list = columnDao.queryForAll();
            columnDao.delete(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < 4; i++) {
            GetColumnRequestDataClass.ColumnsInfo clumn = new GetColumnRequestDataClass.ColumnsInfo();
            clumn.id = id[i];
            clumn.code = code[i];
            // Top-level rows get parentCode "0", while the second-level rows below take a
            // top-level code instead.
            clumn.parentCode = "0";
            clumn.name = name[i];
            clumn.imageUrl = imageUrl[i];
            clumn.viewCountType = 0;
            // Each insert has its own try, so one failed row does not stop the rest.
            try {
                DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(clumn);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // 初始化二级菜单
        Integer[] idChild = {382, 383, 386, 393, 388, 389, 390, 391};
        // These three child arrays also match by index and must cover the loop bound of 8.
        String[] nameChild = {"丰都新闻", "博闻天下", "丰都新闻网", "微博", "丰都景点", "酒店", "好吃狗", "特产"};
        String[] templetCodeChild = { "NEWS_NORMAL_TOP_PLF", "NEWS_NORMAL_TOP_PLF", "P_NOMAL_LINK",
                "NOMAL_LINK", "TOURISM_PLF", "O2O_SHOP_PLF", "O2O_SHOP_PLF", "NEWS_NORMAL_NOTOP_PLF" };
        String[] pageUrlChild = {
                "",
                "",
                "http://www.news-portal.example/",
                "http://m.weibo.cn/u/1000000001",
                "",
                "",
                "",
                "" };
        for (int i = 0; i < 8; i++) {
            String parentCode = "";
            // Indexes 0 to 3 go under "381" and 4 to 7 under "387"; no child goes under "380" or
            // "392".
            if(i>=0&&i<=3){
                parentCode = code[1];
            }else if(i>=4&&i<=7){
                parentCode = code[2];
            }
            GetColumnRequestDataClass.ColumnsInfo clumn = new GetColumnRequestDataClass.ColumnsInfo();
            clumn.name = nameChild[i];
            // A dotted path of parent code and own id: i = 0 gives "381.382" and i = 4 gives
            // "387.388".
            clumn.code = parentCode + "." + idChild[i];
            clumn.id = "" + idChild[i];
            // Children are marked selected with 1, while the top-level rows above leave isSelected
            // unset.
            clumn.isSelected = 1;
            clumn.parentCode = parentCode;
            clumn.templetCode = templetCodeChild[i];
            clumn.columnsUrl = pageUrlChild[i];
            clumn.viewCountType = 0;
            try {
                DatabaseHelper.getHelper(context).getDao(GetColumnRequestDataClass.ColumnsInfo.class).create(clumn);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化配置数据
     */
    public void initSetting() {
        try {
            // Row id 1 is the single settings row. If it already exists the method returns, so
            // stored preferences survive repeated calls.
            SettingClass settingInfo = (SettingClass) DatabaseHelper.getHelper(context).getDao(SettingClass.class).queryForId(1);
            if (settingInfo != null) {
                return;
            }
            SettingClass setting = new SettingClass();
            setting.setId(1);
            setting.setFontsize(2);
            setting.setIsNightStyle(0);
            setting.setIsNoPic(0);
            setting.setIsPush(1);
            setting.setVesionNo(1);
            setting.setViewVersion("1.0.0");
            DatabaseHelper.getHelper(context).getDao(SettingClass.class).create(setting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化菜单
     */
    private void initMenu() {
        try {
            Dao<MenuClass, String> menuDao = DatabaseHelper.getHelper(context).getDao(MenuClass.class);
            List<MenuClass> list = menuDao.queryForAll();
            // All menu rows are removed first, so the lookup of id 1 below finds a row only if the
            // delete left it in place.
            menuDao.delete(list);
            MenuClass menuInfo = (MenuClass) DatabaseHelper.getHelper(context).getDao(MenuClass.class).queryForId(1);
            if (menuInfo != null) {
                return;
            }
            String[] id = {"380", "381", "387", "392"};
            String[] name = {"首页", "新闻", "旅游", "商务广告"};
            // One try wraps the whole loop, so an SQLException on any insert skips the remaining
            // menus.
            for (int i = 0; i < 4; i++) {
                MenuClass menu = new MenuClass();
                menu.parentId = id[i];
                menu.imageUrl = "";
                menu.name = name[i];
                // "380" parses to 380. A non-numeric entry would throw NumberFormatException,
                // which this catch does not handle.
                menu.id = Integer.parseInt(id[i]);
                DatabaseHelper.getHelper(context).getDao(MenuClass.class).create(
                        menu);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
