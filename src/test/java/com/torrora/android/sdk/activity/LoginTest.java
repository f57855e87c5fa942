/*
 * Robolectric tests of the login flow. Login starts from SYActivity.Login, passes through
 * LoginActivity, its fragments and the RedeemCode web page, and ends in the login_callback message
 * that Unity receives. setUp starts a server, clears the session, grants storage so startup asks
 * for nothing, and waits until init has succeeded, so every test begins ready to log in. openLogin
 * follows the intent Login starts, while openThirdLogin opens LoginActivity with a provider named
 * in EXTRA_LOGIN_TYPE. A success shows a tip fragment tagged tip, and after its one-second delay
 * Unity gets the callback. A cancel or a failure ends in a toast, login_lose_loding and a
 * finishing activity.
 */
package com.torrora.android.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talmedex.dreamTD.cn.R;
import com.talmedex.dreamTD.cn.SYActivity;
import com.torrora.android.sdk.bean.QGUserData;
import com.torrora.android.sdk.fragment.login.ThirdLoginFragment;
import com.torrora.android.sdk.fragment.login.TipDialogFragment;
import com.torrora.android.sdk.service.AccountService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.line.LineSignIn;
import standin.server.StandInServer;
import standin.twitter.TwitterSignIn;
import support.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * These two toasts are how the tests tell a cancel from a failure; both are compared with the
     * latest toast.
     */
    private static final String CANCELLED = "登录取消->";
    private static final String FAILED = "登录失败->";

    private StandInServer server;
    private SYActivity game;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInHost.pointGameSdkAt(server.url());
        AccountService.getInstance().setSession(null);
        // With storage granted, SYActivity's startup makes no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        game = Robolectric.buildActivity(SYActivity.class).setup().get();
        game.Init("{}");
        // Each login test starts only after init has reached Unity, so the login flow begins with
        // init complete.
        StandInHost.waitFor("init_call_back", () -> StandInHost.unityGot("init_call_back"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestLoginEndsInUnitysLoginCallback() throws Exception {
        LoginActivity login = openLogin();
        // The agreement box must be ticked first, or the button only shows a toast (see
        // nothingHappensWithoutTheAgreementBox).
        agreeAndTap(login, R.id.ll_guest);

        String shown = tipName(login);
        QGUserData user = AccountService.getInstance().getSession().getUserData();
        // A guest's displayed name is Guest followed by the uid the server gave, e.g. Guest plus
        // 1001 shows as Guest1001.
        assertEquals("Guest" + user.getUid(), shown);
        // Guest registration sends the same device id that the game activity reports.
        assertEquals(game.GetDeviceId(), server.received("/v1/user/registerVisitor").get(0).getString("deviceId"));

        // The callback carries the session's uid and token, with googleplay as the channel.
        JSONObject callback = loginCallbackAfterTip(login);
        assertEquals(user.getUid(), callback.getString("userid"));
        assertEquals("googleplay", callback.getString("channelid"));
        assertEquals(user.getToken(), callback.getString("usertoken"));
    }

    @Test
    public void accountLoginReturnsFromTheWebPageThroughRequest601() throws Exception {
        LoginActivity login = openLogin();
        // The account button opens RedeemCode with type tomato_login rather than logging in on the
        // spot.
        agreeAndTap(login, R.id.ll_tomato_login);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(RedeemCode.class.getName(), page.getComponent().getClassName());
        assertEquals("tomato_login", page.getStringExtra("type"));

        // The page's answer is fed back through the request that started it, carrying mid and
        // token extras.
        shadowOf(login).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("mid", "T1").putExtra("token", "web-token"));

        assertEquals("T1", tipName(login));
        JSONObject sent = server.received("/v1/user/userLoginByOtherSdk").get(0);
        // This login goes to the server as openType 18, with mid as openId and the page's token as
        // authToken.
        assertEquals("18", sent.getString("openType"));
        assertEquals("T1", sent.getString("openId"));
        assertEquals("web-token", sent.getString("authToken"));
        assertEquals(AccountService.getInstance().getSession().getUserData().getUid(),
                loginCallbackAfterTip(login).getString("userid"));
    }

    @Test
    public void webPageHandsBackMidAndToken() throws Exception {
        RedeemCode page = Robolectric.buildActivity(RedeemCode.class,
                new Intent(game, RedeemCode.class).putExtra("type", "tomato_register")).setup().get();
        WebView web = page.findViewById(R.id.qg_redeem_webview);
        // The page loads the server's base URL followed by /web/ and the type extra.
        assertEquals(server.url() + "/web/tomato_register", shadowOf(web).getLastLoadedUrl());

        ((RedeemCode.PageBridge) shadowOf(web).getJavascriptInterface("qgsdk")).onLogin("T2", "tok2");
        // Run the main looper's pending work before reading the page's result.
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge call ends the page with RESULT_OK, the two values as mid and token, and
        // finish().
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("T2", shadowOf(page).getResultIntent().getStringExtra("mid"));
        assertEquals("tok2", shadowOf(page).getResultIntent().getStringExtra("token"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void thirdPartyLoginLogsInWithWhatTheProviderGave() throws Exception {
        // With a signed-in user preset, the line flow completes without any screen; the token,
        // user id and name are what the provider hands back.
        LineSignIn.setSignedIn("line-token", "U123", "Lin");
        LoginActivity login = openThirdLogin("line");

        assertEquals("U123", tipName(login));
        JSONObject sent = server.received("/v1/user/userLoginByOtherSdk").get(0);
        // openType is the provider name, openId is the provider's user id and authToken is its
        // token.
        assertEquals("line", sent.getString("openType"));
        assertEquals("U123", sent.getString("openId"));
        assertEquals("line-token", sent.getString("authToken"));
        assertEquals(AccountService.getInstance().getSession().getUserData().getUid(),
                loginCallbackAfterTip(login).getString("userid"));

        // Twitter's token secret is the auth id.
        TwitterSignIn.setSession(new TwitterSignIn.Session("tw-token", "tw-secret", "T9", "Tom"));
        // A second login appends a second recorded request, so index 1 holds the Twitter body.
        assertEquals("T9", tipName(openThirdLogin("twitter")));
        sent = server.received("/v1/user/userLoginByOtherSdk").get(1);
        assertEquals("twitter", sent.getString("openType"));
        assertEquals("T9", sent.getString("openId"));
        assertEquals("tw-secret", sent.getString("authId"));
    }

    @Test
    public void eachThirdLoginFragmentKeepsItsOwnProvider() throws Exception {
        LineSignIn.setSignedIn("line-token", "U123", "Lin");
        // This intent asks for line, and the fragment it creates must keep that provider.
        Intent intent = new Intent(game, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, "line");
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).create();
        // A twitter fragment is created but never attached; the line login below must still send
        // line, so one instance's provider does not leak into another.
        ThirdLoginFragment.newInstance("twitter");
        assertEquals("U123", tipName(controller.start().resume().visible().get()));
        assertEquals("line", server.received("/v1/user/userLoginByOtherSdk").get(0).getString("openType"));

        // A login screen that the system brings back keeps its own fragment: one sign-in, one outcome.
        controller = Robolectric.buildActivity(LoginActivity.class, intent.putExtra(LoginActivity.EXTRA_LOGIN_TYPE, "google")).setup();
        // Discard the sign-in that the first instance started, so the check below sees only the
        // restored one.
        shadowOf(controller.get()).getNextStartedActivity();
        // recreate() rebuilds the activity as the system would after a restart; the restored
        // screen must start exactly one sign-in.
        LoginActivity restored = controller.recreate().get();
        Intent signIn = shadowOf(restored).getNextStartedActivity();
        assertNull(shadowOf(restored).getNextStartedActivity());
        // A cancelled sign-in with no data finishes the screen and reports failure, not cancel.
        shadowOf(restored).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(restored.isFinishing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdPartyCancelAndErrorReportCancelAndFailure() throws Exception {
        // This test sets no Twitter session, and once the looper runs the flow ends as a cancel.
        LoginActivity twitter = openThirdLogin("twitter");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(twitter.isFinishing());
        assertEquals(CANCELLED, ShadowToast.getTextOfLatestToast());

        // No Facebook app id ships, so Facebook's SDK can't start and the login fails.
        LoginActivity facebook = openThirdLogin("facebook");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(facebook.isFinishing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

        // Google's sign-in screen answers through this activity's result; an answer without an account fails.
        LoginActivity google = openThirdLogin("google");
        Intent signIn = shadowOf(google).getNextStartedActivity();
        // The sign-in intent targets the Google sign-in hub activity, so its answer comes back
        // through receiveResult below.
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        shadowOf(google).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertTrue(google.isFinishing());
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        // None of the three providers reached the server.
        assertTrue(server.received("/v1/user/userLoginByOtherSdk").isEmpty());
    }

    @Test
    public void tipShowsTheNameAndCutsLongOnes() {
        LoginActivity host = openLogin();
        // Fourteen characters show unchanged; fifteen show in full with ... appended.
        assertEquals("ABCDEFGHIJKLMN", showTip(host, "ABCDEFGHIJKLMN"));
        assertEquals("ABCDEFGHIJKLMNO...", showTip(host, "ABCDEFGHIJKLMNO"));
    }

    @Test
    public void nothingHappensWithoutTheAgreementBox() {
        LoginActivity login = openLogin();
        // Without the box ticked, the guest tap only shows the agreement toast.
        login.findViewById(R.id.ll_guest).performClick();
        assertEquals("請先同意會員條款和隱私權政策", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ll_tomato_login).performClick();
        // The account tap starts no page either, and after the looper runs no visitor is
        // registered and the screen stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received("/v1/user/registerVisitor").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void closeAndBackReportCancel() {
        LoginActivity closed = openLogin();
        // The close button finishes the screen with the cancel toast.
        closed.findViewById(R.id.fl_exit).performClick();
        assertTrue(closed.isFinishing());
        assertEquals(CANCELLED, ShadowToast.getTextOfLatestToast());

        LoginActivity backed = openLogin();
        // Back does the same, and that makes two toasts over both screens.
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        int cancels = 0;
        // Each screen must send login_lose_loding to Unity exactly once, so the tally over all
        // messages is two.
        for (String message : StandInHost.unityMessages()) {
            cancels += message.contains("login_lose_loding") ? 1 : 0;
        }
        assertEquals(2, cancels);
    }

    @Test
    public void aFailedRequestReportsFailure() throws Exception {
        LoginActivity login = openLogin();
        // The server stops after the screen opens, so only the guest request fails, and the
        // failure toast appears off the test thread.
        server.stop();
        agreeAndTap(login, R.id.ll_guest);
        StandInHost.waitFor("the failure", () -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.isFinishing());
        assertTrue(StandInHost.unityGot("login_lose_loding"));
        // A failed login leaves no session behind.
        assertNull(AccountService.getInstance().getSession());
    }

    @Test
    public void eachLinkStartsTheWebPageOfItsType() {
        LoginActivity login = openLogin();
        TextView clause = login.findViewById(R.id.tv_clause_content);
        // The clause text is Spanned, and its first two clickable spans, in order, cover the terms
        // phrase and the privacy phrase.
        Spanned text = (Spanned) clause.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        String[][] expected = {{"會員條款", "tomato_clause1"}, {"個人資料與隱私權政策", "tomato_clause2"}};
        for (int i = 0; i < 2; i++) {
            ClickableSpan span = spans[i];
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
            // Clicking a span starts RedeemCode with the type paired with that phrase.
            span.onClick(clause);
            assertEquals(expected[i][1], shadowOf(login).getNextStartedActivity().getStringExtra("type"));
        }
        // The register and reset password links open the page with their own types.
        login.findViewById(R.id.tv_tomato_register).performClick();
        assertEquals("tomato_register", shadowOf(login).getNextStartedActivity().getStringExtra("type"));
        login.findViewById(R.id.tv_tomato_reset_password).performClick();
        assertEquals("tomato_reset_password", shadowOf(login).getNextStartedActivity().getStringExtra("type"));
    }

    private LoginActivity openLogin() {
        // Login does not show the screen itself: it starts LoginActivity, and that intent is what
        // gets built here so its extras carry over.
        game.Login();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity openThirdLogin(String type) {
        Intent intent = new Intent(game, LoginActivity.class).putExtra(LoginActivity.EXTRA_LOGIN_TYPE, type);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void agreeAndTap(LoginActivity login, int id) {
        // Ticks the agreement box, then taps the given view.
        login.findViewById(R.id.cb_tomato_agree).performClick();
        login.findViewById(id).performClick();
    }

    private static String showTip(LoginActivity host, String name) {
        // The tip is shown by hand to test its display alone; idling runs the fragment transaction
        // so its view exists.
        TipDialogFragment tip = TipDialogFragment.newInstance(1, name);
        tip.show(host.getSupportFragmentManager(), name);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) tip.getView().findViewById(R.id.tv_userName)).getText().toString();
    }

    private static String tipName(LoginActivity login) throws Exception {
        // The tip appears only after the login request returns, so poll for the tagged fragment,
        // then idle so its view is created.
        StandInHost.waitFor("the login tip", () -> login.getSupportFragmentManager().findFragmentByTag("tip") != null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tip = login.getSupportFragmentManager().findFragmentByTag("tip");
        return ((TextView) tip.getView().findViewById(R.id.tv_userName)).getText().toString();
    }

    /**
     * The tip dismisses itself after a second; only then does Unity hear of the login.
     */
    private static JSONObject loginCallbackAfterTip(LoginActivity login) throws Exception {
        assertFalse(StandInHost.unityGot("login_callback"));
        // Advancing the clock one second runs the delayed dismissal, after which the screen
        // finishes and login_callback is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(login.isFinishing());
        for (String message : StandInHost.unityMessages()) {
            if (message.contains("login_callback")) {
                // The JSON payload starts at the message's first brace; any text before it is
                // skipped.
                return new JSONObject(message.substring(message.indexOf('{')));
            }
        }
        // Reached only when no message mentions login_callback; the return is there for the
        // compiler.
        fail("no login_callback");
        return null;
    }
}
