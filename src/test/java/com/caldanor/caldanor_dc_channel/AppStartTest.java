/*
 * Robolectric tests that follow the real start path. The manifest launch intent opens the splash,
 * which after its delay finishes and starts MainHunterActivity in a cleared task. That screen
 * shows the consent dialog: accepting hides it for later starts, and declining finishes the
 * screen.
 */
package com.caldanor.caldanor_dc_channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the manifest declares it; the README's start command runs it and it prints
 * what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashOpensMainScreenThatAsksForConsentOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The launcher activity is resolved from the package manager instead of being named, so
        // the test follows whatever the manifest declares. Class.forName throws if that class is
        // absent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        System.out.println("shown: " + splash.getClass().getSimpleName());
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The stub splash sets a single View, filled with getBackgroundColor(), as content. This
        // therefore checks that the splash subclass returns white; the cast holds because
        // setBackgroundColor leaves a ColorDrawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // The stub posts onSplashStop() after 1000 ms on the main looper, so idling 2 seconds runs
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainHunterActivity.class.getName(), next.getComponent().getClassName());
        // The comparison is exact, so any extra flag on the intent fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());

        Activity main = Robolectric.buildActivity(MainHunterActivity.class, next).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("splash ended; shown: " + main.getClass().getSimpleName() + ", dialog:");
        for (int id : new int[] {R.id.brProtocolTitle, R.id.brProtocolMessage,
                R.id.brProtocolPositive, R.id.brProtocolNegative}) {
            System.out.println("  " + ((TextView) dialog.findViewById(id)).getText());
        }

        dialog.findViewById(R.id.brProtocolPositive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // A second main screen is created after consent is stored. The latest dialog still being
        // the first one proves that no new dialog was shown.
        Robolectric.buildActivity(MainHunterActivity.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declineFinishesMainScreen() {
        // This is a fresh test, and Robolectric resets shared preferences between tests, so no
        // consent is stored and the dialog appears.
        Activity main = Robolectric.buildActivity(MainHunterActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.brProtocolNegative).performClick();
        assertTrue(main.isFinishing());
    }
}
