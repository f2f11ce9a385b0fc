package dalbenia.config;

/** Where the vault lives. The roots and every category folder end in "/"; the app sets the roots at start. */
public class PathConfig {
    /**
     * These are null until MainActivity.onCreate sets them. Code that joins paths relies on the
     * trailing "/".
     */
    public static String storagePath;
    public static String secondaryStoragePath;
    public static String fallbackStoragePath;
    /** The restore first moves the files of the other storage root into storagePath. */
    public static boolean importFromOtherStorage;
    /** Raised when a restore writes a new row. */
    public static boolean dataChanged;

    /**
     * Example: storagePath ".../Vault/" plus "Photos/" gives ".../Vault/Photos/".
     */
    public static final String photosFolder = "Photos/";
    public static final String videosFolder = "Videos/";
    public static final String documentsFolder = "Documents/";
    public static final String notesFolder = "Notes/";
    public static final String walletFolder = "Wallet/";
    public static final String audioFolder = "Audio/";
    public static final String todoFolder = "ToDoLists/";
    /**
     * ImportTask strips this from to-do file names to get their names.
     */
    public static final String fileExtension = ".dat";
    /**
     * entryName strips this from wallet file names.
     */
    public static final String filePrefix = "Entry_";
}
