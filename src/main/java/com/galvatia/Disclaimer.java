/*
 * Shows the disclaimer. Tapping agree stores "agree" in preferences and opens AddDetail with a
 * custom transition, while back returns to Tutorial and closes this screen.
 */
package com.galvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.utils.SharedPreferenceInMessage;

public class Disclaimer extends Activity {

    SharedPreferenceInMessage sharedPreferences;

    @Bind(R.id.agree)
    TextView iAgree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        ButterKnife.bind(this);
        sharedPreferences = SharedPreferenceInMessage.getInstance(this);
    }

    @OnClick(R.id.agree)
    public void setiAgree(){
        // The consent value is saved before AddDetail starts, so it is already stored when the
        // next screen opens.
        sharedPreferences.setDisclaimer("agree");

        Log.i("", " Add Deatil : "+sharedPreferences.getADD_DETAIL());
        Log.i("", " getDisclaimer : "+sharedPreferences.getDisclaimer());

        Intent intent= new Intent(Disclaimer.this,AddDetail.class);
        startActivity(intent);

        // Called right after startActivity so the enter animations apply to that transition.
        overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    @Override
    public void onBackPressed() {

        // Back goes to Tutorial rather than to whatever screen lies below, and finish() drops this
        // one.
        Intent intent = new Intent(Disclaimer.this, Tutorial.class);
        startActivity(intent);
        finish();
    }
}
