/*
 * Runs the JSDK login and pay flows end to end. Each test launches the app, starts a StubServer
 * with app id 1 and key "key1", then calls initSDK with a key that matches it or not. Rec appends
 * every listener call to got, so most checks compare got in order. Dialogs are reached through
 * ShadowDialog and their views by id. Background requests finish only while await keeps idling the
 * main looper, and codes sent by SMS are read back from the server's codes map.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zenlelia.jsdk.JSDK;
import com.zenlelia.jsdk.JSDKListener;
import com.zenlelia.jsdk.R;
import com.zenlelia.jsdk.core.wxapi.WXPayEntryActivity;
import com.zenlelia.jsdk.utils.Utils;
import com.zenlelia.jsdk.view.LoginDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class JsdkTest extends AppTestBase {

    /**
     * Listener calls in arrival order; in these tests index 0 holds the init result, so later
     * calls are checked from index 1.
     */
    private final List<String> got = new ArrayList<>();

    /** The app's listener: records each call as "name arg". */
    private class Rec implements JSDKListener {
        public void onInitSdkSuccess() { got.add("onInitSdkSuccess"); }
        public void onInitSdkFailed(String msg) { got.add("onInitSdkFailed " + msg); }
        public void onLoginSuccess(int uid) { got.add("onLoginSuccess " + uid); }
        public void onLoginFailed(String msg) { got.add("onLoginFailed " + msg); }
        public void onPaySuccess(String msg) { got.add("onPaySuccess " + msg); }
        public void onPayFailed(String msg) { got.add("onPayFailed " + msg); }
        public void onLogoutSuccess() { got.add("onLogoutSuccess"); }
    }

    /**
     * The server starts after launch but before initSDK, so the init request finds it; the await
     * returns on the first listener call, whether success or failure.
     */
    private Activity init(String key) throws Exception {
        Activity a = launch();
        startServer(1, "key1");
        JSDK.getInstance().initSDK(a, 1, key, new Rec());
        await(() -> got.size() > 0);
        return a;
    }

    /** A mobile and a 32-char token this server never issued, as a former login left them. */
    private static void storeMadeUpLogin() {
        Utils.saveKeyValue("mobile", "13800000000", RuntimeEnvironment.getApplication());
        Utils.saveKeyValue("token", "0123456789abcdef0123456789abcdef", RuntimeEnvironment.getApplication());
    }

    private void awaitCall(String call) throws InterruptedException {
        await(() -> got.contains(call));
    }

    /** The user types the mobile, gets the code by SMS, types it and logs in. */
    private void logInWithSmsCode(Dialog d) throws InterruptedException {
        // The code is requested for the same mobile that typeSmsCodeAndLogIn looks up in
        // server.codes.
        view(d, R.id.account_et).setText("13800000000");
        view(d, R.id.code_btn).performClick();
        typeSmsCodeAndLogIn(d);
    }

    /** The user types the code the server sent by SMS and logs in. */
    private void typeSmsCodeAndLogIn(Dialog d) throws InterruptedException {
        // The code exists only after the request's round trip, hence the wait; the login that
        // follows reports uid 10001.
        await(() -> server.codes.containsKey("13800000000"));
        view(d, R.id.code_et).setText(server.codes.get("13800000000"));
        view(d, R.id.done_btn).performClick();
        awaitCall("onLoginSuccess 10001");
    }

    private static TextView view(Dialog d, int id) {
        return (TextView) d.findViewById(id);
    }

    @Test
    public void initSucceedsWithRightSignAndKeepsChannelPair() throws Exception {
        Activity a = init("key1");
        assertEquals("[onInitSdkSuccess]", got.toString());
        // A successful init keeps the channel pair in the key-value store, read back here as aid 3
        // and chan_id 7.
        assertEquals("3", Utils.getKeyValue("aid", a));
        assertEquals("7", Utils.getKeyValue("chan_id", a));
    }

    @Test
    public void initFailuresLeaveSdkUninitialised() throws Exception {
        Activity a = init("other");
        assertEquals("[onInitSdkFailed sign error]", got.toString());
        // There is no await here: a login before a successful init fails at once, inside doLogin.
        JSDK.getInstance().doLogin();
        assertEquals("onLoginFailed Init sdk first", got.get(1));
        // With the server gone, the second init cannot reach it, so only the failure form is
        // checked; server is nulled so newProcess does not stop it again.
        server.stop();
        server = null;
        JSDK.getInstance().initSDK(a, 1, "key1", new Rec());
        await(() -> got.size() > 2);
        assertTrue(got.get(2), got.get(2).matches("onInitSdkFailed .+"));
    }

    @Test
    public void loginDialogSendsCodeCountsDownAndLogsIn() throws Exception {
        Activity a = init("key1");
        JSDK.getInstance().doLogin();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        view(d, R.id.account_et).setText("13800000000");
        Button code = (Button) view(d, R.id.code_btn);
        // The code is typed before the request, so the next assertion shows that pressing the code
        // button clears the code field.
        view(d, R.id.code_et).setText("2222");
        code.performClick();
        assertEquals("", view(d, R.id.code_et).getText().toString());
        idle();
        // The first tick may land before or after idle, so either 60s or 59s is accepted, and the
        // button stays unclickable while counting.
        assertTrue(code.getText().toString().matches("60s|59s"));
        assertFalse(code.isClickable());
        // Ten seconds later the label has dropped by ten, giving 50s or 49s with the same tick
        // offset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(code.getText().toString().matches("50s|49s"));
        typeSmsCodeAndLogIn(d);
        assertFalse(d.isShowing());
        assertEquals(32, Utils.getKeyValue("token", a).length());
        // Once the rest of the countdown has passed, the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(code.isClickable());

        // With the token now stored, a second doLogin logs in without a new dialog: got grows to
        // three entries and the latest dialog is still d.
        JSDK.getInstance().doLogin();
        await(() -> got.size() == 3);
        assertEquals("onLoginSuccess 10001", got.get(2));
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void unknownTokenReopensDialogWhoseChecksReportErrors() throws Exception {
        // The made-up token is sent on login and rejected, so the dialog opens only after that
        // round trip, hence the await.
        storeMadeUpLogin();
        init("key1");
        JSDK.getInstance().doLogin();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());

        // With both fields empty, the check toasts at once and sends nothing.
        view(d, R.id.done_btn).performClick();
        assertEquals("手机号或验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the mobile check before any code is requested.
        view(d, R.id.account_et).setText("1380000");
        view(d, R.id.code_btn).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A valid mobile with a code the server never sent for it fails on the server side, and
        // the failure is the only listener call after init.
        view(d, R.id.account_et).setText("13900000000");
        view(d, R.id.code_et).setText("2222");
        view(d, R.id.done_btn).performClick();
        awaitCall("onLoginFailed wrong code");
        assertEquals("[onInitSdkSuccess, onLoginFailed wrong code]", got.toString());
    }

    @Test
    public void autoLoginOnFreshStoreSendsSmsThenDialogTakesTheCode() throws Exception {
        Activity a = init("key1");
        // On an empty store, auto login keeps an 11-digit mobile and opens the dialog without any
        // listener call; the login then goes through that same dialog, which closes on success.
        JSDK.getInstance().doAutoLogin();
        await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertEquals(11, Utils.getKeyValue("mobile", a).length());
        assertEquals("[onInitSdkSuccess]", got.toString());

        Dialog d = ShadowDialog.getLatestDialog();
        logInWithSmsCode(d);
        assertSame(d, ShadowDialog.getLatestDialog());
        assertFalse(d.isShowing());
        assertEquals(32, Utils.getKeyValue("token", a).length());
    }

    @Test
    public void logoutRemovesTokenSoLoginShowsDialog() throws Exception {
        storeMadeUpLogin();
        Activity a = init("key1");
        // Logout answers at once and leaves an empty token, so the next doLogin shows the dialog
        // without a server round trip.
        JSDK.getInstance().doLogout();
        assertEquals("onLogoutSuccess", got.get(1));
        assertEquals("", Utils.getKeyValue("token", a));
        JSDK.getInstance().doLogin();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }

    @Test
    public void payChecksUrlAndLoginThenFailsUnpaidOnBothChannels() throws Exception {
        init("key1");
        JSDK sdk = JSDK.getInstance();
        // "notaurl" fails the URL check, while an empty callback passes it and fails only on the
        // missing login, so an empty callback is allowed.
        sdk.doPay("o1", "p1", "Gem", 600, "notaurl", "e");
        sdk.doPay("o1", "p1", "Gem", 600, "", "e");
        assertEquals("[onInitSdkSuccess, onPayFailed call_back url is not url, onPayFailed Login required.]",
                got.toString());
        sdk.doLogin();
        logInWithSmsCode(ShadowDialog.getLatestDialog());

        // Once logged in, pay opens a dialog showing the product name and the amount as given.
        sdk.doPay("o1", "p1", "Gem", 600, "http://shop.example/cb", "e");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Gem", view(d, R.id.product_name_tv).getText().toString());
        assertEquals("600", view(d, R.id.amount_tv).getText().toString());
        // Alipay closes the dialog; PayTask here answers resultStatus 6001, and its result text
        // reaches onPayFailed.
        view(d, R.id.alipay_btn).performClick();
        assertFalse(d.isShowing());
        awaitCall("onPayFailed 用户取消支付");

        // Each pay builds a new dialog; WeChat pay fails with the message asking to install the
        // WeChat client.
        sdk.doPay("o2", "p1", "Gem", 600, "", "e");
        Dialog d2 = ShadowDialog.getLatestDialog();
        assertNotSame(d, d2);
        view(d2, R.id.wxpay_btn).performClick();
        awaitCall("onPayFailed 请安装最新微信客户端");
    }

    @Test
    public void weChatAnswerReachesListenerAndEntryFinishes() throws Exception {
        init("key1");
        // JSDK is registered as the entry activity's pay callback, so answers built by wxAnswer
        // reach the listener: error code 0 reports success, -2 passes its error string to
        // onPayFailed, and the entry finishes once it has handled the answer.
        WXPayEntryActivity.setWXPayCallback(JSDK.getInstance());
        assertTrue(wxAnswer(0, null).isFinishing());
        assertEquals("onPaySuccess 支付成功", got.get(1));
        wxAnswer(-2, "cancelled");
        assertEquals("onPayFailed cancelled", got.get(2));
    }

    /**
     * Builds WXPayEntryActivity from an intent carrying a pay response as extras: a command type,
     * an error code and an error string.
     */
    private Activity wxAnswer(int errCode, String errStr) {
        Intent i = new Intent().putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_baseresp_errstr", errStr);
        return Robolectric.buildActivity(WXPayEntryActivity.class, i).setup().get();
    }
}
