package com.velvarel.goopay.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.paygate.WalletPayGateway;
import com.velvarel.goopay.activity.GoopayActivity;
import com.velvarel.goopay.activity.UnityInteractionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The Unity game's part, with Robolectric as the Android host: it launches UnityInteractionActivity,
 * calls initGoopay with the order given as system properties (README), opens the payment screen the
 * SDK started, prints its texts, taps the Alipay row (or leaves the screen with -Dcancel=true) and
 * prints what the game's listener gets. The wallet-pay gateway is the stand-in from stubs/.
 * It is an example, not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void run() throws Exception {
        WalletPayGateway gateway = new WalletPayGateway();
        System.setProperty("goopay.host", gateway.url());
        final String[] outcome = new String[1];
        UnityInteractionActivity game = Robolectric.buildActivity(UnityInteractionActivity.class).setup().get();
        game.initGoopay(System.getProperty("md5", "test-md5-key"), true,
                System.getProperty("billNo", "G20261218001"), System.getProperty("amount", "6.00"),
                System.getProperty("currency", "CNY"), System.getProperty("language", "zh"),
                System.getProperty("returnUrl", "https://game.example/goopay/return"),
                System.getProperty("products", "60 gems"),
                (state, result) -> {
                    outcome[0] = "state=" + state + " result=" + result;
                    System.out.println("listener: " + outcome[0]);
                });
        Intent started = shadowOf(game).getNextStartedActivity();
        if (started != null) {
            ActivityController<GoopayActivity> screen = Robolectric.buildActivity(GoopayActivity.class, started).setup();
            ViewGroup layout = (ViewGroup) ((ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                TextView text = child instanceof TextView ? (TextView) child : (TextView) ((ViewGroup) child).getChildAt(1);
                System.out.println("screen: " + text.getText());
            }
            if (Boolean.getBoolean("cancel")) {
                screen.pause().stop().destroy();
            } else {
                layout.getChildAt(3).performClick();
            }
            long end = System.currentTimeMillis() + 30000;
            while (outcome[0] == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        gateway.stop();
    }
}
