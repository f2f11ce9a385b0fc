package dalbenia.sync;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * One album, folder, playlist, wallet category or to-do list and its sync state. status: 0 remote
 * only, 1 local only, 2 nothing to sync, 3 files to sync.
 */
public class VaultItem {
    public String name;
    public String location;
    /** Remote paths of the remote folder's entries. */
    public ArrayList<String> children;
    /** Local file paths missing from the remote folder. */
    public Hashtable<String, Boolean> totalItems;
    /**
     * Goes with totalItems. A folder in sync has this count and selectedCount both at 0.
     */
    public int totalCount;
    /** Remote paths missing locally. */
    public Hashtable<String, Boolean> selectedItems;
    public int selectedCount;
    public int status;
    public int category;
}
