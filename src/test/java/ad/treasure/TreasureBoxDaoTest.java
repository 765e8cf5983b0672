/*
 * Robolectric tests of TreasureBoxDao on a database reset for each test. An insert over an
 * existing key must replace status, content and show time. Hijack and open time, written straight
 * to the table, must survive that insert. Status updates, single deletes and the bulk deletes must
 * touch only their own rows.
 */
package ad.treasure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.advlib.__remote__.framework.DownloadManUtils.db.DbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A5
@RunWith(RobolectricTestRunner.class)
public class TreasureBoxDaoTest {
    private TreasureBoxDao dao;

    @Before
    public void setUp() throws Exception {
        // Clears the SDK singletons first, so getInstance builds a DAO and database helper for
        // this test's application.
        SdkStatics.reset();
        dao = TreasureBoxDao.getInstance();
    }

    private static TreasureBoxDao.TreasureTask task(String key, int status, String content, long showTime) {
        TreasureBoxDao.TreasureTask task = new TreasureBoxDao.TreasureTask();
        task.taskKey = key;
        task.status = status;
        task.content = content;
        task.showTime = showTime;
        return task;
    }

    @Test
    public void insertTask_upsertKeepsHijackAndOpenTime() {
        dao.insertTask(task("downApp_1", -1, "c1", 100));
        // Writes hijack and open time through the database helper, bypassing the DAO, so the next
        // insert can be checked for keeping them.
        DbHelper helper = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.openDatabase();
        ContentValues drawn = new ContentValues();
        drawn.put(TreasureBoxDao.hijackColumn, 1);
        drawn.put(TreasureBoxDao.openTimeColumn, 500L);
        db.update(TreasureBoxDao.tableName, drawn, TreasureBoxDao.keyColumn + "=?", new String[]{"downApp_1"});
        helper.closeDatabase();

        // Second insert of the same key: status 2, "c2" and 200 must replace the old values, while
        // hijack 1 and open time 500 stay.
        dao.insertTask(task("downApp_1", 2, "c2", 200));
        TreasureBoxDao.TreasureTask stored = dao.getTask("downApp_1");
        assertEquals(2, stored.status);
        assertEquals("c2", stored.content);
        assertEquals(200, stored.showTime);
        assertEquals(1, stored.hijack);
        assertEquals(500, stored.openTime);
    }

    @Test
    public void updateDeleteAndBulkDeletes() {
        // Updating a key with no row must not create one.
        dao.updateTaskStatus(task("missing", 2, null, 0));
        assertNull(dao.getTask("missing"));
        String[] keys = {"downApp_a", "x_openApp", "click_c", "adVideo_d", "sign_e"};
        for (String key : keys) {
            dao.insertTask(task(key, -1, "m_" + key, 1));
        }
        // A status update changes only the status; the passed task's null content does not
        // overwrite the stored "m_sign_e".
        dao.updateTaskStatus(task("sign_e", 3, null, 0));
        assertEquals(3, dao.getTask("sign_e").status);
        assertEquals("m_sign_e", dao.getTask("sign_e").content);
        dao.deleteTask("sign_e");
        // Deleting an absent key must pass without error.
        dao.deleteTask("nothing");
        assertNull(dao.getTask("sign_e"));

        // Each bulk delete is checked to leave the next kind's row in place; adVideo_d outlives
        // all three.
        dao.deleteDownAppTasks();
        assertNull(dao.getTask("downApp_a"));
        assertNotNull(dao.getTask("x_openApp"));
        dao.deleteOpenAppTasks();
        assertNull(dao.getTask("x_openApp"));
        assertNotNull(dao.getTask("click_c"));
        dao.deleteClickTasks();
        assertNull(dao.getTask("click_c"));
        assertNotNull(dao.getTask("adVideo_d"));
    }
}
