/*
 * Static readers that pull task values from two sources using shared key constants in
 * TreasureTaskManager: the stash of an AdsObject and the extra Bundle of an AdRequestParam. A
 * further reader gets the app package from a client bundle. The Bundle readers fall back to an
 * empty string, 0 or false when the bundle is absent, and the stash readers pass the same kind of
 * fallback to getStash.
 */
package ad.treasure;

import android.os.Bundle;
import android.text.TextUtils;

import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.core.AdRequestParam;
import com.telrono.advlib.core.ICliBundle;

public class AdExtras {

    /**
     * Casts whatever getStash returns for the coin key to int, with no fallback value and no null
     * check on the object.
     */
    public static int getStashInt(AdsObject adsObject) {
        return (int)adsObject.getStash(TreasureTaskManager.coinKey);
    }
    /**
     * A null object gives false here instead of reaching getStashText, which would dereference it.
     */
    public static boolean hasStashText(AdsObject obj) {
        if (obj == null) return false;
        return !TextUtils.isEmpty(getStashText(obj));
    }

    public static String getStashText(AdsObject obj) {
        return obj.getStash(TreasureTaskManager.taskKeyName, "");
    }

    /**
     * Checks the material style key through getExtraString, not the task key that getExtraText
     * reads.
     */
    public static boolean hasExtraString(AdRequestParam param) {
        if (param == null) return false;
        return !TextUtils.isEmpty(getExtraString(param));
    }

    public static String getExtraText(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getString(TreasureTaskManager.taskKeyName, "") : "";
    }
    public static String getExtraString(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getString(TreasureTaskManager.defaultMaterialStyleKey, "") : "";
    }
    public static String getStashString(AdsObject obj) {
        return obj.getStash(TreasureTaskManager.defaultMaterialStyleKey, "");
    }
    public static int getExtraInt(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getInt(TreasureTaskManager.coinKey, 0) : 0;
    }
    public static boolean getStashBoolean(AdsObject obj) {
        return obj.getStash(TreasureTaskManager.doneKey, Boolean.FALSE).booleanValue();
    }
    public static boolean getExtraEnabled(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getBoolean(TreasureTaskManager.doneKey) : false;
    }
    public static boolean getExtraBoolean(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getBoolean(TreasureTaskManager.cacheIgnoreKey) : false;
    }

    /**
     * Unlike the other boolean readers, a missing bundle gives true here. A bundle without the key
     * gives false.
     */
    public static boolean getExtraBooleanOrTrue(AdRequestParam param) {
        Bundle bundle = param.getExtraBundle();
        return bundle != null ? bundle.getBoolean(TreasureTaskManager.ignoreDouDiMaterialKey,false) : true;
    }

    public static boolean getExtraFlag(AdRequestParam param) {
            Bundle bundle = param.getExtraBundle();
            return bundle != null && bundle.getBoolean(TreasureTaskManager.treeResetKey);
    }

    /**
     * Returns an empty string when tbundle or its "appinfo" bundle is absent. If appinfo exists
     * but lacks "apppackage", Bundle.getString returns null, so callers can receive null.
     */
    public static String getAppPackage(ICliBundle cli) {
        String packageName = "";
        if (cli.tbundle != null) {
            Bundle appinfo = cli.tbundle.getBundle("appinfo");
            if (null != appinfo) {
                packageName = appinfo.getString("apppackage");//包名
            }
        }
        return packageName;
    }
}
