package dalbenia.notes;

/** A row of TableNotesFolder; name is null where no row matched. */
public class NoteFolder {
    /**
     * id stays 0 and location null on the empty folder that getFolder returns.
     */
    public int id;
    public String name;
    public String location;
}
