/*
 * Robolectric tests for MediaImporter.restoreAll. Each test lays out category folders of files
 * under a temporary vault, runs the restore and checks the database rows through TestVault.column.
 * Paths come from the static PathConfig fields, which setUp points at new temporary folders, so
 * the vault, secondary and fallback storage are kept apart in each test. With
 * importFromOtherStorage set, files from other storage are moved into the vault and registered at
 * their vault paths.
 */
package app.vault.importer;

import static dalbenia.TestVault.column;
import static dalbenia.TestVault.note;
import static dalbenia.TestVault.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import dalbenia.config.PathConfig;
import dalbenia.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class MediaImporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File vault;
    private File other;

    @Before
    public void setUp() throws Exception {
        vault = tmp.newFolder("vault");
        other = tmp.newFolder("sdcard");
        // The trailing slash matters because expected paths are built as storagePath plus a
        // relative part, such as storagePath + "Unhide Data/plan.pdf".
        PathConfig.storagePath = vault + "/";
        PathConfig.secondaryStoragePath = other + "/";
        PathConfig.fallbackStoragePath = tmp.newFolder("internal") + "/";
        PathConfig.importFromOtherStorage = false;
        AppSettings.isFakeAccount = 0;
    }

    /**
     * restoreAll is called directly, and the assertions right after it expect the rows to be
     * present when it returns.
     */
    private void restore() {
        new MediaImporter().restoreAll(RuntimeEnvironment.getApplication());
    }

    @Test
    public void restoresPhotosIntoTheirAlbum() throws Exception {
        // The '#' in beach#jpg comes back as a dot in photo_name, while the stored location keeps
        // the file's own name with the '#'.
        File first = write(new File(vault, "Photos/Trip/beach#jpg"), "1");
        File second = write(new File(vault, "Photos/Trip/hill.png"), "22");

        restore();

        assertEquals(Arrays.asList("Trip"), column("SELECT album_name FROM tbl_photo_albums"));
        assertEquals(Arrays.asList("beach.jpg", "hill.png"), column(
                "SELECT photo_name FROM tbl_photos WHERE album_id = (SELECT _id FROM tbl_photo_albums) ORDER BY photo_name"));
        assertEquals(Arrays.asList(first.getPath(), second.getPath()),
                column("SELECT fl_photo_location FROM tbl_photos ORDER BY photo_name"));
        // A restore that added rows also sets the static dataChanged flag.
        assertTrue(PathConfig.dataChanged);
    }

    @Test
    public void restoresVideosThatHaveThumbnails() throws Exception {
        // A video is registered only where VideoThumnails holds a thumbnil- file named after it.
        // one#mp4 pairs with thumbnil-one#jpg, and that thumbnail path is stored for it.
        write(new File(vault, "Videos/Clips/one#mp4"), "1");
        write(new File(vault, "Videos/Clips/two#mkv"), "2");
        write(new File(vault, "Videos/Clips/VideoThumnails/thumbnil-one#jpg"), "t");
        write(new File(vault, "Videos/Clips/VideoThumnails/thumbnil-two#jpg"), "t");

        restore();

        assertEquals(Arrays.asList("one.mp4", "two.mkv"), column("SELECT video_name FROM tbl_videos ORDER BY video_name"));
        assertEquals(Arrays.asList(new File(vault, "Videos/Clips/VideoThumnails/thumbnil-one#jpg").getPath()),
                column("SELECT thumbnail_video_location FROM tbl_videos WHERE video_name = 'one.mp4'"));
    }

    @Test
    public void videoWithoutThumbnailGetsNoRow() throws Exception {
        // Neither video has a matching thumbnail, so the Clips album gets a row but tbl_videos
        // stays empty. The document in another category is still restored.
        write(new File(vault, "Videos/Clips/one#mp4"), "1");
        write(new File(vault, "Videos/Clips/plain.mp4"), "2");
        write(new File(vault, "Documents/Work/plan.pdf"), "3");

        restore();

        assertEquals(Arrays.asList("Clips"), column("SELECT album_name FROM tbl_video_albums"));
        assertTrue(column("SELECT video_name FROM tbl_videos").isEmpty());
        assertEquals(Arrays.asList("plan.pdf"), column("SELECT document_name FROM tbl_documents"));
    }

    @Test
    public void restoresDocumentsIntoTheirFolder() throws Exception {
        // Both the '#' name and the plain name come out with a dot. The original location is built
        // under storagePath's Unhide Data folder, not under the file's vault folder.
        write(new File(vault, "Documents/Work/plan#pdf"), "1");
        write(new File(vault, "Documents/Work/notes.txt"), "2");

        restore();

        assertEquals(Arrays.asList("notes.txt", "plan.pdf"), column("SELECT document_name FROM tbl_documents "
                + "WHERE folder_id = (SELECT _id FROM tbl_document_folders WHERE folder_name = 'Work') ORDER BY document_name"));
        assertEquals(Arrays.asList(PathConfig.storagePath + "Unhide Data/plan.pdf"),
                column("SELECT original_document_location FROM tbl_documents WHERE document_name = 'plan.pdf'"));
    }

    @Test
    public void restoresNotesFromTheirFileFields() throws Exception {
        // Notes are parsed from their content. The name is the file name without .dat, the text is
        // the Text element, and the folder's created date is taken from note_datetime_c.
        write(new File(vault, "Notes/Home/shopping.dat"), note("milk"));
        write(new File(vault, "Notes/Home/ideas.dat"), note("paint"));

        restore();

        assertEquals(Arrays.asList("Mon 1 Jun 2026"), column("SELECT NotesFolderCreatedDate FROM TableNotesFolder WHERE NotesFolderName = 'Home'"));
        assertEquals(Arrays.asList("ideas paint", "shopping milk"), column("SELECT NotesFileName || ' ' || NotesFileText FROM TableNotesFile "
                + "WHERE NotesFolderId = (SELECT NotesFolderId FROM TableNotesFolder) ORDER BY NotesFileName"));
    }

    @Test
    public void noteThatCannotBeParsedGetsNoRow() throws Exception {
        // Content that isn't note XML is skipped, not stored with empty fields.
        write(new File(vault, "Notes/Home/broken.dat"), "not xml");

        restore();

        assertTrue(column("SELECT NotesFileName FROM TableNotesFile").isEmpty());
    }

    @Test
    public void restoresWalletEntriesOfTheirKind() throws Exception {
        // The category row takes the folder's name. Each entry's name drops the Entry_ prefix and
        // .dat, so Entry_Visa.dat becomes Visa, and both entries of Credit Card get
        // WalletEntryFolderId 2.
        write(new File(vault, "Wallet/Credit Card/Entry_Visa.dat"), "1");
        write(new File(vault, "Wallet/Credit Card/Entry_Debit.dat"), "2");

        restore();

        assertEquals(Arrays.asList("Credit Card"), column("SELECT WalletCategoriesFileName FROM TableWalletCategories"));
        assertEquals(Arrays.asList("Debit 2", "Visa 2"), column("SELECT WalletEntryFileName || ' ' || WalletEntryFolderId "
                + "FROM TableWalletEntries WHERE WalletCategoriesFileId = (SELECT WalletCategoriesFileId FROM TableWalletCategories) "
                + "ORDER BY WalletEntryFileName"));
    }

    @Test
    public void secondRunAddsNoDuplicateRow() throws Exception {
        // Each category is restored twice from the same files, so the second pass must find its
        // existing album, folder and file rows.
        write(new File(vault, "Photos/Trip/beach.jpg"), "1");
        write(new File(vault, "Documents/Work/plan.pdf"), "1");
        write(new File(vault, "Notes/Home/shopping.dat"), note("milk"));
        write(new File(vault, "Wallet/Passport/Entry_Mine.dat"), "1");

        restore();
        restore();

        // SQLite's || turns each count into text, so eight tables with one row each read back as
        // the single string 11111111.
        String counts = "SELECT (SELECT COUNT(*) FROM tbl_photos) || (SELECT COUNT(*) FROM tbl_photo_albums)"
                + " || (SELECT COUNT(*) FROM tbl_documents) || (SELECT COUNT(*) FROM tbl_document_folders)"
                + " || (SELECT COUNT(*) FROM TableNotesFile) || (SELECT COUNT(*) FROM TableNotesFolder)"
                + " || (SELECT COUNT(*) FROM TableWalletEntries) || (SELECT COUNT(*) FROM TableWalletCategories)";
        assertEquals(Arrays.asList("11111111"), column(counts));
    }

    @Test
    public void importRefreshesTheStoredNoteAndWalletEntryOfTheSameName() throws Exception {
        // The first run fills the vault. The second run takes from other storage a memo with new
        // text and an Entry_Mine in a different category.
        write(new File(vault, "Notes/Home/list.dat"), note("eggs"));
        write(new File(vault, "Notes/Home/memo.dat"), note("first text"));
        write(new File(vault, "Wallet/Passport/Entry_Mine.dat"), "1");
        restore();
        write(new File(other, "Notes/Home/memo.dat"), note("second text"));
        write(new File(other, "Wallet/Credit Card/Entry_Mine.dat"), "2");
        PathConfig.importFromOtherStorage = true;

        restore();

        // The memo row is updated in place, not duplicated, and list, which is absent from other
        // storage, is kept.
        assertEquals(Arrays.asList("list eggs", "memo second text"),
                column("SELECT NotesFileName || ' ' || NotesFileText FROM TableNotesFile ORDER BY NotesFileName"));
        // Only one wallet row remains: the entry of the same name now sits under Credit Card, at
        // its new vault path.
        assertEquals(Arrays.asList(vault + "/Wallet/Credit Card/Entry_Mine.dat Credit Card"), column("SELECT WalletEntryFileLocation"
                + " || ' ' || WalletCategoriesFileName FROM TableWalletEntries NATURAL JOIN TableWalletCategories"));
    }

    @Test
    public void importFromOtherStorageMovesFilesIntoTheVault() throws Exception {
        // Each category's file in other storage must be moved: it no longer exists there, and its
        // row points into the vault. Notes and wallet files are renamed on the way, shopping.txt
        // to shopping.dat and Mine.txt to Entry_Mine.dat.
        write(new File(vault, "Photos/Trip/beach.jpg"), "1");
        File photo = write(new File(other, "Photos/Trip/hill.jpg"), "2");
        File document = write(new File(other, "Documents/Work/plan.pdf"), "3");
        File note = write(new File(other, "Notes/Home/shopping.txt"), note("milk"));
        File entry = write(new File(other, "Wallet/Passport/Mine.txt"), "4");
        PathConfig.importFromOtherStorage = true;

        restore();

        for (File moved : new File[]{photo, document, note, entry}) {
            assertFalse(moved + " is still there", moved.exists());
        }
        assertEquals(Arrays.asList(vault + "/Photos/Trip/beach.jpg", vault + "/Photos/Trip/hill.jpg"),
                column("SELECT fl_photo_location FROM tbl_photos ORDER BY photo_name"));
        assertEquals(Arrays.asList(vault + "/Documents/Work/plan.pdf"), column("SELECT fl_document_location FROM tbl_documents"));
        assertEquals(Arrays.asList(vault + "/Notes/Home/shopping.dat"), column("SELECT NotesFileLocation FROM TableNotesFile"));
        assertEquals(Arrays.asList(vault + "/Wallet/Passport/Entry_Mine.dat"), column("SELECT WalletEntryFileLocation FROM TableWalletEntries"));
        // The renamed wallet file must exist in the vault, not just be registered.
        assertTrue(new File(vault, "Wallet/Passport/Entry_Mine.dat").exists());
    }

    @Test
    public void aFileThatFailsToMoveLeavesTheOtherFilesRegistered() throws Exception {
        // each folder has a file that can't move, so in any order a good file comes after a failure
        for (String folder : new String[]{"A", "B"}) {
            write(new File(other, "Documents/" + folder + "/taken.pdf"), "1");
            // A directory already at taken.pdf's vault path keeps that file from moving there, and
            // bare#mp4 has no thumbnail.
            new File(vault, "Documents/" + folder + "/taken.pdf").mkdirs();
            write(new File(other, "Documents/" + folder + "/plan" + folder + ".pdf"), "2");
            write(new File(other, "Videos/" + folder + "/bare#mp4"), "3");
            write(new File(other, "Videos/" + folder + "/clip" + folder + "#mp4"), "4");
            write(new File(other, "Videos/" + folder + "/VideoThumnails/thumbnil-clip" + folder + "#jpg"), "t");
        }
        PathConfig.importFromOtherStorage = true;

        restore();

        // Only the plan and clip files of both folders may have rows. A failed move or a missing
        // thumbnail must skip that one file without stopping its folder or the rest of the run.
        assertEquals(Arrays.asList("planA.pdf", "planB.pdf"), column("SELECT document_name FROM tbl_documents ORDER BY document_name"));
        assertEquals(Arrays.asList("clipA.mp4", "clipB.mp4"), column("SELECT video_name FROM tbl_videos ORDER BY video_name"));
    }

    @Test
    public void importFromOtherStorageTakesTheFallbackWhereTheSecondaryIsTheVault() throws Exception {
        // When the secondary storage is the vault itself, other storage means fallbackStoragePath,
        // so hill.jpg is moved from there into the vault's Photos/Trip.
        PathConfig.secondaryStoragePath = PathConfig.storagePath;
        File photo = write(new File(PathConfig.fallbackStoragePath, "Photos/Trip/hill.jpg"), "2");
        PathConfig.importFromOtherStorage = true;

        restore();

        assertFalse(photo.exists());
        assertEquals(Arrays.asList(vault + "/Photos/Trip/hill.jpg"), column("SELECT fl_photo_location FROM tbl_photos"));
    }
}
