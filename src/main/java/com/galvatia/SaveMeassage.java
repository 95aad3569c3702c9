/*
 * Lists the saved messages from LocalDataBase and lets the user pick one, add one or delete one.
 * onCreate loads the texts into al and shows them through MessageListAdapter. A tap stores the
 * chosen text in preferences and opens Settings with it. delete() puts DeleteMessageListAdapter
 * over the same al and swaps the tap handler, so a tap removes that message and restarts this
 * screen to reload the list.
 */
package com.galvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.adapters.DeleteMessageListAdapter;
import com.galvatia.adapters.MessageListAdapter;
import com.galvatia.utils.LocalDataBase;
import com.galvatia.utils.SharedPreferenceInMessage;

import java.util.ArrayList;

public class SaveMeassage extends Activity {

	@Bind(R.id.iv_backPress)
	ImageView backPress ;

	@Bind(R.id.lv_messageList)
	ListView lv;

	@Bind(R.id.lnr_addmsg)
	LinearLayout addMsg ;

	@Bind(R.id.tv_delete)
	TextView tv_del ;


	SharedPreferenceInMessage sharedPreferences ;
	MessageListAdapter msgListAdapter  ;
	DeleteMessageListAdapter deletemsgListAdapter ;
	ArrayList<String> al ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_meassages);
		// Binding has to come after setContentView because the views are looked up in the inflated
		// layout, and lv is used just below.
		ButterKnife.bind(this);
		sharedPreferences = SharedPreferenceInMessage.getInstance(this);

		LocalDataBase db = new LocalDataBase(getApplicationContext());
		al = db.getData();
		Log.i("","number of messages : "+al.size());
		Log.i("","Messages : "+al);

		// When the first entry is the placeholder text, al is replaced by an empty list so the
		// placeholder is neither shown nor selectable.
		if (al.get(0).equals("No Message in dataBase")) {
			
			al = new ArrayList<String>() ;
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_msg_in_database), Toast.LENGTH_LONG).show();
		}

		msgListAdapter = new MessageListAdapter(SaveMeassage.this, al);
		lv.setAdapter(msgListAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// position indexes al directly, which matches the rows because the adapter was
				// built on this same list.
				String str = al.get(position);
				Intent intent = new Intent(SaveMeassage.this, Settings.class);
				// The text goes to preferences as well as to the extra: Settings reads the extra
				// in onCreate and the preference in onResume.
				sharedPreferences.setMESSAGE(str);
				intent.putExtra("message", str);
				startActivity(intent);
				// Finishing closes this list so it is not left under Settings.
				finish();
				overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
			}
		});


	}

	@OnClick(R.id.iv_backPress)
	public void back() {
		Intent intent = new Intent(this, Home.class);
		startActivity(intent);
		finish();

	}

	
	@OnClick(R.id.lnr_addmsg)
	public void setAddMsg() {
		Intent intent = new Intent(this, WriteComments.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.enter_in, R.anim.enter_out);

	}

	@OnClick(R.id.tv_delete)
	public void delete() {
		Log.i("","====================> delete ");

		if (al.size() == 0) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_msg_to_delete), Toast.LENGTH_LONG).show();
		}  

		// The delete adapter shares al, so positions passed to the new tap handler still index the
		// right message.
		deletemsgListAdapter = new DeleteMessageListAdapter(SaveMeassage.this, al);
		lv.setAdapter(deletemsgListAdapter);

		// Replacing the listener changes what a tap does for the rest of this instance's life:
		// from now on it deletes instead of selecting.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("","======> onItemClick: ");

				String str = al.get(position);
				LocalDataBase db = new LocalDataBase(getApplicationContext());
				db.deleteMessage(str);
				// Starting a fresh SaveMeassage and finishing this one reloads the list from the
				// database and returns to select mode.
				Intent intent = new Intent(SaveMeassage.this, SaveMeassage.class);
				intent.putExtra("message", str);
				startActivity(intent);
				overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
				finish();
			}
		});


	}

	@Override
	public void onResume() {
		super.onResume();

	}
}
