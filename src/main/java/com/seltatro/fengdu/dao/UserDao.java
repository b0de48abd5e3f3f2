/*
 * Gives access to the single user row through the shared DatabaseHelper. When it succeeds,
 * queryForId never returns null, because a missing row is created from a fresh UserClass that has
 * only its id set. update writes the whole object back with create-or-update. A SQL error is
 * printed and yields null or no change.
 */
package com.seltatro.fengdu.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.seltatro.fengdu.dataclass.UserClass;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * Reads and saves the signed-in user. The app keeps one user row, id 1.
 */
public class UserDao {

    private Dao<UserClass, Integer> userDao;

    public UserDao(Context context) {
        try {
            userDao = DatabaseHelper.getHelper(context).getDao(UserClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored user; the first time, a signed-out user is stored under that id and returned.
     */
    public UserClass queryForId(int id) {
        try {
            UserClass user = userDao.queryForId(id);
            if (user == null) {
                user = new UserClass();
                user.setId(id);
                // The empty user is written before it is returned, so the next call finds this row
                // instead of creating another.
                userDao.create(user);
            }
            return user;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Saves the user under its id, adding the row if there is none yet.
     */
    public void update(UserClass user) {
        try {
            userDao.createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
