/*
 * Removes entries from the search history through the shared DatabaseHelper. On a SQL error the
 * trace is printed and the record stays.
 */
package com.seltatro.fengdu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.dataclass.SearchGoodsDataClass;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The mall's search history.
 */
public class SearchGoodsDao {

    private Dao<SearchGoodsDataClass, Integer> searchGoodsDao;

    public SearchGoodsDao(Context context) {
        try {
            searchGoodsDao = DatabaseHelper.getHelper(context).getDao(SearchGoodsDataClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(SearchGoodsDataClass record) {
        try {
            // ORMLite deletes by the object's id, so the record passed in must carry the stored
            // row's id.
            searchGoodsDao.delete(record);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
