/*
 * Runs StartupActivity.DoSmth against a bare Robolectric activity and checks that it posted a long
 * toast whose text is not empty.
 */
package com.evvitra.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void doSmthLoadsTheModLibraryAndShowsTheNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        StartupActivity.DoSmth(activity);
        // The toast can be posted to the main thread, so the main looper is drained first; without
        // this, ShadowToast may not have seen the toast yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty());
    }
}
