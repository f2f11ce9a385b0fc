package app.vault.core.wallet;

/** A kind of wallet entry; its folder in the wallet is named after it. */
public class WalletFolder {
    public int folderId;
    public String name;

    /**
     * folderId starts at 1, by the kind's place in WalletManager's list.
     */
    public WalletFolder(int folderId, String name) {
        this.folderId = folderId;
        this.name = name;
    }
}
