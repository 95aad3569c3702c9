/*
 * Sends automatic replies to people who message the user through several messaging apps, but only
 * while the stored service state is "ON". onNotificationPosted matches the posting package and
 * that app's preference flag. In manual mode it opens the messenger itself with the reply text
 * through one of the method* handlers. Otherwise it pulls the sender's name from the ticker text
 * and hands it to onNotificationSendSMS, which maps the name to a contact number, checks
 * LocalDataBase for an earlier reply and sends an SMS. Every reply path takes its text from
 * setClipBoardData, which also puts that text on the clipboard. A receiver registered in onCreate
 * and removed in onDestroy lets a "clearall" broadcast dismiss every notification.
 */
package com.galvatia.utils;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.SmsManager;
import android.util.Log;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NLService extends NotificationListenerService {
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private NLServiceReceiver nlservicereciver;
    /**
     * Read on every posted notification; setClipBoardData fetches the instance again before
     * reading the message.
     */
    SharedPreferenceInMessage sharedPreferences;

    /**
     * Set by onNotificationSendSMS to the resolved number, then compared against saved sender rows
     * and stored with the new row.
     */
    String senderNumber = null;
    /**
     * Set by each automatic branch just before it calls onNotificationSendSMS. That method
     * compares and stores this field, not its app parameter, so the assignment must come first.
     */
    String senderApp = null;
    /**
     * Holds today's date as formatted text; reply records are matched by comparing this string
     * with the stored date string.
     */
    String currentDate = null;
    /**
     * Fetched in onCreate; setClipBoardData writes every reply text through it.
     */
    ClipboardManager clipboard;

    @Override
    public void onCreate() {
        super.onCreate();
        // The clipboard must be ready before the first notification, because every reply handler
        // ends in setClipBoardData.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        Log.i("", "====== NLservice created ");
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);

        // The receiver only acts on the "command" extra of broadcasts that carry the action below.
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.nlsexample.NOTIFICATION_LISTENER_SERVICE_EXAMPLE");
        // Only apps signed like this one may send the commands
        registerReceiver(nlservicereciver, filter, "com.galvatia.permission.NOTIFICATION_COMMAND", null);

        Log.i("", "====== service register ");
    }

    /**
     * Only logs; all reply work happens in onNotificationPosted.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("", "======= Notification Service ON (onStart)======");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(nlservicereciver);
        Log.i("", "====== NLservice UNregister ");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        // Every branch below checks a different package name, so at most one of them acts on any
        // one notification.
        if (sharedPreferences.getSeriveState().equals("ON")) {
            Log.i("", "Notification  =====> " + sbn.getPackageName());

            // String concatenation turns a null ticker into the text "null" rather than a null
            // reference. So data is never null here, and a notification with no ticker yields the
            // four letters "null".
            String data = "" + sbn.getNotification().tickerText;
            // Only tickers containing "Message from" count as direct messages; other ticker texts
            // from this package are ignored.
            if (data.contains("Message from") && sbn.getPackageName().equals("com.whatsapp") &&
                    sharedPreferences.getAUTO_RESPONSE_WHATSAPP().equals("Whatsapp_ON")) {

                // Manual mode opens the messenger with the reply prefilled. Automatic mode replies
                // by SMS, at most once per sender, app and day.
                if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                    methodWhatsapp(sbn);
                } else {
                    data = "" + sbn.getNotification().tickerText;
                    Log.i("", "NotificationText : " + data);
                    // sender follows the "Message from " prefix
                    String subStr = data.substring(13);
                    Log.i("", "Sender : " + subStr);

                    // onNotificationSendSMS reads the field, so it must be set before the call.
                    senderApp = "WhatsApp";
                    onNotificationSendSMS(subStr, senderApp);
                }
            }
            if (sbn.getPackageName().equals("com.viber.voip") && sharedPreferences.getAUTO_RESPONSE_VIBER().equals("Viber_ON")) {
                if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                    methodViber(sbn);
                } else {
                    Log.i("", "NotificationText : " + data);
                    data = "" + sbn.getNotification().tickerText;
                    // The ticker is split on every colon and the first piece is the sender: "Alex:
                    // hi" gives username "Alex" and s " hi".
                    String[] parts = data.split(":");
                    String username = parts[0];
                    String s = parts[1];
                    Log.i("", "Sender : " + username);

                    senderApp = "Viber";
                    onNotificationSendSMS(username, senderApp);
                }
            }

            if (sbn.getPackageName().equals("jp.naver.line.android") && sharedPreferences.getAUTO_RESPONSE_LINE().equals("Line_ON")) {

                if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                    methodLine(sbn);
                } else {
                    Log.i("", "NotificationText : " + data);
                    data = "" + sbn.getNotification().tickerText;
                    String[] parts;
                    String username;
                    // Media notices name the sender before " sent", so "Alex sent a sticker" gives
                    // "Alex". Text messages are split on " :", so "Alex : hi" also gives "Alex".
                    if (data.contains("sent")) {
                        parts = data.split(" sent");
                        username = parts[0];
                        Log.i("", "Sender : " + username);
                    } else {
                        parts = data.split(" :");
                        username = parts[0];
                    }
                    Log.i("", "Sender : " + username);

                    senderApp = "Line";
                    onNotificationSendSMS(username, senderApp);
                }

            }

            // Missed-call and friend-request notices get no reply. data still holds the ticker
            // text read at the top of the method.
            if (sbn.getPackageName().equals("com.bsb.hike") && sharedPreferences.getAUTO_RESPONSE_HIKE().equals("Hike_ON")
                    && !data.contains("Missed Call")) {
                if (sbn.getNotification().tickerText.toString().contains("added you as a friend")) {
                    Log.i("", "Do nothing");
                } else {
                    if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                        methodHike(sbn);
                    } else {
                        Log.i("", "NotificationText : " + data);
                        data = "" + sbn.getNotification().tickerText;
                        // The sender comes before " -": "Alex - hi" gives "Alex".
                        String[] parts = data.split(" -");
                        String username = parts[0];
                        Log.i("", "Sender : " + username);

                        senderApp = "Hike";
                        onNotificationSendSMS(username, senderApp);

                    }
                }
            }

            // data is read again here. Group-creation notices and any ticker containing "@" are
            // skipped before either mode runs.
            if (sbn.getPackageName().equals("org.telegram.messenger") && sharedPreferences.getAUTO_RESPONSE_TELEGRAM().equals("Telegram_ON")) {
                data = "" + sbn.getNotification().tickerText;
                Log.i("", "=====> 1 NotificationText : " + data);
                if (!(data.contains("created the group")) && !(data.contains("@")) && (data != null)) {
                    if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                        methodTelegram(sbn);
                    } else {
                        data = "" + sbn.getNotification().tickerText;
                        String username = null;
                        // The patterns are tried in order: "Alex sent you a photo" gives "Alex",
                        // and "Alex: hi" gives "Alex". A ticker that matches none of them leaves
                        // username null.
                        if (data.contains(" shared a contact with")) {
                            username = data.split(" shared a contact with you")[0];
                        } else if (data.contains(" sent you a")) {
                            username = data.split(" sent you a")[0];
                        } else if (data.contains(":")) {
                            username = data.split(": ")[0];
                        }
                        Log.i("", "Sender : " + username);

                        senderApp = "Telegram";
                        onNotificationSendSMS(username, senderApp);
                    }
                }
            }

            // This app only has a manual branch; its notifications never lead to an automatic SMS.
            if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                if (sbn.getPackageName().equals("com.facebook.orca") && sharedPreferences.getAUTO_RESPONSE_FACEBOOK().equals("FB_ON")) {
                    methodFacebookMessanger(sbn);
                }
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {    }


    /**
     * Returns one Contact for each phone-number row, not for each person. A person with two
     * numbers appears twice with the same name, and callers match on exact display-name equality.
     * The cursor is closed only after every row has been copied.
     */
    public ArrayList<Contact> getContactList() {

        ContentResolver cr = getContentResolver();
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                null, null, null);
        ArrayList<Contact> al = new ArrayList<Contact>();
        // A new cursor sits before the first row, so moveToNext both advances and reports whether
        // a row exists. An empty result just returns an empty list.
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

            Contact contct = new Contact();

            contct.setName(name);
            contct.setNumber(phoneNumber);
            contct.setContactId(contactId);
            al.add(contct);
        }
        phones.close();

        return al;
    }

    /**
     * Takes the sender as everything after the 13-character "Message from " prefix. A sender text
     * holding "@" or ":" is treated as a group message and gets no reply.
     */
    public void methodWhatsapp(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        String subStr = data.substring(13);
        Log.i("", "Sender : " + subStr);
        if (subStr.contains("@") || subStr.contains(":") || sbn.getNotification().tickerText.equals(null)
                || sbn.getNotification().tickerText.length() == 0) {
            Log.i("", "===> message in group ");
        } else {
            if (data.contains("Message from")) {
                Log.i("", "===> message NOT in group ");
                ArrayList<Contact> all = getContactList();
                Boolean exist = false;

                // The loop does not stop at the first match, so each contact row whose name equals
                // the sender opens its own chat, one for each stored number.
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getName().equals(subStr)) {
                        String name = all.get(i).getName();
                        String phone = all.get(i).getNumber();

                        whatsappMessage(phone);

                        Log.i("", "=======> Saved , " + name + " : " + phone);
                        exist = true;
                    }
                }
                if (exist == false) {
                    Log.i("", "=======> Not Saved , " + subStr);
                    Log.i("", " Number : " + subStr);
                    // With no matching contact, the sender text itself is used as the number. This
                    // covers unsaved senders whose ticker shows their phone number.
                    whatsappMessage(subStr);
                }
            }
        }
    }

    /**
     * The smsto: URI names the chat target, and the reply text goes in three different extras.
     * FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of its own. If no
     * activity handles the intent, ActivityNotFoundException is caught and logged, and the reply
     * is dropped.
     */
    public void whatsappMessage(String num) {

        String clipMessage = setClipBoardData();
        Uri mUri = Uri.parse("smsto:" + num);
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, mUri);
        mIntent.setPackage("com.whatsapp");
        mIntent.putExtra("sms_body", clipMessage);
        mIntent.putExtra(Intent.EXTRA_SUBJECT, clipMessage);
        mIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        mIntent.putExtra("chat", true);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(mIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }
    }

    public void methodViber(StatusBarNotification sbn) {
        // An empty ticker skips the whole reply, including the clipboard copy.
        if (sbn.getNotification().tickerText.length() != 0) {

            Log.i("", "Notification : " + sbn.getNotification().tickerText);
            String data = "" + sbn.getNotification().tickerText;
            Log.i("", "Data : " + data);
            String[] parts = data.split(":");
            String username = parts[0];
            String message = parts[1];
            Log.i("", "User : " + sbn.getUser());
            Log.i("", "Id : " + sbn.getId());
            Log.i("", "UserId : " + sbn.getUserId());
            Log.i("", "Username : " + username);
            Log.i("", "Messge : " + message);

            ArrayList<Contact> all = getContactList();
            Boolean exist = false;
            String phoneNo = null;
            // There is no break, so when several rows share the name, the number from the last
            // matching row is the one used.
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getName().equals(username)) {
                    String name = all.get(i).getName();
                    String phone = all.get(i).getNumber();

                    phoneNo = phone;
                    Log.i("", "=======> Saved , " + name + " : " + phone);
                    exist = true;
                }
            }
            // Unlike the WhatsApp path, an unmatched name is only logged, and phoneNo keeps its
            // null value for the intent below.
            if (exist == false) {
                Log.i("", "=======> Not Saved , " + username);
                Log.i("", " Number : " + username);
            }

            String clipMessage = setClipBoardData();
            // The recipient number is passed both as the sms: data URI and as the "address" extra,
            // and the package is fixed to Viber.
            Intent smsIntent = new Intent(Intent.ACTION_SEND);
            smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            smsIntent.setPackage("com.viber.voip");
            smsIntent.setData(Uri.parse("sms:" + phoneNo));
            smsIntent.putExtra("address", phoneNo);
            smsIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
            try {
                startActivity(smsIntent);
                Log.i("", "======= start activity,");
            } catch (android.content.ActivityNotFoundException ex) {
                ex.printStackTrace();
                Log.i("", "Could not start Activity ");
            }
        }

    }

    public void methodLine(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        String[] parts;
        String username;
        // A ticker containing "sent" is cut before " sent"; any other ticker is split on every
        // colon, with the text before the first colon taken as the name.
        if (data.contains("sent")) {
            parts = data.split(" sent");
            username = parts[0];
            Log.i("", "Sender : " + username);

        } else {
            parts = data.split(":");
            username = parts[0];
            String message = parts[1];
        }
        Log.i("", "Username : " + username);

        String clipMessage = setClipBoardData();

        // No contact lookup happens here; the display name itself goes out as the "address" extra
        // next to the reply text.
        final Intent smsIntent = new Intent();
        smsIntent.setPackage("jp.naver.line.android");
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        smsIntent.putExtra("address", username);
        smsIntent.putExtra("sms_body", clipMessage);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }
    }


    public void methodHike(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        // Splits on every hyphen and takes the first piece as the name, which is only logged. The
        // intent below names no recipient.
        String[] parts = data.split("-");
        String username = parts[0];
        String message = parts[1];
        Log.i("", "Username : " + username);
        Log.i("", "Messge : " + message);

        String clipMessage = setClipBoardData();

        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        // setAction replaces the ACTION_SENDTO given to the constructor, so the intent is sent as
        // ACTION_SEND.
        smsIntent.setAction(Intent.ACTION_SEND);
        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);

        smsIntent.setPackage("com.bsb.hike");
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        smsIntent.putExtra("sms_body", clipMessage);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }
    }

    public void methodTelegram(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        String username = null;
        // This is the same sender parsing as the automatic Telegram branch. The name is passed as
        // "address" without a contact lookup.
        if (data.contains(" shared a contact with ")) {
            username = data.split(" shared a contact with you")[0];
        } else if (data.contains(" sent you a")) {
            username = data.split(" sent you a")[0];
        } else if (data.contains(":")) {
            username = data.split(": ")[0];
        }
        Log.i("", "User : " + sbn.getUser());
        Log.i("", "Id : " + sbn.getId());
        Log.i("", "UserId : " + sbn.getUserId());
        Log.i("", "Username : " + username);
        String clipMessage = setClipBoardData();

        final Intent smsIntent = new Intent();
        smsIntent.setPackage("org.telegram.messenger");
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        smsIntent.putExtra("address", username);
        smsIntent.putExtra("sms_body", clipMessage);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }

    }

    /**
     * Resolves a display name to a number from the contact list, and the last matching row wins.
     * An unmatched name is used as-is, so a ticker showing a number gets the reply at that number.
     */
    public void onNotificationSendSMS(String substr, String app) {
        ArrayList<Contact> all = getContactList();
        String phone = null;
        Boolean exist = false;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).getName().equals(substr)) {
                String name = all.get(i).getName();
                phone = all.get(i).getNumber();
                Log.i("", "===== Contact saved ====");
                Log.i("", "=======> Saved , " + name + " : " + phone);
                exist = true;
            }
        }
        if (exist == false) {
            phone = substr;
        }
        senderNumber = phone;
        Log.i("", "=======> DATA  : " + senderNumber + " , " + senderApp);
        LocalDataBase db = new LocalDataBase(getApplicationContext());
        // All stored reply records are loaded and scanned in full; no match in an empty table
        // means the sender has not been answered yet.
        ArrayList<AppMsgSendersData> al = db.getSenderData();
        Boolean alreadyAnswered = false;

        Date date = new Date();
        // getDateInstance gives a date with no time of day, so every notification on one calendar
        // day produces the same string. A new day makes every earlier record stop matching.
        DateFormat df = DateFormat.getDateInstance();
        currentDate = df.format(date);
        Log.i("", " Date = " + currentDate);
        for (int i = 0; i < al.size(); i++) {
            Log.i("", "========== sender == saved==== ");
            Log.i("", "number : " + senderNumber + " == " + al.get(i).getNumber());
            Log.i("", "app : " + senderApp + " == " + al.get(i).getApp());
            Log.i("", "date : " + currentDate + " == " + al.get(i).getDate());

            // only one automatic reply per sender, app and day
            if (senderNumber.equals(al.get(i).getNumber()) && senderApp.equals(al.get(i).getApp())
                    && currentDate.equals(al.get(i).getDate())) {
                Log.i("", "number : " + al.get(i).getNumber());
                Log.i("", "app : " + al.get(i).getApp());
                Log.i("", "date : " + al.get(i).getDate());
                Log.i("", "=======> Sender exist  ");
                alreadyAnswered = true;
            }
        }

        // The record is saved before sendSMS runs, so a send that throws still counts as today's
        // reply for this number and app.
        if (alreadyAnswered == false) {
            db.addSenderData(senderNumber, senderApp);
            Log.i("", "=======> sendSMS ");
            sendSMS(phone);
        }

    }

    /**
     * Returns the stored reply message with a fixed signature line added after a newline. The
     * placeholder prompt or an empty value is replaced by the built-in "In a meeting" text. The
     * result is also set as the primary clip, so each reply path leaves it on the clipboard.
     */
    public String setClipBoardData() {
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);
        ClipData clip;
        String msg = sharedPreferences.getMESSAGE();
        Log.i("", "Message (sharedPref) : " + msg);
        String apendMesg;
        // The placeholder text is what the preference holds before the user chooses a message, so
        // it is treated the same as empty.
        if (!msg.equals("Choose your message to send") && msg.length() != 0) {
            apendMesg = msg + "\nVia Galvatia";
            clip = ClipData.newPlainText("label", apendMesg);
        } else {
            msg = "In a meeting \u2013 report back later";
            apendMesg = msg + "\nVia Galvatia";
            Log.i("", "=======> Message copied  ");
            clip = ClipData.newPlainText("label", apendMesg);
        }
        clipboard.setPrimaryClip(clip);
        Log.i("", "=======> Message copied  ");
        return apendMesg;
    }

    protected void sendSMS(String number) {
        // This copies the reply text to the clipboard again before sending.
        String msg = setClipBoardData();
        try {
            SmsManager sms = SmsManager.getDefault();
            // divideMessage splits text longer than one SMS into parts that send as one multipart
            // message. The null sent and delivery intents mean the result is never observed, and a
            // thrown exception is only logged.
            sms.sendMultipartTextMessage(number, null, sms.divideMessage(msg), null, null);
            Log.i("", "========> SMS for Norification");

        } catch (Exception e) {
            Log.i("", "========> Unable to send SMS ");
            e.printStackTrace();
        }
    }

    /**
     * Opens a Messenger chat with the sender; the sender's user id is taken
     * from the notification key after "_ONE:".
     *
     * @param sbn
     */
    public void methodFacebookMessanger(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);

        // Title and text are read from the notification extras only for logging; the reply target
        // comes from the key.
        Bundle extras = sbn.getNotification().extras;

        String title = extras.getString(Notification.EXTRA_TITLE);
        String text = extras.getCharSequence(
                Notification.EXTRA_TEXT).toString();


        // A key containing "x_ONE:123:y" gives keyTail "123:y" and userId "123". The piece after
        // "_ONE:" up to the next colon is the user id.
        String keyTail = sbn.getKey().split("_ONE:")[1];
        Log.i("", "keyTail : " + keyTail);
        String userId = keyTail.split(":")[0];
        Log.i("", "Title : " + title);
        Log.i("", "text : " + text);
        Log.i("", "Key : " + sbn.getKey());
        Log.i("", "Uid : " + userId);

        String clipMessage = setClipBoardData();

        // The messenger deep link opens the chat for that user id, with the reply text passed as
        // EXTRA_TEXT.
        Uri mUri = Uri.parse("fb-messenger://user/" + userId);
        Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
        mIntent.setPackage("com.facebook.orca");
        mIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
        mIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(mIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not Start Activity ");

        }
    }

    public void methodWeChat(StatusBarNotification sbn) {
        Log.i("", "Notification : " + sbn.getNotification().tickerText);
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        // The name and message taken from before and after the first colon are only logged. The
        // share intent below carries just the reply text and names no recipient.
        String[] parts = data.split(":");
        String username = parts[0];
        String message = parts[1];
        Log.i("", "Username : " + username);
        Log.i("", "Messge : " + message);
        String clipMessage = setClipBoardData();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage("com.tencent.mm");

        intent.putExtra(Intent.EXTRA_TEXT, clipMessage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }
    }

    public void methodKik(StatusBarNotification sbn) {
        // Unlike the other handlers, this logs the whole Notification object and does no sender
        // parsing.
        Log.i("", "Notification : " + sbn.getNotification().toString());
        String data = "" + sbn.getNotification().tickerText;
        Log.i("", "Data : " + data);
        Log.i("", "User : " + sbn.getUser());
        Log.i("", "Id : " + sbn.getId());
        Log.i("", "UserId : " + sbn.getUserId());
        String clipMessage = setClipBoardData();

        Intent smsIntent = new Intent(Intent.ACTION_SEND);

        smsIntent.addCategory(Intent.CATEGORY_DEFAULT);
        smsIntent.setPackage("kik.android");
        smsIntent.setType("text/plain");
        smsIntent.putExtra(Intent.EXTRA_TEXT, clipMessage);

        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These flags are added on top of FLAG_ACTIVITY_NEW_TASK, which setFlags has already set.
        smsIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        try {
            startActivity(smsIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.i("", "Could not start Activity ");
        }
    }

    class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "====== onReceive NLServiceRecevier ======");
            // Any command other than "clearall" is ignored.
            if (intent.getStringExtra("command").equals("clearall")) {
                // This dismisses every clearable notification the listener can see, not just those
                // from the messaging apps.
                NLService.this.cancelAllNotifications();
            }
        }
    }

}
