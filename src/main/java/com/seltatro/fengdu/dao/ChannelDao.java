/*
 * Keeps the user's channel list in the columns table through ORMLite. The constructor takes the
 * table's Dao from the given helper, count reports how many rows there are, and addChannel appends
 * one row at the end. Every SQL error is printed and swallowed, so callers get 0 or no change
 * instead of an exception.
 */
package com.seltatro.fengdu.dao;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.bean.response.ChannelItem;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The user's channels, kept in the columns table: a channel is a column's name and its selected
 * state (1 shown, 0 not), in sortid order.
 */
public class ChannelDao {

    private Dao<ColumnsInfo, Integer> columnsDao;

    public ChannelDao(DatabaseHelper helper) {
        try {
            columnsDao = helper.getDao(ColumnsInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * How many channels are stored.
     */
    public long count() {
        try {
            return columnsDao.countOf();
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Stores a channel after the ones already there.
     */
    public void addChannel(ChannelItem item) {
        try {
            ColumnsInfo column = new ColumnsInfo();
            column.setName(item.getName());
            // A missing selected state is stored as 0, so the channel is not shown.
            column.setIsSelected(item.getSelected() == null ? 0 : item.getSelected());
            // The position is the row count before the insert, so with three rows stored the new
            // channel gets sortid 3 and comes last.
            column.setSortid((int) columnsDao.countOf());
            columnsDao.create(column);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
