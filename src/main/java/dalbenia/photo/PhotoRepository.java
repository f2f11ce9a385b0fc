package dalbenia.photo;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class PhotoRepository extends Repository {

    public PhotoRepository(Context context) {
        super(context);
    }

    /** The photos of one album; sortBy changes only their order. */
    public List<Photo> findByAlbum(int albumId, int sortBy) {
        ArrayList<Photo> photos = new ArrayList<>();
        Cursor cursor = query("SELECT photo_name, fl_photo_location FROM tbl_photos WHERE album_id = ?"
                + orderBy(sortBy, "photo_name"), albumId);
        while (cursor.moveToNext()) {
            Photo photo = new Photo();
            photo.fileName = cursor.getString(0);
            photo.filePath = cursor.getString(1);
            photos.add(photo);
        }
        cursor.close();
        return photos;
    }
}
