/*
 * Lists the name and location of each photo album stored for one account, decoy or not.
 */
package dalbenia.photo;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class PhotoAlbumRepository extends Repository {

    public PhotoAlbumRepository(Context context) {
        super(context);
    }

    public List<PhotoAlbum> getAlbums(int isFakeAccount) {
        // Columns 0 and 1 follow the SELECT list, so reordering that list would swap name and
        // location.
        return rows("SELECT album_name, fl_album_location FROM tbl_photo_albums WHERE IsFakeAccount = ?", cursor -> {
            PhotoAlbum row = new PhotoAlbum();
            row.name = cursor.getString(0);
            row.location = cursor.getString(1);
            return row;
        }, isFakeAccount);
    }
}
