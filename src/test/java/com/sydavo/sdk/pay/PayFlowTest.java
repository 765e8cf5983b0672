/*
 * Drives each pay way from a tap on the pay screen's confirm button to the game's pay callbacks,
 * recorded in events as "paid", "payFail msg" and "payCancel". payScreen sets which ways the
 * server offers, logs in and opens PaymentActivity. In the Alipay cases, 1 leads to an app order
 * and 2 to an H5 order. Where a payment app cannot answer in the test environment, field pulls the
 * activity's handlers out by reflection. The test then feeds them the results those apps would
 * send. linkIn follows the server's HTML pages by hand.
 */
package com.sydavo.sdk.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.sydavo.sdk.activity.AliPayWebViewActivity;
import com.sydavo.sdk.activity.PaymentActivity;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.pay.WechatpayApp;
import com.sydavo.sdk.wechat.WechatPay;
import com.sydavo.sdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J19: the pay ways from the pay screen's confirm button to the game's pay callbacks. */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest extends PayTestSupport {

    private PaymentActivity payScreen(int alipay, int wxpay) {
        // isRealName 0 lets login(null) pass without a real-name record.
        server.settings.isRealName = 0;
        server.settings.alipay = alipay;
        server.settings.wxpay = wxpay;
        login(null);
        return startPay();
    }

    @Test
    public void alipayAppUnpaidCancelsOtherCodesFailPaidSucceeds() throws Exception {
        PaymentActivity pay = payScreen(1, 0);
        View confirm = view(pay.getWindow().getDecorView(), "pay_confirm");
        click(confirm);
        // The app payment does not complete here, and the SDK reports it as a cancel. The order
        // has already been posted to /sdk/pay by then.
        waitFor(() -> events.contains("payCancel"));
        JsonObject body = server.requests("/sdk/pay").get(0);
        assertEquals(RmApiInside.getOkInstance().payOrderId, body.get("order_id").getAsString());
        assertEquals("alipay", body.get("pay_way").getAsString());
        assertEquals("app", body.get("pay_type").getAsString());
        // The chosen way is stored on the account as its preferred pay way.
        assertEquals("alipay", RmApiInside.getOkInstance().account.getPreferPayWay());
        assertFalse(pay.isFinishing());

        // With sendRYFlag on, a result that counts as a payment also writes a "payment" log line,
        // which reyunPayments counts.
        RmApiInside.getOkInstance().sendRYFlag = true;
        Handler alipayHandler = field(pay, "alipayHandler");
        // what 1 with a map holding resultStatus mirrors an Alipay result. Both 4000 and a null
        // object fail, with the status text in the message.
        alipayHandler.sendMessage(Message.obtain(alipayHandler, 1, Collections.singletonMap("resultStatus", "4000")));
        alipayHandler.sendMessage(Message.obtain(alipayHandler, 1, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payFail alipay statue:4000", events.get(events.size() - 2));
        assertEquals("payFail alipay statue:null", events.get(events.size() - 1));
        // The screen stays open after failed results.
        assertFalse(pay.isFinishing());
        assertEquals(0, reyunPayments()); // a failed payment is no payment

        alipayHandler.sendMessage(Message.obtain(alipayHandler, 1, Collections.singletonMap("resultStatus", "9000")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paid", events.get(events.size() - 1));
        // Only the 9000 result finishes the pay screen and logs one payment.
        assertTrue(pay.isFinishing());
        assertEquals(1, reyunPayments());
    }

    private static long reyunPayments() {
        return ShadowLog.getLogsForTag("ReyunStandIn").stream().filter(l -> l.msg.startsWith("payment")).count();
    }

    @Test
    public void alipayH5OpensTheServerPageAndAnUnpaidOrderFailsOnReturn() {
        PaymentActivity pay = payScreen(2, 0);
        click(view(pay.getWindow().getDecorView(), "pay_confirm"));
        // The H5 way starts a new activity, which is built here from the intent it sent.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("h5", server.requests("/sdk/pay").get(0).get("pay_type").getAsString());
        Intent intent = shadowOf(pay).getNextStartedActivity();
        ActivityController<AliPayWebViewActivity> web = Robolectric.buildActivity(AliPayWebViewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = (WebView) view(web.get().getWindow().getDecorView(), "webView");
        String page = shadowOf(webView).getLastLoadedUrl();
        // The WebView first loads a referer page on the server, carrying the H5 address as h5_url.
        assertTrue(page, page.startsWith(server.url() + "/referer/aliReferer?h5_url="));

        // The stand-in WebView loads nothing: follow the pages' links as the WebView client would.
        String h5 = linkIn(page);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, h5);
        // The client's shouldOverrideUrlLoading loads http pages in the WebView itself.
        assertEquals(h5, shadowOf(webView).getLastLoadedUrl());
        String alipays = linkIn(h5);
        assertTrue(alipays, alipays.startsWith("alipays://"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, alipays);
        assertEquals(alipays, shadowOf(web.get()).getNextStartedActivity().getDataString());

        // Pausing and resuming acts as the return from the payment app. On resume the SDK queries
        // /order/query for this order, and because the order is unpaid it reports a failure and
        // finishes.
        web.pause().resume();
        waitFor(() -> events.stream().anyMatch(e -> e.startsWith("payFail")));
        assertEquals(RmApiInside.getOkInstance().payOrderId, server.requests("/order/query").get(0).get("order_id").getAsString());
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void wechatAppAndH5StopAtTheInstallCheck() {
        PaymentActivity pay = payScreen(1, 1);
        click(view(pay.getWindow().getDecorView(), "pay_confirm"));
        // No WeChat app is installed in the test environment, so confirm stops with a toast. The
        // preferred way is still saved.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("wxpay", RmApiInside.getOkInstance().account.getPreferPayWay());

        server.settings.wxpay = 2;
        // The throttle must be pushed back, or the next startPay would be ignored.
        throttlePassed();
        pay = startPay();
        // The reset makes sure the toast checked next comes from this tap.
        ShadowToast.reset();
        click(view(pay.getWindow().getDecorView(), "pay_confirm"));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Neither WeChat way reached /sdk/pay, because the install check comes first.
        assertEquals(0, server.requests("/sdk/pay").size());
    }

    @Test
    public void wechatPayResultsReachTheGameThroughWXPayEntryActivity() throws Exception {
        PaymentActivity pay = payScreen(0, 1);
        // As WechatpayAppHttpCb leaves it before WechatPay sends the PayReq.
        RmApiInside.getOkInstance().wechatPayHandler = field(pay, "handler");
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // onResp is fed the codes WeChat would send: −2 gives a cancel, −1 a failure and 0
        // success. Each result reaches the game through wechatPayHandler.
        for (int code : new int[]{-2, -1, 0}) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            entry.onResp(resp);
            // Idling delivers the handler message before the next code is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("payCancel", events.get(events.size() - 3));
        assertEquals("payFail wechatpay fail", events.get(events.size() - 2));
        assertEquals("paid", events.get(events.size() - 1));
        assertTrue(pay.isFinishing());

        // Without WeChat the PayReq is not taken, and no answer will come: the game is told at once.
        WechatpayApp order = new WechatpayApp();
        order.setAppid("wx0000000000000001");
        // This call reports the failure at once, without waiting for an answer.
        WechatPay.getInstance().pay(order, pay);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("payFail wechatpay fail", events.get(events.size() - 1));
    }

    private String linkIn(String url) {
        // Because the leading .* is greedy and (?s) lets it span newlines, the result is the last
        // href on the page. For example, a page with href="x?a=1&amp;b=2" yields x?a=1&b=2.
        return get(url).replaceAll("(?s).*href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type fails with a ClassCastException at the caller's
        // assignment.
        return (T) f.get(o);
    }
}
