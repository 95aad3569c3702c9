/*
 * Keeps an SQLite database with two tables: saved reply texts, unique by text, and sender records
 * of number, app and date. Callers add, list and delete texts, add and list sender rows, and clear
 * either table; reads on an empty table return placeholder entries instead of an empty list. Each
 * method opens the writable database itself, and only the two insert methods close it afterwards.
 */
package com.galvatia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Database handling class
 */

public class LocalDataBase extends SQLiteOpenHelper
{
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 4;
    private static final String DATABASE_NAME = "InMessage";
    private static final String MESSAGE_TABLE = "MessageListAdapter";
    private static final String SENDER_TABLE = "SenderList";
    private static final String MESSAGE_TEXT = "messageText";
    private static final String SENDER_NUMBER = "SenderNumber";
    private static final String SENDER_APP = "SenderApp";
    private static final String DATE = "SendDate";


    public LocalDataBase(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db){
            // The composite key allows one row per number, app and date; a second insert of the
            // same triple is rejected.
            String CREATE_SENDER_TABLE = "CREATE TABLE "+ SENDER_TABLE +"("
                   + SENDER_NUMBER + " TEXT," + SENDER_APP + " TEXT," + DATE + " TEXT, PRIMARY KEY (" + SENDER_NUMBER + "," + SENDER_APP + "," + DATE + "))";
            // The text itself is the key, so the same message text cannot be stored twice.
            String CREATE_MESSAGE_TABLE = "CREATE TABLE "+ MESSAGE_TABLE + "("+ MESSAGE_TEXT +" TEXT PRIMARY KEY)";
            Log.i("", "=== > createTable :  " + CREATE_MESSAGE_TABLE);
            db.execSQL(CREATE_MESSAGE_TABLE);
            Log.i("", "=== > createTable :  " + CREATE_SENDER_TABLE);
            db.execSQL(CREATE_SENDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + MESSAGE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SENDER_TABLE);
        // Saved messages and reply records are lost on any version change.
        onCreate(db); // Create tables again
        Log.i("", "onUpgrade ");
    }

    /**
     * Empties only the message table; sender rows stay.
     */
    public void clear_table(){
     SQLiteDatabase db = this.getWritableDatabase();
     db.delete(MESSAGE_TABLE,null, null);
     Log.i("","clear_table ");
    }

    public void addData(String msg) // fro adding data in table
    {
        SQLiteDatabase db =  this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MESSAGE_TEXT, msg); // msg
        // insert the row
        db.insert(MESSAGE_TABLE,null,values);
        Log.i("","DATA BASE UPDATED ");
        db.close(); // Closing database connection

    }

    /**
     * Reads column 0, the only column. An empty table yields a one-item list holding "No Message
     * in dataBase", which callers must tell apart from a real message.
     */
    public ArrayList<String> getData(){
        String selectQuery = "SELECT  * FROM " + MESSAGE_TABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<String> al = new ArrayList<String>();
        if (cursor  != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                String msg  = cursor.getString(0);
                al.add(msg);
            } while (cursor.moveToNext());
            cursor.close();
        }
        else
        {
            Log.i("","====> No Message in dataBase ");
            al.add("No Message in dataBase");
            if (cursor != null) cursor.close();
        }
        return al;
    }


    public void deleteMessage( String msg){
        SQLiteDatabase db =  this.getWritableDatabase();
        // WHERE messageText=?
        String where =  MESSAGE_TEXT + "=?";
        // Matches the exact text; i is the number of rows removed, 0 when nothing matches.
        int  i = db.delete(MESSAGE_TABLE, where, new String[]{String.valueOf(msg)});
        Log.i("","delete query return : " + i);
    }


    public void addSenderData(String num, String app){ // For adding the sender number and app name
        SQLiteDatabase db =  this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // getDateInstance formats the date in the default locale with no time of day, so a sender
        // is recorded at most once per app per day.
        String currentDate = java.text.DateFormat.getDateInstance().format(new Date());
        Log.i(""," Date = " + currentDate);
        values.put(SENDER_NUMBER, num);
        values.put(SENDER_APP,app);
        values.put(DATE,currentDate);
        // insert the row
        db.insert(SENDER_TABLE,null,values);
        Log.i("","DATA BASE UPDATED ");
        db.close(); // Closing database connection
    }

    /**
     * Columns are read by position 0, 1, 2, which matches the creation order number, app, date. An
     * empty table yields one entry with "no" in every field.
     */
    public ArrayList<AppMsgSendersData> getSenderData(){
        String selectQuery = "SELECT  * FROM " + SENDER_TABLE ;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<AppMsgSendersData> al = new ArrayList<AppMsgSendersData>();
        if (cursor  != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                AppMsgSendersData obj = new AppMsgSendersData();
                String num  = cursor.getString(0);
                String app = cursor.getString(1);
                String date = cursor.getString(2);
                obj.setNumber(num);
                obj.setApp(app);
                obj.setDate(date);
                al.add(obj);
            } while (cursor.moveToNext());
            cursor.close();
        }
        else
        {
            AppMsgSendersData obj = new AppMsgSendersData();
            obj.setNumber("no");
            obj.setApp("no");
            obj.setDate("no");
            al.add(obj);
            if (cursor != null) cursor.close();
        }
        return al;
    }

    /**
     * Empties only the sender table; saved message texts stay.
     */
    public void clear_table_Sender(){
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(SENDER_TABLE,null, null);
        Log.i("","clear_table ");
    }
}
