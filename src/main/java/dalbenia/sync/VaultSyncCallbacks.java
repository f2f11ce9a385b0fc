package dalbenia.sync;

import java.util.ArrayList;

/** What a sync of one category does with the items that listItems gives. */
public interface VaultSyncCallbacks {

    void createCategoryFolder(VaultItem vaultItem);

    void insertAlbumRecord(VaultItem item);

    void importFiles(VaultItem item);

    /**
     * lpath is a remote root such as /DalbeNia/Photos.
     */
    ArrayList<VaultItem> listItems(String lpath);
}
