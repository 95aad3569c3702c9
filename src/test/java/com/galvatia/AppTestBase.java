package com.galvatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvatia.utils.SharedPreferenceInMessage;
import com.galvatia.utils.SmsListener;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Resets the app's static state before each test, as a fresh process would have it.
 */
public abstract class AppTestBase {

    protected Application app;
    protected SharedPreferenceInMessage prefs;

    @Before
    public void resetAppState() throws Exception {
        Field instance = SharedPreferenceInMessage.class.getDeclaredField("preferences");
        instance.setAccessible(true);
        instance.set(null, null);
        Home.notificaionPer = 0;
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceInMessage.getInstance(app);
    }

    /** Taps a view as a user would, letting the tap's own posted work run. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int smsListenerState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SmsListener.class));
    }

    /** The activity the app started most recently, by its component class name. */
    protected String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

}
