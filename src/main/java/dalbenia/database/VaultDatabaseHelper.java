/*
 * Creates the vault database from a fixed list of table definitions the first time it is opened.
 * SQLiteOpenHelper calls onCreate only when the database file does not yet exist, and onUpgrade
 * here is empty. A change to TABLES therefore reaches only databases created after that change.
 */
package dalbenia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The vault's one database. Column order matters: the sync reads rows by position (the album
 * tables up to column 6, tbl_videos up to 9, tbl_Audio up to 6, TableToDo up to 10).
 */
public class VaultDatabaseHelper extends SQLiteOpenHelper {
    /**
     * The file name of the database; every Repository and ImportTask opens this same file through
     * a new helper of its own.
     */
    public static final String DATABASE_NAME = "vault.db";

    /**
     * Each entry is a table name and its column list, which onCreate turns into a statement by
     * prefixing "CREATE TABLE ". ImportTask and the repositories write these same names in their
     * queries, so a rename must be made in both places. Only the album, folder, photo, video and
     * document tables have an _id key, which Repository.orderBy sorts by.
     */
    private static final String[] TABLES = {
            "tbl_photo_albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_name TEXT, fl_album_location TEXT,"
                    + " IsFakeAccount INTEGER, SortBy INTEGER, ModifiedDateTime TEXT, CreatedDateTime TEXT)",
            "tbl_photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, photo_name TEXT, fl_photo_location TEXT,"
                    + " original_photo_location TEXT, album_id INTEGER, IsFakeAccount INTEGER, FileSize INTEGER,"
                    + " ModifiedDateTime TEXT)",
            "tbl_video_albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album_name TEXT, fl_album_location TEXT,"
                    + " IsFakeAccount INTEGER, SortBy INTEGER, ModifiedDateTime TEXT, CreatedDateTime TEXT)",
            "tbl_videos (_id INTEGER PRIMARY KEY AUTOINCREMENT, video_name TEXT, fl_video_location TEXT,"
                    + " original_video_location TEXT, thumbnail_video_location TEXT, album_id INTEGER,"
                    + " IsFakeAccount INTEGER, FileSize INTEGER, CreatedDateTime TEXT, ModifiedDateTime TEXT)",
            "tbl_document_folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name TEXT, fl_folder_location TEXT,"
                    + " IsFakeAccount INTEGER, SortBy INTEGER, ModifiedDateTime TEXT, CreatedDateTime TEXT)",
            "tbl_documents (_id INTEGER PRIMARY KEY AUTOINCREMENT, document_name TEXT, fl_document_location TEXT,"
                    + " original_document_location TEXT, folder_id INTEGER, IsFakeAccount INTEGER, FileSize INTEGER,"
                    + " ModifiedDateTime TEXT)",
            "TableNotesFolder (NotesFolderId INTEGER PRIMARY KEY AUTOINCREMENT, NotesFolderName TEXT,"
                    + " NotesFolderLocation TEXT, NotesFolderCreatedDate TEXT, NotesFolderModifiedDate TEXT,"
                    + " NotesFolderSortBy INTEGER, NotesFolderIsDecoy INTEGER, NotesFolderColor TEXT, NotesFolderViewBy INTEGER)",
            "TableNotesFile (NotesFileId INTEGER PRIMARY KEY AUTOINCREMENT, NotesFileName TEXT, NotesFileText TEXT,"
                    + " NotesFileLocation TEXT, NotesFileCreatedDate TEXT, NotesFileModifiedDate TEXT, NotesFolderId INTEGER,"
                    + " NotesFileStatus INTEGER, NotesFileSize REAL, NotesFileIsDecoy INTEGER)",
            "TableWalletCategories (WalletCategoriesFileId INTEGER PRIMARY KEY AUTOINCREMENT, WalletCategoriesFileName TEXT,"
                    + " WalletCategoriesFileLocation TEXT, WalletCategoriesFileCreatedDate TEXT, WalletCategoriesFileModifiedDate TEXT,"
                    + " WalletCategoriesFileIconIndex INTEGER, WalletCategoriesFileSortBy INTEGER, WalletCategoriesFileIsDecoy INTEGER)",
            "TableWalletEntries (WalletEntryFileId INTEGER PRIMARY KEY AUTOINCREMENT, WalletEntryFileName TEXT,"
                    + " WalletEntryFileLocation TEXT, WalletEntryFileCreatedDate TEXT, WalletEntryFileModifiedDate TEXT,"
                    + " WalletCategoriesFileId INTEGER, WalletEntryFolderId INTEGER, WalletEntryFileIsDecoy INTEGER)",
            "tblAudioPlayList (Id INTEGER PRIMARY KEY AUTOINCREMENT, PlayListName TEXT, FlPlayListLocation TEXT,"
                    + " IsFakeAccount INTEGER, SortBy INTEGER, ModifiedDateTime TEXT)",
            "tbl_Audio (Id INTEGER PRIMARY KEY AUTOINCREMENT, AudioName TEXT, FlAudioLocation TEXT,"
                    + " OriginalAudioLocation TEXT, IsFakeAccount INTEGER, FileSize INTEGER, PlayListId INTEGER, ModifiedDateTime TEXT)",
            "TableToDo (ToDoId INTEGER PRIMARY KEY AUTOINCREMENT, ToDoName TEXT, ToDoFileLocation TEXT, ToDoTask1 TEXT,"
                    + " ToDoTask1IsChecked INTEGER, ToDoTask2 TEXT, ToDoTask2IsChecked INTEGER, ToDoCreatedDate TEXT,"
                    + " ToDoModifiedDate TEXT, ToDoFinished INTEGER, ToDoIsDecoy INTEGER)",
    };

    public VaultDatabaseHelper(Context context) {
        // Version 1; SQLiteOpenHelper calls onUpgrade only when this number is higher than the one
        // stored in the file.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            // No statement uses IF NOT EXISTS, so this relies on onCreate running once, on an
            // empty database.
            db.execSQL("CREATE TABLE " + table);
        }
    }

    /**
     * Empty, so raising the version keeps every existing table and row as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
