/*
 * Robolectric tests that drive the app's auto-reply paths end to end. Incoming SMS arrive as
 * broadcasts built from raw PDUs, calls ring through a shadowed TelephonyManager, and
 * notifications from messaging apps are handed straight to NLService. The helpers fake the phone
 * side: a contacts cursor, binder-backed system services and the shared default SmsManager. Each
 * test then asserts either the last multipart SMS sent or the next activity started. The prefs and
 * app objects come from AppTestBase, and MANUAL_STATE picks between sending automatically
 * (Manual_OFF) and opening an app with the reply filled in (Manual_ON).
 */
package com.galvatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;
import com.galvatia.AppTestBase;
import com.galvatia.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest extends AppTestBase {

    /**
     * The reply expected when no message has been set. A set message gets "\nVia Galvatia"
     * appended instead, so "Driving" becomes "Driving\nVia Galvatia".
     */
    private static final String DEFAULT_REPLY = "In a meeting \u2013 report back later\nVia Galvatia";

    /** A GSM SMS-DELIVER PDU, as the radio hands it over, with a UCS-2 body. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The sender length counts digits, not bytes, so "5551234" writes 7.
        out.write(from.length());
        out.write(0x81);
        // Digits go two per byte, so an odd count is padded with F: "5551234" becomes "5551234F".
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written low digit first: "55","51","23","4F" become the bytes 0x55,
            // 0x15, 0x32, 0xF4.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        // Seven fixed bytes that no assertion in these tests reads.
        out.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x00, 0x00, 0x00, 0x00});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte is the UTF-16BE byte count, two per character, so "Hello" writes 10.
        // write keeps only the low 8 bits, which limits a body to 127 characters.
        out.write(text.length);
        out.writeBytes(text);
        return out.toByteArray();
    }

    private void receiveSms(String from, String... bodies) {
        // Each body becomes its own PDU in one "pdus" array, the way a long SMS arrives, so the
        // receiver sees one message split into parts.
        Object[] pdus = new Object[bodies.length];
        for (int i = 0; i < bodies.length; i++) {
            pdus[i] = pdu(from, bodies[i]);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus);
        app.sendBroadcast(sms);
        // Idling the main looper runs the receiver before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowSmsManager.TextMultipartParams lastSms() {
        // Returns null when nothing has been sent since the last clearSms, which the tests check
        // with assertNull.
        return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
    }

    /** The last reply's text, its parts joined again as the phone that receives them shows it. */
    private static String lastText() {
        // Needs a message to have been sent, since it dereferences lastSms() directly.
        return String.join("", lastSms().getParts());
    }

    private static void clearSms() {
        shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
    }

    private String clipboard() {
        // Reads the first item of the primary clip and fails if nothing has been copied.
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The phone's contacts, as its contacts provider would return them. */
    private void contacts(String... nameAndNumber) {
        // Arguments alternate name and number: contacts("Alice", "5550100") gives one row, and
        // contacts() gives none. The cursor keeps its position, so tests install a fresh one
        // before each lookup.
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new BaseCursor() {
            final List<String> columns = List.of(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            // Starts before the first row, so the first moveToNext lands on row 0.
            int row = -1;

            @Override
            public boolean moveToNext() {
                // Two arguments make one row, so three arguments would still give one row.
                return ++row < nameAndNumber.length / 2;
            }

            @Override
            public int getColumnIndex(String column) {
                return columns.indexOf(column);
            }

            @Override
            public String getString(int column) {
                // Column 2, CONTACT_ID, answers the row index as text. The other columns index
                // into the pairs, so row 0, column 1 reads "5550100".
                return column == 2 ? String.valueOf(row) : nameAndNumber[row * 2 + column];
            }

            @Override
            public void close() {
            }
        });
    }

    /** A service of the phone, as a binder that records each call by name and answers true, 1 or null. */
    private static void phoneService(String name, Class<?> type, List<String> calls) {
        IBinder binder = new Binder();
        Object service = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> returned = method.getReturnType();
            // Calls to asBinder answer one shared Binder and are not recorded, so only real
            // service calls reach the list.
            if (returned == IBinder.class) {
                return binder;
            }
            calls.add(method.getName());
            // Every other call answers true for boolean, 1 for int and null for anything else.
            return returned == boolean.class ? Boolean.TRUE : returned == int.class ? (Object) 1 : null;
        });
        @SuppressWarnings("unchecked")
        Class<? extends IInterface> iface = (Class<? extends IInterface>) type;
        // Registers the proxy under the given service name, so the framework's service lookups
        // reach it.
        ShadowServiceManager.addBinderService(name, iface, (IInterface) service);
    }

    /**
     * The phone's SMS service, which SmsManager asks for the subscription when it splits a text. The
     * default SmsManager outlives a test, so its last message is cleared.
     */
    @Before
    public void smsService() {
        // SmsManager splits a text only after it gets a subscription from this service. The
        // recorded calls are not needed here.
        phoneService("isms", ISms.class, new ArrayList<>());
        clearSms();
    }

    private static StatusBarNotification notification(String pkg, String ticker, String tag) {
        Notification notification = new Notification();
        notification.tickerText = ticker;
        notification.extras.putString(Notification.EXTRA_TITLE, "title");
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, ticker);
        // Package, tag and notification come from the arguments. The id, uid and post time are
        // fixed, so every notification has id 1.
        return new StatusBarNotification(pkg, pkg, 1, tag, 10001, 0, 0, notification, Process.myUserHandle(), 0);
    }

    private NLService listener() {
        // The service state is switched ON before NLService is created. Tests then call its
        // callbacks directly.
        prefs.setSeriveState("ON");
        return Robolectric.buildService(NLService.class).create().get();
    }

    @Test
    public void smsAnsweredAutomaticallyOrThroughTheSmsApp() {
        prefs.setMANUAL_STATE("Manual_OFF");
        receiveSms("5551234", "Are you there?");
        // In automatic mode the sender gets the default reply as an SMS.
        assertEquals("5551234", lastSms().getDestinationAddress());
        assertEquals(DEFAULT_REPLY, lastText());
        // The reply is also copied to the clipboard.
        assertEquals(DEFAULT_REPLY, clipboard());

        prefs.setMESSAGE("Driving");
        prefs.setMANUAL_STATE("Manual_ON");
        clearSms();
        receiveSms("5551234", "Hello");
        // In manual mode nothing is sent. The SMS app is opened with the address and the set
        // message plus signature.
        assertNull(lastSms());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("vnd.android-dir/mms-sms", opened.getType());
        assertEquals("5551234", opened.getStringExtra("address"));
        assertEquals("Driving\nVia Galvatia", opened.getStringExtra("sms_body"));

        // A long SMS comes in several PDUs and gets one reply; a reply too long for one SMS goes in parts
        receiveSms("5551234", "First part of a long text, ", "and its second part");
        // Two PDUs from one sender start exactly one activity, as the null from the next call
        // shows.
        assertEquals("5551234", shadowOf(app).getNextStartedActivity().getStringExtra("address"));
        assertNull(shadowOf(app).getNextStartedActivity());
        String longReply = "Driving now \u2013 I will call you back as soon as I arrive, sorry";
        prefs.setMESSAGE(longReply);
        prefs.setMANUAL_STATE("Manual_OFF");
        receiveSms("5551234", "First part of a long text, ", "and its second part");
        // The reply is 74 characters with an en dash and is expected to arrive as two parts.
        // Joined again, the parts give the full text.
        assertEquals(2, lastSms().getParts().size());
        assertEquals(longReply + "\nVia Galvatia", lastText());
    }

    @Test
    @Config(sdk = 28)
    public void missedCallEndedAndAnsweredOnce() {
        List<String> calls = new ArrayList<>();
        // Replaces the telephony service so that ending a call is recorded in calls instead of
        // acting.
        phoneService(Context.TELEPHONY_SERVICE, ITelephony.class, calls);
        prefs.setSeriveState("ON");
        prefs.setMANUAL_STATE("Manual_OFF");
        prefs.setAUTO_RESPONSE_CALL("Call_ON");
        prefs.setAUTO_RESPONSE_MSG("Msg_ON");
        // Starts FirstService with flags 0 and start id 1. Given these prefs it enables the SMS
        // listener component.
        ServiceController<FirstService> service = Robolectric.buildService(FirstService.class).create().startCommand(0, 1);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, smsListenerState());

        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        // Every recorded call lands in the list, so this proves endCall was the only telephony
        // call made for the ring.
        assertEquals(List.of("endCall"), calls);
        assertEquals("5550001", lastSms().getDestinationAddress());
        assertEquals(DEFAULT_REPLY, lastText());

        clearSms();
        // A second ring from the same number before the phone goes idle sends nothing.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550001");
        assertNull(lastSms());
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        prefs.setMANUAL_STATE("Manual_ON");
        // After idle, and now in manual mode, a ring from a new number opens the SMS app with the
        // default reply.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550002");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("5550002", opened.getStringExtra("address"));
        assertEquals(DEFAULT_REPLY, opened.getStringExtra("sms_body"));

        prefs.setAUTO_RESPONSE_MSG("Msg_OFF");
        // A new start command with Msg_OFF disables the SMS listener component.
        service.startCommand(0, 2);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, smsListenerState());
        prefs.setAUTO_RESPONSE_MSG("Msg_ON");
        service.startCommand(0, 3);
        // Destroying the service turns the service state OFF and leaves the SMS listener disabled.
        service.destroy();
        assertEquals("OFF", prefs.getSeriveState());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, smsListenerState());
        // Reset, so the next assertion shows whether any call listener still records incoming
        // numbers.
        Settings.Incomming_number = null;
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550004");
        assertNull("a destroyed service still listens to calls", Settings.Incomming_number);
    }

    @Test
    public void messagingAppsAnsweredBySmsOrOpened() {
        NLService service = listener();
        prefs.setMANUAL_STATE("Manual_OFF");
        prefs.setAUTO_RESPONSE_WHATSAPP("Whatsapp_ON");
        prefs.setAUTO_RESPONSE_VIBER("Viber_ON");
        prefs.setAUTO_RESPONSE_LINE("Line_ON");
        prefs.setAUTO_RESPONSE_HIKE("Hike_ON");
        prefs.setAUTO_RESPONSE_TELEGRAM("Telegram_ON");
        // Each row holds a package, a ticker and the expected SMS destination. A name found in
        // contacts gives its number, e.g. Alice gives 5550100. Otherwise the name taken from the
        // ticker is used, e.g. "Bob: hi there", "Cleo : hello", "Dave - hi" and "Fay sent you a
        // photo".
        String[][] answered = {
                {"com.whatsapp", "Message from Alice", "5550100"},
                {"com.viber.voip", "Bob: hi there", "Bob"},
                {"jp.naver.line.android", "Carol sent a sticker", "Carol"},
                {"jp.naver.line.android", "Cleo : hello", "Cleo"},
                {"com.bsb.hike", "Dave - hi", "Dave"},
                {"org.telegram.messenger", "Erin: hi", "Erin"},
                {"org.telegram.messenger", "Fay sent you a photo", "Fay"},
                {"org.telegram.messenger", "Gus shared a contact with you", "Gus"},
        };
        for (String[] c : answered) {
            contacts("Alice", "5550100");
            clearSms();
            service.onNotificationPosted(notification(c[0], c[1], null));
            // The ticker is the failure message, so a failing assertion names its row.
            assertEquals(c[1], c[2], lastSms().getDestinationAddress());
            assertEquals(DEFAULT_REPLY, lastText());
        }

        prefs.setMANUAL_STATE("Manual_ON");
        prefs.setMESSAGE("Busy");
        prefs.setAUTO_RESPONSE_FACEBOOK("FB_ON");
        contacts("Alice", "5550100");
        // In manual mode WhatsApp is opened at the contact's number through an smsto: address,
        // with the reply as the text.
        service.onNotificationPosted(notification("com.whatsapp", "Message from Alice", null));
        Intent whatsapp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("smsto:5550100", whatsapp.getDataString());
        assertEquals("Busy\nVia Galvatia", whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        String[][] opened = {{"com.viber.voip", "Bob: hi"}, {"jp.naver.line.android", "Carol sent a sticker"},
                {"com.bsb.hike", "Dave - hi"}, {"org.telegram.messenger", "Erin: hi"}};
        for (String[] c : opened) {
            // No contacts, so these apps are opened with the reply without any number lookup.
            contacts();
            service.onNotificationPosted(notification(c[0], c[1], null));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(c[0], intent.getPackage());
            assertEquals("Busy\nVia Galvatia", intent.getStringExtra(Intent.EXTRA_TEXT));
        }
        service.onNotificationPosted(notification("com.facebook.orca", "Hal: hi", "chat_ONE:100042:7"));
        Intent messenger = shadowOf(app).getNextStartedActivity();
        assertEquals("fb-messenger://user/100042", messenger.getDataString());
        assertEquals("Busy\nVia Galvatia", messenger.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void clearAllBroadcastCancelsNotifications() throws Exception {
        NLService service = listener();
        shadowOf(service).addActiveNotification(notification("com.whatsapp", "Message from Alice", null));
        Intent clearAll = new Intent("com.example.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE").putExtra("command", "clearall");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(app.getPackageManager()).installPackage(other);
        // Sent from another package's context, the clear-all command leaves the notification in
        // place.
        app.createPackageContext(other.packageName, 0).sendBroadcast(clearAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.getActiveNotifications().length);
        // The same broadcast from the app's own context cancels it.
        app.sendBroadcast(clearAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, service.getActiveNotifications().length);
    }

    @Test
    public void weChatAndKikOpenedWithTheReply() {
        NLService service = listener();
        // methodWeChat and methodKik are called directly, with no per-app preference set. Each
        // opens its app with the default reply.
        service.methodWeChat(notification("com.tencent.mm", "Ivy: hi", null));
        Intent weChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", weChat.getPackage());
        assertEquals(DEFAULT_REPLY, weChat.getStringExtra(Intent.EXTRA_TEXT));
        service.methodKik(notification("kik.android", "Jo: hi", null));
        Intent kik = shadowOf(app).getNextStartedActivity();
        assertEquals("kik.android", kik.getPackage());
        assertEquals(DEFAULT_REPLY, kik.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownRepliesSameDaySendersAndCallOffGetNoAnswer() {
        prefs.setMANUAL_STATE("Manual_OFF");
        // An incoming SMS that ends with the reply signature gets no answer.
        receiveSms("5551234", "Busy\nVia Galvatia");
        assertNull(lastSms());

        NLService service = listener();
        prefs.setAUTO_RESPONSE_WHATSAPP("Whatsapp_ON");
        contacts();
        // With no matching contact the reply goes to the name from the ticker.
        service.onNotificationPosted(notification("com.whatsapp", "Message from Kim", null));
        assertEquals("Kim", lastSms().getDestinationAddress());
        clearSms();
        contacts();
        // A second message from the same sender gets no reply.
        service.onNotificationPosted(notification("com.whatsapp", "Message from Kim", null));
        assertNull(lastSms());
        prefs.setAUTO_RESPONSE_WHATSAPP("Whatsapp_OFF");
        // With WhatsApp replies switched off, a new sender gets nothing either.
        service.onNotificationPosted(notification("com.whatsapp", "Message from Lee", null));
        assertNull(lastSms());

        prefs.setAUTO_RESPONSE_CALL("Call_OFF");
        // With Call_OFF a ringing call sends nothing and opens nothing, but its number is still
        // recorded in Settings.Incomming_number.
        Robolectric.buildService(FirstService.class).create().startCommand(0, 1);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550003");
        assertNull(lastSms());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("5550003", Settings.Incomming_number);
    }
}
