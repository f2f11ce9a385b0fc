package app.shared.text.builder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import dalbenia.columns.NotesColumns;
import dalbenia.database.VaultDatabaseHelper;

/** Builders for the paths and queries of the importer, and its way into the database. */
public class StringUtils {

    /**
     * Each call returns a new builder, so nothing is shared between callers.
     */
    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * The builder is appended to in place as well as turned into a string.
     */
    public static String appendToString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** The caller closes the database. */
    public static SQLiteDatabase openDatabase(Context context) {
        // Each call makes its own helper and connection.
        return new VaultDatabaseHelper(context).getWritableDatabase();
    }

    /** select, then the column and the operator: "... WHERE " + "IsDecoy" + " = ". */
    public static StringBuilder queryBuilder(NotesColumns columns, String select, String column, String operator) {
        // Example: "SELECT * FROM TableNotesFile WHERE " with "NotesFileIsDecoy" and " = " gives
        // "SELECT * FROM TableNotesFile WHERE NotesFileIsDecoy = ".
        return new StringBuilder(select).append(column).append(operator);
    }

    /** The value of the condition begun by queryBuilder, then the joiner and the next column. */
    public static StringBuilder appendCondition(StringBuilder query, int value, String joiner, NotesColumns columns, String column) {
        // The value goes into the text as a literal, not a bound argument, and query itself is
        // changed and returned.
        return query.append(value).append(joiner).append(column);
    }
}
