/*
 * Loads the bottom menu's column entries from the app database through the shared DatabaseHelper;
 * the singleton holds no state of its own, so every call queries afresh.
 */
package com.seltatro.fengdu.util;

import android.content.Context;

import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;

/** Reads of the local column table. */
public class DataBaseTools {

    private static final DataBaseTools INSTANCE = new DataBaseTools();

    public static DataBaseTools getInstance() {
        return INSTANCE;
    }

    /**
     * The stored top-level columns (parentCode "0", the bottom menu's tabs) in stored order; an
     * empty list when there are none or the table cannot be read.
     */
    public ArrayList<ColumnsInfo> getCoumnsDataFromDb(Context context) {
        try {
            // parentCode is matched as the text "0" and rows are sorted by sortid ascending; the
            // query's List is copied into a new ArrayList before it is returned.
            return new ArrayList<>(DatabaseHelper.getHelper(context).getDao(ColumnsInfo.class)
                    .queryBuilder().orderBy("sortid", true).where().eq("parentCode", "0").query());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
