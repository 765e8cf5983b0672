/*
 * Stores treasure tasks in the treasure_box SQLite table through a lazily created singleton over
 * the shared DbHelper. Each method opens the database, runs one query or write keyed by task_key,
 * and calls closeDatabase in its finally block, closing any cursor first, so opens and closes stay
 * paired per call. Failures are reported through ExceptionReporter and swallowed: writes do
 * nothing and getTask returns null. TreasureTask is the row object that the write methods read and
 * getTask fills.
 */
package ad.treasure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrono.advlib.__remote__.core.runtime.context.ContextHolder;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.db.DbHelper;
import com.telrono.advlib.__remote__.utils.report.ExceptionReporter;

public class TreasureBoxDao {
    public static String tableName = "treasure_box";
    public static String keyColumn = "task_key";
    public static String statusColumn = "task_status";

    public static String contentColumn = "task_content";//内容
    public static String hijackColumn = "task_hijack";//是否拦截
    public static String openTimeColumn = "open_time";//开奖时间
    public static String showTimeColumn = "show_time";
    /**
     * task_key is UNIQUE and NOT NULL, so there is at most one row per key. A row inserted without
     * a status gets -1, and hijack, open_time and show_time start at 0.
     */
    public static String createTableSql = "CREATE TABLE " + tableName + "(" + keyColumn + " TEXT NOT NULL UNIQUE," + statusColumn + " INTEGER DEFAULT -1,"+hijackColumn+" INTEGER DEFAULT 0,"+
            openTimeColumn+" INTEGER DEFAULT 0,"+showTimeColumn+" INTEGER DEFAULT 0,"+
            contentColumn + " TEXT"+")";
    private final DbHelper dbHelper;
    /**
     * volatile so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile TreasureBoxDao instance;

    /**
     * The DbHelper is bound to the context ContextHolder supplies on first use, so that context
     * must be set before the first getInstance call.
     */
    private TreasureBoxDao() {
        dbHelper = DbHelper.getInstance(ContextHolder.getContext());
    }

    public static TreasureBoxDao getInstance() {
        if (instance == null) {
            synchronized (TreasureBoxDao.class) {
                if (instance == null) {
                    instance = new TreasureBoxDao();
                }
            }
        }
        return instance;
    }

    /**
     * Upserts by key: a lookup decides between update and insert. Only key, status, content and
     * show_time are written. A new row therefore takes hijack and open_time of 0 from the column
     * defaults, and an existing row keeps its stored hijack and open_time. Passing key "k" a
     * second time with status 2 updates the one "k" row rather than adding another.
     */
    public void insertTask(TreasureTask treasureTask) {
        Cursor query = null;
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(keyColumn, treasureTask.taskKey);
            contentValues.put(statusColumn, treasureTask.status);
            contentValues.put(contentColumn, treasureTask.content);
            contentValues.put(showTimeColumn, treasureTask.showTime);
            query = writableDatabase.query(tableName, new String[]{keyColumn}, keyColumn + "= ? ", new String[]{treasureTask.taskKey}, null, null, null);
            if (query.getCount() > 0) {
                writableDatabase.update(tableName, contentValues, keyColumn + " =? ", new String[]{treasureTask.taskKey});
            } else {
                writableDatabase.insert(tableName, null, contentValues);
            }
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_TreasureBoxDao_insertTask", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            closeResources(query);
        }
    }

    /**
     * Changes only the status column, and only when a row with this key already exists. An unknown
     * key does nothing; it is not inserted.
     */
    public void updateTaskStatus(TreasureTask treasureTask) {
        Cursor query = null;
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(statusColumn, treasureTask.status);
            query = writableDatabase.query(tableName, new String[]{keyColumn}, keyColumn + "= ? ", new String[]{treasureTask.taskKey}, null, null, null);
            if (query.getCount() > 0) {
                writableDatabase.update(tableName, contentValues, keyColumn + " =? ", new String[]{treasureTask.taskKey});
            }
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_TreasureBoxDao_insertTask", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            closeResources(query);
        }
    }

    /**
     * A key with no row simply deletes zero rows.
     */
    public void deleteTask(String taskKey) {
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            writableDatabase.delete(tableName, keyColumn + "= ? ", new String[]{taskKey});
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_DownloadDao_deleteItem", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    // Removes every task whose key contains the download type marker
    public void deleteDownAppTasks() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            // The marker is wrapped in % on both sides, so it can appear anywhere in the key.
            // SQLite's default LIKE also ignores case for ASCII letters.
            writableDatabase.delete(tableName, keyColumn + " like ? ", new String[]{"%" + TreasureTaskManager.downAppType + "%"});
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_DownloadDao_deleteItem", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    // Removes every task whose key contains the open-app type marker
    public void deleteOpenAppTasks() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            writableDatabase.delete(tableName, keyColumn + " like ? ", new String[]{"%" + TreasureTaskManager.openAppType + "%"});
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_DownloadDao_deleteItem", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    // Removes every task whose key contains the click type marker
    public void deleteClickTasks() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            writableDatabase.delete(tableName, keyColumn + " like ? ", new String[]{"%" + TreasureTaskManager.clickType + "%"});
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_DownloadDao_deleteItem", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                dbHelper.closeDatabase();
            }
        }
    }

    /**
     * Returns null when no row matches or the query throws. Otherwise it fills every column,
     * taking the key from the argument rather than from the cursor.
     */
    public TreasureTask getTask(String taskKey) {
        Cursor query = null;
        TreasureTask task = null;
        try {
            SQLiteDatabase writableDatabase = dbHelper.openDatabase();
            query = writableDatabase.query(tableName, null, keyColumn + "= ? ", new String[]{taskKey}, null, null, null);
            if (query.moveToFirst()) {
                task = new TreasureTask();
                task.taskKey = taskKey;
                task.status = query.getInt(query.getColumnIndex(statusColumn));
                task.content = query.getString(query.getColumnIndex(contentColumn));
                task.hijack = query.getInt(query.getColumnIndex(hijackColumn));
                task.openTime = query.getLong(query.getColumnIndex(openTimeColumn));
                task.showTime = query.getLong(query.getColumnIndex(showTimeColumn));
            }
        } catch (Exception e) {
            ExceptionReporter.report(this, "exp_TreasureBoxDao_insertTask", e.getMessage(), e);
            e.printStackTrace();
        } finally {
            closeResources(query);
        }
        return task;
    }

    /**
     * Shared cleanup for the methods that use a cursor. It closes the cursor before releasing the
     * database and tolerates a null cursor when openDatabase or query threw.
     */
    private void closeResources(Cursor query) {
        if (query != null) {
            query.close();
        }
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    /**
     * Row holder whose public fields mirror the table columns. A fresh instance has status 0,
     * unlike the -1 column default, which matters for callers building one for insertTask.
     */
    public static class TreasureTask {
        public String taskKey;
        public int status;
        public String content;
        public long showTime;
        public long openTime;//开奖时间
        public int hijack;

        @Override
        public String toString() {
            return "TreasureTask{" +
                    "key='" + taskKey + '\'' +
                    '}';
        }
    }
}
