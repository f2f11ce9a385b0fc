package app.vault.core.storage;

/** Folder names under the storage root. */
public class StorageFolders {
    /** Where unhidden files go back to. */
    public static final String unhideFolder = "Unhide Data/";
}
