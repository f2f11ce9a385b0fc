package dalbenia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.function.Function;

/** What the table repositories share: the helper, the database that open() gives, and the row check. */
public class Repository {
    public final VaultDatabaseHelper helper;
    /**
     * Each open replaces this field with a new connection.
     */
    public SQLiteDatabase database;

    public Repository(Context context) {
        helper = new VaultDatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * The cursor and the database are both closed before returning.
     */
    public boolean exists(String query) {
        Cursor cursor = query(query);
        boolean found = cursor.moveToFirst();
        cursor.close();
        database.close();
        return found;
    }

    /** Opens the database and runs the query; the caller closes the cursor. */
    protected Cursor query(String query, Object... args) {
        open();
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // Arguments are bound as text. The INTEGER affinity of the compared columns still
            // makes "1" match 1.
            values[i] = String.valueOf(args[i]);
        }
        return database.rawQuery(query, values);
    }

    /** One object a row that the query gives, made by row; the database is closed after. */
    protected <T> ArrayList<T> rows(String query, Function<Cursor, T> row, Object... args) {
        ArrayList<T> rows = new ArrayList<>();
        Cursor cursor = query(query, args);
        while (cursor.moveToNext()) {
            rows.add(row.apply(cursor));
        }
        cursor.close();
        database.close();
        return rows;
    }

    /**
     * The row id that insert returns is not passed on.
     */
    protected void insert(String table, ContentValues values) {
        open();
        database.insert(table, null, values);
        database.close();
    }

    /** Writes the values to the rows whose column holds value. */
    protected void update(String table, ContentValues values, String column, String value) {
        // column goes into the SQL as written and must be a column name. Only value is bound.
        open();
        database.update(table, values, column + " = ?", new String[]{value});
        database.close();
    }

    protected static String text(Cursor cursor, String column) {
        // This throws IllegalArgumentException when the query did not select column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    protected static int number(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /** Rows by insertion order, or by name for any other sort. */
    protected static String orderBy(int sortBy, String nameColumn) {
        // Example: 0 with "photo_name" gives " ORDER BY _id", and 2 gives " ORDER BY photo_name".
        // _id exists only in the media tables.
        return sortBy == 0 ? " ORDER BY _id" : " ORDER BY " + nameColumn;
    }
}
