/*
 * Exercises Goopay's setup and toGoopay under Robolectric, with a plain Activity as both context
 * and launcher. initialize reads the merchant ID and debug flag from the manifest meta-data, and
 * the hash key is pinned to one value. Each rejected order must show its toast, start no activity
 * and leave no receiver registered.
 */
package com.velvarel.goopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.velvarel.goopay.Exception.GoopayException;
import com.velvarel.goopay.activity.GoopayActivity;
import com.velvarel.goopay.model.PayInfo;
import com.velvarel.goopay.tools.Logs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoopayTest {

    private Activity app;

    @Before
    public void setUp() {
        // A new activity per test gives each case its own queue of started intents.
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initializeReadsMerchantAndDebugFromManifest() throws Exception {
        // The third argument sets isGoopayTest, here false, while Logs.isDebug comes from the
        // manifest.
        Goopay.initialize(app, "key", false);
        assertEquals("10001", Goopay.getInstance().getmMerchantMID());
        assertEquals("key", Goopay.getInstance().getMd5Key());
        assertTrue(Logs.isDebug);
        assertFalse(Goopay.isGoopayTest);
    }

    @Test
    public void initializeRefusesMissingMerchantOrMd5Key() {
        // The first call fails on the empty key while the meta-data is still present; removing
        // "goopay_merchant" from the mutable package info then makes a valid key fail on the ID.
        assertInitializeFails("", "Goopay 没找到商户密匙");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("goopay_merchant");
        assertInitializeFails("key", "Goopay 没找到商户ID。");
    }

    private void assertInitializeFails(String md5, String message) {
        try {
            Goopay.initialize(app, md5, true);
            // fail throws AssertionError, which the GoopayException catch does not swallow.
            fail("initialize accepted md5 '" + md5 + "'");
        } catch (GoopayException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void hashKeyIsUpperCaseMd5OfOrderAndKey() throws Exception {
        Goopay.initialize(app, "key", true);
        // Any change to what getHASHKey builds from the order and the key changes this fixed
        // digest.
        assertEquals("D01872242D80F7E68F28C0C92B85F38C", Goopay.getInstance().getHASHKey(order("6.00", "B1", "CNY", "gems")));
    }

    @Test
    public void toGoopayOpensPaymentScreenWithOrder() throws Exception {
        Goopay.initialize(app, "key", true);
        Goopay.getInstance().toGoopay(app, order("6.00", "B1", "CNY", "gems"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(GoopayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("B1", ((PayInfo) started.getSerializableExtra("INFO")).getBillNo());
        // Opening the screen registers exactly one receiver on the Application.
        assertEquals(1, shadowOf(app.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void refusedOrdersShowTheirToastAndOpenNothing() throws Exception {
        Goopay.initialize(app, "key", true);
        // Empty and "0" amounts share one message; each call checks only the latest toast.
        assertRefused(order("", "B1", "CNY", "gems"), "金额不能为0.");
        assertRefused(order("0", "B1", "CNY", "gems"), "金额不能为0.");
        assertRefused(order("six", "B1", "CNY", "gems"), "金额格式是不正确.");
        assertRefused(order("6.00", " ", "CNY", "gems"), "商户订单号不能为空.");
        assertRefused(order("6.00", "B1", "cny", "gems"), "不支持该货币");
        assertRefused(order("6.00", "B1", "CNY", "null"), "商品名称不能为空.");
        // Dropping the active network comes last because it would refuse every later order too.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertRefused(order("6.00", "B1", "CNY", "gems"), "请检查你的网络连接.");
        assertTrue(shadowOf(app.getApplication()).getRegisteredReceivers().isEmpty());
    }

    private void assertRefused(PayInfo info, String toast) throws Exception {
        Goopay.getInstance().toGoopay(app, info);
        // Idling runs the queued main-thread work before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so null here means this call started
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Package-private so PayFlowTest can reuse it; the language and return URL are fixed.
     */
    static PayInfo order(String amount, String billNo, String currency, String products) {
        PayInfo info = new PayInfo();
        info.setAmount(amount);
        info.setBillNo(billNo);
        info.setCurrency(currency);
        info.setLanguage("zh");
        info.setReturnURL("https://shop.example/r");
        info.setProducts(products);
        return info;
    }
}
