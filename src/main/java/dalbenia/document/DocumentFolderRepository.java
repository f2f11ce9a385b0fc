/*
 * Lists the name and location of each document folder stored for one account, decoy or not.
 */
package dalbenia.document;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class DocumentFolderRepository extends Repository {

    public DocumentFolderRepository(Context context) {
        super(context);
    }

    public List<DocumentFolder> getFolders(int isFakeAccount) {
        // Cursor columns 0 and 1 follow the SELECT list. Repository.query binds isFakeAccount as
        // its text form.
        return rows("SELECT folder_name, fl_folder_location FROM tbl_document_folders WHERE IsFakeAccount = ?", cursor -> {
            DocumentFolder row = new DocumentFolder();
            row.name = cursor.getString(0);
            row.location = cursor.getString(1);
            return row;
        }, isFakeAccount);
    }
}
