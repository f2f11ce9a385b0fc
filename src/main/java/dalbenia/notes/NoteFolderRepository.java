package dalbenia.notes;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class NoteFolderRepository extends Repository {

    public NoteFolderRepository(Context context) {
        super(context);
    }

    /** The last folder that the query finds, or one with no name. */
    public NoteFolder getFolder(String selectQuery) {
        List<NoteFolder> folders = getFolders(selectQuery);
        return folders.isEmpty() ? new NoteFolder() : folders.get(folders.size() - 1);
    }

    public List<NoteFolder> getFolders(String selectQuery) {
        ArrayList<NoteFolder> folders = new ArrayList<>();
        Cursor cursor = query(selectQuery);
        while (cursor.moveToNext()) {
            NoteFolder folder = new NoteFolder();
            folder.id = number(cursor, "NotesFolderId");
            folder.name = text(cursor, "NotesFolderName");
            folder.location = text(cursor, "NotesFolderLocation");
            folders.add(folder);
        }
        cursor.close();
        return folders;
    }
}
