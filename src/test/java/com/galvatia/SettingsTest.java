/*
 * Checks the Settings screen: the chosen-message text, the SMS and call reply switches, the list
 * of messaging apps, and the navigation icons. openSettings starts the screen with a message
 * extra, as Home and the message screens do. install registers fake packages with Robolectric's
 * package manager so the app list has apps to find. Switch taps are checked through preferences,
 * checkbox icons, the enabled state of the SMS receiver, and started services.
 */
package com.galvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatia.utils.FirstService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

    private Settings settings;

    /**
     * Idling lets posted work, such as filling the app list, finish before the assertions run.
     */
    private Settings openSettings(String message) {
        Intent intent = new Intent(app, Settings.class).putExtra("message", message);
        settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Returns the resource id behind an image; parent can be a single list row as well as the
     * whole screen.
     */
    private int image(View parent, int id) {
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Installs an app on the phone, with a launcher activity when it has one. */
    private void install(String packageName, String label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the name the app list is expected to show.
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        // Only a launchable package gets an activity with a MAIN/LAUNCHER filter, which the list
        // test relies on.
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void replySwitchesAndNavigation() {
        prefs.setMESSAGE("Busy");
        prefs.setSeriveState("ON");
        prefs.setMANUAL_STATE("Manual_ON");
        openSettings("Busy");
        assertEquals("Busy", ((TextView) settings.findViewById(R.id.tv_choose_msg)).getText().toString());
        // The content root, used to look up the checkbox images.
        View root = settings.findViewById(android.R.id.content);

        // The SMS switch toggles both the preference and whether the SmsListener component is
        // enabled.
        click(settings.findViewById(R.id.lnr_autoResponseMsg));
        assertEquals("Msg_ON", prefs.getAUTO_RESPONSE_MSG());
        assertEquals(R.drawable.check, image(root, R.id.iv_chkBox1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, smsListenerState());
        click(settings.findViewById(R.id.lnr_autoResponseMsg));
        assertEquals("Msg_OFF", prefs.getAUTO_RESPONSE_MSG());
        assertEquals(R.drawable.uncheck, image(root, R.id.iv_chkBox1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, smsListenerState());

        // With the service ON, turning call replies on starts FirstService; turning them off is
        // not checked for a stop.
        click(settings.findViewById(R.id.lnr_autoResponseCall));
        assertEquals("Call_ON", prefs.getAUTO_RESPONSE_CALL());
        assertEquals(R.drawable.check, image(root, R.id.iv_chkBox2));
        assertEquals(FirstService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        click(settings.findViewById(R.id.lnr_autoResponseCall));
        assertEquals("Call_OFF", prefs.getAUTO_RESPONSE_CALL());
        assertEquals(R.drawable.uncheck, image(root, R.id.iv_chkBox2));

        click(settings.findViewById(R.id.iv_backPress));
        assertEquals(Home.class.getName(), nextStarted());
        click(settings.findViewById(R.id.iv_edit));
        assertEquals(SaveMeassage.class.getName(), nextStarted());
    }

    /**
     * Four packages are installed but only two rows are expected, WhatsApp and Telegram. hike has
     * no launcher and com.example.other is also left out.
     */
    @Test
    public void messagingAppsListAndToggle() {
        install("com.whatsapp", "WhatsApp", true);
        install("org.telegram.messenger", "Telegram", true);
        install("com.bsb.hike", "hike", false);
        install("com.example.other", "Other", true);
        prefs.setAUTO_RESPONSE_TELEGRAM("Telegram_ON");
        openSettings("Busy");
        RecyclerView list = settings.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        View whatsapp = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String label = ((TextView) row.findViewById(R.id.app_name)).getText().toString();
            assertNotNull(((ImageView) row.findViewById(R.id.app_icon)).getDrawable());
            // Each row's check mark follows that app's own preference: Telegram was stored ON,
            // WhatsApp was not.
            assertEquals(label.equals("Telegram") ? R.drawable.check : R.drawable.uncheck, image(row, R.id.iv_added));
            if (label.equals("WhatsApp")) {
                whatsapp = row;
            }
        }
        // Two laid-out children also confirms that the loop found the WhatsApp row before it is
        // used.
        assertEquals(2, list.getChildCount());

        // Tapping a row's container toggles only that app's preference, so Telegram's stays ON.
        whatsapp.findViewById(R.id.lnr_).performClick();
        assertEquals("Whatsapp_ON", prefs.getAUTO_RESPONSE_WHATSAPP());
        assertEquals(R.drawable.check, image(whatsapp, R.id.iv_added));
        whatsapp.findViewById(R.id.lnr_).performClick();
        assertEquals("Whatsapp_OFF", prefs.getAUTO_RESPONSE_WHATSAPP());
        assertEquals(R.drawable.uncheck, image(whatsapp, R.id.iv_added));
        assertEquals("Telegram_ON", prefs.getAUTO_RESPONSE_TELEGRAM());
    }

    @Test
    public void emptyMessagePromptAndCallRowWithServiceOff() {
        // An empty message extra shows the prompt text. With the service OFF, turning call replies
        // on starts no service.
        prefs.setSeriveState("OFF");
        openSettings("");
        assertEquals(app.getString(R.string.choose_msg),
                ((TextView) settings.findViewById(R.id.tv_choose_msg)).getText().toString());
        click(settings.findViewById(R.id.lnr_autoResponseCall));
        assertEquals("Call_ON", prefs.getAUTO_RESPONSE_CALL());
        assertNull(shadowOf(app).getNextStartedService());
    }
}
