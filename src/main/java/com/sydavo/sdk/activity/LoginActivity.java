/*
 * Hosts the login screens as fragments in the "container" view. onCreate stores itself in
 * RmApiInside.loginContext, which onDestroy clears, then loads all accounts through the SDK and
 * picks a fragment. A new user, or one with sdk.isUserChange set, gets the password form;
 * otherwise LoginUtilFragment opens after the stored account's fields are copied into sdk.info.
 * Key presses go to the current fragment when it implements LKeyListener. Once an SDK instance
 * exists, each creation also resets the "loginAgreement" flag to false.
 */
package com.sydavo.sdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sydavo.sdk.fragment.BaseFragment;
import com.sydavo.sdk.fragment.login.LoginByPwdFragment;
import com.sydavo.sdk.fragment.login.LoginUtilFragment;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.utils.Helper;
import com.sydavo.sdk.utils.LocalStorage;
import com.sydavo.sdk.utils.LogUtil;
import com.sydavo.sdk.utils.StringUtil;

public class LoginActivity extends FragmentActivity {

    public RmApiInside sdk;
    private FragmentManager fManager;
    private String loginWayStr;
    private String userNameStr;
    private String userPwdStr;
    private String loginNameStr;
    /**
     * Holds the fragment last passed to startFrag, which onKeyDown consults.
     */
    public BaseFragment mCurrentFragment = null;
    /**
     * Always 1. It is passed to sdk.info.setType only on the LoginUtilFragment path.
     */
    private int type = 1;

    public interface LKeyListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment implements LKeyListener, super.onKeyDown is skipped entirely, so
        // default Back handling happens only if the fragment does it.
        if (mCurrentFragment instanceof LoginActivity.LKeyListener) {
            return ((LoginActivity.LKeyListener) mCurrentFragment).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(this, "rm_activity_login"));

        RmApiInside.loginContext = this;
        sdk = RmApiInside.getOkInstance();
        // Without an SDK instance the activity stays open with its layout and no fragment.
        // loginContext has already been set by this point.
        if (sdk == null) {
            return;
        }
        initData();
        showView();

        LocalStorage.getInstance(this).putBoolean("loginAgreement", false);
    }

    private void showView() {
        if (isNewer()) {
            LoginByPwdFragment frag = new LoginByPwdFragment();
            startFrag(frag);
        } else {
            if (sdk.isUserChange) {
                // If account is null, the four fields keep their earlier values, which are null on
                // the first call, and those are written into sdk.info.
                if (sdk.account != null) {
                    userNameStr = sdk.account.getUserName();
                    userPwdStr = sdk.account.getUserPwd();
                    loginWayStr = sdk.account.getLoginWay();
                    loginNameStr = sdk.account.getLoginName();
                }
                LoginByPwdFragment frag = new LoginByPwdFragment();
                this.sdk.info.setUserNameStr(loginNameStr);
                this.sdk.info.setUserPwdStr(userPwdStr);
                this.sdk.info.setLoginWayStr(loginWayStr);
                this.sdk.info.setLoginNameStr(loginNameStr);
                startFrag(frag);
            } else {
                if (sdk.account != null) {
                    userNameStr = sdk.account.getUserName();
                    userPwdStr = sdk.account.getUserPwd();
                    loginWayStr = sdk.account.getLoginWay();
                    loginNameStr = sdk.account.getLoginName();
                }
                LoginUtilFragment frag = new LoginUtilFragment();
                sdk.info.setType(type);
                this.sdk.info.setUserNameStr(loginNameStr);
                this.sdk.info.setUserPwdStr(userPwdStr);
                this.sdk.info.setLoginWayStr(loginWayStr);
                this.sdk.info.setLoginNameStr(loginNameStr);
                startFrag(frag);
            }
        }
    }

    private void initData() {
        fManager = this.getSupportFragmentManager();
        if (fManager == null) {
            return;
        }
        LogUtil.e("", "初始化账号");
        // Runs before showView, which reads sdk.account.
        this.sdk.initAllAccount();

    }

    /**
     * 是否是新用户
     */
    private boolean isNewer() {
        // A user counts as new unless "isLoginSuccess" is true and the account has a non-empty
        // user id. For example, the flag set with a null account still counts as new.
        if (LocalStorage.getInstance(this).getBoolean("isLoginSuccess", false)) {
            if (sdk.account != null) {
                return StringUtil.isEmpty(sdk.account.getUserId());
            }
        }
        return true;
    }

    public void startFrag(BaseFragment frag) {
        if (frag == null) {
            return;
        }
        // commitAllowingStateLoss lets the replace proceed after state has been saved, though it
        // may then be lost on restore. mCurrentFragment is set before the commit executes.
        fManager.beginTransaction().replace(Helper.getResId(this, "container"), frag).commitAllowingStateLoss();
        mCurrentFragment = frag;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not keep the destroyed activity.
        RmApiInside.loginContext = null;
    }
}
