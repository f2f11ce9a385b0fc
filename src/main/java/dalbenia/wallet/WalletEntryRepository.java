/*
 * Stores wallet entries. insert and update share one column mapping from WalletEntry, and
 * getEntries reads a caller's query back into entries by column name.
 */
package dalbenia.wallet;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class WalletEntryRepository extends Repository {

    public WalletEntryRepository(Context context) {
        super(context);
    }

    public void insert(WalletEntry entry) {
        insert("TableWalletEntries", values(entry));
    }

    /** Writes the entry to the rows whose column holds value. */
    public void update(WalletEntry entry, String column, String value) {
        // Every row whose column equals value gets the same fields, so a column that isn't unique
        // rewrites several entries at once.
        update("TableWalletEntries", values(entry), column, value);
    }

    public List<WalletEntry> getEntries(String selectQuery) {
        // Only id, name and location are read. categoryId, folderId, the dates and isDecoy stay 0
        // or null even when the query selects them.
        return rows(selectQuery, cursor -> {
            WalletEntry entry = new WalletEntry();
            entry.id = number(cursor, "WalletEntryFileId");
            entry.name = text(cursor, "WalletEntryFileName");
            entry.filePath = text(cursor, "WalletEntryFileLocation");
            return entry;
        });
    }

    private static ContentValues values(WalletEntry entry) {
        // The id is never put, so neither insert nor update sets WalletEntryFileId.
        ContentValues values = new ContentValues();
        values.put("WalletEntryFileName", entry.name);
        values.put("WalletEntryFileLocation", entry.filePath);
        values.put("WalletEntryFileCreatedDate", entry.createdDate);
        values.put("WalletEntryFileModifiedDate", entry.modifiedDate);
        values.put("WalletCategoriesFileId", entry.categoryId);
        values.put("WalletEntryFolderId", entry.folderId);
        values.put("WalletEntryFileIsDecoy", entry.isDecoy);
        return values;
    }
}
