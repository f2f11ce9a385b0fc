/*
 * Reads the names and locations of one album's photos, in stored order or in name order.
 */
package dalbenia.photo;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class PhotoRepository extends Repository {

    public PhotoRepository(Context context) {
        super(context);
    }

    /** The photos of one album; sortBy changes only their order. */
    public List<Photo> findByAlbum(int albumId, int sortBy) {
        // A sortBy of 0 sorts by _id, which is insertion order; any other value, such as 2, sorts
        // by photo_name.
        return rows("SELECT photo_name, fl_photo_location FROM tbl_photos WHERE album_id = ?" + orderBy(sortBy, "photo_name"), cursor -> {
            Photo row = new Photo();
            row.fileName = cursor.getString(0);
            row.filePath = cursor.getString(1);
            return row;
        }, albumId);
    }
}
