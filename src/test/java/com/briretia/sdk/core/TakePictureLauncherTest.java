/*
 * Drives TakePictureLauncher's answer to a web file chooser under Robolectric. A chooser request
 * starts an image capture whose output is a content Uri with the app's provider authority. The
 * callback then gets that Uri on RESULT_OK and null on RESULT_CANCELED.
 */
package com.briretia.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TakePictureLauncherTest {

    @Test
    public void answersTheFileChooserWithTheCameraPictureOrNull() throws Exception {
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        // The launcher is made while the activity is only created, before start and resume.
        TakePictureLauncher launcher = TakePictureLauncher.create(controller.get());
        ShadowActivity activity = shadowOf(controller.start().resume().get());
        // The one-slot array lets the lambda store the answer, since a lambda can only capture
        // effectively final locals.
        Uri[][] answer = new Uri[1][];

        // The first and third arguments are passed as null, and the call must report true for
        // handling the chooser.
        assertTrue(launcher.onShowFileChooser(null, uris -> answer[0] = uris, null));
        ShadowActivity.IntentForResult camera = activity.getNextStartedActivityForResult();
        Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", picture.getScheme());
        assertEquals("com.lordarix.mmandroid.provider", picture.getAuthority());
        // Feeding a result back for the recorded capture intent routes it to the launcher's
        // callback.
        activity.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[] {picture}, answer[0]);

        // The second round reuses the launcher while answer[0] still holds the picture, so
        // assertNull proves the cancel overwrote it with null.
        launcher.onShowFileChooser(null, uris -> answer[0] = uris, null);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }
}
