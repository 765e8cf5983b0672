/*
 * Collects a name and an ID card number, rejects either when blank, then sends both with the
 * current account's user name and id through HttpApi.subCardApi. The reply's result code picks the
 * outcome. Codes 0 and 2 report login success. Code 1 marks the login failed with code 1001 and
 * shows the restriction tips. Any other code, or a request failure, only shows a message and
 * leaves the form open.
 */
package com.sydavo.sdk.fragment.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydavo.sdk.activity.LoginActivity;
import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.SubCardListener;
import com.sydavo.sdk.model.account.SubCardInfo;
import com.sydavo.sdk.utils.Helper;

public class RealNameFragment extends BaseFragment implements LoginActivity.LKeyListener {
    private EditText edit_realname_name, et_realname_idcard;
    private String name;
    private String card;
    private LinearLayout layout_realname_submit;
    private String userName;
    private String userId;

    /**
     * Returns false for every key, so this fragment consumes no key events.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is looked up by name at runtime through Helper rather than through a
        // generated resource constant.
        return inflater.inflate(Helper.getLayoutId(activity, "rm_fragment_realname_port"), container, false);//加载布局.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because the inflated layout from onCreateView already exists, so
        // the findViewById lookups can resolve.
        initView();
    }

    private void initView() {
        edit_realname_name = findViewById(Helper.getResId(activity, "edit_realname_name"));
        et_realname_idcard = findViewById(Helper.getResId(activity, "et_realname_idcard"));
        layout_realname_submit = findViewById(Helper.getResId(activity, "layout_realname_submit"));
        layout_realname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
    }

    /**
     * Both fields are checked after trimming, so input such as "   " counts as empty and stops the
     * submit with a toast.
     */
    protected void validation() {
        //姓名
        if (edit_realname_name.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        //身份证
        if (et_realname_idcard.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), "身份证号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        // Account values are read at submit time, so they belong to whichever account is current
        // when the button is pressed.
        userName = sdk.account.getUserName();
        userId = sdk.account.getUserId();
        name = edit_realname_name.getText().toString().trim();
        card = et_realname_idcard.getText().toString().trim();
        System.out.println("-------------------" + name);
        System.out.println("-------------------" + card);
        System.out.println("-------------------" + userName);
        System.out.println("-------------------" + userId);

        HttpApi.subCardApi(activity, name, card, userName, userId, new SubCardListener() {
            @Override
            public void subCardSuccess(SubCardInfo info) {
                if (info.getResult() == 0) {//认证成功
                    sdk.makeToast("认证成功");
                    sdk.setLoginedSign(true);
                    sdk.notifyLoginSuccess("rmsdk", sdk.account.getUserId(), sdk.account.getUserName(), sdk.loginToken);

                    // An isAdult value of 0 shows the tips with false and sets the report flag;
                    // any other value clears the flag.
                    if (info.getIsAdult() == 0) {
                        sdk.showAddictionLoginTips(false);
                        RmApiInside.isRealNameReport = true;
                    } else {
                        RmApiInside.isRealNameReport = false;
                    }
                    activity.finish();
                } else if (info.getResult() == 1) {//未成年
                    sdk.setLoginedSign(false);
                    // Clearing canLogin keeps this session blocked after the failure is reported.
                    sdk.canLogin = false;
                    sdk.notifyLoginFailure(1001, "未成年人防沉迷限制");
                    sdk.showAddictionLoginTips(true);
                    activity.finish();
                } else if (info.getResult() == 2) {
                    sdk.makeToast("认证成功");
                    sdk.setLoginedSign(true);
                    sdk.notifyLoginSuccess("rmsdk", sdk.account.getUserId(), sdk.account.getUserName(), sdk.loginToken);
                    // Same adult handling as the result 0 branch.
                    if (info.getIsAdult() == 0) {
                        sdk.showAddictionLoginTips(false);
                        RmApiInside.isRealNameReport = true;
                    } else {
                        RmApiInside.isRealNameReport = false;
                    }
                    activity.finish();
                } else {
                    // Unrecognized result codes keep the activity open so the user can correct the
                    // input and submit again.
                    sdk.makeToast(info.getMessage());
                }
            }

            @Override
            public void subCardFailure(int code, String message) {
                // Request failures only surface the message; the login sign and report flag stay
                // unchanged.
                sdk.makeToast(message);
            }
        });
    }
}
