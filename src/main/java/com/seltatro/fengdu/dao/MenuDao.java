/*
 * Reads and rewrites the bottom-menu table through the shared DatabaseHelper. queryForAll returns
 * the entries sorted by id, create inserts one, and clearTable empties the table. Nothing here
 * updates or deletes a single row, so replacing the menu takes clearTable followed by a create for
 * each entry. SQL errors are printed and swallowed.
 */
package com.seltatro.fengdu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bottom-menu entries.
 */
public class MenuDao {

    private Dao<MenuClass, Integer> menuDao;

    public MenuDao(Context context) {
        try {
            menuDao = DatabaseHelper.getHelper(context).getDao(MenuClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * All entries in tab order (by id); an ArrayList, empty when there are none.
     */
    public List<MenuClass> queryForAll() {
        try {
            // The query result is copied into a new ArrayList, so callers always get a modifiable
            // list. Ascending id gives the tab order.
            return new ArrayList<MenuClass>(menuDao.queryBuilder().orderBy("id", true).query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<MenuClass>();
        }
    }

    public void create(MenuClass menu) {
        try {
            menuDao.create(menu);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every entry.
     */
    public void clearTable(Context context) {
        try {
            // This clears through the helper's connection source rather than the Dao. The table
            // itself stays and only its rows are removed.
            TableUtils.clearTable(DatabaseHelper.getHelper(context).getConnectionSource(), MenuClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
