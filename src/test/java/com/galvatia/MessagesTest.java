/*
 * Tests the saved-message list (SaveMeassage) and the message editor (WriteComments) against the
 * local database, preferences, toasts and started activities. openSaved seeds the database before
 * building the list screen, because the screen reads the database when it is created. send types
 * text into a fresh editor and taps send. The tests cover picking, deleting and adding messages,
 * upgrading an older database file, and turning away empty, overlong and duplicate input.
 */
package com.galvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvatia.adapters.DeleteMessageListAdapter;
import com.galvatia.utils.LocalDataBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestBase {

    /**
     * Rows are added in argument order and shown in that order, so row 1 of "Busy", "Driving" is
     * "Driving".
     */
    private SaveMeassage openSaved(String... messages) {
        LocalDataBase db = new LocalDataBase(app);
        for (String message : messages) {
            db.addData(message);
        }
        SaveMeassage saved = Robolectric.buildActivity(SaveMeassage.class).setup().get();
        // Runs work the screen posted while starting, so the list rows exist before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    private static void tapRow(ListView list, int position) {
        // Clicks as a user tap on the row would, passing the position as the row id as well.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private WriteComments send(String text) {
        WriteComments write = Robolectric.buildActivity(WriteComments.class).setup().get();
        ((EditText) write.findViewById(R.id.et_msg)).setText(text);
        click(write.findViewById(R.id.tv_send));
        return write;
    }

    @Test
    public void savedMessagesPickDeleteAddAndBack() {
        SaveMeassage saved = openSaved("Busy", "Driving");
        ListView list = saved.findViewById(R.id.lv_messageList);
        assertEquals(2, list.getChildCount());
        assertEquals("Driving", ((TextView) list.getChildAt(1).findViewById(R.id.tv_msg)).getText().toString());

        // Tapping a row makes it the chosen message and opens Settings with that message.
        tapRow(list, 1);
        assertEquals("Driving", prefs.getMESSAGE());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        assertEquals("Driving", intent.getStringExtra("message"));

        // Delete mode puts a different adapter on the list. The idle call below lets the list
        // rebuild its rows before a row is tapped.
        click(saved.findViewById(R.id.tv_delete));
        assertTrue(list.getAdapter() instanceof DeleteMessageListAdapter);
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(list, 0);
        // Tapping row 0 in delete mode removes "Busy", and the screen starts itself again to show
        // the new list.
        assertEquals(Collections.singletonList("Driving"), new LocalDataBase(app).getData());
        assertEquals(SaveMeassage.class.getName(), nextStarted());

        click(saved.findViewById(R.id.lnr_addmsg));
        assertEquals(WriteComments.class.getName(), nextStarted());
        click(saved.findViewById(R.id.iv_backPress));
        assertEquals(Home.class.getName(), nextStarted());
    }

    @Test
    public void writeMessagePreviewsSavesAndOpensSettings() {
        WriteComments write = Robolectric.buildActivity(WriteComments.class).setup().get();
        ((EditText) write.findViewById(R.id.et_msg)).setText("On holiday");
        assertEquals("On holiday", ((TextView) write.findViewById(R.id.tv_finalMsg)).getText().toString());
        click(write.findViewById(R.id.tv_send));
        assertEquals(app.getString(R.string.msg_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("On holiday"), new LocalDataBase(app).getData());
        assertEquals("On holiday", prefs.getMESSAGE());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        assertEquals("On holiday", intent.getStringExtra("message"));
    }

    @Test
    public void databaseFromAnOlderVersionIsUpgraded() {
        // Builds the database file by hand at version 3 with the older tables. Opening
        // LocalDataBase is then expected to upgrade the file instead of creating a new one, and
        // the insert that follows must still work.
        File file = app.getDatabasePath("InMessage");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE MessageListAdapter(messageText TEXT PRIMARY KEY)");
        old.execSQL("CREATE TABLE SenderList(SenderNumber TEXT, SenderApp TEXT, SendDate TEXT)");
        old.setVersion(3);
        old.close();
        SaveMeassage saved = openSaved("Busy");
        // A single row shows that the upgraded table accepts the new message and returns it.
        assertEquals(1, ((ListView) saved.findViewById(R.id.lv_messageList)).getChildCount());
    }

    @Test
    public void errorPaths() {
        // An empty database shows a toast and an empty list, and the delete button then reports
        // there is nothing to delete.
        SaveMeassage empty = openSaved();
        assertEquals(app.getString(R.string.no_msg_in_database), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_messageList)).getAdapter().getCount());
        click(empty.findViewById(R.id.tv_delete));
        assertEquals(app.getString(R.string.no_msg_to_delete), ShadowToast.getTextOfLatestToast());

        StringBuilder tooLong = new StringBuilder();
        // 146 characters is expected to exceed the editor's limit, as the toast checked below
        // confirms.
        while (tooLong.length() < 146) {
            tooLong.append('x');
        }
        String[][] rejected = {{"", app.getString(R.string.please_enter_msg)},
                {tooLong.toString(), app.getString(R.string.Message_size_limit_exceed)}};
        // Each rejected input keeps the editor open and starts no activity.
        for (String[] c : rejected) {
            WriteComments write = send(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(write.isFinishing());
            assertNull(nextStarted());
        }
        // Nothing was saved, and an empty table is expected to return one placeholder string
        // instead of an empty list.
        assertEquals(Arrays.asList("No Message in dataBase"), new LocalDataBase(app).getData());

        new LocalDataBase(app).addData("Busy");
        // A duplicate is reported but still chosen: preferences take it and Settings opens, and no
        // second copy is saved.
        send("Busy");
        assertEquals(app.getString(R.string.msg_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Busy"), new LocalDataBase(app).getData());
        assertEquals("Busy", prefs.getMESSAGE());
        assertEquals(Settings.class.getName(), nextStarted());
    }
}
