/*
 * Checks how the splash screen routes after its delay. SmsListener is disabled at start, nothing
 * starts for 2900 ms, and by 3000 ms the splash has finished and opened the next screen. Which
 * screen opens depends on the stored disclaimer and detail flags.
 */
package com.galvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestBase {

    private String routeAfterDelay() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, smsListenerState());
        // Waiting until just before 3000 ms shows the hand-off is not early, and the next 100 ms
        // shows it is not late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.get().isFinishing());
        return nextStarted();
    }

    @Test
    public void routesByStoredAgreementAndDetails() {
        // With no flags stored the route is the tutorial; agreed with details it is Home; agreed
        // without details it is AddDetail.
        assertEquals(Tutorial.class.getName(), routeAfterDelay());

        prefs.setDisclaimer("agree");
        prefs.setADD_DETAIL("yes");
        assertEquals(Home.class.getName(), routeAfterDelay());

        prefs.setADD_DETAIL("no");
        assertEquals(AddDetail.class.getName(), routeAfterDelay());
    }
}
