/*
 * Helpers for the Robolectric tests. write lays down vault or cloud files, note builds the content
 * of a note file, column reads query results from the app database, and awaitTasks lets queued
 * AsyncTasks finish.
 */
package dalbenia;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dalbenia.database.VaultDatabaseHelper;

/** Files, rows and background tasks for the tests. */
public final class TestVault {

    public static File write(File file, String content) throws IOException {
        // Parent folders are made first, and FileWriter truncates, so writing to an existing path
        // replaces its content.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
        return file;
    }

    public static String note(String text) {
        return "<note><note_datetime_c>Mon 1 Jun 2026</note_datetime_c><note_datetime_m>Tue 2 Jun 2026</note_datetime_m>"
                + "<Text>" + text + "</Text></note>";
    }

    /** The first column of every row that the query gives. */
    public static ArrayList<String> column(String query, String... args) {
        // Each call opens its own readable database and closes it afterwards. getString(0) returns
        // numbers as text, so counts are compared as strings.
        SQLiteDatabase db = new VaultDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        ArrayList<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(query, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }

    /** Waits until the AsyncTasks started so far have run, then runs what they posted. */
    public static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in the order they were submitted, so this
        // countdown runs only after every task queued before it. The 20-second limit turns a hang
        // into a failure.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("background tasks did not finish");
        }
        // Idling the main looper then runs onPostExecute and anything else the tasks posted to the
        // main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
