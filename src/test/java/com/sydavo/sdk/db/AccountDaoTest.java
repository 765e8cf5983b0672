/*
 * Exercises RmApiInside's account bookkeeping against AccountDao's rows in a freshly reset
 * database: saving logins, choosing a stored account, deleting one, dropping all after a password
 * change, and a schema upgrade. The stored helper flattens the rows to "id:indexnum" strings, so
 * one list equality checks both which accounts remain and their order.
 */
package com.sydavo.sdk.db;

import com.sydavo.sdk.SdkTestSupport;
import com.sydavo.sdk.game.RmApiInside;
import com.sydavo.sdk.model.account.NativeAccountInfor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Saving and choosing the stored accounts: indexnum 1 is the current one, the others follow by recency. */
@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest extends SdkTestSupport {

    /**
     * Builds an account with an empty phone and login way "1"; only id, name and password differ
     * between calls.
     */
    private static NativeAccountInfor account(String id, String name, String pwd) {
        NativeAccountInfor a = new NativeAccountInfor();
        a.setUserId(id);
        a.setUserName(name);
        a.setUserPwd(pwd);
        a.setUserPhone("");
        a.setLoginWay("1");
        a.setLoginName(name);
        return a;
    }

    /** "id:indexnum" in indexnum order. */
    private List<String> stored() {
        List<String> list = new ArrayList<>();
        // A new AccountDao on each call reads what the database holds at that moment.
        for (NativeAccountInfor a : new AccountDao(game).getAll()) list.add(a.getUserId() + ":" + a.getIndexNum());
        return list;
    }

    @Test
    public void savesChoosesAndForgetsAccounts() throws Exception {
        resetStatics(AccountDBHelper.class);
        RmApiInside sdk = RmApiInside.getInstance(game);
        sdk.initAllAccount();
        sdk.saveLoginAccount(account("1", "anna", "pwd-a"));
        sdk.saveLoginAccount(account("2", "bert", "pwd-b"));
        sdk.saveLoginAccount(account("3", "carl", "pwd-c"));
        // Each newly saved account takes indexnum 1 and pushes the others down: after saving 1, 2,
        // 3 the order is 3, 2, 1, and sdk.account is the one saved last.
        assertEquals(List.of("3:1", "2:2", "1:3"), stored());
        assertEquals("3", sdk.account.getUserId());

        // Saving stored id 2 again under the same name moves it to the front (2:1) and replaces
        // its password in both the row and sdk.account.
        sdk.saveLoginAccount(account("2", "bert", "pwd-b2"));
        assertEquals(List.of("2:1", "3:2", "1:3"), stored());
        assertEquals("pwd-b2", sdk.account.getUserPwd());

        // a new user name for a stored user updates the row but does not make it current
        sdk.saveLoginAccount(account("1", "anna2", "pwd-a"));
        assertEquals(List.of("2:1", "3:2", "1:3"), stored());
        assertEquals("anna2", new AccountDao(game).getAll().get(2).getUserName());

        // Choosing id 1 makes it current, and the rest follow by recency: 2 becomes indexnum 2 and
        // 3 becomes 3.
        sdk.onAccountChoose("1");
        assertEquals(List.of("1:1", "2:2", "3:3"), stored());
        assertEquals("1", sdk.account.getUserId());

        // Deleting the second row closes the gap, so 3 moves from indexnum 3 to 2.
        new AccountDao(game).delete("2");
        assertEquals(List.of("1:1", "3:2"), stored());

        // After a password change no stored account and no current account remain.
        sdk.onLoginPsdChange();
        assertEquals(List.of(), stored());
        assertNull(sdk.account);
    }

    @Test
    public void upgradeKeepsTheStoredAccountsInTheirOrder() throws Exception {
        resetStatics(AccountDBHelper.class);
        RmApiInside sdk = RmApiInside.getInstance(game);
        sdk.initAllAccount();
        sdk.saveLoginAccount(account("1", "anna", "pwd-a"));
        sdk.saveLoginAccount(account("2", "bert", "pwd-b"));
        AccountDBHelper helper = AccountDBHelper.getInstance(game);
        // Running the version 1 to 2 upgrade on the live database must keep the rows, their order
        // and their passwords.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals(List.of("2:1", "1:2"), stored());
        assertEquals("pwd-a", new AccountDao(game).getAll().get(1).getUserPwd());
    }
}
