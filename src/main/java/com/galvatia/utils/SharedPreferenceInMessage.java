/*
 * Keeps the app's settings as strings in one private SharedPreferences file, with one setter and
 * one getter per key. Each setter writes its key and commits at once. Each getter reads the key
 * back and returns "" when it was never set. getInstance hands out one shared instance: it creates
 * it on the first call, and later calls only replace the static context.
 */
package com.galvatia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceInMessage {
	/**
	 * Shared instance, created on the first getInstance call and returned unchanged afterwards.
	 */
	private static SharedPreferenceInMessage preferences = null;
	/**
	 * Static and overwritten by the constructor and by every getInstance call; the methods shown
	 * here never read it.
	 */
	static Context mContext = null;
	String MESSAGE = "message";
	String PREF_NAME = "BlockCall";
	/**
	 * This string is the storage key, not a value: getSeriveState returns "" until setSeriveState
	 * stores something under it. The same holds for the other "_OFF" and "_ON"-style names below.
	 */
	String SERVICE_STATE = "Service_OFF";
	String MANUAL_STATE = "Manual_OFF";

	String email = "email";
	String alternateNum = "num";
	String AUTO_RESPONSE_MSG = "Msg_OFF";
	String AUTO_RESPONSE_CALL = "Call_OFF";
	String AUTO_RESPONSE_WHATSAPP = "Whatsapp_OFF";
	String AUTO_RESPONSE_VIBER = "Viber_OFF";
	String AUTO_RESPONSE_LINE = "Line_OFF";
	String AUTO_RESPONSE_HIKE = "Hike_OFF";
	String AUTO_RESPONSE_TELEGRAM = "Telegram_OFF";
	String AUTO_RESPONSE_FACEBOOK = "FB_OFF";
	String Disclaimer = "Disclaimer";
	String ADD_DETAIL = "Add_detail";

	/**
	 * Bound once, in the constructor, to the context of the first caller; contexts passed to later
	 * getInstance calls do not rebind it.
	 */
	private SharedPreferences pref = null;

	public SharedPreferenceInMessage(Context context) {
		mContext = context;
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Callers should use this rather than the constructor so every part of the app reads and
	 * writes through the same editor target.
	 */
	public static SharedPreferenceInMessage getInstance(Context context) {
		if (preferences == null) {
			preferences = new SharedPreferenceInMessage(context);
		}
		mContext = context;
		return preferences;
	}

	public void clearPreference() {
		// Removes every key in the file, so the reply text, the manual state and all flags go back
		// to returning "".
		pref.edit().clear().commit();
	}

	public void setMESSAGE(String message) {
		pref.edit().putString(MESSAGE, message).commit();
	}

	public String getMESSAGE() {
		// SmsListener treats the "" returned for a missing key as "use the default reply text".
		return pref.getString(MESSAGE, "");
	}



	public void setSeriveState(String state) {
		pref.edit().putString(SERVICE_STATE, state).commit();
	}

	public String getSeriveState() {
		return pref.getString(SERVICE_STATE, "");
	}

	public void setAUTO_RESPONSE_MSG(String msg) {
		pref.edit().putString(AUTO_RESPONSE_MSG, msg).commit();
	}

	public String getAUTO_RESPONSE_MSG() {
		return pref.getString(AUTO_RESPONSE_MSG, "");
	}

	public void setAUTO_RESPONSE_CALL(String call) {
		pref.edit().putString(AUTO_RESPONSE_CALL, call).commit();
	}

	public String getAUTO_RESPONSE_CALL() {
		return pref.getString(AUTO_RESPONSE_CALL, "");
	}

	public void setAUTO_RESPONSE_WHATSAPP(String value) {
		pref.edit().putString(AUTO_RESPONSE_WHATSAPP, value).commit();
	}

	public String getAUTO_RESPONSE_WHATSAPP() {
		return pref.getString(AUTO_RESPONSE_WHATSAPP, "");
	}

	public void setAUTO_RESPONSE_VIBER(String value) {
		pref.edit().putString(AUTO_RESPONSE_VIBER, value).commit();
	}

	public String getAUTO_RESPONSE_VIBER() {
		return pref.getString(AUTO_RESPONSE_VIBER, "");
	}

	public void setAUTO_RESPONSE_LINE(String value) {
		pref.edit().putString(AUTO_RESPONSE_LINE, value).commit();
	}

	public String getAUTO_RESPONSE_LINE() {
		return pref.getString(AUTO_RESPONSE_LINE, "");
	}

	public void setAUTO_RESPONSE_HIKE(String value) {
		pref.edit().putString(AUTO_RESPONSE_HIKE, value).commit();
	}

	public String getAUTO_RESPONSE_HIKE() {
		return pref.getString(AUTO_RESPONSE_HIKE, "");
	}

	public void setAUTO_RESPONSE_TELEGRAM(String value) {
		pref.edit().putString(AUTO_RESPONSE_TELEGRAM, value).commit();
	}

	public String getAUTO_RESPONSE_TELEGRAM() {
		return pref.getString(AUTO_RESPONSE_TELEGRAM, "");
	}


	public void setMANUAL_STATE(String value) {
		pref.edit().putString(MANUAL_STATE, value).commit();
	}

	/**
	 * SmsListener compares this value with "Manual_OFF" and "Manual_ON". Any other value,
	 * including "" before the first set, leads to no reply being sent.
	 */
	public String getMANUAL_STATE() {
		return pref.getString(MANUAL_STATE, "");
	}

	public void setAUTO_RESPONSE_FACEBOOK(String value) {
		pref.edit().putString(AUTO_RESPONSE_FACEBOOK, value).commit();
	}

	public String getAUTO_RESPONSE_FACEBOOK() {
		return pref.getString(AUTO_RESPONSE_FACEBOOK, "");
	}

	public void setEmail(String value) {
		pref.edit().putString(email, value).commit();
	}

	public String getEmail() {
		return pref.getString(email, "");
	}

	public void setAlternateNum(String value) {
		pref.edit().putString(alternateNum, value).commit();
	}

	public String getAlternateNum() {
		return pref.getString(alternateNum, "");
	}

	public void setDisclaimer(String value) {
		pref.edit().putString(Disclaimer, value).commit();
	}

	public String getDisclaimer() {
		return pref.getString(Disclaimer, "");
	}

	public void setADD_DETAIL(String value) {
		pref.edit().putString(ADD_DETAIL, value).commit();
	}
	public String getADD_DETAIL() {
		return pref.getString(ADD_DETAIL, "");
	}

}
