package app.vault.core.wallet;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The fixed list of wallet folder kinds. */
public class WalletManager {
    private static final String[] KINDS = {"Bank Account", "Credit Card", "Identity Card", "Driving License",
            "Passport", "Insurance", "Password", "Membership"};

    private final ArrayList<WalletFolder> folders = new ArrayList<>();

    /**
     * Ids follow list order: "Bank Account" is 1 and "Membership" is 8. Reordering KINDS renumbers
     * them.
     */
    public void load(Context context) {
        folders.clear();
        for (int i = 0; i < KINDS.length; i++) {
            folders.add(new WalletFolder(i + 1, KINDS[i]));
        }
    }

    /** The kind of that name, or null. */
    public WalletFolder findByName(Context context, String name) {
        // Before load the list is empty and every lookup gives null. The match is case-sensitive.
        for (WalletFolder folder : folders) {
            if (folder.name.equals(name)) {
                return folder;
            }
        }
        return null;
    }

    /** Today in the format of the notes and wallet rows. */
    public String currentDate() {
        // This uses the device's default locale, so day and month names follow its language.
        return new SimpleDateFormat("EEE d MMM yyyy, HH:mm:ss aaa").format(new Date());
    }
}
