package dalbenia.video;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class VideoAlbumRepository extends Repository {

    public VideoAlbumRepository(Context context) {
        super(context);
    }

    public List<VideoAlbum> getAlbums(int isFakeAccount) {
        ArrayList<VideoAlbum> albums = new ArrayList<>();
        Cursor cursor = query("SELECT album_name, fl_album_location FROM tbl_video_albums WHERE IsFakeAccount = ?", isFakeAccount);
        while (cursor.moveToNext()) {
            VideoAlbum album = new VideoAlbum();
            album.name = cursor.getString(0);
            album.location = cursor.getString(1);
            albums.add(album);
        }
        cursor.close();
        return albums;
    }
}
