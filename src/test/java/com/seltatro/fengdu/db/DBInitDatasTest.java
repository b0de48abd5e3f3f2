/*
 * Calls DBInitDatas.initDB twice on one database with a user edit in between. It then reads back
 * the seeded columns, menus and settings to show that the second run neither duplicates rows nor
 * undoes the edit.
 */
package com.seltatro.fengdu.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.seltatro.fengdu.dao.MenuDao;
import com.seltatro.fengdu.dao.SettingDao;
import com.seltatro.fengdu.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.seltatro.fengdu.dataclass.MenuClass;
import com.seltatro.fengdu.dataclass.SettingClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** First-run seeding of columns, settings and menus into the app's ORMLite database. */
@RunWith(RobolectricTestRunner.class)
public class DBInitDatasTest {

    @Test
    public void firstRunSeedsColumnsSettingsAndMenusOnceEvenWhenRunAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new DBInitDatas(app).initDB();
        // queryForId returns null when no row has id 1, so the first run must have created the
        // settings row or the next line throws.
        SettingClass setting = new SettingDao(app).queryForId(1);
        setting.setFontsize(3);
        new SettingDao(app).update(setting);
        // Second run over an already seeded database.
        new DBInitDatas(app).initDB();

        // The index checks below depend on the order the query returns rows in, not on any
        // ordering asked for.
        List<ColumnsInfo> columns = DatabaseHelper.getHelper(app).<ColumnsInfo, Integer>getDao(ColumnsInfo.class)
                .queryBuilder().where().eq("parentCode", "0").query();
        assertEquals(4, columns.size());
        assertEquals("首页", columns.get(0).name);
        List<ColumnsInfo> news = DatabaseHelper.getHelper(app).<ColumnsInfo, Integer>getDao(ColumnsInfo.class)
                .queryBuilder().where().eq("parentCode", "381").query();
        assertEquals(4, news.size());
        // The first child's code, 381.382, starts with its parent's code 381.
        assertEquals("381.382", news.get(0).code);
        assertEquals("NEWS_NORMAL_TOP_PLF", news.get(0).templetCode);
        assertEquals("http://www.news-portal.example/", news.get(2).columnsUrl);

        List<MenuClass> menus = new MenuDao(app).queryForAll();
        assertEquals(4, menus.size());
        assertEquals(380, menus.get(0).id);
        assertEquals("商务广告", menus.get(3).name);

        // settings are seeded only when missing: the user's change survives a second run
        assertEquals(3, new SettingDao(app).queryForId(1).getFontsize());
        // A count of 1 shows the second run added no settings row.
        assertEquals(1, DatabaseHelper.getHelper(app).getDao(SettingClass.class).countOf());
    }
}
