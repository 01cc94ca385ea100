/*
 * Acts as the app's React Native host: mReactNativeHost hands React Native one package,
 * mAppPackage, which builds ShareRetrieverModule and AtomePaymentModule for each React context and
 * supplies no view managers. onCreate passes the Application to AtomeBridge.init once the
 * framework's own setup has run.
 */
package com.lordarix.mmandroid;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.lordarix.mmandroid.ShareModule.ShareRetrieverModule;
import com.lordarix.mmandroid.atomepayment.AtomeBridge;
import com.lordarix.mmandroid.atomepayment.AtomePaymentModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    /**
     * The app's own native modules, handed to React Native through the host's packages.
     */
    private final ReactPackage mAppPackage = new ReactPackage() {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
            // Each call builds new module instances bound to the given context, so every React
            // context gets its own pair; the tests look them up by the names "RNShareModule" and
            // "AtomePayment".
            return Arrays.asList(new ShareRetrieverModule(reactContext), new AtomePaymentModule(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
            // The app registers no native views, so an empty immutable list is returned.
            return Collections.emptyList();
        }
    };

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With false, the host runs without React Native's developer support.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Only this package is exposed, and Example.createModules reads this same list by
            // reflection, so a module added here also reaches the tests.
            return Collections.singletonList(mAppPackage);
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the Application is fully set up before it is handed on.
        AtomeBridge.init(this);
    }
}
