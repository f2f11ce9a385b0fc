/*
 * Reads the names and locations of one folder's documents, in stored order or in name order.
 */
package dalbenia.document;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class DocumentStore extends Repository {

    public DocumentStore(Context context) {
        super(context);
    }

    /** The documents of one folder; sortBy changes only their order. */
    public List<Document> findByFolder(int folderId, int sortBy) {
        // orderBy turns sortBy 0 into ORDER BY _id and any other value into ORDER BY
        // document_name. For example, findByFolder(3, 1) runs WHERE folder_id = ? ORDER BY
        // document_name with "3" bound.
        return rows("SELECT document_name, fl_document_location FROM tbl_documents WHERE folder_id = ?"
                + orderBy(sortBy, "document_name"), cursor -> {
            Document row = new Document();
            row.fileName = cursor.getString(0);
            row.filePath = cursor.getString(1);
            return row;
        }, folderId);
    }
}
