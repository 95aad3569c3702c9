package com.galvatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.galvatia.utils.SharedPreferenceInMessage;

import org.junit.Before;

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
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceInMessage.getInstance(app);
    }

    /** The activity the app started most recently, by its component class name. */
    protected String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

}
