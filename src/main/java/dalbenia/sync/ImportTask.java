/*
 * doInBackground downloads the remote file into the local folder, and register writes its row only
 * when the download throws nothing. The parent row is found by the name of the folder the file
 * landed in together with the current decoy flag. The category number picks the tables through
 * PARENTS and FILES, while notes, wallet entries and to-do lists each take their own path.
 */
package dalbenia.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;

import app.vault.core.notes.NoteFileParser;
import app.vault.core.storage.StorageFolders;
import app.vault.core.wallet.WalletManager;
import common.util.FileUtils;
import dalbenia.config.PathConfig;
import dalbenia.database.VaultDatabaseHelper;
import dalbenia.notes.NoteEntry;
import dalbenia.notes.NoteFileRepository;
import dalbenia.settings.AppSettings;
import dalbenia.wallet.WalletEntry;
import dalbenia.wallet.WalletEntryRepository;

/**
 * Downloads one remote file into a local folder and registers it in the category's table against
 * the album, folder, playlist or wallet category named by that folder; to-do lists get a row of
 * their own.
 */
public class ImportTask extends AsyncTask<Void, Void, Void> {
    /** By category up to 5: the table of albums, folders, playlists or wallet categories, its id, name and decoy columns. */
    private static final String[][] PARENTS = {
            {"tbl_photo_albums", "_id", "album_name", "IsFakeAccount"},
            {"tbl_video_albums", "_id", "album_name", "IsFakeAccount"},
            {"tbl_document_folders", "_id", "folder_name", "IsFakeAccount"},
            {"TableNotesFolder", "NotesFolderId", "NotesFolderName", "NotesFolderIsDecoy"},
            {"tblAudioPlayList", "Id", "PlayListName", "IsFakeAccount"},
            {"TableWalletCategories", "WalletCategoriesFileId", "WalletCategoriesFileName", "WalletCategoriesFileIsDecoy"}};
    /** For photos, videos, documents and audio: the file table, its name, location, original location and parent columns. */
    private static final String[][] FILES = {
            {"tbl_photos", "photo_name", "fl_photo_location", "original_photo_location", "album_id"},
            {"tbl_videos", "video_name", "fl_video_location", "original_video_location", "album_id"},
            {"tbl_documents", "document_name", "fl_document_location", "original_document_location", "folder_id"},
            null,
            {"tbl_Audio", "AudioName", "FlAudioLocation", "OriginalAudioLocation", "PlayListId"}};

    private final Context context;
    private final DbxClientV2 client;
    private final String remotePath;
    private final String localFolder;
    /**
     * Runs 0 to 6 in the order of MainActivity's ROOTS. register handles 6 first, so PARENTS needs
     * rows only up to 5.
     */
    private final int category;

    public ImportTask(Context context, DbxClientV2 client, String remotePath, String localFolder, int category, VaultItem item) {
        this.context = context;
        this.client = client;
        this.remotePath = remotePath;
        this.localFolder = localFolder;
        this.category = category;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The local name is the last segment of the remote path. For example,
        // /DalbeNia/Photos/Trip/a.jpg with localFolder .../Photos/Trip/ gives
        // .../Photos/Trip/a.jpg, and the parent name Trip is later matched to a row.
        File file = new File(localFolder, new File(remotePath).getName());
        // FileOutputStream does not create directories, so the folder is created here if it is
        // missing.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            client.files().download(remotePath).download(out);
        } catch (IOException | DbxException e) {
            e.printStackTrace();
            return null;
        }
        register(file);
        return null;
    }

    private void register(File file) {
        String name = file.getName();
        String location = file.getAbsolutePath();
        SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        if (category == 6) {
            values.put("ToDoName", name.endsWith(PathConfig.fileExtension)
                    ? name.substring(0, name.length() - PathConfig.fileExtension.length()) : name);
            values.put("ToDoFileLocation", location);
            values.put("ToDoIsDecoy", AppSettings.isFakeAccount);
            db.insert("TableToDo", null, values);
            db.close();
            return;
        }
        // As in the restore, a parent id of 0 means no row matched, and the last row read wins.
        String[] parent = PARENTS[category];
        // Matches the parent by name and decoy flag together, so a folder of the same name in the
        // decoy account resolves to its own id.
        Cursor cursor = db.rawQuery("SELECT " + parent[1] + " FROM " + parent[0] + " WHERE " + parent[2] + " = ? AND "
                + parent[3] + " = ?", new String[]{file.getParentFile().getName(), String.valueOf(AppSettings.isFakeAccount)});
        int parentId = 0;
        while (cursor.moveToNext()) {
            parentId = cursor.getInt(0);
        }
        cursor.close();
        // Note fields come from the file's XML elements, and one missing from the file is stored
        // as null. A file named Memo.xml gets the name Memo.
        if (category == 3) {
            HashMap<String, String> noteData = new NoteFileParser().parse(location);
            // a note file that cannot be read is kept but not registered
            if (noteData != null) {
                NoteEntry note = new NoteEntry();
                note.folderId = parentId;
                note.name = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
                note.text = noteData.get("Text");
                note.createdDate = noteData.get("note_datetime_c");
                note.modifiedDate = noteData.get("note_datetime_m");
                note.filePath = location;
                note.size = file.length();
                note.isDecoy = AppSettings.isFakeAccount;
                new NoteFileRepository(context).insert(note);
            }
        } else if (category == 5) {
            WalletEntry entry = new WalletEntry();
            entry.categoryId = parentId;
            // Entry_Card.dat is stored as Card. Both dates are set to the current time in
            // WalletManager's format.
            entry.name = FileUtils.entryName(name);
            entry.createdDate = new WalletManager().currentDate();
            entry.modifiedDate = entry.createdDate;
            entry.filePath = location;
            entry.isDecoy = AppSettings.isFakeAccount;
            new WalletEntryRepository(context).insert(entry);
        } else {
            // FILES[3] is null, but notes take the branch above, so for categories 0 to 6 this
            // branch sees only 0, 1, 2 and 4.
            String[] table = FILES[category];
            values.put(table[1], name);
            values.put(table[2], location);
            // The original location points into the Unhide Data folder under the main root, for
            // example storagePath + "Unhide Data/a.jpg".
            values.put(table[3], PathConfig.storagePath + StorageFolders.unhideFolder + name);
            values.put(table[4], parentId);
            // IsFakeAccount, FileSize and ModifiedDateTime have the same names in all four file
            // tables, so they are put directly.
            values.put("IsFakeAccount", AppSettings.isFakeAccount);
            values.put("FileSize", file.length());
            values.put("ModifiedDateTime", FileUtils.currentDateTime());
            db.insert(table[0], null, values);
        }
        // Closes the connection opened at the start of register. The note and wallet rows were
        // written through their own repositories.
        db.close();
    }
}
