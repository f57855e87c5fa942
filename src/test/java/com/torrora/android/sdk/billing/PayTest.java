/*
 * Robolectric tests of the Google Play payment path, from order creation through verification to
 * consuming or acknowledging the purchase. setUp gives each test a fresh local server, points the
 * SDK at it, logs in uid 100001, clears the GooglePlayBilling singleton and builds SYActivity. A
 * test then either pays from the game through SYActivity.Pay or through QuickGameManager.pay,
 * usually after installClient has put a Mockito BillingClient into the singleton by reflection. It
 * feeds results in through onPurchasesUpdated or onResume, and checks the server's recorded
 * requests, the callback outcomes, the calls on the mock and the "quickOrder" preferences.
 */
package com.torrora.android.sdk.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talmedex.dreamTD.cn.SYActivity;
import com.torrora.android.sdk.QuickGameManager;
import com.torrora.android.sdk.ResourceLookup;
import com.torrora.android.sdk.bean.QGOrderInfo;
import com.torrora.android.sdk.bean.QGRoleInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;
import support.StandInHost;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Product details that the mocked client returns for any query: gem_60 at 990000 micros, which
     * is 0.99 in USD.
     */
    private static final String SKU_JSON = "{\"productId\":\"gem_60\",\"type\":\"inapp\",\"price\":\"$0.99\","
            + "\"price_amount_micros\":990000,\"price_currency_code\":\"USD\",\"title\":\"Gems\",\"description\":\"60 gems\"}";

    private StandInServer server;
    private SYActivity activity;
    private BillingClient client;
    /**
     * Filled by pay()'s callback with lines of the form "kind first second third". Tests wait
     * until the first line appears and assert on it.
     */
    private final List<String> outcomes = new ArrayList<>();

    /**
     * A new server per test keeps order numbering at QG00000001 and leaves every received() list
     * empty. The activity is built only after the server URL and the session are in place.
     */
    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        StandInHost.pointGameSdkAt(server.url());
        StandInHost.logIn("100001", "tk");
        GooglePlayBilling.getInstance().setListener(null);
        // GooglePlayBilling is a singleton that outlives each test, so a mock client left by an
        // earlier test is removed here. Tests that need a client install one through
        // installClient.
        setField(GooglePlayBilling.getInstance(), "billingClient", null);
        activity = Robolectric.buildActivity(SYActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops the listener and its thread pool, so no server stays bound to a port after the
        // test.
        server.stop();
    }

    @Test
    public void payFromTheGameCreatesTheOrderAndFailsWithoutGooglePlay() throws Exception {
        activity.Init("{}");
        // Init must have delivered init_call_back to Unity before Pay is sent.
        StandInHost.waitFor("init_call_back", () -> StandInHost.unityGot("init_call_back"));
        activity.Pay("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"goodsId\":\"gem_60\",\"orderId\":\"cp-1\",\"amount\":0.99}");

        StandInHost.waitFor("the failure", () -> StandInHost.logs("Overseas.GPHelper").toString().contains("pay failed: setup failed"));
        // The first createOrder request. orderId from the game arrives as productOrderId, and
        // amount arrives as the string "0.99".
        JSONObject order = server.received("/v1/auth/createOrder").get(0);
        assertEquals("gem_60", order.getString("goodsId"));
        assertEquals("cp-1", order.getString("productOrderId"));
        assertEquals("0.99", order.getString("amount"));
        assertEquals("USD", order.getString("suggestCurrency"));
        assertEquals("inapp", order.getString("skuType"));
        assertEquals("r1", order.getString("roleId"));
        assertEquals("Hero", order.getString("roleName"));
        assertEquals("100001", order.getString("uid"));
    }

    @Test
    public void aVerifiedPurchaseIsConsumedAndReported() throws Exception {
        server.setGooglePlayVerified(true);
        // After this the server has issued QG00000001, the first order number of a fresh server,
        // and the purchase screen has been launched.
        buyUntilLaunched();
        // The pending order is expected in the "quickOrder" preferences, built from the server's
        // number and pay()'s order and role.
        SharedPreferences saved = quickOrder();
        assertEquals("QG00000001", saved.getString("quickNum", ""));
        assertEquals("cp-1", saved.getString("productOrderId", ""));
        assertEquals("gem_60", saved.getString("sku", ""));
        assertEquals("r1", saved.getString("roleId", ""));
        assertEquals("S1", saved.getString("serverName", ""));

        GooglePlayBilling.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase("GPA.1", "QG00000001")));
        StandInHost.waitFor("the outcome", () -> !outcomes.isEmpty());

        // The callback receives the order number, the openId (here the logged-in uid) and the
        // game's productOrderId.
        assertEquals("success QG00000001 100001 cp-1", outcomes.get(0));
        ArgumentCaptor<ConsumeParams> consumed = ArgumentCaptor.forClass(ConsumeParams.class);
        // Consumption must use the token that purchase() derives from the order id: GPA.1 gives
        // token-GPA.1.
        verify(client).consumeAsync(consumed.capture(), any());
        assertEquals("token-GPA.1", consumed.getValue().getPurchaseToken());
        JSONObject verified = server.received("/v1/user/postGooglePlayVerify").get(0);
        assertEquals("SIGNATURE-V3", verified.getString("signature"));
        assertEquals("QG00000001", verified.getString("orderNum"));
        assertEquals("QG00000001", new JSONObject(verified.getString("purchaseData")).getString("developerPayload"));
        // Once the purchase succeeds, the pending order is removed from the preferences.
        assertTrue(quickOrder().getAll().isEmpty());
    }

    @Test
    public void aCancelledPurchaseIsReportedAsCancel() throws Exception {
        buyUntilLaunched();
        // A cancel comes with a null purchase list. It is still reported against the launched
        // order QG00000001.
        GooglePlayBilling.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.USER_CANCELED), null);
        StandInHost.waitFor("the outcome", () -> !outcomes.isEmpty());
        assertEquals("cancel QG00000001 100001 cp-1", outcomes.get(0));
    }

    @Test
    public void aPurchaseTheServerDoesNotVerifyStaysUnconsumed() throws Exception {
        // The server's verification is left at its default, so it fails.
        buyUntilLaunched();
        GooglePlayBilling.getInstance().onPurchasesUpdated(result(BillingClient.BillingResponseCode.OK),
                Collections.singletonList(purchase("GPA.2", "QG00000001")));
        StandInHost.waitFor("the outcome", () -> !outcomes.isEmpty());
        assertEquals("failed QG00000001 100001 cp-1", outcomes.get(0));
        // Without verification the purchase is not consumed, and the pending order stays saved.
        verify(client, never()).consumeAsync(any(), any());
        assertFalse(quickOrder().getAll().isEmpty());
    }

    @Test
    public void anOwnedPurchaseIsVerifiedAndConsumedBeforeANewOne() throws Exception {
        server.setGooglePlayVerified(true);
        // commit rather than apply, so the saved order is written before pay() runs.
        quickOrder().edit().putString("quickNum", "QG-old").putString("productOrderId", "cp-old")
                .putString("sku", "gem_60").commit();
        // Google Play already owns a purchase for the saved order QG-old.
        installClient(Collections.singletonList(purchase("GPA.3", "QG-old")));
        // ResourceLookup is a singleton as well, so its subCallback is reset here, as setUp does
        // for GooglePlayBilling.
        setField(ResourceLookup.getInstance(), "subCallback", null);
        pay();
        StandInHost.waitFor("the outcome", () -> !outcomes.isEmpty());

        // On this path the callback's three arguments are productOrderId, the saved quickNum and
        // the sku, in that order. This differs from the launched path.
        assertEquals("success cp-old QG-old gem_60", outcomes.get(0));
        assertEquals("QG-old", server.received("/v1/user/postGooglePlayVerify").get(0).getString("orderNum"));
        // The owned purchase is settled instead of starting a new purchase flow.
        verify(client, never()).launchBillingFlow(any(), any());
        assertTrue(quickOrder().getAll().isEmpty());
    }

    @Test
    public void resumeConsumesAPreRegistrationRewardStraightAway() throws Exception {
        installClient(Collections.singletonList(new Purchase("{\"packageName\":\"com.talmedex.dreamTD.cn\","
                + "\"productId\":\"gift\",\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-gift\"}", "sig")));
        // A later, more specific stubbing takes precedence in Mockito, so SUBS answers with a null
        // list while other types still answer with the owned list.
        when(client.queryPurchases(BillingClient.SkuType.SUBS)).thenReturn(new Purchase.PurchasesResult(
                result(BillingClient.BillingResponseCode.OK), null));

        GooglePlayBilling.getInstance().onResume(activity);

        ArgumentCaptor<ConsumeParams> consumed = ArgumentCaptor.forClass(ConsumeParams.class);
        verify(client).consumeAsync(consumed.capture(), any());
        assertEquals("token-gift", consumed.getValue().getPurchaseToken());
        // Consuming the reward records preRegistration=true in its own preferences. No
        // verification request is sent.
        assertTrue(activity.getSharedPreferences("preRegistration", Context.MODE_PRIVATE).getBoolean("preRegistration", false));
        assertTrue(server.received("/v1/user/postGooglePlayVerify").isEmpty());
    }

    @Test
    public void aSubscriptionFoundOnResumeReachesTheGameAndIsAcknowledgedOnceVerified() throws Exception {
        activity.Init("{}");
        StandInHost.waitFor("init_call_back", () -> StandInHost.unityGot("init_call_back"));
        setField(ResourceLookup.getInstance(), "payCallback", null);
        server.setGooglePlayVerified(true);
        // No in-app purchases are owned. Only the SUBS query below returns a purchase.
        installClient(Collections.<Purchase>emptyList());
        when(client.queryPurchases(BillingClient.SkuType.SUBS)).thenReturn(new Purchase.PurchasesResult(
                result(BillingClient.BillingResponseCode.OK), Collections.singletonList(purchase("GPA.4", "QG-sub"))));

        GooglePlayBilling.getInstance().onResume(activity);

        // The resume path is expected to log the purchase's goods id gem_60 and its SDK order
        // QG-sub synchronously, before any waiting.
        assertTrue(StandInHost.logs("").contains("商品id=gem_60&&sdkOrder=QG-sub&&是否订阅=false&&是否确认true"));
        // Acknowledgement comes only after the server verifies, which finishes on another thread,
        // so the test polls.
        StandInHost.waitFor("the acknowledgement", () -> called(() -> verify(client).acknowledgePurchase(any(), any())));
        // Subscriptions are verified with their own signature value, unlike the in-app value in
        // the earlier test.
        assertEquals("SUBSCRIPTIONS-V3", server.received("/v1/user/postGooglePlayVerify").get(0).getString("signature"));
    }

    @Test
    public void developerPayloadCopiesTheProfileIdAndLeavesBadJsonAlone() throws Exception {
        JSONObject added = new JSONObject(GooglePlayBilling.addDeveloperPayload("{\"obfuscatedProfileId\":\"QG7\",\"a\":1}"));
        assertEquals("QG7", added.getString("developerPayload"));
        assertEquals(1, added.getInt("a"));
        // Without a profile id, and for text that is not JSON, the exact input string comes back.
        assertEquals("{\"a\":1}", GooglePlayBilling.addDeveloperPayload("{\"a\":1}"));
        assertEquals("not json", GooglePlayBilling.addDeveloperPayload("not json"));
    }

    /**
     * Installs a client that owns nothing, pays, and returns once the purchase screen is launched
     * on this activity. By then order QG00000001 exists.
     */
    private void buyUntilLaunched() throws Exception {
        installClient(Collections.<Purchase>emptyList());
        pay();
        StandInHost.waitFor("the purchase screen", () -> called(() -> verify(client).launchBillingFlow(eq(activity), any())));
    }

    /**
     * Whether the mock has seen the call that verification checks for yet.
     */
    private static boolean called(Runnable verification) {
        // Mockito's verify throws when the call has not happened, so any Throwable counts as "not
        // yet" rather than as a failure.
        try {
            verification.run();
            return true;
        } catch (Throwable notYet) {
            return false;
        }
    }

    /**
     * One fixed order (cp-1, gem_60, 0.99 USD, inapp) for role r1 on server S1. Each callback kind
     * adds its own line to outcomes.
     */
    private void pay() {
        QGOrderInfo order = new QGOrderInfo();
        order.setProductOrderId("cp-1");
        order.setGoodsId("gem_60");
        order.setAmount(0.99f);
        order.setSuggestCurrency("USD");
        order.setSkuType("inapp");
        QGRoleInfo role = new QGRoleInfo();
        role.setRoleId("r1");
        role.setServerName("S1");
        QuickGameManager.getInstance().pay(activity, order, role, new QuickGameManager.QGPaymentCallback() {
            @Override
            public void onPaySuccess(String qgOrderNumber, String openId, String orderInfo, String autoJsonStr) {
                outcomes.add("success " + qgOrderNumber + " " + openId + " " + orderInfo);
            }

            @Override
            public void onPayCancel(String qgOrderNumber, String openId, String orderInfo) {
                outcomes.add("cancel " + qgOrderNumber + " " + openId + " " + orderInfo);
            }

            @Override
            public void onPayFailed(String qgOrderNumber, String openId, String orderInfo) {
                outcomes.add("failed " + qgOrderNumber + " " + openId + " " + orderInfo);
            }
        });
    }

    /**
     * Hands GooglePlayBilling a client that stands in for Google Play: connected, owning the given
     * in-app purchases, knowing the product and consuming whatever it is asked to.
     */
    private void installClient(List<Purchase> owned) throws Exception {
        client = mock(BillingClient.class);
        // Reported as connected, while startConnection below still answers with setup OK if it is
        // called.
        when(client.isReady()).thenReturn(true);
        // The listener is answered on the calling thread, before startConnection returns.
        doAnswer(call -> {
            ((BillingClientStateListener) call.getArgument(0)).onBillingSetupFinished(result(BillingClient.BillingResponseCode.OK));
            return null;
        }).when(client).startConnection(any());
        // Every purchase type answers with owned, unless a test stubs a type more specifically
        // afterwards.
        when(client.queryPurchases(anyString())).thenReturn(new Purchase.PurchasesResult(result(BillingClient.BillingResponseCode.OK), owned));
        // The product query answers with SKU_JSON whatever SKUs are asked for.
        doAnswer(call -> {
            ((SkuDetailsResponseListener) call.getArgument(1)).onSkuDetailsResponse(result(BillingClient.BillingResponseCode.OK),
                    Collections.singletonList(new SkuDetails(SKU_JSON)));
            return null;
        }).when(client).querySkuDetailsAsync(any(), any());
        when(client.launchBillingFlow(any(), any())).thenReturn(result(BillingClient.BillingResponseCode.OK));
        // Consumption succeeds and echoes back the token it was given.
        doAnswer(call -> {
            ((ConsumeResponseListener) call.getArgument(1)).onConsumeResponse(result(BillingClient.BillingResponseCode.OK),
                    ((ConsumeParams) call.getArgument(0)).getPurchaseToken());
            return null;
        }).when(client).consumeAsync(any(), any());
        setField(GooglePlayBilling.getInstance(), "billingClient", client);
    }

    /**
     * Sets the private field of that name on owner, one of the SDK's singletons, to value.
     */
    private static void setField(Object owner, String name, Object value) throws Exception {
        // getDeclaredField looks only at the runtime class itself. A field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Builds a purchase signed "sig". For example, ("GPA.1", "QG00000001") gives token
     * token-GPA.1, account id 100001 (the logged-in uid) and profile id QG00000001.
     */
    private static Purchase purchase(String orderId, String orderNum) throws Exception {
        return new Purchase("{\"orderId\":\"" + orderId + "\",\"packageName\":\"com.talmedex.dreamTD.cn\",\"productId\":\"gem_60\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"purchaseToken\":\"token-" + orderId + "\","
                + "\"obfuscatedAccountId\":\"100001\",\"obfuscatedProfileId\":\"" + orderNum + "\"}", "sig");
    }

    /**
     * A result that carries only a response code.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * The preferences where the tests expect the SDK to keep the pending order.
     */
    private SharedPreferences quickOrder() {
        return activity.getSharedPreferences("quickOrder", Context.MODE_PRIVATE);
    }
}
