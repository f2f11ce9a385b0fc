/*
 * Keeps one vault category's local database records in step with a Dropbox folder tree under
 * /DalbeNia, using the client held by a shared StorageRoot. The main read path is listItems. For
 * each remote subfolder of a path it finds two sets of files: local files that are missing
 * remotely, stored in totalItems, and remote files that are missing locally, stored in
 * selectedItems. It then adds local folders that have no remote folder of the same name.
 * importFiles gives each key in selectedItems to an ImportTask, and unhideFiles gives each key in
 * totalItems to an UnhideTask. The category field set at construction, the storage client and the
 * remoteFolder field are the state these methods share, and every local query also reads
 * AppSettings.isFakeAccount.
 */
package dalbenia.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;

import common.util.FileUtils;
import dalbenia.audio.AudioPlaylist;
import dalbenia.audio.AudioTrack;
import dalbenia.config.PathConfig;
import dalbenia.database.VaultDatabaseHelper;
import dalbenia.document.Document;
import dalbenia.document.DocumentFolder;
import dalbenia.document.DocumentFolderRepository;
import dalbenia.document.DocumentStore;
import dalbenia.notes.NoteEntry;
import dalbenia.notes.NoteFileRepository;
import dalbenia.notes.NoteFolder;
import dalbenia.notes.NoteFolderRepository;
import dalbenia.photo.Photo;
import dalbenia.photo.PhotoAlbum;
import dalbenia.photo.PhotoAlbumRepository;
import dalbenia.photo.PhotoRepository;
import dalbenia.settings.AppSettings;
import dalbenia.todo.ToDoList;
import dalbenia.todo.ToDoRepository;
import dalbenia.video.VideoAlbum;
import dalbenia.video.VideoAlbumRepository;
import dalbenia.video.VideoEntry;
import dalbenia.video.VideoRepository;
import dalbenia.wallet.WalletCategory;
import dalbenia.wallet.WalletCategoryRepository;
import dalbenia.wallet.WalletEntry;
import dalbenia.wallet.WalletEntryRepository;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Syncs one vault category between local records and a remote folder tree under /DalbeNia. The
 * category field picks the branch in every method: 0 photos, 1 videos, 2 documents, 3 notes, 4
 * audio, 5 wallet, 6 to-do lists. Every local query also filters on AppSettings.isFakeAccount, so
 * decoy and real records never mix in one listing.
 */
public class VaultManager implements VaultSyncCallbacks {
    /**
     * Picks the branch in listItems, listSelection and getItemStatus, and is the category value
     * handed to every ImportTask and UnhideTask. createCategoryFolder, insertAlbumRecord, and the
     * path and destination choice in importFiles and unhideFiles branch on item.category instead.
     * Those methods therefore follow the VaultItem they receive, not this field.
     */
    public int category;
    /**
     * Created once in the constructor from the context. Its client carries every remote call in
     * this class and is passed to each ImportTask and UnhideTask, so all of them share one client.
     */
    public StorageRoot storage;
    /**
     * Used to open a new VaultDatabaseHelper or repository for each local query and passed on to
     * every task. It must therefore be valid for as long as those tasks run.
     */
    public Context context;
    /**
     * listItems overwrites this with the listing of each remote subfolder in turn. After a call it
     * holds the last subfolder that was listed successfully. If every nested listing failed, it
     * keeps whatever value it had before the call.
     */
    public ListFolderResult remoteFolder = null;

    /**
     * Each remote root gets its own try block, so a DbxException thrown for one path is printed and
     * the remaining roots are still attempted. A failure here never aborts construction.
     */
    public VaultManager(Context context, int category){
        this.context = context;
        this.category = category;
        // The StorageRoot has to exist before the folder calls below, since each of them goes
        // through its client.
        storage = new StorageRoot(context);
        try {
            // Dropbox reports a folder that already exists as a path conflict error. From the
            // second construction on, each of these calls therefore throws, and the exception is
            // only printed. The folder roots stay as they are.
            storage.client.files().createFolderV2("/DalbeNia/Photos");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/Videos");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/Documents");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/Notes");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/Wallet");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/ToDoLists");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        try {
            storage.client.files().createFolderV2("/DalbeNia/Audio");
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
    }

    /**
     * Builds the remote path by appending "/" and vaultItem.name to the category root, and adds a
     * trailing slash. Any category outside 0 to 6 does nothing.
     */
    @Override
    public void createCategoryFolder(VaultItem vaultItem) {

        // Each test checks one distinct value, so the order of the branches does not change the
        // result. For example, a photo item (category 0) named Trip leads to a request for
        // "/DalbeNia/Photos/Trip/".
        if (vaultItem.category == 0) {
            createDirectories("/DalbeNia/Photos/" + vaultItem.name + "/");
        } else if (1 == vaultItem.category) {
            createDirectories("/DalbeNia/Videos/" + vaultItem.name + "/");
        } else if (2 == vaultItem.category) {
            createDirectories("/DalbeNia/Documents/" + vaultItem.name + "/");
        } else if (3 == vaultItem.category) {
            createDirectories("/DalbeNia/Notes/" + vaultItem.name + "/");
        } else if (5 == vaultItem.category) {
            createDirectories("/DalbeNia/Wallet/" + vaultItem.name + "/");
        } else if (6 == vaultItem.category) {
            createDirectories("/DalbeNia/ToDoLists/" + vaultItem.name + "/");
        } else if (4 == vaultItem.category) {
            createDirectories("/DalbeNia/Audio/" + vaultItem.name + "/");
        }
    }

    /**
     * A DbxException thrown here is printed and swallowed, so callers cannot tell whether the call succeeded.
     */
    public void createDirectories(String directoryName) {
        // Dropbox SDK calls block until the server answers. The calling thread waits here for each
        // folder request, including one that ends in an already-exists error.
        try {
            storage.client.files().createFolderV2(directoryName);
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }

    }

    /**
     * Inserts one local folder record for the item into the table of its category. The name and
     * location come from a local path built as PathConfig.storagePath, then the category folder,
     * then item.name. For categories 0 to 5, each branch opens its own writable database, inserts
     * a single row and closes the database again. The row is tagged with
     * AppSettings.isFakeAccount, so it shows up only in listings for the same account mode.
     */
    @Override
    public void insertAlbumRecord(VaultItem item) {
        // Stays empty for a category outside 0 to 6. In that case the path becomes item.name
        // alone, and none of the insert branches below runs.
        String path = "";
        if (item.category == 0) {
            path = PathConfig.storagePath + PathConfig.photosFolder;
        } else if (1 == item.category) {
            path = PathConfig.storagePath + PathConfig.videosFolder;
        } else if (2 == item.category) {
            path = PathConfig.storagePath + PathConfig.documentsFolder;
        } else if (3 == item.category) {
            path = PathConfig.storagePath + PathConfig.notesFolder;
        } else if (5 == item.category) {
            path = PathConfig.storagePath + PathConfig.walletFolder;
        } else if (4 == item.category) {
            path = PathConfig.storagePath + PathConfig.audioFolder;
        }

        // Kept as a separate if after the chain. Because no branch of the chain handles category
        // 6, the result is the same as one more else-if.
        if (6 == item.category) {
            path = PathConfig.storagePath + PathConfig.todoFolder;
        }
        // item.name is appended with no separator in between. new File(path).getName() returns
        // item.name only when the configured category folder ends in a separator.
        path += item.name;

        if (item.category == 0) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("album_name", new File(path).getName());
            // Photo albums store the absolute path of the album folder itself. The video,
            // document, notes, wallet and audio branches store the parent directory instead.
            values.put("fl_album_location", new File(path).getAbsolutePath());
            // Tags the row with the current account mode. Every later lookup filters on this
            // column, so a row written in one mode stays out of listings for the other mode.
            values.put("IsFakeAccount", AppSettings.isFakeAccount);
            // New albums start with sort order 0 and the current time from
            // FileUtils.currentDateTime as their modified value.
            values.put("SortBy", 0);
            values.put("ModifiedDateTime", FileUtils.currentDateTime());
            db.insert("tbl_photo_albums", null, values);
            db.close();
        } else if (1 == item.category) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("album_name", new File(path).getName());
            // For a video album the location is the parent of the album path: the storage root
            // plus the videos folder, minus its trailing separator if it has one.
            values.put("fl_album_location", new File(path).getParent());
            values.put("IsFakeAccount", AppSettings.isFakeAccount);
            values.put("SortBy", 0);
            values.put("ModifiedDateTime", FileUtils.currentDateTime());
            db.insert("tbl_video_albums", null, values);
            db.close();
        } else if (2 == item.category) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("folder_name", new File(path).getName());
            // Documents use their own column names, folder_name and fl_folder_location, and
            // getItemStatus and listItems look folders up by the same folder_name column.
            values.put("fl_folder_location", new File(path).getParent());
            values.put("IsFakeAccount", AppSettings.isFakeAccount);
            values.put("SortBy", 0);
            values.put("ModifiedDateTime", FileUtils.currentDateTime());
            db.insert("tbl_document_folders", null, values);
            db.close();
        } else if (3 == item.category) {
            SQLiteDatabase db;
            VaultDatabaseHelper helper = new VaultDatabaseHelper(context);
            // Notes and wallet rows keep their dates as text in the default locale. The pattern
            // combines a 24-hour hour (HH) with an am/pm marker (aaa), so the marker does not
            // decide the hour.
            DateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss aaa");
            // Both the created and the modified column receive this single string, so a new notes
            // folder starts with equal dates.
            String strDate = dateFormat.format(Calendar.getInstance().getTime());
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("NotesFolderName", new File(path).getName());
            values.put("NotesFolderLocation", new File(path).getParent());
            values.put("NotesFolderCreatedDate", strDate);
            values.put("NotesFolderModifiedDate", strDate);
            values.put("NotesFolderSortBy", 0);
            // Notes use their own decoy column name rather than IsFakeAccount, but hold the same
            // account-mode flag. Every notes query in this class filters on NotesFolderIsDecoy.
            values.put("NotesFolderIsDecoy", AppSettings.isFakeAccount);
            // A new notes folder starts with an empty colour string, and with view mode and sort
            // order both set to 0.
            values.put("NotesFolderColor", "");
            values.put("NotesFolderViewBy", 0);
            db.insert("TableNotesFolder", null, values);
            db.close();
        } else if (5 == item.category) {
            SQLiteDatabase db;
            VaultDatabaseHelper helper = new VaultDatabaseHelper(context);
            DateFormat dateFormat = new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss aaa");
            String strDate = dateFormat.format(Calendar.getInstance().getTime());
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("WalletCategoriesFileName", new File(path).getName());
            // Like notes, a wallet category stores the parent of the built path as its location
            // and the last path segment as its name.
            values.put("WalletCategoriesFileLocation", new File(path).getParent());
            values.put("WalletCategoriesFileCreatedDate", strDate); //create folder date
            values.put("WalletCategoriesFileModifiedDate", strDate); //modified.date
            // New wallet categories start with icon index 0 and sort order 0. The creation string
            // is reused for the modified column.
            values.put("WalletCategoriesFileIconIndex", 0);
            values.put("WalletCategoriesFileSortBy", 0);
            values.put("WalletCategoriesFileIsDecoy", AppSettings.isFakeAccount);
            db.insert("TableWalletCategories", null, values);
            db.close();
        } else if (4 == item.category) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("PlayListName", new File(path).getName());
            values.put("FlPlayListLocation", new File(path).getParent());
            values.put("IsFakeAccount", AppSettings.isFakeAccount);
            values.put("SortBy", 0);
            values.put("ModifiedDateTime", FileUtils.currentDateTime());
            // The row id that insert returns is kept only so it can be logged. Android's insert
            // returns -1 instead of throwing when the row cannot be written.
            long new_id = db.insert("tblAudioPlayList", null, values);
            Log.e("assaudioplaylist", new_id + "");
            db.close();
        }
    }

    /**
     * Calls execute on one ImportTask for each remote-only key that listItems collected in
     * item.selectedItems. Each key is a remote display path. Every task is given the local folder
     * under the category's storage path where the file should land. The tasks start in the
     * Hashtable's enumeration order, which the library does not define, so no order among them can
     * be relied on.
     */
    @Override
    public void importFiles(VaultItem item) {
        // Same local root choice as insertAlbumRecord, except that category 6 sits inside the
        // chain here. For any other value the path stays empty and the destinations below are
        // relative names.
        String path = "";
        if (item.category == 0) {
            path = PathConfig.storagePath + PathConfig.photosFolder;
        } else if (1 == item.category) {
            path = PathConfig.storagePath + PathConfig.videosFolder;
        } else if (2 == item.category) {
            path = PathConfig.storagePath + PathConfig.documentsFolder;
        } else if (3 == item.category) {
            path = PathConfig.storagePath + PathConfig.notesFolder;
        } else if (5 == item.category) {
            path = PathConfig.storagePath + PathConfig.walletFolder;
        } else if (6 == item.category) {
            path = PathConfig.storagePath + PathConfig.todoFolder;
        } else if (4 == item.category) {
            path = PathConfig.storagePath + PathConfig.audioFolder;
        }

        // The work is skipped when selectedCount is 0. In that case selectedItems is never
        // enumerated.
        if (item.selectedCount > 0) {
            // Keys are read through an Enumeration over the live map. Changing item.selectedItems
            // from elsewhere during this loop would change what is visited.
            for (Enumeration<String> keys = item.selectedItems.keys(); keys.hasMoreElements(); ) {
                String key = keys.nextElement();
                // Each file lands in a local folder named after its remote parent folder. For
                // example, key "/DalbeNia/Photos/Trip/a.jpg" goes to base plus "Photos/" plus
                // "Trip". To-do lists are flat, so category 6 files go directly into the to-do
                // folder.
                String destination = item.category == 6 ? path : path + new File(key).getParentFile().getName();
                // Each task gets the shared client, the remote key, the local destination and the
                // whole item. The category argument is this object's field, not item.category.
                new ImportTask(context, storage.client, key, destination, category,item).execute();
            }
        }

    }

    /**
     * Builds the sync listing for the remote folder lpath. The first loop handles each remote
     * subfolder with two passes. Pass one puts local files missing remotely into totalItems, and
     * pass two puts remote files missing locally into selectedItems. Both passes match files by
     * bare file name only. A third step adds local folders whose names matched no remote folder,
     * with every local file in totalItems and status 1. The result is empty if lpath cannot be
     * listed.
     */
    @Override
    public ArrayList<VaultItem> listItems(String lpath) {
        ArrayList<VaultItem> items = new ArrayList<>();
        ListFolderResult baseFolder;
        String folder_name;
        ArrayList<String> files;
        // Collects the name of each remote folder that was handled or that failed to list. The
        // third step skips local folders whose names appear here.
        ArrayList<String> each_names = new ArrayList<>();
        baseFolder = null;

        try {
            // Only the entries of this single listFolder result are read. No continuation request
            // is made for further pages.
            baseFolder = storage.client.files().listFolder(lpath);
        } catch (DbxException dbxException) {
            dbxException.printStackTrace();
        }
        // A failed listing returns an empty list right away, even for a category outside 0 to 6.
        // That case would otherwise end as null.
        if (baseFolder == null){
           return items;
        }
        VaultItem each;
        // Only entries that pass the instanceof FolderMetadata test become items. Any other entry
        // directly under lpath is ignored.
        for (Metadata metadata : baseFolder.getEntries()) {
            // A new VaultItem is created for every entry, but only folder entries are filled in
            // and added. Objects made for file entries are simply dropped.
            each = new VaultItem();
            if (metadata instanceof FolderMetadata) {
                each.name = metadata.getName();
                // getPathDisplay keeps the letter case shown to the user. The nested listFolder
                // call below and the child paths are both built from it.
                each.location = metadata.getPathDisplay();
                files = new ArrayList<>();
                try {
                    // Assigned to the shared field rather than to a local variable. Each iteration
                    // replaces the previous subfolder's listing.
                    remoteFolder = storage.client.files().listFolder(each.location);
                } catch (DbxException dbxException) {
                    dbxException.printStackTrace();
                    // A folder that can't be read is left out, and its name keeps the local
                    // folder of that name out of the third pass as well.
                    each_names.add(metadata.getName());
                    continue;
                }
                // The children are the display paths of every entry inside the subfolder. Nested
                // folders are included too, since no type check is made at this level.
                for (Metadata r : remoteFolder.getEntries()) {
                    files.add(r.getPathDisplay());
                }
                each.children = files;

                // Local entries of this folder that are missing from the remote folder
                folder_name = metadata.getName();
                // Pass one starts here. For each local record of the folder, it checks whether any
                // remote child has the same file name. Records with no match are collected with
                // their local paths as keys.
                Hashtable<String, Boolean> selection = null;
                if (category == 0) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    // sqlEscapeString wraps the name in single quotes and doubles any quote inside
                    // it. A folder named Bob's therefore becomes 'Bob''s' in the query.
                    String selectQuery = "SELECT * FROM tbl_photo_albums where album_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;

                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    // If several rows share the name, the loop leaves album_id at the last one.
                    // With no matching row it stays 0, and the file lookup below runs with album
                    // id 0.
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    PhotoRepository photosDb = new PhotoRepository(context);
                    photosDb.open();
                    ArrayList<Photo> photosArrayList = (ArrayList<Photo>) photosDb.findByAlbum(album_id, 4);
                    if (photosArrayList.size() > 0) {
                        boolean b;
                        for (Photo p_obj : photosArrayList) {
                            b = false;
                            for (String file : files) {
                                // contentEquals compares exactly and is case-sensitive. A local
                                // A.JPG and a remote a.jpg count as different files, so both would
                                // be listed as missing on their respective sides.
                                if (p_obj.fileName.contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                // Keys are local file paths and every value starts as false.
                                // Hashtable rejects null keys with NullPointerException, so each
                                // record reaching here needs a non-null filePath.
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                    // Both the helper database opened for the album query and the repository's
                    // helper are closed before the next pass opens its own.
                    db.close();
                    photosDb.helper.close();
                } else if (category == 1) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tbl_video_albums where album_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;

                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    // A second writable connection is opened for the video rows. The first one is
                    // closed only after the comparison loop.
                    SQLiteDatabase dbWriteable = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    ArrayList<VideoEntry> videoList = new ArrayList<VideoEntry>();
                    // album_id is an int, so it is concatenated straight into the query with no
                    // escaping.
                    selectQuery = "SELECT * FROM tbl_videos where album_id =" + album_id;
                    Cursor cursor = dbWriteable.rawQuery(selectQuery, null);
                    while (cursor.moveToNext()) {
                        VideoEntry vObj = new VideoEntry();
                        vObj.id = (cursor.getInt(0));
                        vObj.fileName = cursor.getString(1);
                        vObj.filePath = cursor.getString(2);
                        vObj.originalPath = cursor.getString(3);
                        vObj.thumbnailPath = cursor.getString(4);
                        vObj.albumId = (cursor.getInt(5));
                        // Columns are read by position, so this mapping depends on the column
                        // order of tbl_videos. Column 9 is taken as the modified date.
                        vObj.modifiedDate = cursor.getString(9);
                        videoList.add(vObj);
                    }
                    cursor.close();
                    ArrayList<VideoEntry> videosArrayList = videoList;
                    if (videosArrayList.size() > 0) {
                        boolean b;
                        for (VideoEntry p_obj : videosArrayList) {
                            b = false;
                            for (String file : files) {
                                if (p_obj.fileName.contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                    db.close();
                    dbWriteable.close();
                } else if (category == 2) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tbl_document_folders where folder_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;

                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    DocumentStore documentsDb = new DocumentStore(context);
                    documentsDb.open();
                    // Documents are fetched through DocumentStore.findByFolder with the folder id
                    // found above, and compared by their fileName field.
                    ArrayList<Document> documentArrayList = (ArrayList<Document>) documentsDb.findByFolder(album_id, 0);
                    if (documentArrayList.size() > 0) {
                        boolean b;
                        for (Document p_obj : documentArrayList) {
                            b = false;
                            for (String file : files) {
                                if (p_obj.fileName.contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                    db.close();
                    documentsDb.helper.close();
                } else if (category == 3) {
                    selection = new Hashtable<>();
                    NoteFolderRepository noteFoldersDb = new NoteFolderRepository(context);
                    NoteFileRepository noteFilesDb = new NoteFileRepository(context);
                    String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND NotesFolderIsDecoy = " + AppSettings.isFakeAccount;

                    // folder_obj.id is read without a null check. getFolder must therefore return
                    // an object even when no notes folder matches, which getItemStatus also relies
                    // on when it tests folder_obj.name.
                    NoteFolder folder_obj = noteFoldersDb.getFolder(selectQuery);
                    selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFolderId = " + folder_obj.id
                            + " AND NotesFileIsDecoy = " + AppSettings.isFakeAccount;
                    ArrayList<NoteEntry> noteFilesArray = (ArrayList<NoteEntry>) noteFilesDb.getFiles(selectQuery);
                    if (noteFilesArray.size() > 0) {
                        boolean b;
                        for (NoteEntry p_obj : noteFilesArray) {
                            b = false;
                            for (String file : files) {
                                // Note records are compared by the last segment of their filePath,
                                // not by a separate file-name field.
                                if (new File(p_obj.filePath).getName().contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                } else if (category == 5) {
                    selection = new Hashtable<>();
                    WalletCategoryRepository walletCategoryDb = new WalletCategoryRepository(context);
                    WalletEntryRepository walletEntryDb = new WalletEntryRepository(context);
                    // Here the decoy condition comes before the name condition. The order does not
                    // change which rows match.
                    String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE WalletCategoriesFileIsDecoy = "
                            + AppSettings.isFakeAccount + " AND WalletCategoriesFileName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name));

                    // As with notes, folder_obj.id is used directly. getCategory has to return an
                    // object even when no category matches.
                    WalletCategory folder_obj = walletCategoryDb.getCategory(selectQuery);
                    selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletEntries WHERE WalletEntryFileIsDecoy = "
                            + AppSettings.isFakeAccount + " AND WalletCategoriesFileId = " + folder_obj.id;
                    ArrayList<WalletEntry> walletEntriesArray = (ArrayList<WalletEntry>) walletEntryDb.getEntries(selectQuery);
                    if (walletEntriesArray.size() > 0) {
                        boolean b;
                        for (WalletEntry p_obj : walletEntriesArray) {
                            b = false;
                            for (String file : files) {
                                // Wallet entries, like notes, are matched by the last segment of
                                // filePath against the last segment of each remote child path.
                                if (new File(p_obj.filePath).getName().contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                } else if (category == 4) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tblAudioPlayList where PlayListName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;

                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                    }
                    c.close();
                    SQLiteDatabase dbWriteable = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    ArrayList<AudioTrack> tracksList = new ArrayList<AudioTrack>();
                    // Audio tracks are filtered by playlist id and account mode. The rows are then
                    // read by position, with the playlist id in column 6.
                    selectQuery = "SELECT * FROM tbl_Audio Where PlayListId =" + album_id
                            + " AND IsFakeAccount =" + AppSettings.isFakeAccount + " ORDER BY Id";
                    Cursor cursor = dbWriteable.rawQuery(selectQuery, null);
                    while (cursor.moveToNext()) {
                        AudioTrack vObj = new AudioTrack();
                        vObj.id = (cursor.getInt(0));
                        vObj.fileName = cursor.getString(1);
                        vObj.filePath = cursor.getString(2);
                        vObj.originalPath = cursor.getString(3);
                        vObj.playListId = (cursor.getInt(6));
                        // Each track is marked as not selected as it is built. Only its fileName
                        // and filePath take part in the comparison below.
                        vObj.setSelected(false);
                        tracksList.add(vObj);
                    }
                    cursor.close();
                    ArrayList<AudioTrack> tracksArrayList = tracksList;
                    if (tracksArrayList.size() > 0) {
                        boolean b;
                        for (AudioTrack p_obj : tracksArrayList) {
                            b = false;
                            for (String file : files) {
                                if (p_obj.fileName.contentEquals(new File(file).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(p_obj.filePath, false);
                            }
                        }
                    }
                    db.close();
                    dbWriteable.close();
                } else if (category == 6) {
                    selection = new Hashtable<>();
                    List<ToDoList> tdList = new ToDoRepository(context).getToDoLists(
                            "SELECT * FROM TableToDo WHERE ToDoName = ? AND ToDoIsDecoy = ?", folder_name, AppSettings.isFakeAccount);
                    for (ToDoList p_obj : tdList) {
                        boolean b = false;
                        for (String file : files) {
                            if (new File(p_obj.filePath).getName().contentEquals(new File(file).getName())) {
                                b = true;
                                break;
                            }
                        }
                        if (b == false) {
                            selection.put(p_obj.filePath, false);
                        }
                    }
                }

                // Reaching this point requires category to be 0 to 6. For any other value
                // selection is still null, and size() below throws NullPointerException.
                each.totalItems = selection;
                // totalCount mirrors the size of the map. unhideFiles uses it as the guard before
                // reading totalItems.
                each.totalCount = each.totalItems.size();

                // Remote files of this folder that are missing locally
                folder_name = metadata.getName();
                // Pass two starts here. It redoes the same local lookups, then swaps the loops:
                // remote children are the outer loop and local records the inner one.
                selection = null;
                if (category == 0) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tbl_photo_albums where album_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    PhotoRepository photosDb = new PhotoRepository(context);
                    photosDb.open();
                    ArrayList<Photo> photosArrayList = (ArrayList<Photo>) photosDb.findByAlbum(album_id, 4);
                    // Example: remote children /DalbeNia/Photos/Trip/a.jpg and
                    // /DalbeNia/Photos/Trip/b.jpg, against a local album holding only a.jpg, put
                    // just the b.jpg path into the selection.
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (Photo p_obj : photosArrayList) {
                                if (new File(file).getName().contentEquals(p_obj.fileName)) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                // Keys here are remote display paths. importFiles later takes the
                                // parent folder name of each key to choose its local destination.
                                selection.put(file, false);
                            }
                        }
                    }
                    db.close();
                    photosDb.helper.close();
                } else if (category == 1) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tbl_video_albums where album_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    SQLiteDatabase dbWriteable = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    ArrayList<VideoEntry> videoList = new ArrayList<VideoEntry>();
                    selectQuery = "SELECT * FROM tbl_videos where album_id =" + album_id;
                    Cursor cursor = dbWriteable.rawQuery(selectQuery, null);
                    while (cursor.moveToNext()) {
                        VideoEntry vObj = new VideoEntry();
                        vObj.id = (cursor.getInt(0));
                        vObj.fileName = cursor.getString(1);
                        vObj.filePath = cursor.getString(2);
                        vObj.originalPath = cursor.getString(3);
                        vObj.thumbnailPath = cursor.getString(4);
                        vObj.albumId = (cursor.getInt(5));
                        vObj.modifiedDate = cursor.getString(9);
                        videoList.add(vObj);
                    }
                    cursor.close();
                    ArrayList<VideoEntry> videoArrayList = videoList;
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (VideoEntry p_obj : videoArrayList) {
                                // Videos are compared by the fileName column read from tbl_videos.
                                // The remote name has to equal it exactly for the file to count as
                                // present locally.
                                if (new File(file).getName().contentEquals(p_obj.fileName)) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(file, false);
                            }
                        }
                    }
                    db.close();
                    dbWriteable.close();
                } else if (category == 2) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tbl_document_folders where folder_name = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                        String a3 = c.getString(6);
                    }
                    c.close();
                    DocumentStore documentsDb = new DocumentStore(context);
                    documentsDb.open();
                    ArrayList<Document> documentArrayList = (ArrayList<Document>) documentsDb.findByFolder(album_id, 0);
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (Document p_obj : documentArrayList) {
                                if (new File(file).getName().contentEquals(p_obj.fileName)) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(file, false);
                            }
                        }
                    }
                    db.close();
                    documentsDb.helper.close();
                } else if (category == 3) {
                    selection = new Hashtable<>();
                    NoteFolderRepository noteFoldersDb = new NoteFolderRepository(context);
                    NoteFileRepository noteFilesDb = new NoteFileRepository(context);
                    String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND NotesFolderIsDecoy = " + AppSettings.isFakeAccount;

                    NoteFolder folder_obj = noteFoldersDb.getFolder(selectQuery);
                    selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFolderId = " + folder_obj.id
                            + " AND NotesFileIsDecoy = " + AppSettings.isFakeAccount;
                    ArrayList<NoteEntry> noteFilesArray = (ArrayList<NoteEntry>) noteFilesDb.getFiles(selectQuery);
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (NoteEntry p_obj : noteFilesArray) {
                                // Note files are compared by the last segment of the stored path,
                                // in the same way as in pass one.
                                if (new File(file).getName().contentEquals(new File(p_obj.filePath).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(file, false);
                            }
                        }
                    }
                } else if (category == 5) {
                    selection = new Hashtable<>();
                    WalletCategoryRepository walletCategoryDb = new WalletCategoryRepository(context);
                    WalletEntryRepository walletEntryDb = new WalletEntryRepository(context);
                    String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE WalletCategoriesFileIsDecoy = "
                            + AppSettings.isFakeAccount + " AND WalletCategoriesFileName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name));

                    WalletCategory folder_obj = walletCategoryDb.getCategory(selectQuery);
                    selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletEntries WHERE WalletEntryFileIsDecoy = "
                            + AppSettings.isFakeAccount + " AND WalletCategoriesFileId = " + folder_obj.id;
                    ArrayList<WalletEntry> walletEntriesArray = (ArrayList<WalletEntry>) walletEntryDb.getEntries(selectQuery);
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (WalletEntry p_obj : walletEntriesArray) {
                                // Wallet entries match when the last segment of the remote path
                                // equals the last segment of the local entry's filePath.
                                if (new File(file).getName().contentEquals(new File(p_obj.filePath).getName())) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(file, false);
                            }
                        }
                    }
                } else if (category == 4) {
                    selection = new Hashtable<>();
                    SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    String selectQuery = "SELECT * FROM tblAudioPlayList where PlayListName = "
                            + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                            + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
                    Cursor c = db.rawQuery(selectQuery, null);
                    int album_id = 0;
                    while (c.moveToNext()) {
                        album_id = c.getInt(0);
                        String a1 = c.getString(1);
                        String a2 = c.getString(2);
                    }
                    c.close();
                    SQLiteDatabase dbWriteable = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
                    ArrayList<AudioTrack> tracksList = new ArrayList<AudioTrack>();
                    selectQuery = "SELECT * FROM tbl_Audio Where PlayListId =" + album_id
                            + " AND IsFakeAccount =" + AppSettings.isFakeAccount + " ORDER BY Id";
                    Cursor cursor = dbWriteable.rawQuery(selectQuery, null);
                    while (cursor.moveToNext()) {
                        AudioTrack vObj = new AudioTrack();
                        vObj.id = (cursor.getInt(0));
                        vObj.fileName = cursor.getString(1);
                        vObj.filePath = cursor.getString(2);
                        vObj.originalPath = cursor.getString(3);
                        vObj.playListId = (cursor.getInt(6));
                        vObj.setSelected(false);
                        tracksList.add(vObj);
                    }
                    cursor.close();
                    ArrayList<AudioTrack> tracksArrayList = tracksList;
                    if (each.children.size() > 0) {
                        boolean b;
                        for (String file : each.children) {
                            b = false;
                            for (AudioTrack p_obj : tracksArrayList) {
                                // Audio tracks match when the remote file name equals the track's
                                // fileName column exactly.
                                if (new File(file).getName().contentEquals(p_obj.fileName)) {
                                    b = true;
                                    break;
                                }
                            }
                            if (b == false) {
                                selection.put(file, false);
                            }
                        }
                    }
                    db.close();
                    dbWriteable.close();
                } else if (category == 6) {
                    selection = new Hashtable<>();
                    List<ToDoList> tdList = new ToDoRepository(context).getToDoLists(
                            "SELECT * FROM TableToDo WHERE ToDoName = ? AND ToDoIsDecoy = ?", folder_name, AppSettings.isFakeAccount);
                    // For to-do lists no size check guards the loop. An empty children list simply
                    // leaves the selection empty.
                    for (String file : each.children) {
                        boolean b = false;
                        for (ToDoList p_obj : tdList) {
                            if (new File(file).getName().contentEquals(new File(p_obj.filePath).getName())) {
                                b = true;
                                break;
                            }
                        }
                        if (b == false) {
                            selection.put(file, false);
                        }
                    }
                }

                // selectedItems holds the remote paths that importFiles will download, and
                // selectedCount its size.
                each.selectedItems = selection;
                each.selectedCount = each.selectedItems.size();
                // getItemStatus queries the local folder record once more to decide the status.
                // For example, a photo folder that has a local record, one local-only file and
                // nothing to download gets counts 0 and 1, and so status 3.
                each.status = getItemStatus(metadata.getName(), each.selectedCount,each.totalCount);
                each.category = category;
                items.add(each);
                // The name is recorded only after the item has been added, so the third step does
                // not add a second entry for this folder.
                each_names.add(metadata.getName());
            }
        }

        // Local folders that do not exist remotely yet
        if (category == 0) {

            // Local folders whose names matched no remote folder are added with all of their local
            // files in totalItems, nothing to download, and status 1.
            PhotoAlbumRepository photosDb = new PhotoAlbumRepository(context);
            photosDb.open();
            ArrayList<PhotoAlbum> albumsArrayList = (ArrayList<PhotoAlbum>) photosDb.getAlbums(0);
            for (PhotoAlbum a : albumsArrayList) {
                // each_names is a list, so contains is a linear, case-sensitive comparison of
                // whole names.
                if ((!each_names.contains(a.name))){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.category = category;
                    // listSelection branches on the category field, which here is the same value
                    // that chose this branch.
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }
        } else if (category == 1) {
            VideoAlbumRepository videoDb = new VideoAlbumRepository(context);
            videoDb.open();
            ArrayList<VideoAlbum> albumsArrayList = (ArrayList<VideoAlbum>) videoDb.getAlbums(0);
            for (VideoAlbum a : albumsArrayList) {
                if ((each_names.contains(a.name) == false)){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.category = category;
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }
        } else if (category == 2) {

            DocumentFolderRepository docsDb = new DocumentFolderRepository(context);
            docsDb.open();
            ArrayList<DocumentFolder> folderArrayList = (ArrayList<DocumentFolder>) docsDb.getFolders(0);
            for (DocumentFolder a : folderArrayList) {
                if ((each_names.contains(a.name) == false )){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.category = category;
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }

        } else if (category == 3) {
            // Notes folders are read through a query string filtered only on the account mode.
            // Every notes folder of that mode is a candidate.
            NoteFolderRepository noteDb = new NoteFolderRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderIsDecoy = "
                    + AppSettings.isFakeAccount;
            ArrayList<NoteFolder> folderArrayList = (ArrayList<NoteFolder>) noteDb.getFolders(selectQuery);
            for (NoteFolder a : folderArrayList) {
                if ((each_names.contains(a.name) == false )){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.category = category;
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }

        } else if (category == 5) {
            WalletCategoryRepository walletDb = new WalletCategoryRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE WalletCategoriesFileIsDecoy = "
                    + AppSettings.isFakeAccount;
            // Wallet categories are likewise listed by account mode alone and filtered against
            // each_names here.
            ArrayList<WalletCategory> folderArrayList = (ArrayList<WalletCategory>) walletDb.getCategories(selectQuery);
            for (WalletCategory a : folderArrayList) {
                if ((each_names.contains(a.name) == false )){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.category = category;
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }

        } else if (category == 6) {
            ToDoRepository tdDb = new ToDoRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableToDo WHERE ToDoIsDecoy = "
                    + AppSettings.isFakeAccount;
            // This query uses the one-argument getToDoLists form with the flag concatenated in,
            // unlike the placeholder form used in the passes above.
            List<ToDoList> tdList = tdDb.getToDoLists(selectQuery);
            for (ToDoList a : tdList) {
                if ((each_names.contains(a.name) == false )){
                    // listSelection has no to-do branch, so the selection is built here from the
                    // list's own file.
                    Hashtable<String, Boolean> selection = new Hashtable<>();
                    each = new VaultItem();
                    each.name = a.name;
                    // To-do lists are flat files in the to-do root, so every local-only list
                    // reports the root as its location.
                    each.location = "/DalbeNia/ToDoLists";
                    each.category = category;
                    // Each to-do item carries exactly one path, its own file, so totalCount is 1.
                    selection.put(a.filePath, false);
                    each.totalItems = selection;
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }
        } else if (category == 4) {
            // Playlists are read straight from tblAudioPlayList instead of through a repository.
            // The name and location are taken from columns 1 and 2 by position.
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            ArrayList<AudioPlaylist> playlists = new ArrayList<AudioPlaylist>();
            String selectQuery = "SELECT * FROM tblAudioPlayList Where IsFakeAccount = " + AppSettings.isFakeAccount
                    + " ORDER BY Id";
            Cursor cursor = db.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                AudioPlaylist vObj = new AudioPlaylist();
                vObj.id = (cursor.getInt(0));
                vObj.name = cursor.getString(1);
                vObj.location = cursor.getString(2);
                playlists.add(vObj);
            }
            cursor.close();
            // The cursor and database are closed before the loop below, which calls listSelection
            // and opens its own connections.
            db.close();
            for (AudioPlaylist a : playlists) {
                if ((each_names.contains(a.name) == false)){
                    each = new VaultItem();
                    each.name = a.name;
                    each.location = a.location;
                    each.category = category;
                    each.totalItems = listSelection(each.name);
                    each.totalCount = each.totalItems.size();
                    each.selectedCount = 0;
                    each.status = 1;
                    items.add(each);
                }
            }
        } else {
            // Reached only when lpath listed no subfolders. If it had listed any, the earlier
            // size() call would already have thrown.
            items = null;
        }

        return items;
    }

    /**
     * Returns every local file path of the folder named folder_name in the current category and
     * account mode, each mapped to false. listItems uses the result as totalItems for local-only
     * folders. Category 6 and any value outside 0 to 5 have no branch and return null. listItems
     * never calls this for category 6.
     */
    public final Hashtable<String, Boolean> listSelection(String folder_name) {
        Hashtable<String, Boolean> selection = null;
        if (category == 0) {
            selection = new Hashtable<>();
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_photo_albums where album_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            // Stays 0 when no album matches the name, so the file lookup then runs with id 0.
            int album_id = 0;
            while (c.moveToNext()) {
                album_id = c.getInt(0);
                String a1 = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            // Unlike the listItems branches, the database is closed before the repository is
            // opened.
            db.close();
            PhotoRepository photosDb = new PhotoRepository(context);
            photosDb.open();
            List<Photo> photosArrayList = photosDb.findByAlbum(album_id, 4);
            for (Photo p_obj : photosArrayList) {
                selection.put(p_obj.filePath, false);
            }

        } else if (category == 1) {
            selection = new Hashtable<>();
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_video_albums where album_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            int album_id = 0;
            while (c.moveToNext()) {
                album_id = c.getInt(0);
                String a1 = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            db.close();
            VideoRepository videoDb = new VideoRepository(context);
            videoDb.open();
            // Videos here come from VideoRepository.findByAlbum, while listItems reads tbl_videos
            // directly with its own query.
            List<VideoEntry> videosArrayList = videoDb.findByAlbum(album_id, 4);

            for (VideoEntry p_obj : videosArrayList) {
                selection.put(p_obj.filePath, false);
            }

        } else if (category == 2) {
            selection = new Hashtable<>();
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_document_folders where folder_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            int album_id = 0;
            while (c.moveToNext()) {
                album_id = c.getInt(0);
                String a1 = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            db.close();
            DocumentStore documentsDb = new DocumentStore(context);
            documentsDb.open();
            List<Document> documentsArrayList = documentsDb.findByFolder(album_id, 0);
            for (Document p_obj : documentsArrayList) {
                selection.put(p_obj.filePath, false);
            }

        } else if (category == 3) {

            selection = new Hashtable<>();
            NoteFolderRepository noteFoldersDb = new NoteFolderRepository(context);
            NoteFileRepository noteFilesDb = new NoteFileRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND NotesFolderIsDecoy = " + AppSettings.isFakeAccount;

            // Relies on getFolder returning an object even without a match, since its id goes
            // straight into the next query.
            NoteFolder folder_obj = noteFoldersDb.getFolder(selectQuery);
            selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFolderId = " + folder_obj.id
                    + " AND NotesFileIsDecoy = " + AppSettings.isFakeAccount;
            ArrayList<NoteEntry> noteFilesArray = (ArrayList<NoteEntry>) noteFilesDb.getFiles(selectQuery);
            for (NoteEntry a : noteFilesArray) {
                selection.put(a.filePath, false);
            }

        } else if (category == 5) {
            selection = new Hashtable<>();
            WalletCategoryRepository walletFoldersDb = new WalletCategoryRepository(context);
            WalletEntryRepository walletFilesDb = new WalletEntryRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE WalletCategoriesFileIsDecoy = "
                    + AppSettings.isFakeAccount + " AND WalletCategoriesFileName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name));

            // The same rule applies to getCategory: its id is concatenated into the entries query
            // with no null check.
            WalletCategory folder_obj = walletFoldersDb.getCategory(selectQuery);
            selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletEntries WHERE WalletEntryFileIsDecoy = "
                    + AppSettings.isFakeAccount + " AND WalletCategoriesFileId = " + folder_obj.id;
            ArrayList<WalletEntry> walletEntriesArray = (ArrayList<WalletEntry>) walletFilesDb.getEntries(selectQuery);
            for (WalletEntry a : walletEntriesArray) {
                selection.put(a.filePath, false);
            }

        } else if (category == 4) {
            selection = new Hashtable<>();
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tblAudioPlayList where PlayListName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            int album_id = 0;
            while (c.moveToNext()) {
                album_id = c.getInt(0);
                String a1 = c.getString(1);
                String a2 = c.getString(2);
            }
            c.close();
            SQLiteDatabase dbWriteable = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            ArrayList<AudioTrack> tracksList = new ArrayList<AudioTrack>();
            // The playlist id and account mode both filter the tracks, and every matching track
            // path becomes a key.
            selectQuery = "SELECT * FROM tbl_Audio Where PlayListId =" + album_id
                    + " AND IsFakeAccount =" + AppSettings.isFakeAccount + " ORDER BY Id";
            Cursor cursor = dbWriteable.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                AudioTrack vObj = new AudioTrack();
                vObj.id = (cursor.getInt(0));
                vObj.fileName = cursor.getString(1);
                vObj.filePath = cursor.getString(2);
                vObj.originalPath = cursor.getString(3);
                vObj.playListId = (cursor.getInt(6));
                vObj.setSelected(false);
                tracksList.add(vObj);
            }
            cursor.close();
            // Both connections are closed before the map is filled, since the tracks are already
            // held in memory.
            db.close();
            dbWriteable.close();
            ArrayList<AudioTrack> tracksArrayList = tracksList;
            for (AudioTrack a : tracksArrayList) {
                selection.put(a.filePath, false);
            }

        }

        return selection;
    }

    // 0: no local record, 2: nothing to sync, 3: files to sync (to-do lists use 1 instead of 3)
    public final int getItemStatus(String folder_name, int selectedCount,int totalCount) {
        // status starts at 0, which is also what any category outside 0 to 6 returns.
        int status = 0, folder_id = 0;
        String folder_location = null;
        if (category == 0) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_photo_albums where album_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                folder_id = c.getInt(0);
                // Column 1 serves only as a presence marker. A matching row whose column 1 is NULL
                // counts the same as no row and yields status 0.
                folder_location = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            db.close();
            if (folder_location == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        } else if (category == 1) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_video_albums where album_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                folder_id = c.getInt(0);
                // Same rule as for photos: a video album row with NULL in column 1 counts as
                // missing.
                folder_location = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            db.close();
            if (folder_location == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        } else if (category == 2) {
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tbl_document_folders where folder_name = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                folder_id = c.getInt(0);
                // For documents, too, only whether column 1 is null decides between status 0 and
                // the count checks.
                folder_location = c.getString(1);
                String a2 = c.getString(2);
                String a3 = c.getString(6);
            }
            c.close();
            db.close();
            if (folder_location == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        } else if (category == 3) {
            NoteFolderRepository noteFoldersDb = new NoteFolderRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND NotesFolderIsDecoy = " + AppSettings.isFakeAccount;

            NoteFolder folder_obj = noteFoldersDb.getFolder(selectQuery);
            // Presence is read from folder_obj.name. The object getFolder returns for no match
            // must have a null name for this to yield 0.
            if (folder_obj.name == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        } else if (category == 5) {
            WalletCategoryRepository walletFoldersDb = new WalletCategoryRepository(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE WalletCategoriesFileIsDecoy = "
                    + AppSettings.isFakeAccount + " AND WalletCategoriesFileName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name));

            WalletCategory folder_obj = walletFoldersDb.getCategory(selectQuery);
            // Like notes, a wallet category counts as present only when getCategory returns an
            // object with a non-null name.
            if (folder_obj.name == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        } else if (category == 6) {
            VaultDatabaseHelper helper = new VaultDatabaseHelper(context);
            String selectQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableToDo WHERE ToDoName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND ToDoIsDecoy = " + AppSettings.isFakeAccount;
            // This branch opens a readable rather than writable database and runs the
            // escaped-string form of the to-do lookup.
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // This starts as null, so a missing to-do row yields status 0.
            String folder_id_string = null;
            while (cursor.moveToNext()) {
                // The values read in this loop are discarded.
                cursor.getInt(0);
                folder_id_string = cursor.getString(1);
                cursor.getString(2);
                cursor.getString(3);
                // getColumnIndex returns -1 for a column that does not exist, and getInt(-1)
                // throws. These three named columns must therefore exist in TableToDo.
                cursor.getInt(cursor.getColumnIndex("ToDoTask1IsChecked"));
                cursor.getString(5);
                cursor.getInt(cursor.getColumnIndex("ToDoTask2IsChecked"));
                cursor.getString(7);
                cursor.getString(8);
                cursor.getString(9);
                cursor.getInt(10);
                cursor.getInt(cursor.getColumnIndex("ToDoFinished"));
            }
            cursor.close();
            db.close();
            // For to-do lists, any pending download forces status 0 even when the row exists. For
            // example, selectedCount 1 gives 0, while selectedCount 0 with totalCount 1 gives 1.
            if (folder_id_string == null || selectedCount != 0) {
                status = 0;
            } else if (totalCount == 0) {
                status = 2;
            } else {
                status = 1;
            }

        } else if (category == 4) {
            String folder_id_string = null;
            SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase(); //get writable database
            String selectQuery = "SELECT * FROM tblAudioPlayList where PlayListName = "
                    + DatabaseUtils.sqlEscapeString(String.valueOf(folder_name))
                    + " AND IsFakeAccount = " + AppSettings.isFakeAccount;
            Cursor c = db.rawQuery(selectQuery, null);
            while (c.moveToNext()) {
                folder_id = c.getInt(0);
                // Column 1 of the playlist row is the presence marker. A NULL there is handled
                // like a missing playlist.
                folder_id_string = c.getString(1);
                String a2 = c.getString(2);
            }
            c.close();
            db.close();
            if (folder_id_string == null) {
                status = 0;
            } else if(selectedCount == 0 && totalCount == 0) {
                status = 2;
            } else {
                status = 3;
            }

        }
        return status;
    }

    /**
     * Sends every entry of item.totalItems to the remote folder named after the item. Like
     * createCategoryFolder, this puts a "/" between the root and the name. The folder call comes
     * first, so each UnhideTask gets a destination that has already been requested.
     */
    public void unhideFiles(VaultItem item) {
        // Stays empty for a category outside 0 to 6. Then no folder is requested, and each task
        // receives an empty destination.
        String destination = "";
        if (item.category == 0) {
            destination = "/DalbeNia/Photos" + "/" + item.name;
            // No trailing slash is added here. The destination given to each task therefore
            // matches the requested folder path exactly.
            createDirectories("/DalbeNia/Photos" + "/" + item.name);
        } else if (1 == item.category) {
            destination = "/DalbeNia/Videos" + "/" + item.name;
            createDirectories("/DalbeNia/Videos" + "/" + item.name);
        } else if (2 == item.category) {
            destination = "/DalbeNia/Documents" + "/" + item.name;
            createDirectories("/DalbeNia/Documents" + "/" + item.name);
        } else if (3 == item.category) {
            destination = "/DalbeNia/Notes" + "/" + item.name;
            createDirectories("/DalbeNia/Notes" + "/" + item.name);
        } else if (5 == item.category) {
            destination = "/DalbeNia/Wallet" + "/" + item.name;
            createDirectories("/DalbeNia/Wallet" + "/" + item.name);
        } else if (6 == item.category) {
            destination = "/DalbeNia/ToDoLists" + "/" + item.name;
            createDirectories("/DalbeNia/ToDoLists" + "/" + item.name);
        } else if (4 == item.category) {
            destination = "/DalbeNia/Audio" + "/" + item.name;
            createDirectories("/DalbeNia/Audio" + "/" + item.name);
        }

        // totalCount is taken as the size of totalItems. When it is 0 the map is never read, so a
        // null totalItems causes no error then.
        if (item.totalCount > 0) {
            for (Enumeration<String> keys = item.totalItems.keys(); keys.hasMoreElements(); ) {
                String key = keys.nextElement();
                // The argument order differs from ImportTask: here the destination comes before
                // the key. The category argument is the field, not item.category.
                new UnhideTask(context, storage.client, destination, key,category,item).execute();
            }
        }
    }

}
