/*
 * Gives access to the single settings row. queryForId reads the row; on first use it has
 * DBInitDatas write the defaults and then reads again. update saves changes with create-or-update.
 * The context is kept only to build that DBInitDatas, and SQL errors are printed and turn into
 * null or no change.
 */
package com.seltatro.fengdu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.db.DBInitDatas;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Reads and saves the app settings, kept as one row with id 1.
 */
public class SettingDao {

    private final Context context;
    private Dao<SettingClass, Integer> settingDao;

    public SettingDao(Context context) {
        this.context = context;
        try {
            settingDao = DatabaseHelper.getHelper(context).getDao(SettingClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored settings; when none are stored yet the defaults of DBInitDatas are saved first.
     */
    public SettingClass queryForId(int id) {
        try {
            SettingClass setting = settingDao.queryForId(id);
            if (setting == null) {
                // The lookup runs a second time after initSetting. If there is still no row under
                // the requested id, ORMLite returns null and so does this method.
                new DBInitDatas(context).initSetting();
                setting = settingDao.queryForId(id);
            }
            return setting;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the settings under their id, adding the row if there is none yet.
     */
    public void update(SettingClass setting) {
        try {
            settingDao.createOrUpdate(setting);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
