/*
 * Sets the vault's storage roots, runs the restore, then shows the items of one remote category as
 * a list with each item's name and status. The options menu either switches category by replacing
 * the VaultManager or reruns the restore from the other storage root. Tapping a row runs the
 * manager's steps for that item's status. showItems fills items and the adapter together, so a
 * row's position is also its index in items.
 */
package dalbenia;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import app.vault.importer.MediaImporter;
import dalbenia.config.PathConfig;
import dalbenia.sync.VaultItem;
import dalbenia.sync.VaultManager;

/** The vault's start: restores the vault from storage, then lists and syncs one category with the cloud. */
public class MainActivity extends Activity {
    /** The remote root of each category, 0 to 6. */
    private static final String[] ROOTS = {"Photos", "Videos", "Documents", "Notes", "Audio", "Wallet", "ToDoLists"};
    /**
     * Indexed by VaultItem.status: 0 remote only, 1 local only, 2 in sync, 3 to sync.
     */
    private static final String[] STATUSES = {"remote only", "local only", "in sync", "to sync"};
    /**
     * Menu id 7 is one past the last category id, so it never clashes with the ids 0 to 6 that
     * onCreateOptionsMenu gives the categories.
     */
    private static final int IMPORT_FROM_OTHER_STORAGE = ROOTS.length;

    private VaultManager manager;
    private ArrayList<VaultItem> items = new ArrayList<>();
    private ArrayAdapter<String> rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each root ends in "/", as PathConfig expects, and all three are set before the restore
        // below runs.
        PathConfig.storagePath = new File(Environment.getExternalStorageDirectory(), "Vault") + "/";
        File[] volumes = getExternalFilesDirs(null);
        // Falls back to the main root when there is no second volume or its entry is null, for
        // example when a card has been removed.
        PathConfig.secondaryStoragePath = volumes.length > 1 && volumes[1] != null
                ? new File(volumes[1], "Vault") + "/" : PathConfig.storagePath;
        PathConfig.fallbackStoragePath = new File(getFilesDir(), "Vault") + "/";
        new MediaImporter().restoreAll(this);
        manager = new VaultManager(this, 0);
        rows = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = new ListView(this);
        list.setAdapter(rows);
        list.setOnItemClickListener((parent, view, position, id) -> sync(items.get(position)));
        setContentView(list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int category = 0; category < ROOTS.length; category++) {
            menu.add(Menu.NONE, category, category, ROOTS[category]);
        }
        menu.add(Menu.NONE, IMPORT_FROM_OTHER_STORAGE, IMPORT_FROM_OTHER_STORAGE, "Import from other storage");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IMPORT_FROM_OTHER_STORAGE) {
            PathConfig.importFromOtherStorage = true;
            new MediaImporter().restoreAll(this);
        } else {
            manager = new VaultManager(this, item.getItemId());
        }
        showItems();
        return true;
    }

    private void showItems() {
        // ROOTS[manager.category] picks the remote folder; for example, category 3 lists
        // /DalbeNia/Notes.
        items = manager.listItems("/DalbeNia/" + ROOTS[manager.category]);
        rows.clear();
        for (VaultItem item : items) {
            rows.add(item.name + " (" + STATUSES[item.status] + ")");
        }
    }

    private void sync(VaultItem item) {
        // Status 2 (in sync) does nothing. Status 3 runs importFiles and unhideFiles without the
        // record and folder steps that statuses 0 and 1 add.
        if (item.status == 0) {
            manager.insertAlbumRecord(item);
            manager.importFiles(item);
        } else if (item.status == 1) {
            manager.createCategoryFolder(item);
            manager.unhideFiles(item);
        } else if (item.status == 3) {
            manager.importFiles(item);
            manager.unhideFiles(item);
        }
    }
}
