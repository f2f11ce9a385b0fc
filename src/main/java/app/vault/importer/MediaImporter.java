package app.vault.importer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import common.util.FileUtils;
import app.shared.text.builder.StringUtils;
import dalbenia.columns.NotesColumns;
import dalbenia.config.PathConfig;
import dalbenia.database.VaultDatabaseHelper;
import dalbenia.notes.NoteEntry;
import app.vault.core.notes.NoteFileParser;
import dalbenia.notes.NoteFileRepository;
import dalbenia.notes.NoteFolderRepository;
import dalbenia.settings.AppSettings;
import app.vault.core.storage.StorageFolders;
import dalbenia.wallet.WalletCategory;
import dalbenia.wallet.WalletCategoryRepository;
import dalbenia.wallet.WalletEntry;
import dalbenia.wallet.WalletEntryRepository;
import app.vault.core.wallet.WalletFolder;
import app.vault.core.wallet.WalletManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class MediaImporter {
    /**
     * Set by restoreAll before any import runs; every import method passes it to the file helpers,
     * database helpers and repositories, so calling an import method directly on a new instance
     * hands them null.
     */
    public Context context;

    // Method to import documents
    public final void importDocuments(String rootPath, boolean skipCopy) {
        StringBuilder builder = StringUtils.builderOf(rootPath).append(PathConfig.documentsFolder).append("/");
        File file = new File(builder.toString());
        // A missing documents folder makes the method return without writing anything; only
        // directories directly under it count as folders, and only plain files directly inside
        // each folder are imported, so deeper subfolders are ignored.
        if (file.exists()) {
            for (File folder : file.listFiles()) {
                if (folder.isDirectory()) {
                    for (File document : folder.listFiles()) {
                        if (document.isFile()) {
                            // location is the path that gets stored and checked for duplicates:
                            // with skipCopy true the file is registered where it lies, otherwise
                            // it is replaced below by the path moveToFolder returns.
                            String location = document.getAbsolutePath();
                            // a file whose move fails is not registered
                            boolean copyFailed = false;
                            if (!skipCopy) {
                                // The destination keeps the source folder name, so a file in a
                                // folder named Work on the second root lands in storagePath's
                                // documents folder under Work, and both roots' Work folders share
                                // one folder row.
                                String targetFolder = PathConfig.storagePath + PathConfig.documentsFolder + "/" + folder.getName();
                                try {
                                    location = FileUtils.moveToFolder(this.context, document, new File(targetFolder));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                            }
                            if (!copyFailed) {
                                // Names containing '#' go through FileUtils.decodeName and other
                                // names are used as they are; the same rule is applied again below
                                // for document_name.
                                String fileName = document.getName().contains("#") ? FileUtils.decodeName(document.getName())
                                        : document.getName();
                                // original_document_location is storagePath joined with
                                // StorageFolders.unhideFolder and the decoded name; it is only
                                // recorded here and no file is written at that path.
                                String originalLocation = StringUtils.appendToString(new StringBuilder().append(PathConfig.storagePath),
                                        StorageFolders.unhideFolder, fileName);
                                // This first connection stays open through the folder lookup, the
                                // possible insert and the read-back of the new id, and is closed
                                // only after all three.
                                SQLiteDatabase database = StringUtils.openDatabase(this.context);
                                String folderName = folder.getName();
                                // The folder name is passed as a bound parameter, so names with
                                // quotes need no escaping in this query.
                                Cursor cursor = database.rawQuery("SELECT * FROM tbl_document_folders where folder_name = ?",
                                        new String[]{folderName});
                                // folderId stays 0 when no row matches; if several rows share the
                                // name, the loop ends holding the first column of the last one.
                                int folderId = 0;
                                while (cursor.moveToNext()) {
                                    folderId = cursor.getInt(0);
                                }
                                cursor.close();
                                // 0 is taken to mean the folder has no row yet, so one is inserted
                                // and its id fetched before the document row, which needs
                                // folder_id, is written.
                                if (folderId == 0) {
                                    String newFolderName = folder.getName();
                                    String folderLocation = StringUtils.appendToString(new StringBuilder().append(PathConfig.storagePath),
                                            PathConfig.documentsFolder, newFolderName);
                                    // The insert uses a second, writable connection from a new
                                    // VaultDatabaseHelper; an exception during it is printed and
                                    // swallowed, so the read-back below still runs.
                                    SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                    SQLiteDatabase writableDatabase = null;
                                    try {
                                        writableDatabase = helper.getWritableDatabase();
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("folder_name", newFolderName);
                                        contentValues.put("fl_folder_location", folderLocation);
                                        // Every row this class writes carries
                                        // AppSettings.isFakeAccount as read at that moment, so a
                                        // folder row written in one setting does not carry the
                                        // other.
                                        contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                        contentValues.put("SortBy", 0);
                                        contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                        writableDatabase.insert("tbl_document_folders", null, contentValues);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    } finally {
                                        writableDatabase.close();
                                    }
                                    // The new id is read back as the largest _id in
                                    // tbl_document_folders through the first connection; if the
                                    // insert failed this gives the largest existing id, or 0 when
                                    // the table is empty.
                                    Cursor lastIdCursor = database.rawQuery("SELECT _id FROM tbl_document_folders WHERE _id = (SELECT MAX(_id)  FROM tbl_document_folders)", null);
                                    folderId = 0;
                                    while (lastIdCursor.moveToNext()) {
                                        folderId = lastIdCursor.getInt(0);
                                    }
                                    lastIdCursor.close();
                                }
                                // Closed only now because the read-back above runs on this
                                // connection.
                                database.close();
                                // A third connection checks whether this exact location is already
                                // stored; nothing else, such as name or size, is compared.
                                SQLiteDatabase checkDatabase = StringUtils.openDatabase(this.context);
                                Cursor locationCursor;
                                boolean alreadyStored = false;
                                // Apostrophes are doubled so they stay inside the SQL string
                                // literal; for example /sd/Bob's.pdf is sent as '/sd/Bob''s.pdf'.
                                // Both branches set alreadyStored when any row matches.
                                if (location.contains("'")) {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_documents where fl_document_location ='" + location.replaceAll("'", "''") + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                } else {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_documents where fl_document_location ='" + location + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                }
                                locationCursor.close();
                                checkDatabase.close();
                                // Only a location with no row gets one; an existing row is left
                                // untouched, so running the import twice over the same files adds
                                // nothing the second time.
                                if (!alreadyStored) {
                                    // The flag is raised before the insert is tried, so it is set
                                    // even when the insert then fails.
                                    PathConfig.dataChanged = true;
                                    String documentName = document.getName();
                                    if (documentName.contains("#")) {
                                        documentName = FileUtils.decodeName(documentName);
                                    }
                                    SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                    SQLiteDatabase writableDatabase = null;
                                    try {
                                        writableDatabase = helper.getWritableDatabase();
                                        // FileSize is the length of the file at location, which is
                                        // after the move; File.length gives 0 when nothing exists
                                        // at that path.
                                        File storedFile = new File(location);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("document_name", documentName);
                                        contentValues.put("fl_document_location", location);
                                        contentValues.put("original_document_location", originalLocation);
                                        // folder_id links the document to the row found or created
                                        // above.
                                        contentValues.put("folder_id", Integer.valueOf(folderId));
                                        contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                        contentValues.put("FileSize", Long.valueOf(storedFile.length()));
                                        contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                        writableDatabase.insert("tbl_documents", null, contentValues);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    } finally {
                                        writableDatabase.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Notes follow the same walk under notesFolder but go through NoteFolderRepository and
     * NoteFileRepository, and a note whose name is already stored has its row updated instead of
     * being skipped.
     */
    public final void importNotes(String rootPath, boolean skipCopy) {
        NoteFileRepository noteFileRepository = new NoteFileRepository(context);
        NoteFolderRepository noteFolderRepository = new NoteFolderRepository(context);
        StringBuilder builder = StringUtils.builderOf(rootPath).append(PathConfig.notesFolder).append("/");
        File file = new File(builder.toString());
        if (file.exists()) {
            // Folder and file order is whatever listFiles returns; nothing here sorts them.
            File[] folders = file.listFiles();
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    String folderName = folder.getName();
                    for (File noteFile : folder.listFiles()) {
                        if (noteFile.isFile()) {
                            String fileName = noteFile.getName();
                            String noteName = fileName.substring(0, fileName.lastIndexOf("."));
                            String location = noteFile.getAbsolutePath();
                            // The destination folder is storagePath, notesFolder and the source
                            // folder name concatenated as they are.
                            File targetFolder = new File(PathConfig.storagePath + PathConfig.notesFolder + folderName);
                            File targetFile = new File(targetFolder, StringUtils.builderOf(noteName).append(PathConfig.fileExtension).toString());
                            // a file whose move fails is not registered
                            boolean copyFailed = false;
                            if (!skipCopy) {
                                try {
                                    // The folder is created first because moveToFile is given a
                                    // full target file rather than a folder.
                                    if (!targetFolder.exists()) {
                                        targetFolder.mkdirs();
                                    }
                                    location = FileUtils.moveToFile(context, noteFile, targetFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                            }
                            if (!copyFailed) {
                                // Both lookups match on name and on a decoy column equal to
                                // AppSettings.isFakeAccount, so the same name under the other
                                // setting is treated as a different record; apostrophes in names
                                // are doubled.
                                String fileQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFile WHERE NotesFileName = '"
                                        + noteName.replace("'", "''") + "' AND NotesFileIsDecoy = " + AppSettings.isFakeAccount;
                                String folderQuery = "SELECT \t     * \t\t\t\t\t\t   FROM  TableNotesFolder WHERE NotesFolderName = '"
                                        + folderName.replace("'", "''") + "' AND NotesFolderIsDecoy = " + AppSettings.isFakeAccount;
                                // Size is taken from location after any move, so it reflects the
                                // file that is registered.
                                double fileSize = new File(location).length();
                                NoteEntry noteEntry = new NoteEntry();
                                // A null parse result skips the note entirely: no folder or note
                                // row is written, although with skipCopy false the file has
                                // already been moved.
                                HashMap<String, String> noteData = new NoteFileParser().parse(location);
                                if (noteData != null) {
                                    // The folder row is only created by the first note parsed for
                                    // that name and setting, and it takes that note's created and
                                    // modified dates as its own.
                                    if (!noteFolderRepository.exists(folderQuery)) {
                                        String folderLocation = folder.getAbsolutePath();
                                        String createdDate = noteData.get("note_datetime_c");
                                        String modifiedDate = noteData.get("note_datetime_m");
                                        // open() must run before the insert because the
                                        // repository's database field is used directly here and
                                        // closed straight after.
                                        noteFolderRepository.open();
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("NotesFolderName", folderName);
                                        contentValues.put("NotesFolderLocation", folderLocation);
                                        contentValues.put("NotesFolderCreatedDate", createdDate);
                                        contentValues.put("NotesFolderModifiedDate", modifiedDate);
                                        contentValues.put("NotesFolderSortBy", Integer.valueOf(1));
                                        contentValues.put("NotesFolderIsDecoy", Integer.valueOf(AppSettings.isFakeAccount));
                                        contentValues.put("NotesFolderColor", "");
                                        contentValues.put("NotesFolderViewBy", Integer.valueOf(0));
                                        noteFolderRepository.database.insert("TableNotesFolder", null, contentValues);
                                        noteFolderRepository.database.close();
                                    }
                                    // The folder id is read back with the same query, so it covers
                                    // both a row just inserted and one that already existed.
                                    noteEntry.folderId = noteFolderRepository.getFolder(folderQuery).id;
                                    noteEntry.name = noteName;
                                    noteEntry.text = noteData.get("Text");
                                    noteEntry.createdDate = noteData.get("note_datetime_c");
                                    noteEntry.modifiedDate = noteData.get("note_datetime_m");
                                    noteEntry.filePath = location;
                                    noteEntry.status = 0;
                                    noteEntry.size = fileSize;
                                    noteEntry.isDecoy = AppSettings.isFakeAccount;
                                    // When a note with this name and setting exists, its id is
                                    // copied into the entry and that row is updated by NotesFileId
                                    // with the new text, dates, path and size; otherwise a new row
                                    // is inserted.
                                    if (noteFileRepository.exists(fileQuery)) {
                                        noteEntry.id = noteFileRepository.getFiles(fileQuery).get(0).id;
                                        noteFileRepository.update(noteEntry, "NotesFileId", String.valueOf(noteEntry.id));
                                    } else {
                                        noteFileRepository.insert(noteEntry);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Method to import photos
    public final void importPhotos(String rootPath, boolean skipCopy) {
        // Photos take the same steps as documents, using tbl_photo_albums and tbl_photos under
        // PathConfig.photosFolder, with the subfolders read as albums.
        StringBuilder builder = StringUtils.builderOf(rootPath).append(PathConfig.photosFolder).append("/");
        File file = new File(builder.toString());
        if (file.exists()) {
            for (File album : file.listFiles()) {
                if (album.isDirectory()) {
                    for (File photo : album.listFiles()) {
                        if (photo.isFile()) {
                            String location = photo.getAbsolutePath();
                            // a file whose move fails is not registered
                            boolean copyFailed = false;
                            if (!skipCopy) {
                                // The destination album keeps the source album name, so photos
                                // from the second root merge into a same-named album in
                                // storagePath.
                                String targetFolder = PathConfig.storagePath + PathConfig.photosFolder + "/" + album.getName();
                                try {
                                    location = FileUtils.moveToFolder(this.context, photo, new File(targetFolder));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                            }
                            if (!copyFailed) {
                                String fileName = photo.getName().contains("#") ? FileUtils.decodeName(photo.getName())
                                        : photo.getName();
                                // original_photo_location is storagePath plus a fixed folder name
                                // written out here, not StorageFolders.unhideFolder as used for
                                // documents, followed by the decoded name.
                                String originalLocation = PathConfig.storagePath + "Calculator Vault Unhide Data/" + fileName;
                                SQLiteDatabase database = StringUtils.openDatabase(this.context);
                                String albumName = album.getName();
                                Cursor cursor = database.rawQuery("SELECT * FROM tbl_photo_albums where album_name = ?",
                                        new String[]{albumName});
                                // albumId stays 0 when no album row has this name, which triggers
                                // the insert below; with several matches the last row's first
                                // column wins.
                                int albumId = 0;
                                while (cursor.moveToNext()) {
                                    albumId = cursor.getInt(0);
                                }
                                cursor.close();
                                if (albumId == 0) {
                                    String newAlbumName = album.getName();
                                    String albumLocation = StringUtils.appendToString(new StringBuilder().append(PathConfig.storagePath),
                                            PathConfig.photosFolder, newAlbumName);
                                    SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                    SQLiteDatabase writableDatabase = null;
                                    try {
                                        writableDatabase = helper.getWritableDatabase();
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("album_name", newAlbumName);
                                        contentValues.put("fl_album_location", albumLocation);
                                        contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                        contentValues.put("SortBy", 0);
                                        contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                        writableDatabase.insert("tbl_photo_albums", null, contentValues);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    } finally {
                                        writableDatabase.close();
                                    }
                                    // The new album id is taken as the largest _id in
                                    // tbl_photo_albums, read on the first connection after the
                                    // separate writable one has closed.
                                    Cursor lastIdCursor = database.rawQuery("SELECT _id FROM tbl_photo_albums WHERE _id = (SELECT MAX(_id)  FROM tbl_photo_albums)", null);
                                    albumId = 0;
                                    while (lastIdCursor.moveToNext()) {
                                        albumId = lastIdCursor.getInt(0);
                                    }
                                    lastIdCursor.close();
                                }
                                database.close();
                                SQLiteDatabase checkDatabase = StringUtils.openDatabase(this.context);
                                Cursor locationCursor;
                                boolean alreadyStored = false;
                                // The duplicate check compares the stored path exactly, with
                                // apostrophes doubled for the SQL literal.
                                if (location.contains("'")) {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_photos where fl_photo_location ='" + location.replaceAll("'", "''") + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                } else {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_photos where fl_photo_location ='" + location + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                }
                                locationCursor.close();
                                checkDatabase.close();
                                // Only photos whose location is not yet stored get a row, so
                                // repeated imports do not add duplicates.
                                if (!alreadyStored) {
                                    PathConfig.dataChanged = true;
                                    String photoName = photo.getName();
                                    if (photoName.contains("#")) {
                                        photoName = FileUtils.decodeName(photoName);
                                    }
                                    // The stored path is written to the debug log under the tag
                                    // Path before the insert.
                                    Log.d("Path", location);
                                    SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                    SQLiteDatabase writableDatabase = null;
                                    try {
                                        writableDatabase = helper.getWritableDatabase();
                                        File storedFile = new File(location);
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("photo_name", photoName);
                                        contentValues.put("fl_photo_location", location);
                                        contentValues.put("original_photo_location", originalLocation);
                                        contentValues.put("album_id", Integer.valueOf(albumId));
                                        contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                        // FileSize comes from the file at the registered location,
                                        // 0 if nothing is there.
                                        contentValues.put("FileSize", Long.valueOf(storedFile.length()));
                                        contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                        writableDatabase.insert("tbl_photos", null, contentValues);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    } finally {
                                        writableDatabase.close();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Videos follow the photo steps with tbl_video_albums and tbl_videos, and also copy a
     * thumbnail for each video; a video row is only written when its thumbnail exists in
     * storagePath. No slash is added here after videosFolder, nor before album names in the paths
     * built below.
     */
    public final void importVideos(String rootPath, boolean skipCopy) {
        StringBuilder builder = StringUtils.builderOf(rootPath).append(PathConfig.videosFolder);
        File file = new File(builder.toString());
        if (file.exists()) {
            for (File album : file.listFiles()) {
                // A folder named VideoThumnails at this level is skipped so it is not read as an
                // album.
                if (album.isDirectory() && !album.getName().equals("VideoThumnails")) {
                    for (File video : album.listFiles()) {
                        if (video.isFile()) {
                            String location = video.getAbsolutePath();
                            // The thumbnail name is the video name up to its last '#', or the whole name
                            // where it has none, prefixed with thumbnil- and ending in #jpg. For example,
                            // clip#mp4 gives thumbnil-clip#jpg.
                            String thumbnailName = video.getName().contains("#")
                                    ? video.getName().substring(0, video.getName().lastIndexOf("#")) : video.getName();
                            // a file whose move fails is not registered
                            boolean copyFailed = false;
                            if (!skipCopy) {
                                // The target album is storagePath, videosFolder and the album
                                // name, ending in a slash that the thumbnail paths below build on.
                                String albumPath = PathConfig.storagePath + PathConfig.videosFolder + album.getName() + "/";
                                try {
                                    location = FileUtils.moveToFolder(this.context, video, new File(albumPath));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                                // The thumbnail folder is made inside the target album even when
                                // the move above failed, since this runs outside that try block.
                                File thumbnailFolder = new File(StringUtils.concatBuilder(albumPath, "VideoThumnails/").toString());
                                if (!thumbnailFolder.exists()) {
                                    thumbnailFolder.mkdirs();
                                }
                                // the thumbnail is copied next to the moved video
                                String sourceThumbnail = StringUtils.builderOf(rootPath).append(PathConfig.videosFolder).append(album.getName())
                                        .append("/VideoThumnails/thumbnil-")
                                        .append(thumbnailName).append("#jpg")
                                        .toString();
                                // The thumbnail keeps its thumbnil- name and lands in
                                // VideoThumnails under the target album, the same path checked
                                // before the insert below.
                                StringBuilder targetThumbnail = StringUtils.concatBuilder(albumPath, "VideoThumnails/thumbnil-")
                                        .append(thumbnailName)
                                        .append("#jpg");
                                // A failed thumbnail copy sets the same flag as a failed move, so
                                // the video is not registered.
                                try {
                                    // The source thumbnail is rootPath, videosFolder, album,
                                    // VideoThumnails/thumbnil-, the thumbnail name and #jpg; for a
                                    // video clip#mp4 in album Trip it is
                                    // .../Trip/VideoThumnails/thumbnil-clip#jpg.
                                    FileUtils.copyFile(this.context, sourceThumbnail, targetThumbnail.toString());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                            }
                            if (!copyFailed) {
                                String fileName = video.getName().contains("#") ? FileUtils.decodeName(video.getName())
                                        : video.getName();
                                // original_video_location uses the same fixed folder name as
                                // photos, followed by the decoded video name.
                                String originalLocation = PathConfig.storagePath + "Calculator Vault Unhide Data/" + fileName;
                                SQLiteDatabase database = StringUtils.openDatabase(this.context);
                                Cursor cursor = database.rawQuery("SELECT * FROM tbl_video_albums where album_name = ?",
                                        new String[]{album.getName()});
                                // albumId stays 0 when no album row has this name, so one is
                                // inserted and its id read back.
                                int albumId = 0;
                                while (cursor.moveToNext()) {
                                    albumId = cursor.getInt(0);
                                }
                                cursor.close();
                                if (albumId == 0) {
                                    String albumName = album.getName();
                                    // The album location puts an extra slash between storagePath
                                    // and videosFolder.
                                    String albumLocation = StringUtils.appendToString(new StringBuilder().append(PathConfig.storagePath).append("/"),
                                            PathConfig.videosFolder, albumName);
                                    SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                    SQLiteDatabase writableDatabase = null;
                                    try {
                                        writableDatabase = helper.getWritableDatabase();
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("album_name", albumName);
                                        contentValues.put("fl_album_location", albumLocation);
                                        contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                        contentValues.put("SortBy", 0);
                                        contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                        writableDatabase.insert("tbl_video_albums", null, contentValues);
                                    } catch (Exception e) {
                                        System.out.println(e.getMessage());
                                    } finally {
                                        writableDatabase.close();
                                    }
                                    if (!new File(album.getAbsolutePath()).exists()) {
                                        album.mkdirs();
                                    }
                                    // The new album id is read back as the largest _id in
                                    // tbl_video_albums through the first connection.
                                    Cursor lastIdCursor = database.rawQuery("SELECT _id FROM tbl_video_albums WHERE _id = (SELECT MAX(_id)  FROM tbl_video_albums)", null);
                                    albumId = 0;
                                    while (lastIdCursor.moveToNext()) {
                                        albumId = lastIdCursor.getInt(0);
                                    }
                                    lastIdCursor.close();
                                }
                                database.close();
                                SQLiteDatabase checkDatabase = StringUtils.openDatabase(this.context);
                                Cursor locationCursor;
                                boolean alreadyStored = false;
                                // Duplicates are found by exact stored path, with apostrophes
                                // doubled inside the SQL literal.
                                if (location.contains("'")) {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_videos where fl_video_location ='" + location.replaceAll("'", "''") + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                } else {
                                    locationCursor = checkDatabase.rawQuery("SELECT * FROM tbl_videos where fl_video_location ='" + location + "'", null);
                                    while (locationCursor.moveToNext()) {
                                        alreadyStored = true;
                                    }
                                }
                                locationCursor.close();
                                checkDatabase.close();
                                if (!alreadyStored) {
                                    // The thumbnail is looked for in storagePath, not under
                                    // rootPath, so with skipCopy true it must already be there
                                    // next to the video.
                                    String thumbnailLocation = PathConfig.storagePath + PathConfig.videosFolder + album.getName() + "/VideoThumnails/thumbnil-"
                                            + thumbnailName
                                            + "#jpg";
                                    // The flag is raised before the thumbnail check, so it is set
                                    // even when a missing thumbnail means no row is written.
                                    PathConfig.dataChanged = true;
                                    // A video without its thumbnail file in storagePath gets no
                                    // row; the video file itself is left where it is.
                                    if (new File(thumbnailLocation).exists()) {
                                        String storedName = video.getName();
                                        if (storedName.contains("#")) {
                                            storedName = FileUtils.decodeName(storedName);
                                        }
                                        SQLiteOpenHelper helper = new VaultDatabaseHelper(this.context);
                                        SQLiteDatabase writableDatabase = null;
                                        try {
                                            writableDatabase = helper.getWritableDatabase();
                                            File storedFile = new File(location);
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("video_name", storedName);
                                            contentValues.put("fl_video_location", location);
                                            contentValues.put("original_video_location", originalLocation);
                                            // thumbnail_video_location records the storagePath
                                            // copy of the thumbnail checked just above.
                                            contentValues.put("thumbnail_video_location", thumbnailLocation);
                                            contentValues.put("album_id", Integer.valueOf(albumId));
                                            contentValues.put("IsFakeAccount", Integer.valueOf(AppSettings.isFakeAccount));
                                            contentValues.put("FileSize", Long.valueOf(storedFile.length()));
                                            contentValues.put("ModifiedDateTime", FileUtils.currentDateTime());
                                            writableDatabase.insert("tbl_videos", null, contentValues);
                                        } catch (Exception e) {
                                            System.out.println(e.getMessage());
                                        } finally {
                                            writableDatabase.close();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wallet entries follow the notes pattern through WalletCategoryRepository and
     * WalletEntryRepository, with the subfolders read as categories; an existing category or entry
     * with the same name and setting is updated rather than duplicated.
     */
    public final void importWallet(String rootPath, boolean skipCopy) {
        WalletEntryRepository walletEntryRepository = new WalletEntryRepository(context);
        WalletCategoryRepository walletCategoryRepository = new WalletCategoryRepository(context);
        NotesColumns notesColumns = new NotesColumns();
        WalletManager walletManager = new WalletManager();
        StringBuilder builder = StringUtils.builderOf(rootPath).append(PathConfig.walletFolder).append("/");
        File file = new File(builder.toString());
        // The manager is loaded once before the scan; the same instance then serves findByName and
        // currentDate for every entry.
        walletManager.load(context);
        if (file.exists()) {
            File[] folders = file.listFiles();
            for (File folder : folders) {
                if (folder.isDirectory()) {
                    String name = folder.getName();
                    for (File entryFile : folder.listFiles()) {
                        if (entryFile.isFile()) {
                            // The stored entry name comes from FileUtils.entryName applied to the
                            // file name, and it is what the entry lookup below matches on.
                            String entryName = FileUtils.entryName(entryFile.getName());
                            String absolutePath = entryFile.getAbsolutePath();
                            File targetFolder = new File(PathConfig.storagePath + PathConfig.walletFolder + name);
                            // The moved file is named PathConfig.filePrefix, the entry name and
                            // PathConfig.fileExtension, inside storagePath's wallet folder for
                            // this category.
                            File targetFile = new File(targetFolder, PathConfig.filePrefix + entryName + PathConfig.fileExtension);
                            // a file whose move fails is not registered
                            boolean copyFailed = false;
                            if (!skipCopy) {
                                try {
                                    if (!targetFolder.exists()) {
                                        targetFolder.mkdirs();
                                    }
                                    absolutePath = FileUtils.moveToFile(context, entryFile, targetFile);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    copyFailed = true;
                                }
                            }
                            if (!copyFailed) {
                                // Both lookups are assembled with the StringUtils query helpers
                                // from the decoy column and AppSettings.isFakeAccount, then the
                                // name column and the name with apostrophes doubled.
                                StringBuilder entryQueryBuilder = StringUtils.queryBuilder(notesColumns,
                                        "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletEntries WHERE ",
                                        "WalletEntryFileIsDecoy", " = ");
                                StringUtils.appendCondition(entryQueryBuilder, AppSettings.isFakeAccount, " AND ", notesColumns, "WalletEntryFileName");
                                String entryQuery = entryQueryBuilder.append(" = '").append(entryName.replace("'", "''")).append("'").toString();
                                StringBuilder categoryQueryBuilder = StringUtils.queryBuilder(notesColumns,
                                        "SELECT \t     * \t\t\t\t\t\t   FROM  TableWalletCategories WHERE ",
                                        "WalletCategoriesFileIsDecoy", " = ");
                                StringUtils.appendCondition(categoryQueryBuilder, AppSettings.isFakeAccount, " AND ", notesColumns, "WalletCategoriesFileName");
                                String categoryQuery = categoryQueryBuilder.append(" = '").append(name.replace("'", "''")).append("'").toString();
                                WalletEntry walletEntry = new WalletEntry();
                                // The wallet folder is looked up by category name for each entry,
                                // and its folderId is copied into the entry below.
                                WalletFolder walletFolder = walletManager.findByName(context, name);
                                // One date string is used for both the created and modified dates
                                // of the category and of the entry.
                                String currentDate = walletManager.currentDate();
                                // A new category gets icon index 0, sort order 1 and this folder's
                                // path; an existing one has its modified date, location and decoy
                                // flag refreshed instead.
                                if (!walletCategoryRepository.exists(categoryQuery)) {
                                    String folderLocation = folder.getAbsolutePath();
                                    // open() prepares the repository's database field, which the
                                    // insert uses directly and then closes.
                                    walletCategoryRepository.open();
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("WalletCategoriesFileName", name);
                                    contentValues.put("WalletCategoriesFileLocation", folderLocation);
                                    contentValues.put("WalletCategoriesFileCreatedDate", currentDate);
                                    contentValues.put("WalletCategoriesFileModifiedDate", currentDate);
                                    contentValues.put("WalletCategoriesFileIconIndex", 0);
                                    contentValues.put("WalletCategoriesFileSortBy", 1);
                                    contentValues.put("WalletCategoriesFileIsDecoy", Integer.valueOf(AppSettings.isFakeAccount));
                                    walletCategoryRepository.database.insert("TableWalletCategories", null, contentValues);
                                    walletCategoryRepository.database.close();
                                } else {
                                    WalletCategory walletCategory = walletCategoryRepository.getCategory(categoryQuery);
                                    walletCategory.modifiedDate = currentDate;
                                    walletCategory.location = folder.getAbsolutePath();
                                    walletCategory.isDecoy = AppSettings.isFakeAccount;
                                    walletCategoryRepository.update(walletCategory, "WalletCategoriesFileId", String.valueOf(walletCategory.id));
                                }
                                // The category id is read back with the same query after either
                                // branch, so it covers a fresh or an updated row.
                                walletEntry.categoryId = walletCategoryRepository.getCategory(categoryQuery).id;
                                walletEntry.name = entryName;
                                walletEntry.createdDate = currentDate;
                                walletEntry.modifiedDate = currentDate;
                                walletEntry.filePath = absolutePath;
                                // folderId comes from the wallet folder found by name above.
                                walletEntry.folderId = walletFolder.folderId;
                                walletEntry.isDecoy = AppSettings.isFakeAccount;
                                // An existing entry with this name and setting keeps its id and is
                                // updated by WalletEntryFileId; otherwise a new entry row is
                                // inserted.
                                if (walletEntryRepository.exists(entryQuery)) {
                                    walletEntry.id = walletEntryRepository.getEntries(entryQuery).get(0).id;
                                    walletEntryRepository.update(walletEntry, "WalletEntryFileId", String.valueOf(walletEntry.id));
                                } else {
                                    walletEntryRepository.insert(walletEntry);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The given context is stored in the field first because every import method reads it from
     * there.
     */
    public void restoreAll(Context context) {
        this.context = context;
        // With import from other storage on, the second root is the secondary path when it differs
        // from storagePath, else the fallback path when that differs; when storagePath equals
        // both, no import runs at all, not even the in-place one.
        if (PathConfig.importFromOtherStorage) {
            if (!PathConfig.storagePath.equals(PathConfig.secondaryStoragePath)) {
                // For each kind, storagePath is registered in place first, then the second root's
                // files are moved into storagePath and registered, in the order photos, videos,
                // documents, notes, wallet.
                importPhotos(PathConfig.storagePath, true);
                importPhotos(PathConfig.secondaryStoragePath, false);
                importVideos(PathConfig.storagePath, true);
                importVideos(PathConfig.secondaryStoragePath, false);
                importDocuments(PathConfig.storagePath, true);
                importDocuments(PathConfig.secondaryStoragePath, false);
                importNotes(PathConfig.storagePath, true);
                importNotes(PathConfig.secondaryStoragePath, false);
                importWallet(PathConfig.storagePath, true);
                importWallet(PathConfig.secondaryStoragePath, false);
            } else if (!PathConfig.storagePath.equals(PathConfig.fallbackStoragePath)) {
                importPhotos(PathConfig.storagePath, true);
                importPhotos(PathConfig.fallbackStoragePath, false);
                importVideos(PathConfig.storagePath, true);
                importVideos(PathConfig.fallbackStoragePath, false);
                importDocuments(PathConfig.storagePath, true);
                importDocuments(PathConfig.fallbackStoragePath, false);
                importNotes(PathConfig.storagePath, true);
                importNotes(PathConfig.fallbackStoragePath, false);
                importWallet(PathConfig.storagePath, true);
                importWallet(PathConfig.fallbackStoragePath, false);
            }
        } else {
            // Without import from other storage, each kind is only registered from storagePath and
            // no files are moved.
            importPhotos(PathConfig.storagePath, true);
            importVideos(PathConfig.storagePath, true);
            importDocuments(PathConfig.storagePath, true);
            importNotes(PathConfig.storagePath, true);
            importWallet(PathConfig.storagePath, true);
        }
    }
}
