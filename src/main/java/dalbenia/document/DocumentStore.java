package dalbenia.document;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class DocumentStore extends Repository {

    public DocumentStore(Context context) {
        super(context);
    }

    /** The documents of one folder; sortBy changes only their order. */
    public List<Document> findByFolder(int folderId, int sortBy) {
        ArrayList<Document> documents = new ArrayList<>();
        Cursor cursor = query("SELECT document_name, fl_document_location FROM tbl_documents WHERE folder_id = ?"
                + orderBy(sortBy, "document_name"), folderId);
        while (cursor.moveToNext()) {
            Document document = new Document();
            document.fileName = cursor.getString(0);
            document.filePath = cursor.getString(1);
            documents.add(document);
        }
        cursor.close();
        return documents;
    }
}
