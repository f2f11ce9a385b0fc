package dalbenia.photo;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class PhotoAlbumRepository extends Repository {

    public PhotoAlbumRepository(Context context) {
        super(context);
    }

    public List<PhotoAlbum> getAlbums(int isFakeAccount) {
        ArrayList<PhotoAlbum> albums = new ArrayList<>();
        Cursor cursor = query("SELECT album_name, fl_album_location FROM tbl_photo_albums WHERE IsFakeAccount = ?", isFakeAccount);
        while (cursor.moveToNext()) {
            PhotoAlbum album = new PhotoAlbum();
            album.name = cursor.getString(0);
            album.location = cursor.getString(1);
            albums.add(album);
        }
        cursor.close();
        return albums;
    }
}
