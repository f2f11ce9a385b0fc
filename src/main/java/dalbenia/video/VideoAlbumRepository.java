/*
 * Lists the video albums of one account kind, turning each row of tbl_video_albums into a
 * VideoAlbum.
 */
package dalbenia.video;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class VideoAlbumRepository extends Repository {

    public VideoAlbumRepository(Context context) {
        super(context);
    }

    public List<VideoAlbum> getAlbums(int isFakeAccount) {
        // Columns are read by index, so the getString positions must follow the SELECT list:
        // album_name first, then fl_album_location.
        return rows("SELECT album_name, fl_album_location FROM tbl_video_albums WHERE IsFakeAccount = ?", cursor -> {
            VideoAlbum row = new VideoAlbum();
            row.name = cursor.getString(0);
            row.location = cursor.getString(1);
            return row;
        }, isFakeAccount);
    }
}
