/*
 * Keeps the app's local SQLite database through ORMLite and hands out one cached DAO per stored
 * class. getHelper returns a single helper per application context. Android calls onCreate on
 * first open, and onCreate makes every table listed in TABLES. A raised version runs onUpgrade,
 * which drops those tables and creates them again. DAOs are built lazily over a connection source
 * that wraps this helper. close() shuts that connection source and empties the DAO cache.
 */
package com.seltatro.fengdu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.seltatro.fengdu.dataclass.AppClass;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.dataclass.NewListItemDataClass;
import com.seltatro.fengdu.dataclass.SearchGoodsDataClass;
import com.seltatro.fengdu.dataclass.SettingClass;
import com.seltatro.fengdu.dataclass.UserClass;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's local database (ORMLite over SQLiteOpenHelper). One helper per application, from
 * getHelper(Context). getDao is typed by the stored class and free in its id type, the forms
 * callers use it in (getDao(X.class).queryForId(1), Dao&lt;X, String&gt; dao = getDao(X.class)).
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "fengdu.db";
    /**
     * Raising this number makes onUpgrade drop and recreate every table, so all stored rows,
     * including the signed-in user, are lost on that upgrade.
     */
    private static final int DATABASE_VERSION = 1;

    /** Every stored class; onCreate creates their tables, onUpgrade rebuilds them. */
    private static final Class<?>[] TABLES = {
            UserClass.class,
            SettingClass.class,
            MenuClass.class,
            AppClass.class,
            GetColumnRequestDataClass.ColumnsInfo.class,
            NewListItemDataClass.NewListInfo.class,
            SearchGoodsDataClass.class,
    };

    private static DatabaseHelper instance;

    private final Context appContext;

    /**
     * This source wraps the helper itself and backs every DAO from getDao.
     */
    private final AndroidConnectionSource connectionSource = new AndroidConnectionSource(this);

    /** DAOs already made, by class. */
    private final Map<Class<?>, Dao> daos = new HashMap<Class<?>, Dao>();

    /**
     * The constructor is private so helpers come only from getHelper, which caches them.
     */
    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * The helper of the application the context belongs to.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        // The application context is preferred so the helper does not keep an Activity alive. The
        // raw context is used only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A call with a different application context builds a new helper in place of the cached
        // one. Calls with the same context always get the same object back.
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This source wraps the database Android passes in rather than the helper. Asking the
        // helper for its database while it is still being opened would re-enter that open.
        ConnectionSource connectionSource = new AndroidConnectionSource(database);
        try {
            for (Class<?> table : TABLES) {
                // createTableIfNotExists leaves a table that is already there alone, so running
                // onCreate again after onUpgrade does not fail on existing tables.
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Unable to create the tables", e);
            // Rethrowing as unchecked makes the open fail instead of going on with some tables
            // missing.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        ConnectionSource connectionSource = new AndroidConnectionSource(database);
        try {
            for (Class<?> table : TABLES) {
                // The true flag makes dropTable ignore errors, so a table that was never created
                // does not stop the loop.
                TableUtils.dropTable(connectionSource, table, true);
            }
            // onUpgrade recreates the tables through onCreate on the same open database, so one
            // list, TABLES, drives both steps.
            onCreate(database);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to upgrade the tables", e);
            throw new RuntimeException(e);
        }
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    /**
     * The DAO of a stored class, made once and then reused.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        // The cast to Dao<T, ID> is unchecked. The ID type is whatever the caller names and is not
        // compared with the class's id field, so a wrong ID type shows up only when a call uses
        // it.
        Dao<T, ID> dao = daos.get(clazz);
        if (dao == null) {
            // DaoManager builds the DAO once per class. Later calls return the cached one while
            // the helper stays open.
            dao = DaoManager.createDao(connectionSource, clazz);
            daos.put(clazz, dao);
        }
        return dao;
    }

    @Override
    public synchronized void close() {
        // The SQLite helper is closed first, then ORMLite's source. The cache is cleared after
        // both, so the next getDao builds new DAOs and does not reuse ones tied to the closed
        // connection.
        super.close();
        connectionSource.close();
        daos.clear();
    }
}
