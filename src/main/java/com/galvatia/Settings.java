/*
 * Lets the user switch auto-response to messages and to calls. It shows the message chosen in
 * SaveMeassage and lists installed apps from a fixed set of messaging packages. Each switch stores
 * an ON or OFF string in SharedPreferenceInMessage and keeps chkBx1 or chkBx2 and its check image
 * in step with that string. The message switch enables or disables the SmsListener receiver. The
 * call switch, when the stored service state was "ON", starts or restarts FirstService depending
 * on whether it is running and on the stored manual state.
 */
package com.galvatia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.adapters.AddApplicationRecylerViewAdapter;
import com.galvatia.utils.FirstService;
import com.galvatia.utils.NLService;
import com.galvatia.utils.SharedPreferenceInMessage;
import com.galvatia.utils.SmsListener;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Activity {

	@Bind(R.id.tv_choose_msg)
	TextView chooseMsg ;

	@Bind(R.id.iv_backPress)
	ImageView backPres ;

	@Bind(R.id.iv_edit)
	ImageView edit ;

	@Bind(R.id.iv_chkBox1)
	ImageView iv_cb1 ;

	@Bind(R.id.iv_chkBox2)
	ImageView iv_cb2 ;

	@Bind(R.id.lnr_autoResponseMsg)
	LinearLayout textMsg ;

	@Bind(R.id.lnr_autoResponseCall)
	LinearLayout call ;

	ImageView iv_add ;
	Intent firstServiceIntent;
	Intent nlServiceIntent;

	public static List<ApplicationInfo> applist = null;
	public AddApplicationRecylerViewAdapter addlistadaptorRC = null;

	RecyclerView rv ;

	/**
	 * Package names an installed app must match to be listed; filled in onCreate before
	 * checkForLaunchIntent reads it.
	 */
	String[] socialList;

	/**
	 * These flags mirror the stored switch strings; the click handlers branch on them and flip
	 * them, so onCreate sets them from preferences first.
	 */
	boolean chkBx1 = false;
	boolean chkBx2 = false;

	public List<ApplicationInfo> applistCheck = new ArrayList<ApplicationInfo>();

	/**
	 * Static list that Splash clears on each launch.
	 */
	public static ArrayList<ApplicationInfo> settingApplist  = new ArrayList<ApplicationInfo>();

	private PackageManager packageManager = null;

	public static String message;
	public static String Incomming_number;

	/**
	 * Set to 1 only when the stored service state reads "ON" in onCreate; it is not reread in
	 * onResume, so cb2checked acts on the value from creation.
	 */
	int serviceState = 0 ;
	SharedPreferenceInMessage sharedPreferences ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this); 
		rv = (RecyclerView) findViewById(R.id.list);
		iv_add = (ImageView) findViewById(R.id.iv_added);

		packageManager = getPackageManager();
		firstServiceIntent = new Intent(Settings.this, FirstService.class);
		firstServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		nlServiceIntent = new Intent(Settings.this, NLService.class);
		nlServiceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);



		sharedPreferences = SharedPreferenceInMessage.getInstance(this);

		socialList = new String[]{"com.whatsapp", "com.viber.voip","jp.naver.line.android","com.bsb.hike","org.telegram.messenger"};

		message = getIntent().getStringExtra("message");
		Log.i("","===> Message : "+message);
		chooseMsg.setText(message);

		// An empty extra falls back to the prompt text.
		if(message.length()==0)   {
			chooseMsg.setText(getResources().getString(R.string.choose_msg));
			
		}
		
		Log.i(""," CheckBox Data : "+sharedPreferences.getAUTO_RESPONSE_MSG()+ " : "+sharedPreferences.getAUTO_RESPONSE_CALL());

		if(sharedPreferences.getSeriveState().equals("ON")){
			serviceState = 1;
		}else if(sharedPreferences.getSeriveState().equals("OFF")){
			serviceState =0; 
		}  

		// On a fresh install the preference is empty, so it is seeded with the OFF value and the
		// checks below find a known string.
		if(sharedPreferences.getAUTO_RESPONSE_MSG().length()==0)   {

			sharedPreferences.setAUTO_RESPONSE_MSG("Msg_OFF");		}

		if(sharedPreferences.getAUTO_RESPONSE_CALL().length()==0)   {

			sharedPreferences.setAUTO_RESPONSE_CALL("Call_OFF");
		}
		
		
		// Example: a stored "Msg_ON" shows the check image and sets chkBx1 true, so the next tap
		// on the row runs the off branch of cb1checked.
		if(sharedPreferences.getAUTO_RESPONSE_MSG().equals( "Msg_ON")){
			iv_cb1.setImageResource(R.drawable.check);
			chkBx1 = true;
			
		} else if(sharedPreferences.getAUTO_RESPONSE_MSG().equals("Msg_OFF")){
			iv_cb1.setImageResource(R.drawable.uncheck);
			chkBx1 = false;
			
		}

		if(sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_ON")){
			iv_cb2.setImageResource(R.drawable.check);
			chkBx2 = true;
			
		} else if(sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_OFF")){
			iv_cb2.setImageResource(R.drawable.uncheck);
			chkBx2 = false;
			
		}

		// The installed apps are narrowed to launchable ones in socialList, then shown;
		// packageManager and socialList must already be set at this point.
		List<ApplicationInfo> installedapplist = packageManager.getInstalledApplications(PackageManager.GET_META_DATA); 
		applistCheck = checkForLaunchIntent(installedapplist);
		setAppList();

	}

	@OnClick(R.id.iv_backPress)
	public void setBackPres() {
		// Settings is not finished here, so it stays on the back stack beneath Home.
		Intent intent = new Intent(this, Home.class);
		startActivity(intent);
	}

	@OnClick(R.id.iv_edit)
	public void edit() {
		// Choosing a message in SaveMeassage starts a new Settings with that text, so this
		// instance finishes.
		Intent intent = new Intent(this, SaveMeassage.class);
		startActivity(intent);
		overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
		finish();
	}

	@OnClick(R.id.lnr_autoResponseMsg)
	public void cb1checked() {
		if (!(chkBx1)) {
			iv_cb1.setImageResource(R.drawable.check);
			sharedPreferences.setAUTO_RESPONSE_MSG("Msg_ON"); 

			isMyServiceRunning();

			Log.i("","===> Msg :  "+ sharedPreferences.getAUTO_RESPONSE_MSG());

			ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
			PackageManager pm = getApplicationContext().getPackageManager();

			// Enabling the SmsListener component lets it receive broadcasts again; DONT_KILL_APP
			// keeps the app's process running while the state changes.
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
					PackageManager.DONT_KILL_APP);
			Log.i("","==> SMS receiver ENABLE");

			Log.i("","shared checkBox msg : "+ sharedPreferences.getAUTO_RESPONSE_MSG());
			chkBx1 = true;
			
		} else {
			iv_cb1.setImageResource(R.drawable.uncheck);
			sharedPreferences.setAUTO_RESPONSE_MSG("Msg_OFF");
			Log.i("","shared checkBox msg : "+ sharedPreferences.getAUTO_RESPONSE_MSG());

			ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
			PackageManager pm = getApplicationContext().getPackageManager();

			// Disabling the component stops SmsListener from receiving broadcasts until the switch
			// is turned on again here.
			pm.setComponentEnabledSetting(receiver,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
					PackageManager.DONT_KILL_APP);
			Log.i("","==> SMS receiver DISABLE");
			chkBx1= false;
			
		}
	}

	@OnClick(R.id.lnr_autoResponseCall)
	public void cb2checked() {
		// Three cases: off to on with serviceState 1 also manages FirstService; off to on with
		// serviceState 0 only records the choice; on to off records Call_OFF.
		if (!(chkBx2) && (serviceState==1)) {
			Log.i("","running  , service on ");
			iv_cb2.setImageResource(R.drawable.check);
			sharedPreferences.setAUTO_RESPONSE_CALL("Call_ON");

			// The running check is taken once, so every branch below sees the service as it was
			// before this method started or stopped it.
			boolean running = isMyServiceRunning();

			Log.i("","running : "+running);
			Log.i("","serviceState : "+sharedPreferences.getSeriveState());
			Log.i("","man : "+sharedPreferences.getMANUAL_STATE());


			// Example: service not running, state "ON", manual "Manual_ON" → FirstService is
			// started and both keys are written back with the same values.
			if(!running && sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_ON")){

				Log.i("","====>sdjfie , service on ");
				startService(firstServiceIntent);

				sharedPreferences.setSeriveState("ON");
				sharedPreferences.setMANUAL_STATE("Manual_ON");
			}  else
				if(!running && sharedPreferences.getSeriveState().equals("ON") && (sharedPreferences.getMANUAL_STATE().equals("Manual_OFF") || sharedPreferences.getMANUAL_STATE().equals(""))){

					Log.i("","====>0000 , service on ");
					startService(firstServiceIntent);

					sharedPreferences.setSeriveState("ON");

				} else

					if(running && sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_ON")){

						Log.i("","running true , service on ");
						stopService(firstServiceIntent);
						startService(firstServiceIntent);

						sharedPreferences.setSeriveState("ON");
						sharedPreferences.setMANUAL_STATE("Manual_ON");
					}else

						if(running && sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("Manual_OFF")){

							Log.i("","running true , service on ");
							stopService(firstServiceIntent);
							startService(firstServiceIntent);

							sharedPreferences.setSeriveState("ON");
							sharedPreferences.setMANUAL_STATE("Manual_OFF");
						}else

							if(running && sharedPreferences.getSeriveState().equals("ON") && sharedPreferences.getMANUAL_STATE().equals("")){

								Log.i("","running true , service on ");
								stopService(firstServiceIntent);
								startService(firstServiceIntent);

								sharedPreferences.setSeriveState("ON");
								sharedPreferences.setMANUAL_STATE("Manual_OFF");
							}

			isNLServiceRunning();

			Log.i("","shared checkBox call : "+ sharedPreferences.getAUTO_RESPONSE_CALL());

			chkBx2 = true;
			
		} 

		else if(!(chkBx2) && (serviceState==0)) {
			iv_cb2.setImageResource(R.drawable.check);
			sharedPreferences.setAUTO_RESPONSE_CALL("Call_ON");
			chkBx2= true;
			
		}

		else {
			iv_cb2.setImageResource(R.drawable.uncheck);
			sharedPreferences.setAUTO_RESPONSE_CALL("Call_OFF");
			Log.i("","shared checkBox call : "+ sharedPreferences.getAUTO_RESPONSE_CALL());

			chkBx2= false;
		}
	}

	public void setAppList()
	{
		// The adapter is built over applistCheck, so this must run after checkForLaunchIntent has
		// filled it; RecyclerView lays out no rows until it has a layout manager.
		addlistadaptorRC = new AddApplicationRecylerViewAdapter(Settings.this, applistCheck);

		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		rv.setLayoutManager(mLayoutManager);
		rv.setItemAnimator(new DefaultItemAnimator());
		rv.setAdapter(addlistadaptorRC);

		Log.i("","set adpter ");

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("","=============== onResume ");
		// Shows the message stored by SaveMeassage, or the prompt when none is stored.
		chooseMsg.setText(sharedPreferences.getMESSAGE()); 
		if(sharedPreferences.getMESSAGE().length()==0)   {
			chooseMsg.setText(getResources().getString(R.string.choose_msg));
			
		}
		// Only the images are refreshed here; chkBx1 and chkBx2 keep the values they had.
		if(sharedPreferences.getAUTO_RESPONSE_MSG().equals("Msg_ON")){
			iv_cb1.setImageResource(R.drawable.check);
			
		} else if(sharedPreferences.getAUTO_RESPONSE_MSG().equals("Msg_OFF")) {
			iv_cb1.setImageResource(R.drawable.uncheck);
		}

		if(sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_ON")){
			iv_cb2.setImageResource(R.drawable.check);
			
		} else if(sharedPreferences.getAUTO_RESPONSE_CALL().equals("Call_OFF")) {
			iv_cb2.setImageResource(R.drawable.uncheck);
		}

	}

	/**
	 * Keeps an app only if it has a launch intent and its package name equals a socialList entry.
	 * The entries are distinct, so each app is added at most once. An exception for one app is
	 * printed and that app is skipped. Example: a launchable "com.whatsapp" and any other app → a
	 * list of one.
	 */
	public List<ApplicationInfo> checkForLaunchIntent(List<ApplicationInfo> listt) {
		ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
		for (ApplicationInfo info : listt) {
			try {
				if (null != packageManager.getLaunchIntentForPackage(info.packageName)) {
					for (int i = 0; i < socialList.length; i++) {
						if (info.packageName.equals(socialList[i])) {
							applist.add(info);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applist;
	}


	private boolean isMyServiceRunning() {
		boolean running = false; 
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE as the limit scans every running service; the class name is matched as
		// a full string, so it must follow FirstService if it is moved.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.galvatia.utils.FirstService".equals(service.service.getClassName())) {

				running = true; 
			}
		}

		return running;
	}

	private boolean isNLServiceRunning() {
		boolean running = false; 
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Same scan as isMyServiceRunning, matching NLService's full class name.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if ("com.galvatia.utils.NLService".equals(service.service.getClassName())) {

				running = true; 
			}
		}
		return running;
	} 
}
