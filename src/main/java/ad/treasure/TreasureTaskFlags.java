/*
 * Keeps two boolean flags per ad slot in shared preferences, "task exists" and "task exists and is
 * complete", each stored under TreasureTaskManager.taskPrefix plus the slot id plus a fixed
 * suffix. The two mark methods set flags and swallow any Throwable. clearTaskFlags writes false to
 * both flags. The two query methods read them back.
 */
package ad.treasure;

import app.prefs.SharedPrefs;

public class TreasureTaskFlags {
    public static void markTaskExistAndComplete(String slotid) {
        try {
            String searchKey = buildSlotKey(slotid);
            SharedPrefs.putBoolean(searchKey + "sp_treasure_exist_task_adx", true);
            SharedPrefs.putBoolean(searchKey + "sp_treasure_exist_and_complete_task_adx", true);
        } catch (Throwable e) {

        }
    }

    /**
     * Unlike the mark methods, this has no try block, so a failing preference write reaches the
     * caller.
     */
    public static void clearTaskFlags(String slotId) {
        String key = buildSlotKey(slotId);
        SharedPrefs.putBoolean(key + "sp_treasure_exist_task_adx", false);
        SharedPrefs.putBoolean(key + "sp_treasure_exist_and_complete_task_adx", false);
    }

    private static String buildSlotKey(String slotid) {
        return TreasureTaskManager.taskPrefix + slotid;
    }

    public static boolean hasTaskFlag(String slotId) {
        return SharedPrefs.getBoolean(buildSlotKey(slotId) + "sp_treasure_exist_task_adx");
    }

    /**
     * Reports true only when both flags are true. A slot passed only to markTaskExist therefore
     * reads as not completed.
     */
    public static boolean isTaskCompleted(String slotId) {
        String key = buildSlotKey(slotId);
        boolean exists = SharedPrefs.getBoolean(key + "sp_treasure_exist_task_adx");
        boolean completed = SharedPrefs.getBoolean(key + "sp_treasure_exist_and_complete_task_adx");
        return exists && completed;
    }

    public static void markTaskExist(String slotid) {
        try {
            String searchKey = buildSlotKey(slotid);
            SharedPrefs.putBoolean(searchKey + "sp_treasure_exist_task_adx", true);
        } catch (Throwable e) {

        }
    }
}
