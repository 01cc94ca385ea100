/*
 * Receives the broadcast sent after the user picks a target in the share chooser. It turns the
 * chosen app's package name into an action label and resolves the promise most recently passed to
 * setPromise with that label. The module that starts a share must call setPromise before the
 * chooser fires.
 */
package com.lordarix.mmandroid.ShareModule;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    private Promise mPromise;
    private ReactApplicationContext mContext;
    public ShareBroadcastReceiver(ReactApplicationContext context) {
        mContext = context;
    }

    /**
     * Each share replaces the stored promise, so only the latest caller gets a result.
     */
    public void setPromise(Promise promise) {
        this.mPromise = promise;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ShareConstant.MATAHARI_SHARE_ACTION.equals(intent.getAction())) {
            ComponentName componentName = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            String packageName = componentName.getPackageName();
            // Nothing is resolved once the React context is gone or has no running JS instance.
            if(mContext == null) return;
            if(!mContext.hasActiveCatalystInstance()) return;
            mPromise.resolve(getShareActionNameViaPackResult(packageName));
        }
    }

    /**
     * The label starts from the raw package, so "org.example" gives "Share - org.example". A few
     * known package prefixes replace the package with a short app label.
     */
    private String getShareActionNameViaPackResult(String pack) {
        String actionName = "Share - " + pack;
        if(pack.startsWith("com.whatsapp")) {
            actionName = "Share - " + "WhatsApp";
        }
        else if(pack.startsWith("com.facebook.katana") || pack.startsWith("com.facebook.lite")) {
            actionName = "Share - " + "Facebook";
        }
        else if(pack.startsWith("com.facebook.orca") || pack.startsWith("com.facebook.mlite")) {
            actionName = "Share - " + "Messenger";
        }
        else if (pack.startsWith("com.instagram")) {
            actionName = "Share - " + "Instagram";
        }
        else if (pack.startsWith("com.twitter")) {
            actionName = "Share - " + "Twitter";
        }
        return actionName;
    }

}
