/*
 * Static price helpers used when building results. A configured CPM takes precedence over the ad's
 * own price, a percentage discount turns a price into a display ecpm, and the display price can be
 * checked against the slot's limit.
 */
package sdk.union.mediation.ad.request.loader;

import com.telrono.advlib.core.AdWrapper;
import com.telrono.advlib.trdparty.unionset.network.SlotIDItemConfigEntity;

public class AdPriceUtils {
    public static int resolvePrice(AdWrapper adWrapper, int configCpm){
        if (configCpm >= 0) {
            return configCpm;
        } else {
            return adWrapper != null && adWrapper.getPrice() >= 0 ? adWrapper.getPrice() : 0;
        }
    }

    public static int applyDiscount(int originPrice, SlotIDItemConfigEntity configEntity) {
        // Integer percentage with truncation. For example, 199 with discount 50 gives 99.
        return null != configEntity ? originPrice * configEntity.getDiscount() / 100 : originPrice;
    }

    public static boolean isAboveLimitPrice(int showPrice, SlotIDItemConfigEntity configEntity){
        // True only when a config exists and showPrice is strictly below its limit price.
        return configEntity != null && showPrice < configEntity.getLimitPrice();
    }
}
