/*
 * Covers the first-run screens: the twelve-page tutorial with its dot indicators, the disclaimer,
 * and the detail form. Each test builds a screen, acts on it, and checks preferences, the local
 * database and which activity started next. Submitting valid details is expected to fill the
 * database with six default messages, the last one built from the entered email and number, plus
 * one seed sender row.
 */
package com.galvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatia.utils.AppMsgSendersData;
import com.galvatia.utils.LocalDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest extends AppTestBase {

    /**
     * One indicator per tutorial page in matching order; there must be as many dots as the
     * adapter's twelve pages.
     */
    private static final int[] DOTS = {R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6,
            R.id.d7, R.id.d8, R.id.d9, R.id.d10, R.id.d11, R.id.d12};

    @Test
    public void tutorialPagesDotsAndWayOut() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        assertEquals(12, pager.getAdapter().getCount());
        View skip = tutorial.findViewById(R.id.skip);
        View next = tutorial.findViewById(R.id.next);
        // On each page only that page's dot is selected. The next button shows only on the last
        // page (11), and skip shows on every other page.
        for (int page = 0; page < 12; page++) {
            // Passing false moves to the page without animation, so the change takes effect at
            // once.
            pager.setCurrentItem(page, false);
            for (int dot = 0; dot < 12; dot++) {
                int background = shadowOf(tutorial.findViewById(DOTS[dot]).getBackground()).getCreatedFromResId();
                assertEquals(dot == page ? R.drawable.shape_selected_circle : R.drawable.shape_unselected_circle, background);
            }
            assertEquals(page == 11, next.getVisibility() == View.VISIBLE);
            assertEquals(page != 11, skip.getVisibility() == View.VISIBLE);
        }
        click(next);
        assertEquals(Disclaimer.class.getName(), nextStarted());
        assertTrue(tutorial.isFinishing());

        Tutorial skipped = Robolectric.buildActivity(Tutorial.class).setup().get();
        click(skipped.findViewById(R.id.skip));
        assertEquals(Disclaimer.class.getName(), nextStarted());
        assertTrue(skipped.isFinishing());

        Tutorial backed = Robolectric.buildActivity(Tutorial.class).setup().get();
        // Pressing back finishes the tutorial without opening the disclaimer.
        backed.onBackPressed();
        assertTrue(backed.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void disclaimerAgreeStoresAndBackReturnsToTutorial() {
        Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
        click(disclaimer.findViewById(R.id.agree));
        assertEquals("agree", prefs.getDisclaimer());
        assertEquals(AddDetail.class.getName(), nextStarted());

        // Back from the disclaimer reopens the tutorial instead of just closing.
        disclaimer.onBackPressed();
        assertEquals(Tutorial.class.getName(), nextStarted());
    }

    /**
     * Builds a fresh form on each call, so no input carries over from one case to the next.
     */
    private AddDetail submitDetails(String email, String number) {
        AddDetail addDetail = Robolectric.buildActivity(AddDetail.class).setup().get();
        ((EditText) addDetail.findViewById(R.id.et_email)).setText(email);
        ((EditText) addDetail.findViewById(R.id.et_phno)).setText(number);
        click(addDetail.findViewById(R.id.btn_add));
        return addDetail;
    }

    @Test
    public void addDetailStoresContactAndRewritesMessages() {
        submitDetails("me@example.com", "5551234");
        assertEquals("me@example.com", prefs.getEmail());
        assertEquals("5551234", prefs.getAlternateNum());
        assertEquals("yes", prefs.getADD_DETAIL());
        LocalDataBase db = new LocalDataBase(app);
        // The entered email and number are written into the sixth default message.
        assertEquals(Arrays.asList("Sleeping – report back later", "In a meeting – report back later",
                "Will contact you in the next 24hrs", "Will contact you in the next 48hrs",
                "I am not available on this phone",
                "Please refer to this email: me@example.com or call my staff/assistant on 5551234.Sorry for inconvenience."),
                db.getData());
        List<AppMsgSendersData> senders = db.getSenderData();
        assertEquals(1, senders.size());
        // The seed row has number "123", app "noApp" and today's date in the default locale's
        // format.
        assertEquals("123", senders.get(0).getNumber());
        assertEquals("noApp", senders.get(0).getApp());
        assertEquals(DateFormat.getDateInstance().format(new Date()), senders.get(0).getDate());
        assertEquals(Home.class.getName(), nextStarted());

        AddDetail again = Robolectric.buildActivity(AddDetail.class).setup().get();
        // Leaving the form with back resets the flag to "no", even after an earlier successful
        // save.
        again.onBackPressed();
        assertEquals("no", prefs.getADD_DETAIL());
    }

    @Test
    public void addDetailRejectsMissingAndOverlongInput() {
        String[][] cases = {
                {"", "5551234", app.getString(R.string.Add_details)},
                {"me@example.com", "", app.getString(R.string.Add_details)},
                {"a-very-long-address-of-41-characters@x.io", "5551234", app.getString(R.string.email_limit_msg)},
                {"me@example.com", "1234567890123456", app.getString(R.string.number_limit_msg)},
        };
        for (String[] c : cases) {
            AddDetail addDetail = submitDetails(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(addDetail.isFinishing());
            assertNull(nextStarted());
        }
        // Nothing was stored after the four rejections: preferences remain empty strings and the
        // table returns its placeholder.
        assertEquals("", prefs.getEmail());
        assertEquals("", prefs.getADD_DETAIL());
        assertEquals(Arrays.asList("No Message in dataBase"), new LocalDataBase(app).getData());
    }
}
