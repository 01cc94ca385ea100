/*
 * Checks RNShareModule's share flow through Example's helpers. shareProduct starts an
 * ACTION_CHOOSER wrapping a plain-text ACTION_SEND, and its promise resolves only when a picked
 * component comes back, labelled by package. Further cases cover a second host resume, a context
 * with no active bridge and a destroyed host.
 */
package com.lordarix.mmandroid.ShareModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.lordarix.mmandroid.Example;
import com.lordarix.mmandroid.Example.JsPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareRetrieverModuleTest {

    /**
     * Modules are created before the host resumes, matching Example.start.
     */
    private static ShareRetrieverModule resumedModule(ReactApplicationContext context) throws Exception {
        ShareRetrieverModule share = (ShareRetrieverModule) Example.createModules(context).get("RNShareModule");
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        return share;
    }

    private static Intent shareProduct(ShareRetrieverModule share, JsPromise promise) {
        share.shareProduct("Batik Shirt", "https://example.com/p/1", promise);
        // Takes the chooser the module just started off the application's started-activity queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void sharesTextThroughTheChooserAndResolvesWithThePickedApp() throws Exception {
        JsPromise promise = new JsPromise();
        Intent chooser = shareProduct(resumedModule(Example.bridgeUp()), promise);
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The text is the product name and the URL joined by a newline.
        assertEquals("Batik Shirt\nhttps://example.com/p/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        // Nothing resolves until an app is picked.
        assertNull(promise.result);
        Example.pick(chooser, "com.whatsapp");
        assertEquals("Share - WhatsApp", promise.result);
    }

    @Test
    public void labelsNameThePickedAppByPackage() throws Exception {
        ShareRetrieverModule share = resumedModule(Example.bridgeUp());
        // Several packages share one label, and the last entry shows an unlisted package resolving
        // as "Share - " followed by its own package name.
        Map<String, String> labels = Map.of(
                "com.whatsapp.w4b", "Share - WhatsApp",
                "com.facebook.katana", "Share - Facebook",
                "com.facebook.lite", "Share - Facebook",
                "com.facebook.orca", "Share - Messenger",
                "com.facebook.mlite", "Share - Messenger",
                "com.instagram.android", "Share - Instagram",
                "com.twitter.android", "Share - Twitter",
                "org.telegram.messenger", "Share - org.telegram.messenger");
        // Map.of gives no fixed order, but each entry uses a fresh promise on the same module, so
        // entries don't affect each other.
        for (Map.Entry<String, String> label : labels.entrySet()) {
            JsPromise promise = new JsPromise();
            Example.pick(shareProduct(share, promise), label.getKey());
            // The package name is the assertion message, which identifies the failing entry.
            assertEquals(label.getKey(), label.getValue(), promise.result);
        }
    }

    @Test
    public void resolvesOnceAfterTheHostResumesAgain() throws Exception {
        JsPromise promise = new JsPromise();
        ReactApplicationContext context = Example.bridgeUp();
        Intent chooser = shareProduct(resumedModule(context), promise);
        // Resuming the same activity again must not add a second receiver; one pick must give
        // exactly one resolve.
        context.onHostResume(context.getCurrentActivity());
        Example.pick(chooser, "com.whatsapp");
        assertEquals(1, promise.answers);
    }

    @Test
    public void leavesThePromiseAloneWithoutAnActiveBridge() throws Exception {
        JsPromise promise = new JsPromise();
        // A plain context reports no active bridge, unlike Example.bridgeUp.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Example.pick(shareProduct(resumedModule(context), promise), "com.whatsapp");
        assertNull(promise.result);
    }

    @Test
    public void receiverIsGoneAfterTheHostIsDestroyed() throws Exception {
        JsPromise promise = new JsPromise();
        ReactApplicationContext context = Example.bridgeUp();
        Intent chooser = shareProduct(resumedModule(context), promise);
        // After onHostDestroy, a pick must no longer reach anything that resolves the promise.
        context.onHostDestroy();
        Example.pick(chooser, "com.whatsapp");
        assertNull(promise.result);
    }
}
