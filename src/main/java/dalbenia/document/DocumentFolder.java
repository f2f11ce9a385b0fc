package dalbenia.document;

/** A row of tbl_document_folders. */
public class DocumentFolder {
    /**
     * This holds folder_name and fl_folder_location, as DocumentFolderRepository reads them.
     */
    public String name;
    public String location;
}
