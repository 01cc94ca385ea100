/*
 * Plays React Native's part for MainApplication's modules under Robolectric, and other tests reuse
 * its helpers. bridgeUp makes a context that reports an active bridge, and createModules builds
 * the modules from the host's packages. pick simulates choosing a target in a chooser, and
 * installAtomeApp registers the package that AtomeSDK looks up. start chains these steps, taking
 * its inputs from system properties with defaults, and prints what each JsPromise received.
 */
package com.lordarix.mmandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.briretia.sdk.AtomeSDK;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lordarix.mmandroid.ShareModule.ShareRetrieverModule;
import com.lordarix.mmandroid.atomepayment.AtomePaymentModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays React Native's part for MainApplication's modules, with Robolectric as the
 * Android host. Run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** What JavaScript gets back; PromiseImpl's own reject builds a native map. */
    public static class JsPromise extends PromiseImpl {
        /**
         * Holds the last value given to resolve, or "code: message" from the two-string reject.
         */
        public Object result;
        /**
         * Counts resolve and two-string reject calls, so a test can check a promise was answered
         * exactly once.
         */
        public int answers;

        public JsPromise() {
            // Both callbacks are null; the overridden resolve and two-string reject never reach
            // them.
            super(null, null);
        }

        @Override
        public void resolve(Object value) {
            result = value;
            answers++;
        }

        @Override
        public void reject(String code, String message) {
            // For example, reject("error", "Atome not installed") stores "error: Atome not
            // installed", which AtomePaymentModuleTest expects.
            result = code + ": " + message;
            answers++;
        }
    }

    /** A React context whose bridge is up, as it is once React Native has loaded its JS. */
    public static ReactApplicationContext bridgeUp() {
        return new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean hasActiveCatalystInstance() {
                // A plain ReactApplicationContext reports no active bridge here, and
                // ShareRetrieverModuleTest shows its promise then stays unanswered.
                return true;
            }
        };
    }

    /** Creates the modules from the packages of MainApplication's host, keyed by their JS names. */
    public static Map<String, NativeModule> createModules(ReactApplicationContext context) throws Exception {
        // This only works when the Robolectric application implements ReactApplication, as
        // MainApplication does.
        ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
        // getPackages is protected, so it is looked up on ReactNativeHost and made accessible;
        // invoking it on host runs MainApplication's override.
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        Map<String, NativeModule> modules = new HashMap<>();
        for (Object reactPackage : (Iterable<?>) getPackages.invoke(host)) {
            for (NativeModule module : ((ReactPackage) reactPackage).createNativeModules(context)) {
                // Modules are keyed by getName, so a later module with the same name replaces an
                // earlier one.
                modules.put(module.getName(), module);
            }
        }
        return modules;
    }

    /** Picks an app in the chooser as Android does: its result sender gets the chosen component. */
    public static void pick(Intent chooser, String packageName) throws Exception {
        // This is the IntentSender carried by the chooser, which Android would fire once the user
        // picks an app.
        IntentSender sender = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER, IntentSender.class);
        // The component is packageName plus ".Share", so package p yields p.Share; only the
        // package part is read back by the share tests.
        Intent chosen = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName(packageName, packageName + ".Share"));
        // Firing the sender with an intent carrying EXTRA_CHOSEN_COMPONENT mirrors what the system
        // sends after a pick.
        sender.sendIntent(RuntimeEnvironment.getApplication(), 0, chosen, null, null);
        // The broadcast is delivered through the main looper, so idling it settles the promise
        // before pick returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void installAtomeApp() {
        PackageInfo atome = new PackageInfo();
        // Only the package name is set, which is enough for getPackageInfo in
        // AtomeSDK.isInstalledAtomeApp to succeed instead of throwing NameNotFoundException.
        atome.packageName = AtomeSDK.ATOME_APP_PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(atome);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Passing -DatomeInstalled=true switches the run to the installed-app path.
        if (Boolean.getBoolean("atomeInstalled")) installAtomeApp();
        ReactApplicationContext context = bridgeUp();
        Map<String, NativeModule> modules = createModules(context);
        // The host resumes with a real activity after the modules exist, giving the context a
        // current activity, in the same order as ShareRetrieverModuleTest.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        ShareRetrieverModule share = (ShareRetrieverModule) modules.get("RNShareModule");
        AtomePaymentModule atome = (AtomePaymentModule) modules.get("AtomePayment");

        JsPromise shared = new JsPromise();
        share.shareProduct(System.getProperty("product", "Batik Shirt"), System.getProperty("shareUrl", "https://example.com/p/1"), shared);
        // getNextStartedActivity takes the chooser that shareProduct started off the application's
        // queue.
        pick(shadowOf(app).getNextStartedActivity(), System.getProperty("picked", "com.whatsapp"));
        System.out.println("RNShareModule.shareProduct -> " + shared.result);

        JsPromise installed = new JsPromise();
        atome.isInstalledAtomeApp(installed);
        System.out.println("AtomePayment.isInstalledAtomeApp -> " + installed.result);
        JsPromise payment = new JsPromise();
        // Without the package installed, this rejects with "error: Atome not installed", as
        // AtomePaymentModuleTest shows.
        atome.startAtomePayment(System.getProperty("paymentUrl", "https://example.com/pay/1"), payment);
        System.out.println("AtomePayment.startAtomePayment -> " + payment.result);
    }
}
