package dalbenia.wallet;

/** A row of TableWalletCategories; name is null where no row matched. */
public class WalletCategory {
    public int id;
    public String name;
    public String location;
    public String modifiedDate;
    /**
     * Read from and written to WalletCategoriesFileIsDecoy as it is.
     */
    public int isDecoy;
}
