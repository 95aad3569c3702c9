/*
 * Receives incoming SMS broadcasts and answers the sender with the stored message plus a signature
 * line. isMesgFromInResponse runs first and sets the fromInResponse field, which onReceive reads
 * straight afterwards; that is how incoming texts carrying the signature are skipped. Otherwise
 * setClipBoardData builds the reply and also puts it on the clipboard. The reply is then sent
 * silently through SmsManager or opened prefilled in the SMS app, depending on the manual-state
 * setting.
 */
package com.galvatia.utils;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsListener extends BroadcastReceiver {

	SharedPreferenceInMessage sharedPreferences;
	ClipboardManager clipboard;

	/**
	 * 1 when the last PDU checked contains the signature, else 0. Each PDU overwrites it, so with
	 * parts "Hi" and "...Via Galvatia" the last part sets 1.
	 */
	int fromInResponse = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("", "======== On Message Receive ========");

		// Must come before the check below, which reads the field this call sets.
		isMesgFromInResponse(intent);

		if (fromInResponse == 0) {

			Log.i("", " try sent msg ");
			// Must be assigned before setClipBoardData, which reads the stored message through
			// this field.
			sharedPreferences = SharedPreferenceInMessage.getInstance(context);
			clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);

			// Setting data in clip board to send via intent
			String clipMessage = setClipBoardData();

			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					try {
						// If the "pdus" extra is absent, pdus.length throws; the outer catch
						// handles it and no reply goes out.
						Object[] pdus = (Object[]) bundle.get("pdus");
						SmsMessage[] msgs = new SmsMessage[pdus.length];
						for (int i = 0; i < msgs.length; i++) {
							msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);

							// Reply address, taken from the first PDU only because of the break
							// below.
							String msg_from = msgs[i]
									.getOriginatingAddress();
							try {
								SmsManager sms = SmsManager.getDefault();

								// Reply automatically, or open the SMS app
								// with the reply filled in when manual mode is on
								if (sharedPreferences.getMANUAL_STATE().equals(
										"Manual_OFF")) {

									// divideMessage splits a long reply into SMS-sized parts. The
									// null intents mean no sent or delivery callbacks are
									// requested.
									sms.sendMultipartTextMessage(msg_from, null,
											sms.divideMessage(clipMessage), null, null);
									
									Log.i("",
											"========> (SMS listener) Message sent : Automatic");

								} else if (sharedPreferences.getMANUAL_STATE()
										.equals("Manual_ON")) {
									// The new-task flag is needed because a receiver's context is
									// not an activity.
									Intent smsIntent = new Intent(
											Intent.ACTION_VIEW);
									smsIntent.setData(Uri.parse("sms:"));
									smsIntent.setType("vnd.android-dir/mms-sms");
									smsIntent.putExtra("sms_body", clipMessage);
									smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									smsIntent.putExtra("address", msg_from);
									context.startActivity(smsIntent);

									Log.i("",
											"========>(SMS listener) Message sent : Manual");
								}
							} catch (Exception e) {
								Log.i("",
										"========> (SMS listener) Message NOT sent :(");
								e.printStackTrace();
							}
							// The PDUs are the parts of one message from one sender: one reply
							break;
						}
					} catch (Exception e) {
						Log.i("Exception caught", e.getMessage());
					}
				}
			}
		} else {
			Log.i("",
					"=================================================== ");
			Log.i("", "              msg from inResponse ");
			Log.i("",
					"=================================================== ");

		}
	}

	// Check whether msg from InResponse
	public void isMesgFromInResponse(Intent intent) {
		Log.i("", "==== check isMesgFromInResponse ");

		SmsMessage currentMessage;

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			try {

				// Same PDU extra that onReceive parses again afterwards.
				Object[] pdusObj = (Object[]) bundle.get("pdus");

				for (int i = 0; i < pdusObj.length; i++) {

					currentMessage = SmsMessage
							.createFromPdu((byte[]) pdusObj[i]);
					currentMessage.getDisplayOriginatingAddress();

					String message = currentMessage.getDisplayMessageBody();

					Log.i("", "SmsReceiver message: " + message);

					// Our own replies carry this signature; don't answer them
					if (message.contains("Via Galvatia")) {
						// For example, an incoming "Ok\nVia Galvatia" sets 1, and onReceive then
						// only logs.
						fromInResponse = 1;

						Log.i("", "===== message from InResponse");

					} else {
						fromInResponse = 0;
						Log.i("", "===== simple message ");

					}
				}
			} catch (Exception e) {
				Log.e("SmsReceiver", "Exception smsReceiver" + e);

			}
		}
	}

	// Copying data to clip board
	public String setClipBoardData() {

		String msg = sharedPreferences.getMESSAGE();
		ClipData clip;

		String apendMesg;

		Log.i("", "Message (sharedPref) : " + msg);

		// Both "" and the prompt text count as "no message chosen", so the built-in default is
		// used.
		if (msg.equals("Choose your message to send") || msg.length() == 0) {
			msg = "In a meeting \u2013 report back later";

			// This signature is exactly what isMesgFromInResponse searches for. Replies produced
			// here are therefore not answered again when received.
			apendMesg = msg + "\nVia Galvatia";

			Log.i("", "=======> Message copied  ");

			clip = ClipData.newPlainText("label", apendMesg);

		} else {
			apendMesg = msg + "\nVia Galvatia";

			clip = ClipData.newPlainText("label", apendMesg);
		}

		// clipboard must already be set by onReceive; the same text is also returned for the SMS
		// itself.
		clipboard.setPrimaryClip(clip);
		Log.i("", "=======> Message copied  ");

		return apendMesg;
	}
}
