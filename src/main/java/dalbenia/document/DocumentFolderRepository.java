package dalbenia.document;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class DocumentFolderRepository extends Repository {

    public DocumentFolderRepository(Context context) {
        super(context);
    }

    public List<DocumentFolder> getFolders(int isFakeAccount) {
        ArrayList<DocumentFolder> folders = new ArrayList<>();
        Cursor cursor = query("SELECT folder_name, fl_folder_location FROM tbl_document_folders WHERE IsFakeAccount = ?", isFakeAccount);
        while (cursor.moveToNext()) {
            DocumentFolder folder = new DocumentFolder();
            folder.name = cursor.getString(0);
            folder.location = cursor.getString(1);
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }
}
