/*
 * Runs a started service that, depending on stored preference flags, listens for call-state
 * changes and turns the SMS receiver component on or off. When the "Call_ON" listener sees a
 * ringing call while the stored state is "ON", it hangs up through a reflected telephony interface
 * and answers the caller by text. The text is either sent directly or opened prefilled in the
 * messaging app, depending on the manual flag. The reply comes from stored preferences with a
 * signature appended, and it is also copied to the clipboard. Both listeners save the ringing
 * number in a static field on Settings, and msgCount is shared between the listener and
 * onMissedCall to gate replies until the call goes idle.
 */
package com.galvatia.utils;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;
import com.galvatia.Settings;

import java.lang.reflect.Method;

// Services for Auto call/msg responder
public class FirstService extends Service {

    public static int serviceON = 0;
    static int flag = 0;
    /**
     * Set in onCreate, which the system runs before onStart, so onStart can read it without a null
     * check.
     */
    SharedPreferenceInMessage sharedPreferences;
    PhoneState_ON_Service phoneState_ON_service;
    PhoneState_OFF_Service phoneState_OFF_service;
    /**
     * Filled by onMissedCall just before setClipBoardData uses it; setClipBoardData fails if this
     * is still null.
     */
    ClipboardManager clipboard;
    /**
     * Reply gate: 0 lets a ringing call get a reply, while 1 or 10 (set after a reply attempt)
     * block it until the listener sees the idle state and resets it.
     */
    int msgCount = 0;

    @Override
    public IBinder onBind (Intent intent){
        // Returning null means clients can only start this service, never bind to it.
        return null;

    }

    @Override
    public void onCreate () {
        Log.d("", "==> Service onCreate");
        sharedPreferences = SharedPreferenceInMessage.getInstance(FirstService.this);
    }

    @Override
    public void onStart (Intent intent,int startId){

        flag = 0; // set to zero
        // Both branches need the service state "ON"; a call flag other than "Call_ON" or
        // "Call_OFF" registers no listener.
        if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_ON") ) {
            Log.i("","===> Call :  " +   sharedPreferences.getAUTO_RESPONSE_CALL());
            // One listener per service, so that a repeated start registers it again, not another.
            if (phoneState_ON_service == null) phoneState_ON_service = new PhoneState_ON_Service();
            TelephonyManager telephonyManager =  (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
            // From here the listener's onCallStateChanged is called on every call-state change
            // until it is unregistered in onDestroy.
            telephonyManager.listen(phoneState_ON_service, PhoneStateListener.LISTEN_CALL_STATE);
        }
        else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_OFF") )
        {
            Log.i("","===> call :  " +   sharedPreferences.getAUTO_RESPONSE_CALL());
            if (phoneState_OFF_service == null) phoneState_OFF_service = new PhoneState_OFF_Service();
            TelephonyManager telephonyManager =  (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
            // This listener only records the ringing number; it neither ends calls nor replies.
            telephonyManager.listen(phoneState_OFF_service, PhoneStateListener.LISTEN_CALL_STATE);
        }

        /// For Auto Response message
        if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getAUTO_RESPONSE_MSG().equals("Msg_ON")) {
            Log.i("", "===> Msg :  " + sharedPreferences.getAUTO_RESPONSE_MSG());
            ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
            PackageManager pm = getApplicationContext().getPackageManager();
            // Enabling the SmsListener component lets the system deliver broadcasts to it;
            // DONT_KILL_APP keeps the app process running while the setting changes.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            Log.i("", "==> SMS receiver ENABLE");
        } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getAUTO_RESPONSE_MSG().equals("Msg_OFF")) {
            Log.i("", "===> Msg :  " + sharedPreferences.getAUTO_RESPONSE_MSG());
            ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
            getApplicationContext().getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            Log.i("", "==> SMS receiver DISABLE");
        }
    }

    @Override
    public void onDestroy (){
        Log.i("","======= Service OFF (onDestroy) ========" );
        // Storing "OFF" means a listener still attached would fail its state check at the next
        // ring.
        sharedPreferences.setSeriveState("OFF");

        // call resource: the listeners this service registered are removed
        TelephonyManager  telephonyManager =  (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE );
        // LISTEN_NONE detaches a listener; the null checks cover listeners that onStart never
        // created.
        if (phoneState_ON_service != null) telephonyManager.listen(phoneState_ON_service, PhoneStateListener.LISTEN_NONE);
        if (phoneState_OFF_service != null) telephonyManager.listen(phoneState_OFF_service, PhoneStateListener.LISTEN_NONE);

        // msg resource
        ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
        // The receiver is disabled whatever the message flag says.
        getApplicationContext().getPackageManager().setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        Log.i("", "==> SMS receiver DISABLE");
    }


    /**
     * Builds the reply and delivers it. "Manual_OFF" sends it at once, "Manual_ON" hands it to the
     * messaging app, and any other value sends nothing, although msgCount is still set.
     */
    protected void onMissedCall (String number) {
        Log.i("","=========> onMissedCall " );
        // Must come before setClipBoardData, which writes to this field.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String clipMessage = setClipBoardData();
        try {
            SmsManager sms = SmsManager.getDefault();
            if (sharedPreferences.getMANUAL_STATE().equals("Manual_OFF")) {
                // divideMessage splits text longer than one SMS into parts that are sent as one
                // multipart message.
                sms.sendMultipartTextMessage(number, null, sms.divideMessage(clipMessage), null, null);
                Log.i("", "========> Message sent from service : Automatic");
            } else if (sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                Intent smsIntent  = new Intent(Intent.ACTION_VIEW);
                smsIntent.setData(Uri.parse("sms:"));
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("sms_body",clipMessage); // for paste
                // Needed because a service is not an activity and so can only start one in a new
                // task.
                smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Run from Service
                smsIntent.putExtra("address", number );  //phone number to sent
                startActivity(smsIntent);
            }
        }
        catch (Exception e){
            Log.i("", "========> Unable to send message " );
            e.printStackTrace();
        }

        finally {
            // Runs even when sending throws, so a failed attempt also blocks further replies until
            // the call goes idle.
            msgCount = 10;
        }
    }

    public String setClipBoardData (){
        // Re-fetches the preferences singleton, so the method still works if called before
        // onCreate has stored it.
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);
        String msg = sharedPreferences.getMESSAGE();
        String apendMesg;
        Log.i("","Message (sharedPref) : " +msg);
        ClipData  clip ;
        // The placeholder text and an empty string both fall back to the default reply. A stored
        // "Busy" gives "Busy\nVia Galvatia".
        if(msg.equals("Choose your message to send") || msg.length() == 0) {
            msg = "In a meeting \u2013 report back later";

            apendMesg = msg + "\nVia Galvatia";
            Log.i("","=======> Message copied  " );
            clip =  ClipData.newPlainText("label",apendMesg); // for copy message in clipBoard
        }
        else {
            apendMesg = msg + "\nVia Galvatia";
            clip = ClipData.newPlainText("label",apendMesg); // for copy message in clipBoard
        }

        // Side effect: the reply replaces whatever was on the clipboard, so the user can paste it.
        clipboard.setPrimaryClip(clip); // copy in clip board
        Log.i("","=======> Message copied  " );
        return apendMesg;
    }

    /**
     * Registered for "Call_ON": ends a ringing call and triggers the reply, guarded by msgCount.
     */
    public class PhoneState_ON_Service extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if( state == TelephonyManager.CALL_STATE_RINGING ) {
                Settings.Incomming_number = incomingNumber;                        // Incomming number
            }

            switch(state){
                case TelephonyManager.CALL_STATE_IDLE: // No call
                    // Idle follows the hang-up, so this reopens the gate for the next incoming
                    // call.
                    msgCount = 0;
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // Incoming call
                    // Preferences are checked again at ring time because they may have changed
                    // since the listener was registered.
                    if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_ON") )
                   {
                     if (msgCount == 0)
                    {
                        if( Settings. Incomming_number != null ) {
                            TelephonyManager tm;
                            tm = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                            try {
                                // Looks up the hidden getITelephony method on the manager's
                                // runtime class, makes it accessible and invokes it to get the
                                // binder whose endCall hangs up. If any step throws, the catch
                                // logs it and no reply is sent, since onMissedCall runs only after
                                // endCall.
                                Class c = Class.forName(tm.getClass().getName());
                                Method m = c.getDeclaredMethod("getITelephony");
                                m.setAccessible(true);
                                ITelephony telephonyService= (ITelephony) m.invoke(tm);
                                if(Settings.Incomming_number != null) {
                                    telephonyService.endCall();
                                    Log.i(" ", "==> CAll end : " + Settings.Incomming_number);
                                    onMissedCall(Settings.Incomming_number);
                                    if (msgCount == 0) {
                                        onMissedCall(Settings.Incomming_number);
                                        msgCount = 1;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        else
                            Log.i("","No call ");
                    }
                }
            }
        }
    }


    /**
     * Registered for "Call_OFF": records the ringing number and leaves the call alone.
     */
    public class PhoneState_OFF_Service extends PhoneStateListener {
     @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if( state == TelephonyManager.CALL_STATE_RINGING ) {
                Settings.Incomming_number = incomingNumber;                        // Incomming number
            }
        }
    }
}
