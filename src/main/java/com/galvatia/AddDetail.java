/*
 * Collects an email address and a phone number. On a valid add it saves both to preferences,
 * rebuilds the local table of reply messages, and moves on to Home. The table gets five fixed
 * replies plus one that points to the entered contacts. onCreate must bind the views and fetch the
 * preference helper before setAdd can run, and the add button is the only way into setAdd.
 * Pressing back instead marks the details step as not done.
 */
package com.galvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.utils.LocalDataBase;
import com.galvatia.utils.SharedPreferenceInMessage;

public class AddDetail extends Activity {

    @Bind(R.id.et_email) EditText mail;
    @Bind(R.id.et_phno) EditText alternat_num;
    @Bind(R.id.btn_add)
    Button add;

    SharedPreferenceInMessage sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alernate_num_email);

        ButterKnife.bind(this);
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);


    }

    @OnClick(R.id.btn_add)
    public void setAdd()
    {
        String email=mail.getText().toString();
        final String phn=alternat_num.getText().toString();

        // Both fields must be non-empty; otherwise a prompt toast appears and nothing is stored.
        if(!email.equals("")&& email.length() !=0 && !phn.equals("") && phn.length() !=0 )
        {
            // Limits are 40 characters for the email and 15 for the phone; a 16-digit number stops
            // here with a toast, and nothing is saved.
            if(email.length() >40)
            {
                Toast.makeText(this.getApplicationContext(),getResources().getString(R.string.email_limit_msg),Toast.LENGTH_SHORT).show();
                return;
            }
            else if(phn.length() >15)
            {
                Toast.makeText(this.getApplicationContext(),getResources().getString(R.string.number_limit_msg),Toast.LENGTH_SHORT).show();
                return;
            }

            String msg = "Please refer to this email: "+email+" or call my staff/assistant on " + phn +".Sorry for inconvenience.";

            sharedPreferences.setEmail(email);
            sharedPreferences.setAlternateNum(phn);
            // "yes" marks the details step as done; onBackPressed writes "no" instead.
            sharedPreferences.setADD_DETAIL("yes");

            // Reset the stored reply messages to the defaults plus the contact message
            LocalDataBase localDataBase= new LocalDataBase(getApplicationContext());

            localDataBase.clear_table();

            // The addData calls run in this order, so the contact message is inserted last, after
            // the five fixed replies.
            localDataBase.addData("Sleeping – report back later");
            localDataBase.addData("In a meeting – report back later");
            localDataBase.addData("Will contact you in the next 24hrs");
            localDataBase.addData("Will contact you in the next 48hrs");
            localDataBase.addData("I am not available on this phone");
            localDataBase.addData(msg);

            Log.i("","====> DataBase Updated ");

            localDataBase.addSenderData("123","noApp");

            // finish() removes this screen, so pressing back on Home does not return here.
            Intent intent= new Intent(AddDetail.this,Home.class);
            startActivity(intent);
            finish();
        }
        else
        {
            Toast.makeText(this.getApplicationContext(),getResources().getString(R.string.Add_details),Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        // Runs after the default back handling and records that no details were added.
        sharedPreferences.setADD_DETAIL("no");
    }
}
