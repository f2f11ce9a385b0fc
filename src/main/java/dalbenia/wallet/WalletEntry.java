/*
 * A row holder; WalletEntryRepository reads back only id, name and filePath but writes the other
 * fields.
 */
package dalbenia.wallet;

/** A row of TableWalletEntries. */
public class WalletEntry {
    public int id;
    public int categoryId;
    public int folderId;
    public String name;
    public String createdDate;
    public String modifiedDate;
    public String filePath;
    public int isDecoy;
}
