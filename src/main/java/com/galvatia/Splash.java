/*
 * Shows the splash layout, disables the SmsListener receiver and clears Settings.settingApplist.
 * After SPLASH_TIME_OUT it routes by stored preferences: no disclaimer answer goes to Tutorial,
 * agreed with details "yes" goes to Home, and missing or "no" details go to AddDetail. Any other
 * combination logs both values and stays on the splash.
 */
package com.galvatia;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.galvatia.utils.SharedPreferenceInMessage;
import com.galvatia.utils.SmsListener;

public class Splash extends Activity {

	/**
	 * Delay in milliseconds before the routing runnable runs.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	SharedPreferenceInMessage sharedPreferences ;
	/**
	 * The handler is created with the activity, so it posts to the main thread's looper; onDestroy
	 * removes what it still holds.
	 */
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		sharedPreferences = SharedPreferenceInMessage.getInstance(this);
		
		ComponentName receiver = new ComponentName(getApplicationContext(), SmsListener.class);
		PackageManager pm = getApplicationContext().getPackageManager();

		// The receiver is disabled on every launch, whatever the stored message switch says; only
		// cb1checked in Settings enables it again.
		pm.setComponentEnabledSetting(receiver,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
		Log.i("","==> SMS receiver DISABLE");


		Settings.settingApplist.clear();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (sharedPreferences.getDisclaimer().equals("")) {
					Intent i = new Intent(Splash.this, Tutorial.class); 
					startActivity(i); 
					finish();  
				} else if(sharedPreferences.getDisclaimer().equals("agree") && sharedPreferences.getADD_DETAIL().equals("yes")) { 
					Log.i(""," Desclaimer : "+sharedPreferences.getDisclaimer());
					
					Intent i = new Intent(Splash.this, Home.class); 
					startActivity(i);
					finish();
					
				} else if((sharedPreferences.getDisclaimer().equals("agree") && sharedPreferences.getADD_DETAIL().equals("")) || sharedPreferences.getADD_DETAIL().equals("no")) {
					Intent i = new Intent(Splash.this, AddDetail.class); 
					startActivity(i); 
					finish();
					
				} else {
					// No screen is started in this case, so the splash stays open.
					Log.i("","==>Add detail : "+sharedPreferences.getADD_DETAIL());
					Log.i("","==>Agree : "+sharedPreferences.getDisclaimer());
				}
			}
		}, SPLASH_TIME_OUT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash before the delay opens no next screen
		handler.removeCallbacksAndMessages(null);
	}
}
