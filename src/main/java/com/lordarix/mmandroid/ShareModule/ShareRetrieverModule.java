/*
 * Exposes a share action to JavaScript that opens the system chooser and reports, through a
 * promise, which app the user picked. The constructor and each host resume try to register the
 * receiver on the current activity, and host destroy unregisters it. shareProduct stores the
 * promise in the receiver, then launches the chooser with a pending broadcast that returns to that
 * receiver once a target is chosen.
 */
package com.lordarix.mmandroid.ShareModule;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ShareRetrieverModule extends ReactContextBaseJavaModule  implements LifecycleEventListener {

    private final ReactApplicationContext reactContext;
    private ShareBroadcastReceiver mReceiver;
    /**
     * Tracks whether mReceiver is registered, so repeated resumes don't register it twice and
     * unregistering runs only after a successful registration.
     */
    private boolean isReceiverRegistered = false;

    public ShareRetrieverModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        getReactApplicationContext().addLifecycleEventListener(this);
        mReceiver = new ShareBroadcastReceiver(reactContext);
        registerBroadcastReceiver(mReceiver);
    }

    @Override
    public void onHostResume() {
        // Registers on resume because the module may be built before any activity exists.
        registerBroadcastReceiver(mReceiver);
    }

    @Override
    public void onHostPause() {}

    @Override
    public void onHostDestroy() { unregisterReceiver(mReceiver); }

    @Override
    public String getName() {
        return "RNShareModule";
    }

    @ReactMethod
    public void shareProduct(String productName, String shareUrl, Promise promise) {
        // The promise is stored before the chooser starts, so the receiver already holds it when
        // the selection broadcast arrives.
        this.mReceiver.setPromise(promise);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Name and URL are joined on separate lines, so product "Shirt" and URL u give "Shirt", a
        // newline, then u.
        String shareBody = productName+"\n"+shareUrl;
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sendIntent.setType("text/plain");

        Intent intent = new Intent(ShareConstant.MATAHARI_SHARE_ACTION);
        // Limiting the broadcast to this app's package keeps it from reaching other apps'
        // receivers.
        intent.setPackage(this.reactContext.getPackageName());
        // The intent is mutable so the chooser can add EXTRA_CHOSEN_COMPONENT to the broadcast it
        // sends back.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this.reactContext, 0, intent, PendingIntent.FLAG_MUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The createChooser overload that takes an IntentSender needs API 22, so older devices
            // skip the chooser and get a fixed label instead.
            Intent shareIntent = Intent.createChooser(sendIntent, null, pendingIntent.getIntentSender());
            // This flag is required because the chooser is started from an application context,
            // not from an activity.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.reactContext.startActivity(shareIntent);
        }
        else {
            promise.resolve("share - Android");
        }
    }


    private void registerBroadcastReceiver(BroadcastReceiver receiver) {
        // The receiver is registered on the activity, so one is required, and only once. The flag
        // is set only when registration succeeds.
        if (getCurrentActivity() == null || isReceiverRegistered) return;
        try {
            IntentFilter intentFilter = new IntentFilter(ShareConstant.MATAHARI_SHARE_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getCurrentActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getCurrentActivity().registerReceiver(receiver, intentFilter);
            }
            isReceiverRegistered = true;
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        if (!isReceiverRegistered) return;
        try {
            if (getCurrentActivity() != null && receiver != null) {
                getCurrentActivity().unregisterReceiver(receiver);
                isReceiverRegistered = false;
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

}
