/*
 * Builds one button per pay way from PayManager.initFinalPayways, preselects one, and on confirm
 * stores the choice and hands it to the host activity. select is the only place that sets
 * selectedPayWay and repaints the buttons, matching each one by the pay-way string kept in its
 * tag. The view is built in onActivityCreated, which runs after onAttach, so the listener is
 * already set before any click.
 */
package com.sydavo.sdk.fragment.pay;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.model.pay.PayObject;
import com.sydavo.sdk.pay.PayManager;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择：pay_list 中每种已开通的支付方式一个按钮，默认选中上次使用的（或唯一开通的），
 * pay_confirm 确认后保存为该账号的常用支付方式并交给 PaymentActivity 发起支付。
 */
public class PayChoicesFragment extends BaseFragment {

    /**
     * Selected buttons are blue with white text; all others are light gray with dark text.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#EEEEEE");
    private static final int TEXT_SELECTED = Color.WHITE;
    private static final int TEXT_NORMAL = Color.parseColor("#333333");

    /**
     * Set only when the host context implements the interface; if it does not, confirming still
     * saves the choice but nothing else is notified.
     */
    private onPayitemClickedListener payitemClickedListener;
    private LinearLayout pay_list;
    private View pay_confirm;
    private final List<Button> payButtons = new ArrayList<>();
    /**
     * Empty until select runs; it stays empty only when there are no pay ways, and that is the
     * case the confirm check catches.
     */
    private String selectedPayWay = "";

    public interface onPayitemClickedListener {
        void onPayitemClicked(String payWay);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof onPayitemClickedListener) {
            payitemClickedListener = (onPayitemClickedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is found by name at runtime through Helper rather than by a generated id.
        return inflater.inflate(Helper.getLayoutId(activity, "rm_fragment_pay_choices"), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        pay_list = findViewById(Helper.getResId(activity, "pay_list"));
        pay_confirm = findViewById(Helper.getResId(activity, "pay_confirm"));

        // Buttons are added in list order, and payButtons keeps the same order for select to walk.
        ArrayList<PayObject> payways = PayManager.initFinalPayways(sdk);
        for (final PayObject payObject : payways) {
            Button button = new Button(activity);
            button.setText(payObject.getPayName());
            // The tag carries the pay way so select can find the matching button without a map.
            button.setTag(payObject.getPayWay());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(payObject.getPayWay());
                }
            });
            pay_list.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            payButtons.add(button);
        }

        // The preferred way may be one that is now off; then the first listed way is chosen.
        String firstPayWay = PayManager.initFirstFinalPays(sdk).get(0).getPayWay();
        // The loop does not stop at a match; a duplicate way in the list only sets the flag again.
        boolean listed = false;
        for (PayObject payObject : payways) {
            if (payObject.getPayWay().equals(firstPayWay)) {
                listed = true;
            }
        }
        if (listed) {
            select(firstPayWay);
        } else if (!payways.isEmpty()) {
            select(payways.get(0).getPayWay());
        }

        pay_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPayWay.length() == 0) {
                    sdk.makeToast("请选择支付方式");
                    return;
                }
                LogUtil.e("", "选择支付方式：" + selectedPayWay);
                // Saving comes before the callback, so the choice is stored even when no listener
                // is attached.
                sdk.savePayway(selectedPayWay);
                if (payitemClickedListener != null) {
                    payitemClickedListener.onPayitemClicked(selectedPayWay);
                }
            }
        });
    }

    /**
     * Repaints every button. For example, with alipay and wxpay listed, select("wxpay") turns the
     * second button blue and the first gray; an unlisted way leaves all buttons gray but is still
     * stored as selected.
     */
    private void select(String payWay) {
        selectedPayWay = payWay;
        for (Button button : payButtons) {
            boolean selected = payWay.equals(button.getTag());
            button.setSelected(selected);
            button.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            button.setTextColor(selected ? TEXT_SELECTED : TEXT_NORMAL);
        }
    }
}
