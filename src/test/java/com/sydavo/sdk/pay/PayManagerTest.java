/*
 * Checks which pay ways PayManager offers and which one it preselects, given the order's WeChat
 * and Alipay types and the account's preferred way. ways puts a single PayType into paywaysign and
 * a fresh account on the shared RmApiInside. It renders the full list and the preselected entry as
 * "[way name, …] way name". In these cases, a nonzero type offers that way, and WeChat comes first
 * and is preselected when nothing is preferred. A preference for an offered way wins. With nothing
 * offered, the preselected entry has an empty way and name.
 */
package com.sydavo.sdk.pay;

import com.sydavo.sdk.SdkTestSupport;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.account.NativeAccountInfor;
import com.sydavo.sdk.model.pay.PayObject;
import com.sydavo.sdk.model.pay.PayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The pay ways PayManager lists and preselects for the order's pay_config and the stored preference. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest extends SdkTestSupport {

    @Test
    public void payWaysAndThePreselectedOne() {
        assertEquals("[wxpay 微信支付, alipay 支付宝] wxpay 微信支付", ways(1, 1, null));
        assertEquals("[wxpay 微信支付, alipay 支付宝] alipay 支付宝", ways(2, 1, "alipay"));
        assertEquals("[alipay 支付宝] alipay 支付宝", ways(0, 2, "wxpay"));
        assertEquals("[wxpay 微信支付] wxpay 微信支付", ways(1, 0, null));
        assertEquals("[]  ", ways(0, 0, null));
    }

    private String ways(int wx, int ali, String preferred) {
        RmApiInside rm = RmApiInside.getInstance(game);
        PayType type = new PayType();
        type.setWx_type(wx);
        type.setAlipay_type(ali);
        // Clearing first keeps types from earlier calls on the same instance out of this case.
        rm.paywaysign.clear();
        rm.paywaysign.add(type);
        rm.account = new NativeAccountInfor();
        rm.account.setPreferPayWay(preferred);
        List<PayObject> first = PayManager.initFirstFinalPays(rm);
        // initFirstFinalPays returns one entry in every case, even when no way is offered.
        assertEquals(1, first.size());
        StringBuilder s = new StringBuilder("[");
        for (PayObject o : PayManager.initFinalPayways(rm)) {
            s.append(s.length() > 1 ? ", " : "").append(o.getPayWay()).append(' ').append(o.getPayName());
        }
        return s.append("] ").append(first.get(0).getPayWay()).append(' ').append(first.get(0).getPayName()).toString();
    }
}
