/*
 * Reads note folders with a query the caller supplies, each read opening and closing its own
 * connection.
 */
package dalbenia.notes;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class NoteFolderRepository extends Repository {

    public NoteFolderRepository(Context context) {
        super(context);
    }

    /** The last folder that the query finds, or one with no name. */
    public NoteFolder getFolder(String selectQuery) {
        List<NoteFolder> folders = getFolders(selectQuery);
        // With no match, the new NoteFolder keeps name null and id 0. With several matches, the
        // last row read is returned.
        return folders.isEmpty() ? new NoteFolder() : folders.get(folders.size() - 1);
    }

    public List<NoteFolder> getFolders(String selectQuery) {
        // The query must select NotesFolderId, NotesFolderName and NotesFolderLocation, since they
        // are read by name.
        return rows(selectQuery, cursor -> {
            NoteFolder folder = new NoteFolder();
            folder.id = number(cursor, "NotesFolderId");
            folder.name = text(cursor, "NotesFolderName");
            folder.location = text(cursor, "NotesFolderLocation");
            return folder;
        });
    }
}
