/*
 * Robolectric tests of VaultManager against the local cloud in a temporary folder. listItems
 * compares the remote folders under /DalbeNia with the local vault, and the create, insert, import
 * and unhide calls are checked by listing again. A category number picks the branch: 0 to 5 follow
 * the CATEGORIES order and 6 is to-do lists. Uploads and downloads run as AsyncTasks, so each such
 * step is followed by awaitTasks before the check.
 */
package dalbenia.sync;

import static dalbenia.TestVault.awaitTasks;
import static dalbenia.TestVault.column;
import static dalbenia.TestVault.note;
import static dalbenia.TestVault.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor.Response;
import com.dropbox.core.v2.DbxClientV2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import app.vault.importer.MediaImporter;
import dalbenia.config.PathConfig;
import dalbenia.database.VaultDatabaseHelper;
import dalbenia.settings.AppSettings;
import localcloud.LocalCloudRequestor;

@RunWith(RobolectricTestRunner.class)
public class VaultManagerTest {
    /** The remote root and a file of each category, 0 to 5. */
    private static final String[][] CATEGORIES = {{"Photos", "a.jpg"}, {"Videos", "a.mp4"}, {"Documents", "a.pdf"},
            {"Notes", "a.dat"}, {"Audio", "a.mp3"}, {"Wallet", "Entry_a.dat"}};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    private File vault;
    private File cloud;

    @Before
    public void setUp() throws Exception {
        vault = tmp.newFolder("vault");
        cloud = tmp.newFolder("cloud");
        System.setProperty("cloud.dir", cloud.getPath());
        PathConfig.storagePath = vault + "/";
        PathConfig.importFromOtherStorage = false;
        AppSettings.isFakeAccount = 0;
    }

    /** Names and statuses of the items, sorted by name. */
    private TreeMap<String, Integer> statuses(VaultManager manager, String root) {
        // A TreeMap sorts by name, so toString gives a fixed order such as {Beach=0, Home=1}.
        TreeMap<String, Integer> statuses = new TreeMap<>();
        for (VaultItem item : manager.listItems("/DalbeNia/" + root)) {
            statuses.put(item.name, item.status);
        }
        return statuses;
    }

    /**
     * listItems is called again on each lookup, so the item shows the state after any earlier
     * calls.
     */
    private VaultItem item(VaultManager manager, String root, String name) {
        for (VaultItem item : manager.listItems("/DalbeNia/" + root)) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Unlike statuses, this keeps the order in which listItems returns the items.
     */
    private List<String> listing(VaultManager manager, String root) {
        List<String> listed = new ArrayList<>();
        for (VaultItem item : manager.listItems("/DalbeNia/" + root)) {
            listed.add(item.name + " " + item.status);
        }
        return listed;
    }

    @Test
    public void newManagerMakesTheCategoryRoots() {
        // Constructing a manager is enough to create every category root in the cloud.
        new VaultManager(context, 0);

        for (String root : new String[]{"Photos", "Videos", "Documents", "Notes", "Wallet", "ToDoLists", "Audio"}) {
            assertTrue(root, new File(cloud, "DalbeNia/" + root).isDirectory());
        }
    }

    @Test
    public void listItemsGivesTheSyncStateOfEachFolder() throws Exception {
        // There is one folder for each status: Beach only remote (0), Home only local (1), Trip on
        // both sides with t#jpg matching remote t.jpg (2), and Party with one different file on
        // each side (3).
        write(new File(cloud, "DalbeNia/Photos/Beach/r.jpg"), "remote");
        write(new File(vault, "Photos/Home/h.jpg"), "local");
        write(new File(vault, "Photos/Trip/t#jpg"), "both");
        write(new File(cloud, "DalbeNia/Photos/Trip/t.jpg"), "both");
        write(new File(vault, "Photos/Party/p1.jpg"), "local");
        write(new File(cloud, "DalbeNia/Photos/Party/p2.jpg"), "remote");
        new MediaImporter().restoreAll(context);

        VaultManager manager = new VaultManager(context, 0);

        assertEquals("{Beach=0, Home=1, Party=3, Trip=2}", statuses(manager, "Photos").toString());
        VaultItem party = item(manager, "Photos", "Party");
        // For Party, totalItems holds the local path that is missing remotely, and selectedItems
        // holds the remote path that is missing locally.
        assertEquals(Arrays.asList(vault + "/Photos/Party/p1.jpg"), Arrays.asList(party.totalItems.keySet().toArray()));
        assertEquals(Arrays.asList("/DalbeNia/Photos/Party/p2.jpg"), Arrays.asList(party.selectedItems.keySet().toArray()));
    }

    @Test
    public void insertAlbumRecordMakesALocalFolderOfEachCategory() {
        // Categories 0 to 5 each get a local folder named New, listed as local only. Only the
        // photo category adds a tbl_photo_albums row, with its folder at storagePath/Photos/New.
        for (int category = 0; category < CATEGORIES.length; category++) {
            VaultManager manager = new VaultManager(context, category);
            VaultItem item = new VaultItem();
            item.name = "New";
            item.category = category;

            manager.insertAlbumRecord(item);

            assertEquals(CATEGORIES[category][0], "{New=1}", statuses(manager, CATEGORIES[category][0]).toString());
        }
        assertEquals(Arrays.asList(vault + "/Photos/New"), column("SELECT fl_album_location FROM tbl_photo_albums"));
    }

    @Test
    public void createCategoryFolderMakesTheFolderUnderTheCategoryRoot() {
        String[] roots = {"Photos", "Videos", "Documents", "Notes", "Audio", "Wallet", "ToDoLists"};
        for (int category = 0; category < roots.length; category++) {
            VaultManager manager = new VaultManager(context, category);
            VaultItem item = new VaultItem();
            item.name = "New";
            item.category = category;

            manager.createCategoryFolder(item);

            assertTrue(roots[category], new File(cloud, "DalbeNia/" + roots[category] + "/New").isDirectory());
        }
        // The new Photos folder exists only remotely, so it is listed with status 0.
        assertEquals("{New=0}", statuses(new VaultManager(context, 0), "Photos").toString());
    }

    @Test
    public void importFilesDownloadsAndRegistersRemoteFiles() throws Exception {
        for (int category = 0; category < CATEGORIES.length; category++) {
            String root = CATEGORIES[category][0];
            String name = CATEGORIES[category][1];
            // Every category gets note XML as its file content so that note files parse, and each
            // Shared folder starts out remote only.
            write(new File(cloud, "DalbeNia/" + root + "/Shared/" + name), note("first"));
            write(new File(cloud, "DalbeNia/" + root + "/Shared/b" + name), note("second"));
            VaultManager manager = new VaultManager(context, category);
            VaultItem shared = item(manager, root, "Shared");
            assertEquals(root, 0, shared.status);

            // insertAlbumRecord runs first so that the folder exists locally before importFiles
            // downloads into it.
            manager.insertAlbumRecord(shared);
            manager.importFiles(shared);
            awaitTasks();

            assertTrue(root, new File(vault, root + "/Shared/" + name).isFile());
            VaultItem synced = item(manager, root, "Shared");
            // After the download both sides match: status 2, with nothing left to send or fetch.
            assertEquals(root, 2, synced.status);
            assertEquals(root, 0, synced.selectedCount + synced.totalCount);
        }
    }

    @Test
    public void unhideFilesUploadsLocalFilesUnderTheirReadableNames() throws Exception {
        write(new File(vault, "Photos/Home/h1#jpg"), "1");
        write(new File(vault, "Photos/Home/h2.png"), "2");
        write(new File(vault, "Documents/Work/plan#pdf"), "3");
        write(new File(vault, "Documents/Work/list.txt"), "4");
        write(new File(vault, "Notes/Diary/monday.dat"), note("rain"));
        write(new File(vault, "Notes/Diary/tuesday.dat"), note("sun"));
        write(new File(vault, "Wallet/Credit Card/Entry_Visa.dat"), "5");
        write(new File(vault, "Wallet/Credit Card/Entry_Debit.dat"), "6");
        new MediaImporter().restoreAll(context);
        // The null rows skip Videos and Audio. Photos and documents upload under decoded names
        // (h1#jpg as h1.jpg), while notes and wallet entries keep their file names.
        String[][] expected = {{"Photos", "Home", "h1.jpg", "h2.png"}, null, {"Documents", "Work", "list.txt", "plan.pdf"},
                {"Notes", "Diary", "monday.dat", "tuesday.dat"}, null, {"Wallet", "Credit Card", "Entry_Debit.dat", "Entry_Visa.dat"}};

        for (int category = 0; category < expected.length; category++) {
            if (expected[category] == null) {
                continue;
            }
            String root = expected[category][0];
            VaultManager manager = new VaultManager(context, category);
            VaultItem local = item(manager, root, expected[category][1]);
            assertEquals(root, 1, local.status);

            // The remote folder is created before unhideFiles uploads into it.
            manager.createCategoryFolder(local);
            manager.unhideFiles(local);
            awaitTasks();

            // File.list gives the names in the cloud folder, and they are sorted because list
            // order is not fixed.
            String[] uploaded = new File(cloud, "DalbeNia/" + root + "/" + expected[category][1]).list();
            Arrays.sort(uploaded);
            assertEquals(root, Arrays.asList(expected[category][2], expected[category][3]), Arrays.asList(uploaded));
            assertEquals(root, 2, item(manager, root, expected[category][1]).status);
        }
    }

    @Test
    public void toDoListsUploadAndDownloadAsFoldersOfOneFile() throws Exception {
        File chores = write(new File(vault, "ToDoLists/Chores.dat"), "sweep");
        SQLiteDatabase db = new VaultDatabaseHelper(context).getWritableDatabase();
        db.execSQL("INSERT INTO TableToDo (ToDoName, ToDoFileLocation, ToDoIsDecoy) VALUES ('Chores', ?, 0)", new Object[]{chores});
        db.close();
        write(new File(cloud, "DalbeNia/ToDoLists/Groceries/Groceries.dat"), "milk");
        VaultManager manager = new VaultManager(context, 6);
        // Groceries exists only remotely, as a folder holding Groceries.dat, and Chores exists
        // only locally.
        assertEquals(Arrays.asList("Groceries 0", "Chores 1"), listing(manager, "ToDoLists"));
        VaultItem local = item(manager, "ToDoLists", "Chores");
        manager.createCategoryFolder(local);
        manager.unhideFiles(local);
        awaitTasks();
        VaultItem remote = item(manager, "ToDoLists", "Groceries");
        assertEquals(0, remote.status);

        manager.insertAlbumRecord(remote);
        manager.importFiles(remote);
        awaitTasks();

        // Uploading puts the local file inside a folder of its name. Downloading stores Groceries
        // as one file whose path is recorded in TableToDo.
        assertTrue(new File(cloud, "DalbeNia/ToDoLists/Chores/Chores.dat").isFile());
        assertEquals(Arrays.asList("Groceries"), column("SELECT ToDoName FROM TableToDo WHERE ToDoFileLocation = ?", vault + "/ToDoLists/Groceries.dat"));
        assertEquals(Arrays.asList("Chores 2", "Groceries 2"), listing(manager, "ToDoLists"));
    }

    @Test
    public void categoryWithNoBranchListsNothing() {
        // Category 7 has no branch, so listItems returns null rather than an empty list.
        assertNull(new VaultManager(context, 7).listItems("/DalbeNia/Photos"));
    }

    @Test
    public void unreadableRemoteFoldersAreLeftOut() throws Exception {
        write(new File(vault, "Photos/Home/h.jpg"), "local");
        write(new File(vault, "Photos/Trip/t.jpg"), "local");
        write(new File(cloud, "DalbeNia/Photos/Trip/t.jpg"), "remote");
        new MediaImporter().restoreAll(context);
        VaultManager manager = new VaultManager(context, 0);
        // A remote path that does not exist is listed as empty, not as an error.
        assertTrue(manager.listItems("/DalbeNia/Missing").isEmpty());

        // The client is swapped for one whose requestor fails, as a network error would, on any
        // call whose argument names the Trip folder.
        manager.storage.client = new DbxClientV2(DbxRequestConfig.newBuilder("test").withHttpRequestor(new LocalCloudRequestor() {
            @Override
            protected Response answer(String route, String arg, byte[] body) throws IOException {
                // The quote after Trip matches only a path that ends there, not files inside it
                // such as /Trip/t.jpg.
                if (arg.contains("/Trip\"")) {
                    throw new IOException("network unavailable: " + arg);
                }
                return super.answer(route, arg, body);
            }
        }).build(), "");

        // Trip, though present locally, drops out entirely rather than showing as local only, and
        // Home is unaffected.
        assertEquals("{Home=1}", statuses(manager, "Photos").toString());
    }
}
