/*
 * Main screen that switches two background services, FirstService and NLService, on and off. It
 * shows one of three states: off, on in manual mode, or on in automatic mode. The state lives in
 * the preference helper as a service state ("ON", "OFF" or empty) and a manual state ("Manual_ON"
 * or "Manual_OFF"). onCreate reads it to set the icon and start or stop the services, onResume
 * only repaints from it, and each tap on the icon moves one step from off to manual to automatic
 * and back to off. Running services are found by scanning the activity manager's list by class
 * name.
 */
package com.galvatia;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.utils.FirstService;
import com.galvatia.utils.LocalDataBase;
import com.galvatia.utils.NLService;
import com.galvatia.utils.SharedPreferenceInMessage;

public class Home extends Activity {

    /**
     * Built once in onCreate and reused by every start and stop call, including those in onOff.
     */
    Intent firstServiceIntent, nlServiceIntent;
    @Bind(R.id.iv_onOff) ImageView onOff;

    @Bind(R.id.tv_autoReply) TextView tv;

    @Bind(R.id.tv_serviceState)
    TextView tvServiceSte;

    @Bind (R.id.tv_mode)
    TextView tvMode;

    @Bind(R.id.lnr_settings) LinearLayout settings;

    boolean on = false;
    SharedPreferenceInMessage sharedPreferences;
    // The notification access settings screen is opened only once per process
    public static int notificaionPer = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ButterKnife.bind(this);
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);

        Log.i("", "============================================================= ");
        Log.i("", " My servise running : " + isMyServiceRunning());
        Log.i("", " NL servise running : " + isNLServiceRunning());
        Log.i("", "============================================================= ");

        firstServiceIntent = new Intent(this, FirstService.class);
        firstServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        nlServiceIntent = new Intent(this, NLService.class);
        nlServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Because the field is static, a new Home instance, such as after rotation, does not
        // reopen the notification listener settings screen.
        if (notificaionPer == 0)
        {
            Intent settingsIntent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            startActivity(settingsIntent);
            notificaionPer = 1;
        }

        // On API 23 and later, the CALL_PHONE check decides the path. If it is not granted, three
        // permissions are requested with code 1, and the service sync below is skipped for this
        // onCreate; onResume still repaints the display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
            if (!(hasPermission == PackageManager.PERMISSION_GRANTED)) {
                String[] permission_list = new String[3];
                permission_list[0] = Manifest.permission.CALL_PHONE;
                permission_list[1] = Manifest.permission.SEND_SMS;
                permission_list[2] = Manifest.permission.READ_CONTACTS;
                requestPermissions(permission_list, 1);

            } else {

                // "OFF" and an empty, never-set state both count as off: the auto-reply label is
                // hidden, the off icon is shown, and each service that is running is stopped.
                if (sharedPreferences.getSeriveState().equals("OFF") || sharedPreferences.getSeriveState().equals("")) {
                    Log.i("", "===> onCreate : sevice off");
                    tv.setVisibility(View.INVISIBLE);
                    onOff.setImageResource(R.drawable.off);

                    boolean firstRunning = isMyServiceRunning();
                    if (firstRunning) {
                        Log.i("", "===> My service : sevice running");
                        stopService(firstServiceIntent);
                        Log.i("", "===> STOP first");
                    }

                    boolean nlRunning = isNLServiceRunning();
                    if (nlRunning) {
                        Log.i("", "===> NL sevice  : sevice running");
                        stopService(nlServiceIntent);
                        Log.i("", "===> STOP nl");
                    }

                } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                    Log.i("", "===> sevice  : on");
                    // ON with Manual_ON is manual mode. Each service is started only if it is not
                    // already running, so repeated onCreate calls do not start duplicates.
                    onOff.setImageResource(R.drawable.manual_on);

                    boolean firstRunning = isMyServiceRunning();
                    if (!firstRunning) {
                        startService(firstServiceIntent);
                    }

                    boolean nlRunning = isNLServiceRunning();
                    if (!nlRunning) {
                        startService(nlServiceIntent);
                    }

                } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_OFF")) {
                    // ON with Manual_OFF is automatic mode, and the services are started in the
                    // same way. Other combinations, such as ON with an empty manual state, match
                    // no branch and leave the services untouched.
                    onOff.setImageResource(R.drawable.automatic_on);

                    boolean firstRunning = isMyServiceRunning();
                    if (!firstRunning) {
                        startService(firstServiceIntent);
                    }

                    boolean nlRunning = isNLServiceRunning();
                    if (!nlRunning) {
                        startService(nlServiceIntent);
                    }

                }
            }
        }else {

            // Below API 23 no runtime request is made, so the same three-way sync runs directly.
            if (sharedPreferences.getSeriveState().equals("OFF") || sharedPreferences.getSeriveState().equals("")) {
                Log.i("", "===> onCreate : sevice off");
                tv.setVisibility(View.INVISIBLE);
                onOff.setImageResource(R.drawable.off);

                boolean firstRunning = isMyServiceRunning();
                if (firstRunning) {
                    Log.i("", "===> My service : sevice running");
                    stopService(firstServiceIntent);
                    Log.i("", "===> STOP first");
                }

                boolean nlRunning = isNLServiceRunning();
                if (nlRunning) {
                    Log.i("", "===> NL sevice  : sevice running");
                    stopService(nlServiceIntent);
                    Log.i("", "===> STOP nl");
                }

            } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {
                Log.i("", "===> sevice  : on");
                onOff.setImageResource(R.drawable.manual_on);

                boolean firstRunning = isMyServiceRunning();
                if (!firstRunning) {
                    startService(firstServiceIntent);
                }

                boolean nlRunning = isNLServiceRunning();
                if (!nlRunning) {
                    startService(nlServiceIntent);
                }

            } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_OFF")) {
                onOff.setImageResource(R.drawable.automatic_on);

                boolean firstRunning = isMyServiceRunning();
                if (!firstRunning) {
                    startService(firstServiceIntent);
                }

                boolean nlRunning = isNLServiceRunning();
                if (!nlRunning) {
                    startService(nlServiceIntent);
                }
            }
        }
    }

    @OnClick(R.id.lnr_settings)
    public void settings(){
        Intent intent = new Intent(Home.this, Settings.class);

        // If no message is stored yet, a placeholder is saved first, so Settings gets that text as
        // the "message" extra.
        if (sharedPreferences.getMESSAGE().length() == 0) {
            sharedPreferences.setMESSAGE("Choose your message to send");
        }

        intent.putExtra("message", sharedPreferences.getMESSAGE());
        startActivity(intent);

        // Called right after startActivity so the custom enter animations apply to the Settings
        // transition.
        overridePendingTransition(R.anim.enter_in,R.anim.enter_out);
    }

    @OnClick(R.id.iv_onOff)
    public void onOff(){
        // First step, from off or an unset state: switch to manual mode, make the labels visible,
        // and start any service that is not running.
        if (sharedPreferences.getSeriveState().equals("OFF") || sharedPreferences.getSeriveState().equals("")) {
            Log.i("", "====> Manual mode ");

            onOff.setImageResource(R.drawable.manual_on);
            tv.setVisibility(View.VISIBLE);
            tvMode.setVisibility(View.VISIBLE);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_ON));
            tvMode.setText(getResources().getString(R.string.manual));
            sharedPreferences.setMANUAL_STATE("Manual_ON");

            boolean firstRunning = isMyServiceRunning();
            if (!firstRunning) {
                Log.i("", "===> on click   :  first sevice on");
                startService(firstServiceIntent);
            }

            boolean nlRunning = isNLServiceRunning();
            if (!nlRunning) {
                Log.i("", "===> on click   :  nl sevice on");
                startService(nlServiceIntent);
            }

            LocalDataBase localDataBase= new LocalDataBase(getApplicationContext());
            // The sender table is cleared each time the service is switched on from off.
            localDataBase.clear_table_Sender();

            // The state is written after the services are started, so onCreate and onResume then
            // read ON with Manual_ON.
            sharedPreferences.setSeriveState("ON");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.service_start), Toast.LENGTH_SHORT).show();

        } else if (sharedPreferences.getSeriveState().equals("ON") && tvMode.getText().equals(getResources().getString(R.string.manual))) {
            // Second step: this branch checks the mode label on screen, not the stored manual
            // state. It only runs when onOff or onResume has set the label to the manual text; the
            // services stay running and only the mode changes.
            Log.i("", "====> Automatic mode ");

            onOff.setImageResource(R.drawable.automatic_on);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_ON));
            tv.setVisibility(View.VISIBLE);
            tvMode.setVisibility(View.VISIBLE);
            tvMode.setText(getResources().getString(R.string.AUTOMATIC));
            // Manual_OFF together with ON is what onCreate and onResume treat as automatic mode.
            sharedPreferences.setMANUAL_STATE("Manual_OFF");

        } else {
            // Any other case ends up here, including ON in automatic mode and ON while the label
            // does not show the manual text. It hides the labels and stops each running service.
            onOff.setImageResource(R.drawable.off);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_OFF));
            tv.setVisibility(View.INVISIBLE);
            tvMode.setVisibility(View.INVISIBLE);

            boolean firstRunning = isMyServiceRunning();
            if (firstRunning) {

                Log.i("", " ===================: MY OFF");
                stopService(firstServiceIntent);
            }

            boolean nlRunning = isNLServiceRunning();
            if (nlRunning) {

                Log.i("", " ===================: NL OFF");
                stopService(nlServiceIntent);
            }

            // FirstService's static serviceON field is reset to 0 along with the stored values.
            FirstService.serviceON=0;
            sharedPreferences.setSeriveState("OFF");
            // With both values reset, onCreate and onResume read the off state, and the next tap
            // starts again at manual.
            sharedPreferences.setMANUAL_STATE("Manual_OFF");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.service_stop), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 1 is handled. Only the first result, for CALL_PHONE, is checked, and
        // the outcome is just logged; the services are not started here.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("", "====> premission GRANTED ");
                } else {
                    Log.i("", "====> premission Denied ");
                }
                return;
        }
    }

    /**
     * Walks every running service (Integer.MAX_VALUE as the limit) and matches FirstService by its
     * fully qualified class name. Moving or renaming that class would make this always return
     * false.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.galvatia.utils.FirstService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as isMyServiceRunning, but it matches NLService's fully qualified class name.
     */
    private boolean isNLServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.galvatia.utils.NLService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();

        // Looks up the same icon view that is bound to the onOff field.
        final ImageView myImageView = (ImageView)findViewById(R.id.iv_onOff);

        // Repaints the icon and labels from the stored state only and starts or stops nothing.
        // After returning from Settings, the screen therefore matches the preferences even if
        // onCreate skipped its sync.
        if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_OFF")) {

            myImageView.setImageDrawable(null);
            myImageView.setImageResource(R.drawable.automatic_on);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_ON));
            tvMode.setText(getResources().getString(R.string.AUTOMATIC));

        } else if (sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_ON")) {

            myImageView.setImageDrawable(null);
            myImageView.setImageResource(R.drawable.manual_on);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_ON));
            // Setting the manual text here lets the next onOff tap take its manual-to-automatic
            // branch.
            tvMode.setText(getResources().getString(R.string.manual));

        } else if (sharedPreferences.getSeriveState().equals("OFF") || sharedPreferences.getSeriveState().equals("")) {

            myImageView.setImageResource(R.drawable.off);
            tvServiceSte.setText(getResources().getString(R.string.Service_is_OFF));
            // An empty mode label no longer matches the manual text; with the state off, the next
            // tap takes the first branch in onOff anyway.
            tvMode.setText("");
        }

        Log.i("","\n\n=> RESUME ============== ");
        // Dumps the stored state and each per-channel auto-response setting to the log on every
        // resume.
        Log.i("","Service  : "+sharedPreferences.getSeriveState());
        Log.i("","Manual   : "+sharedPreferences.getMANUAL_STATE());
        Log.i("","Call     : "+sharedPreferences.getAUTO_RESPONSE_CALL());
        Log.i("","Msg      : "+sharedPreferences.getAUTO_RESPONSE_MSG());
        Log.i("","Wapp     : "+sharedPreferences.getAUTO_RESPONSE_WHATSAPP());
        Log.i("","Viber    : "+sharedPreferences.getAUTO_RESPONSE_VIBER());
        Log.i("","Line     : "+sharedPreferences.getAUTO_RESPONSE_LINE());
        Log.i("","Hike     : "+sharedPreferences.getAUTO_RESPONSE_HIKE());
        Log.i("","Telegram : "+sharedPreferences.getAUTO_RESPONSE_TELEGRAM());
    }
}
