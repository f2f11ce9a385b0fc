package dalbenia.settings;

/** 1 while the decoy account is open: every row is stored and read with this value. */
public class AppSettings {
    /**
     * ImportTask reads this at each file it registers, not once per sync.
     */
    public static int isFakeAccount = 0;
}
