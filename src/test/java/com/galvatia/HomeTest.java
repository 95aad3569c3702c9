/*
 * Drives the Home screen through Robolectric and checks its on/off switch, its settings row and
 * its start-up branches. Results are read from stored preferences, started and stopped services,
 * toasts and the sender table. Each test opens Home with openHome after AppTestBase has reset
 * shared state, taps views, and then reads the icon, the texts and the queued intents. Robolectric
 * hands queued intents back one at a time in the order they were issued, so the assertions must
 * consume them in the order Home sends them.
 */
package com.galvatia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.utils.FirstService;
import com.galvatia.utils.LocalDataBase;
import com.galvatia.utils.NLService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /**
     * Kept so a test can pause and resume the same Home instance.
     */
    private ActivityController<Home> controller;
    private Home home;

    private void openHome() {
        controller = Robolectric.buildActivity(Home.class).setup();
        home = controller.get();
    }

    /**
     * Returns the resource id the on/off image was built from, so the icon can be compared with
     * R.drawable values.
     */
    private int icon() {
        return shadowOf(((ImageView) home.findViewById(R.id.iv_onOff)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Consumes one queued service start and returns null when none is left.
     */
    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The phone reports both services as running, as it does once they have been started. */
    private void servicesRunning() {
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> service : new Class<?>[]{FirstService.class, NLService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, service);
            running.add(info);
        }
        // Replaces whatever the shadow ActivityManager reported before. The third tap in the
        // switch test then expects both services to be stopped.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
    }

    /**
     * Expected cycle with one tap per step: off, then manual on, then automatic on, then off
     * again.
     */
    @Test
    public void switchCyclesOffManualAutomaticOff() {
        // Granting CALL_PHONE makes Home skip its permission request, as the second half of
        // startBranchesFollowPermissionAndStoredState shows.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Seeds a sender row; after the first tap its number is expected to read "no".
        new LocalDataBase(app).addSenderData("555", "WhatsApp");
        openHome();
        // On opening, Home is expected to send the user to the notification-listener settings
        // screen first.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(R.drawable.off, icon());

        click(home.findViewById(R.id.iv_onOff));
        assertEquals(R.drawable.manual_on, icon());
        assertEquals(app.getString(R.string.Service_is_ON), text(R.id.tv_serviceState));
        assertEquals(app.getString(R.string.manual), text(R.id.tv_mode));
        // FirstService is expected to start before NLService, and the two reads consume them in
        // that order.
        assertEquals(FirstService.class.getName(), nextStartedService());
        assertEquals(NLService.class.getName(), nextStartedService());
        assertEquals("no", new LocalDataBase(app).getSenderData().get(0).getNumber());
        assertEquals("ON", prefs.getSeriveState());
        assertEquals("Manual_ON", prefs.getMANUAL_STATE());
        assertEquals(app.getString(R.string.service_start), ShadowToast.getTextOfLatestToast());

        // The second tap keeps the service on and switches it to automatic mode, stored as
        // Manual_OFF.
        click(home.findViewById(R.id.iv_onOff));
        assertEquals(R.drawable.automatic_on, icon());
        assertEquals(app.getString(R.string.AUTOMATIC), text(R.id.tv_mode));
        assertEquals("Manual_OFF", prefs.getMANUAL_STATE());

        servicesRunning();
        click(home.findViewById(R.id.iv_onOff));
        assertEquals(R.drawable.off, icon());
        assertEquals(app.getString(R.string.Service_is_OFF), text(R.id.tv_serviceState));
        assertEquals(FirstService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NLService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("OFF", prefs.getSeriveState());
        assertEquals("Manual_OFF", prefs.getMANUAL_STATE());
        assertEquals(app.getString(R.string.service_stop), ShadowToast.getTextOfLatestToast());

        // With ON stored and Manual_OFF left over from before, resuming is expected to redraw the
        // screen from preferences as automatic on, without any tap.
        prefs.setSeriveState("ON");
        controller.pause().resume();
        assertEquals(R.drawable.automatic_on, icon());
        assertEquals(app.getString(R.string.Service_is_ON), text(R.id.tv_serviceState));
        assertEquals(app.getString(R.string.AUTOMATIC), text(R.id.tv_mode));
    }

    @Test
    public void settingsRowOpensSettingsWithTheMessage() {
        openHome();
        // Discards the notification-listener intent Home starts on opening, so the next intent
        // read is the one from the tap.
        shadowOf(app).getNextStartedActivity();
        click(home.findViewById(R.id.lnr_settings));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        // With nothing stored, the default text is passed as the extra and is also written back to
        // preferences.
        assertEquals("Choose your message to send", intent.getStringExtra("message"));
        assertEquals("Choose your message to send", prefs.getMESSAGE());

        // Once a message is stored, it replaces the default in the extra.
        prefs.setMESSAGE("Busy");
        click(home.findViewById(R.id.lnr_settings));
        assertEquals("Busy", shadowOf(app).getNextStartedActivity().getStringExtra("message"));
    }

    @Test
    public void startBranchesFollowPermissionAndStoredState() {
        prefs.setSeriveState("ON");
        prefs.setMANUAL_STATE("Manual_ON");
        openHome();
        // Without CALL_PHONE, Home requests these three permissions in this order and starts no
        // service.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_CONTACTS}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertNull(nextStartedService());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // Clears activities left over from the first Home, so the null check below sees only what
        // the second Home started.
        shadowOf(app).clearNextStartedActivities();
        openHome();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Reads from the new Home, so null means this instance requested nothing.
        assertNull(shadowOf(home).getLastRequestedPermission());
        // Stored ON with Manual_ON restores the manual icon and starts both services again on
        // opening.
        assertEquals(R.drawable.manual_on, icon());
        assertEquals(FirstService.class.getName(), nextStartedService());
        assertEquals(NLService.class.getName(), nextStartedService());
    }
}
