/*
 * Lets the user type a message, mirrors it live into a preview view and, on send, checks it is
 * non-empty and at most 145 characters, stores it in a local database unless an equal entry
 * exists, saves it to shared preferences and opens Settings with it. Views and click handlers come
 * from ButterKnife.bind, which must run right after setContentView.
 */
package com.galvatia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvatia.utils.LocalDataBase;
import com.galvatia.utils.SharedPreferenceInMessage;

import java.util.ArrayList;

public class WriteComments extends Activity {

    @Bind(R.id.iv_backPress)
    ImageView backPres;
    @Bind(R.id.tv_finalMsg)
    TextView finalMessage;
    String message;
    @Bind(R.id.tv_send)
    TextView send;

    @Bind(R.id.et_msg)
    EditText msg;
    SharedPreferenceInMessage sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comments);
        ButterKnife.bind(this);

        sharedPreferences = SharedPreferenceInMessage.getInstance(WriteComments.this);


        msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the EditText itself rather than s; both hold the same text here, so the
                // preview tracks every keystroke.
                finalMessage.setText(msg.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @OnClick(R.id.iv_backPress)
    public void setBackPres() {
        // Opens Home without finish(), so this screen stays underneath on the back stack.
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_send)
    public void add() {

        final String str = msg.getText().toString();
        if (str.equals("") || str.length() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_enter_msg), Toast.LENGTH_SHORT).show();
        } else if (str.length() > 145) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Message_size_limit_exceed), Toast.LENGTH_SHORT).show();

        } else {
            LocalDataBase db = new LocalDataBase(getApplicationContext());
            boolean exist_flag = false;
            // Linear scan over every stored message; exact, case-sensitive equality decides a
            // duplicate.
            ArrayList<String> al = db.getData();
            for (int i = 0; i < al.size(); i++) {
                if (str.equals(al.get(i))) {
                    exist_flag = true;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_exist), Toast.LENGTH_SHORT).show();
                }
            }

            if (exist_flag == false) {
                db.addData(str);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_saved), Toast.LENGTH_SHORT).show();
            }
            // Runs for new and duplicate messages alike, so Settings opens either way.
            Intent intent = new Intent(this, Settings.class);

            sharedPreferences.setMESSAGE(str);

            intent.putExtra("message", sharedPreferences.getMESSAGE());
            // finish() only marks this activity to close, so startActivity below still runs from
            // it.
            finish();
            startActivity(intent);
        }

    }
}
