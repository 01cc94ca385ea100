/*
 * Calls the AtomePayment module with and without the package AtomeSDK.ATOME_APP_PACKAGE installed.
 * Missing, the install check resolves false, the payment rejects and no activity starts.
 * Installed, it resolves true and starts an activity whose data is the payment URL.
 */
package com.lordarix.mmandroid.atomepayment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lordarix.mmandroid.Example;
import com.lordarix.mmandroid.Example.JsPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AtomePaymentModuleTest {

    private static final String PAYMENT_URL = "https://example.com/pay/1";

    /**
     * JUnit creates a new instance for each test, so both promises start empty every time.
     */
    private final JsPromise installed = new JsPromise();
    private final JsPromise payment = new JsPromise();

    private void callModule() throws Exception {
        // Each test builds its own module on a context that reports an active bridge.
        AtomePaymentModule atome = (AtomePaymentModule) Example.createModules(Example.bridgeUp()).get("AtomePayment");
        atome.isInstalledAtomeApp(installed);
        atome.startAtomePayment(PAYMENT_URL, payment);
    }

    @Test
    public void rejectsWhenTheAtomeAppIsMissing() throws Exception {
        callModule();
        assertEquals(false, installed.result);
        assertEquals("error: Atome not installed", payment.result);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void handsThePaymentUrlToTheInstalledAtomeApp() throws Exception {
        Example.installAtomeApp();
        callModule();
        assertEquals(true, installed.result);
        assertEquals("Starting Atome", payment.result);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent carries the payment URL unchanged as its data.
        assertEquals(PAYMENT_URL, started.getDataString());
    }
}
