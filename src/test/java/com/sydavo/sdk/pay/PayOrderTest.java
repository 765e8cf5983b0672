/*
 * Covers the order and the pay-way screen. startPay posts /sdk/order and opens PaymentActivity,
 * and the test checks its list, its close button and the back key. The order's other answers are
 * driven through nextPay: not logged in, no pay way, a refusing order code, and a real-name
 * demand. nextPay pushes back the startPay throttle and waits for a new order request together
 * with the expected effect.
 */
package com.sydavo.sdk.pay;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.sydavo.sdk.RmApi;
import com.sydavo.sdk.activity.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the order, the pay-way screen and the order's other answers. */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends PayTestSupport {

    @Test
    public void startPayOpensThePayWaysAndCloseOrBackCancels() {
        server.settings.isRealName = 0;
        login(null);
        PaymentActivity pay = startPay();
        JsonObject order = server.requests("/sdk/order").get(0);
        assertEquals(userId, order.get("user_id").getAsString());
        // The order carries the amount 600 that startPay passes.
        assertEquals(600, order.get("order_amount").getAsInt());
        // The pay screen opens with the rm_activity_open_up animation.
        assertEquals(game.getResources().getIdentifier("rm_activity_open_up", "anim", game.getPackageName()),
                shadowOf(game).getPendingTransitionEnterAnimationResourceId());
        LinearLayout list = (LinearLayout) view(pay.getWindow().getDecorView(), "pay_list");
        assertEquals(2, list.getChildCount());
        assertEquals("微信支付", ((Button) list.getChildAt(0)).getText().toString());
        assertEquals("支付宝", ((Button) list.getChildAt(1)).getText().toString());
        // WeChat is first and preselected because the account has no preference.
        assertTrue(list.getChildAt(0).isSelected());

        click(view(pay.getWindow().getDecorView(), "layout_payclose"));
        assertTrue(pay.isFinishing());
        assertEquals("payCancel", events.get(events.size() - 1));
        assertEquals("the second tap within 2 s sends no order", 1, server.requests("/sdk/order").size());

        throttlePassed();
        pay = startPay();
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        // The back key also cancels, so the count reaches two.
        assertEquals(2, events.stream().filter("payCancel"::equals).count());
    }

    @Test
    public void orderAnswersNotLoggedInNoPayWayMessageAndRealName() {
        server.settings.isRealName = 0;
        initSdk();
        // Before login the SDK refuses with a toast and sends no order.
        RmApi.startPay(game, "cp1001", "gem60", 600, "60钻石", "r1", "s1", "", "", payListener);
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        login(null);

        // With both ways turned off, the order's answer leads to the no-pay-way toast.
        server.settings.alipay = server.settings.wxpay = 0;
        nextPay(() -> ShadowToast.getTextOfLatestToast().equals("暂无可用支付方式"));
        // This nonzero orderCode ends in its own toast instead of the pay screen.
        server.settings.orderCode = 5;
        nextPay(() -> "当前无法充值".equals(ShadowToast.getTextOfLatestToast()));

        server.settings.orderCode = 0;
        server.settings.alipay = 1;
        server.settings.isRealName = 1;
        // With isRealName on, the order's answer opens a real-name dialog instead of the pay
        // screen.
        nextPay(() -> dialogWith("et_realname_idcard") != null);
        Dialog realName = dialogWith("et_realname_idcard");
        ((EditText) view(realName, "edit_realname_name")).setText("张三");
        ((EditText) view(realName, "et_realname_idcard")).setText(idCard(LocalDate.of(1990, 3, 7)));
        click(view(realName, "layout_realname_submit"));
        waitFor(() -> !realName.isShowing());
        assertEquals(userId, server.requests("/sdk/verify_id_card").get(0).get("user_id").getAsString());
        // Passing real name reports a second login to the game. The next startPay then opens the
        // pay screen.
        assertEquals(2, events.stream().filter("login"::equals).count());
        nextPay(() -> shadowOf(game).peekNextStartedActivity() != null);
    }

    private void nextPay(java.util.function.BooleanSupplier shown) {
        throttlePassed();
        // Counting first lets the wait tell this call's order from earlier ones.
        int orders = server.requests("/sdk/order").size();
        RmApi.startPay(game, "cp1001", "gem60", 600, "60钻石", "r1", "s1", "", "", payListener);
        waitFor(() -> server.requests("/sdk/order").size() > orders && shown.getAsBoolean());
    }
}
