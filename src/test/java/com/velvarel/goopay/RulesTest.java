/*
 * Checks rules that run on the plain JVM: getInstance before initialize, Currency lookups, and the
 * values BelberelConfig loads.
 */
package com.velvarel.goopay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belberel.sdk.pay.BelberelConfig;
import com.velvarel.goopay.Exception.GoopayException;
import com.velvarel.goopay.model.Currency;

import org.junit.Test;

/** Rules that need no Android host. */
public class RulesTest {

    @Test
    public void getInstanceBeforeInitializeFails() {
        try {
            // Expects Goopay's static instance to be unset when this runs.
            Goopay.getInstance();
            fail("getInstance gave an instance before initialize");
        } catch (GoopayException e) {
            assertEquals("Goopay 初始化未完成。", e.getMessage());
        }
    }

    @Test
    public void currencyLookupIgnoresCaseButSupportCheckDoesNot() {
        assertEquals("$", Currency.getCurrency("usd").getSymbol());
        assertEquals("HK$", Currency.getCurrency("HKD").getSymbol());
        assertEquals(Currency.SYMBOL_UNKNOWN, Currency.getCurrency("XYZ").getSymbol());
        assertEquals(Currency.CURRENCY_UNKNOWN, Currency.getCurrency(null).getCurrency());
        assertTrue(Currency.judgeCurrencyByString("JPY"));
        assertFalse(Currency.judgeCurrencyByString("jpy"));
        assertFalse(Currency.judgeCurrencyByString(null));
    }

    @Test
    public void belberelConfigComesFromItsResource() {
        // These values come from BelberelConfig's resource, so editing that resource changes the
        // expectations.
        assertEquals("https://payment.paygate.example/walletpay", BelberelConfig.URL);
        assertEquals("00", BelberelConfig.unionMode);
    }
}
