/*
 * Checks small helpers under Robolectric: the toast text from Code.showToast, the network and
 * Wi-Fi address lookups, and that Logs writes only when debug is on.
 */
package com.velvarel.goopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.velvarel.goopay.tools.Code;
import com.velvarel.goopay.tools.GoopayTools;
import com.velvarel.goopay.tools.Logs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showToastFixesTextForCode51Only() {
        // Code 51 replaces the given text with a fixed English message; other codes keep the text
        // after a "Code: N, " prefix, e.g. 14 gives "Code: 14, 币种错误".
        Code.showToast(context, Code.PAY_PARAMS_EXCEPTION_51, "ignored");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Code: 51, Abnormal Parameter.", ShadowToast.getTextOfLatestToast());
        Code.showToast(context, Code.PAY_CURRENCY_ERROR_14, "币种错误");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Code: 14, 币种错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkAndWifiAddress() throws Exception {
        // Robolectric reports an active network by default, so no setup is needed here.
        assertTrue(GoopayTools.isOpenNetwork(context));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("192.168.1.20", GoopayTools.getLocalIpAddress(context));
    }

    @Test
    public void logsWriteOnlyInDebug() {
        // isDebug is a shared static; this test leaves it true.
        Logs.isDebug = false;
        Logs.i("hidden");
        Logs.isDebug = true;
        Logs.i("shown");
        // Only the call made with debug on reaches the log, so the tag holds one entry.
        assertEquals(1, ShadowLog.getLogsForTag(Logs.TAG).size());
        assertEquals("shown", ShadowLog.getLogsForTag(Logs.TAG).get(0).msg);
    }
}
