/*
 * Reads and rewrites wallet category rows. getCategories turns each row of a query that the caller
 * supplies into a WalletCategory, reading columns by name. getCategory keeps only the last of
 * those rows. update writes one category's fields to every row whose chosen column matches a
 * value.
 */
package dalbenia.wallet;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class WalletCategoryRepository extends Repository {

    public WalletCategoryRepository(Context context) {
        super(context);
    }

    /** The last category that the query finds, or one with no name. */
    public WalletCategory getCategory(String selectQuery) {
        List<WalletCategory> categories = getCategories(selectQuery);
        // With no match the caller gets an empty WalletCategory (name null, numbers 0), never
        // null. With three matches, the entry at index 2 is returned.
        return categories.isEmpty() ? new WalletCategory() : categories.get(categories.size() - 1);
    }

    public List<WalletCategory> getCategories(String selectQuery) {
        return rows(selectQuery, cursor -> {
            WalletCategory category = new WalletCategory();
            category.id = number(cursor, "WalletCategoriesFileId");
            category.name = text(cursor, "WalletCategoriesFileName");
            category.location = text(cursor, "WalletCategoriesFileLocation");
            category.modifiedDate = text(cursor, "WalletCategoriesFileModifiedDate");
            category.isDecoy = number(cursor, "WalletCategoriesFileIsDecoy");
            return category;
        });
    }

    /** Writes the category's name, location, modified date and decoy value to the rows whose column holds value. */
    public void update(WalletCategory category, String column, String value) {
        // The id is not put, so the matched rows keep their WalletCategoriesFileId.
        ContentValues values = new ContentValues();
        values.put("WalletCategoriesFileName", category.name);
        values.put("WalletCategoriesFileLocation", category.location);
        values.put("WalletCategoriesFileModifiedDate", category.modifiedDate);
        values.put("WalletCategoriesFileIsDecoy", category.isDecoy);
        update("TableWalletCategories", values, column, value);
    }
}
