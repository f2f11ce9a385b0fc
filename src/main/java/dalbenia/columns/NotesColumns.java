package dalbenia.columns;

/** Handed to the query builders beside the column names of the notes, wallet and to-do tables. */
public class NotesColumns {
}
