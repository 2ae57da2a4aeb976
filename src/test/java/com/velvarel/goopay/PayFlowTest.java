/*
 * Runs the whole payment path under Robolectric against a local wallet gateway: toGoopay starts
 * the screen, tapping its Alipay row posts the order, and the listener's state is checked. The
 * states seen are 0 for leaving the screen, 1 for paid, 2 for unpaid and 3 for any gateway error;
 * states 1 and 3 also close the screen and dismiss its popup.
 */
package com.velvarel.goopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.paygate.WalletPayGateway;
import com.sun.net.httpserver.HttpServer;
import com.velvarel.goopay.activity.GoopayActivity;
import com.velvarel.goopay.activity.UnityInteractionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {

    private WalletPayGateway gateway;
    private Activity app;
    private ActivityController<GoopayActivity> screen;
    /**
     * Written by the listener and polled by tapAlipayAndAwait; JUnit makes a new test object per
     * method, so it starts null each time.
     */
    private String outcome;

    /** Test code alone switches the Alipay stand-in to paid. */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        /**
         * Answers success with the order text as the result, so the listener sees the qr code the
         * gateway built.
         */
        @Implementation
        public String pay(String orderInfo, boolean isShowPayLoading) {
            return "{\"status\":\"success\",\"result\":\"" + orderInfo + "\"}";
        }
    }

    @Before
    public void setUp() throws Exception {
        gateway = new WalletPayGateway();
        // HttpConnection reads this property on each order, so every test points at its own
        // gateway.
        System.setProperty("goopay.host", gateway.url());
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        gateway.stop();
        // Cleared so that a later class does not post to this stopped server.
        System.clearProperty("goopay.host");
    }

    private ViewGroup openScreen() throws Exception {
        Goopay.initialize(app, "key", true);
        // The lambda joins state and result with a space; the expected "3 " and "0 " show that
        // those results arrive as empty text.
        Goopay.getInstance().setOnGoopayListener((state, result) -> outcome = state + " " + result);
        Goopay.getInstance().toGoopay(app, "B1", "6.00", "CNY", "zh", "https://shop.example/r", "gems");
        screen = Robolectric.buildActivity(GoopayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return layout();
    }

    private ViewGroup layout() {
        // The content frame's first child is the screen's root; its children are the title, the
        // products, the amount line and, at index 3, the Alipay row.
        return (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    private String tapAlipayAndAwait(ViewGroup layout) throws Exception {
        layout.getChildAt(3).performClick();
        // Polls for up to 20 seconds, idling the main looper so work queued for the main thread
        // runs; on timeout it returns null and the caller's assertion fails.
        long end = System.currentTimeMillis() + 20000;
        while (outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome;
    }

    @Test
    public void paymentScreenShowsOrderAndAlipayRow() throws Exception {
        ViewGroup layout = openScreen();
        assertEquals("支付宝", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals("gems", ((TextView) layout.getChildAt(1)).getText().toString());
        assertEquals("金额: ¥ 6.00\n订单号: B1", ((TextView) layout.getChildAt(2)).getText().toString());
        ViewGroup row = (ViewGroup) layout.getChildAt(3);
        assertEquals("付款方式", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(48, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        assertNotNull(((BitmapDrawable) ((ImageView) row.getChildAt(2)).getDrawable()).getBitmap());
    }

    @Test
    public void unpaidAlipayAnswerReachesListenerAsFailed() throws Exception {
        // The gateway builds "qr:B1:6.00" from BillNo and Amount; the default PayTask answers
        // fail, so state 2 arrives and the screen stays open.
        assertEquals("2 qr:B1:6.00", tapAlipayAndAwait(openScreen()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.get().isFinishing());
    }

    /**
     * The shadow replaces PayTask.pay only because this Config instruments its package.
     */
    @Test
    @Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
    public void paidAlipayAnswerReachesListenerAndClosesScreen() throws Exception {
        assertEquals("1 qr:B1:6.00", tapAlipayAndAwait(openScreen()));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        assertFalse(shadowOf(app.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void gatewayErrorsGiveStateThreeAndCloseScreen() throws Exception {
        // Answers 200 to every path: "busy" in general, or {"Succeed":14} for /refused.
        HttpServer badGateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        badGateway.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/refused") ? "{\"Succeed\":14}" : "busy").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        badGateway.start();
        String local = "http://127.0.0.1:" + badGateway.getAddress().getPort();
        // Four failing hosts: a path the gateway lacks, a non-JSON body, a refusing code 14, and
        // the real gateway's url, which hosts[3] takes after stop so its port no longer accepts.
        String[] hosts = {gateway.url().replace("/walletpay", "/missing"), local + "/walletpay", local + "/refused", null};
        gateway.stop();
        hosts[3] = gateway.url();
        for (String host : hosts) {
            System.setProperty("goopay.host", host);
            outcome = null;
            // Passing the host as the message names the failing case.
            assertEquals(host, "3 ", tapAlipayAndAwait(openScreen()));
            assertEquals("请求错误", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.get().isFinishing());
            assertFalse(shadowOf(app.getApplication()).getLatestPopupWindow().isShowing());
        }
        badGateway.stop(0);
    }

    @Test
    public void leavingScreenCancels() throws Exception {
        openScreen();
        // The receiver toGoopay registered is not exported to other apps.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, shadowOf(app.getApplication()).getRegisteredReceivers().get(0).flags);
        // Destroying the screen without paying yields state 0 with an empty result.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 ", outcome);
    }

    @Test
    public void unityEntryPaysAndUnregistersOnDestroy() throws Exception {
        ActivityController<UnityInteractionActivity> unity = Robolectric.buildActivity(UnityInteractionActivity.class).setup();
        // initGoopay initializes Goopay and starts the screen in one call.
        unity.get().initGoopay("key", true, "U1", "6.00", "USD", "en", "https://game.example/r", "gems",
                (state, result) -> outcome = state + " " + result);
        screen = Robolectric.buildActivity(GoopayActivity.class, shadowOf(unity.get()).getNextStartedActivity()).setup();
        assertEquals("2 qr:U1:6.00", tapAlipayAndAwait(layout()));

        // A second order through initInfoGoopay still leaves one registered receiver, and
        // destroying the Unity activity removes it.
        unity.get().initInfoGoopay("key", true, GoopayTest.order("6.00", "U2", "USD", "gems"));
        assertEquals(GoopayActivity.class.getName(), shadowOf(unity.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, shadowOf(app.getApplication()).getRegisteredReceivers().size());
        unity.pause().stop().destroy();
        assertTrue(shadowOf(app.getApplication()).getRegisteredReceivers().isEmpty());
    }
}
