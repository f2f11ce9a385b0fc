/*
 * Carries one TableNotesFile row between the import and NoteFileRepository; id is filled only when
 * a row is read back.
 */
package dalbenia.notes;

/** A row of TableNotesFile. */
public class NoteEntry {
    public int id;
    public int folderId;
    public String name;
    public String text;
    public String createdDate;
    public String modifiedDate;
    public String filePath;
    public int status;
    public double size;
    public int isDecoy;
}
