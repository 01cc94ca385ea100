/*
 * Lets JavaScript check whether the payment app is installed and hand it a payment URL, delegating
 * both to static bridge calls.
 */
package com.lordarix.mmandroid.atomepayment;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AtomePaymentModule extends ReactContextBaseJavaModule {
    private static final String TAG = "AtomePaymentModule";

    public AtomePaymentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AtomePayment";
    }

    @ReactMethod
    public void startAtomePayment(String paymentUrl, Promise promise) {
        // The URL is passed on only when the app is installed. Otherwise the promise rejects with
        // code "error".
        if (AtomeBridge.isInstalledAtomeApp()) {
            AtomeBridge.setPaymentUrl(paymentUrl);
            promise.resolve("Starting Atome");
        } else {
            promise.reject("error", "Atome not installed");
        }
    }

    @ReactMethod
    public void isInstalledAtomeApp(Promise promise) {
        promise.resolve(AtomeBridge.isInstalledAtomeApp());
    }

}
