/*
 * Writes NoteEntry objects to TableNotesFile and reads them back with a query the caller supplies;
 * each call opens and closes its own connection.
 */
package dalbenia.notes;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class NoteFileRepository extends Repository {

    public NoteFileRepository(Context context) {
        super(context);
    }

    public void insert(NoteEntry note) {
        insert("TableNotesFile", values(note));
    }

    /** Writes the note to the rows whose column holds value. */
    public void update(NoteEntry note, String column, String value) {
        update("TableNotesFile", values(note), column, value);
    }

    /**
     * Columns are looked up by name, so the query must select NotesFileId, NotesFileName and
     * NotesFileLocation, or getColumnIndexOrThrow throws. The note's other fields stay at their
     * defaults.
     */
    public List<NoteEntry> getFiles(String selectQuery) {
        return rows(selectQuery, cursor -> {
            NoteEntry note = new NoteEntry();
            note.id = number(cursor, "NotesFileId");
            note.name = text(cursor, "NotesFileName");
            note.filePath = text(cursor, "NotesFileLocation");
            return note;
        });
    }

    /**
     * The id is left out, so the table assigns it on insert. An update rewrites all nine columns,
     * null fields included.
     */
    private static ContentValues values(NoteEntry note) {
        ContentValues values = new ContentValues();
        values.put("NotesFileName", note.name);
        values.put("NotesFileText", note.text);
        values.put("NotesFileLocation", note.filePath);
        values.put("NotesFileCreatedDate", note.createdDate);
        values.put("NotesFileModifiedDate", note.modifiedDate);
        values.put("NotesFolderId", note.folderId);
        values.put("NotesFileStatus", note.status);
        values.put("NotesFileSize", note.size);
        values.put("NotesFileIsDecoy", note.isDecoy);
        return values;
    }
}
