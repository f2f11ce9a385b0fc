package dalbenia.document;

/** A row of tbl_documents. */
public class Document {
    /**
     * This holds document_name and fl_document_location, in the order DocumentStore reads them.
     */
    public String fileName;
    public String filePath;
}
