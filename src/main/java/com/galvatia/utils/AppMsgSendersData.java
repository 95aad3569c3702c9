package com.galvatia.utils;

/**
 * One row of the sender table: who got an automatic reply, through which app and on which day.
 */
public class AppMsgSendersData {

    String number;
    String app;
    String date;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
