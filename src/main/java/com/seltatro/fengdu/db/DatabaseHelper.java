package com.seltatro.fengdu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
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
 * The app's local database (ORMLite). One helper per application, from getHelper(Context).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "fengdu.db";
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

    /** DAOs already made, by class. */
    private final Map<Class<?>, Dao> daos = new HashMap<Class<?>, Dao>();

    private DatabaseHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * The helper of the application the context belongs to.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != appContext) {
            instance = new DatabaseHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTableIfNotExists(connectionSource, table);
            }
        } catch (SQLException e) {
            Log.e(TAG, "Unable to create the tables", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(TAG, "Unable to upgrade the tables", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The DAO of a stored class, made once and then reused. Raw, so callers give it the type
     * they need (Dao&lt;X, Integer&gt; dao = getDao(X.class)) or cast its results.
     */
    @SuppressWarnings("unchecked")
    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = daos.get(clazz);
        if (dao == null) {
            dao = super.getDao(clazz);
            daos.put(clazz, dao);
        }
        return dao;
    }

    @Override
    public synchronized void close() {
        super.close();
        daos.clear();
    }
}
