package com.android.internal.telephony;

/**
 * The app's own copy of Android's hidden telephony interface, declaring only the call that
 * FirstService makes, so that it compiles. At run time Android's own class is the one loaded.
 */
public interface ITelephony {

    boolean endCall() throws android.os.RemoteException;
}
