/*
 * Collects a name and ID card number in a dialog and submits them for real-name verification of
 * the signed-in account. The layout and views are found by name through Helper when the dialog is
 * created. The submit button runs validation, which sends the trimmed values with the account's
 * user name and id through HttpApi.subCardApi. The result sets the login state kept in
 * RmApiInside: verified users are reported as logged in, result 1 blocks login, and other results
 * only show the server's message.
 */
package com.sydavo.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sydavo.sdk.game.HttpApi;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.listener.SubCardListener;
import com.sydavo.sdk.model.account.SubCardInfo;
import com.sydavo.sdk.utils.Helper;

/**
 * 实名认证弹框（支付时服务器返回2805未实名），与登录流程的 RealNameFragment 相同的表单与处理，
 * 结束时关闭弹框而不是关闭页面。
 */
public class RealNameDialog extends Dialog {

    private Activity mActivity;
    private RmApiInside sdk;
    private EditText edit_realname_name, et_realname_idcard;
    private LinearLayout layout_realname_submit;

    public RealNameDialog(Activity context, int themeRes) {
        super(context, themeRes);
        mActivity = context;
        // Fetched once at construction; the callbacks below use its account, login token and
        // flags.
        sdk = RmApiInside.getOkInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by name, so the app must include rm_dialog_realname with the
        // three ids that initView reads.
        View view = LayoutInflater.from(mActivity).inflate(Helper.getLayoutId(mActivity, "rm_dialog_realname"), null);
        setContentView(view);
        // Touches outside do not close it, but the back key still can, because the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        edit_realname_name = findViewById(Helper.getResId(mActivity, "edit_realname_name"));
        et_realname_idcard = findViewById(Helper.getResId(mActivity, "et_realname_idcard"));
        layout_realname_submit = findViewById(Helper.getResId(mActivity, "layout_realname_submit"));
        layout_realname_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
    }

    /**
     * Both fields must be non-blank after trimming; the first empty one shows its toast and no
     * request is sent.
     */
    private void validation() {
        //姓名
        if (edit_realname_name.getText().toString().trim().length() == 0) {
            Toast.makeText(mActivity, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        //身份证
        if (et_realname_idcard.getText().toString().trim().length() == 0) {
            Toast.makeText(mActivity, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = edit_realname_name.getText().toString().trim();
        String card = et_realname_idcard.getText().toString().trim();

        HttpApi.subCardApi(mActivity, name, card, sdk.account.getUserName(), sdk.account.getUserId(), new SubCardListener() {
            @Override
            public void subCardSuccess(SubCardInfo info) {
                // Results 0 and 2 both mark login as done and report it to the game with the
                // stored token. With isAdult 0 the login tips are then shown with false and
                // isRealNameReport is set; any other isAdult value clears it.
                if (info.getResult() == 0 || info.getResult() == 2) {//认证成功
                    sdk.makeToast("认证成功");
                    sdk.setLoginedSign(true);
                    sdk.notifyLoginSuccess("rmsdk", sdk.account.getUserId(), sdk.account.getUserName(), sdk.loginToken);
                    if (info.getIsAdult() == 0) {
                        sdk.showAddictionLoginTips(false);
                        RmApiInside.isRealNameReport = true;
                    } else {
                        RmApiInside.isRealNameReport = false;
                    }
                    dismiss();
                } else if (info.getResult() == 1) {//未成年
                    sdk.setLoginedSign(false);
                    sdk.canLogin = false;
                    sdk.notifyLoginFailure(1001, "未成年人防沉迷限制");
                    sdk.showAddictionLoginTips(true);
                    dismiss();
                } else {
                    sdk.makeToast(info.getMessage());
                }
            }

            @Override
            public void subCardFailure(int code, String message) {
                // The form stays filled in and can be submitted again.
                sdk.makeToast(message);
            }
        });
    }
}
