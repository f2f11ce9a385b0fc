package dalbenia.video;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import dalbenia.database.Repository;

public class VideoRepository extends Repository {

    public VideoRepository(Context context) {
        super(context);
    }

    /** The videos of one album; sortBy changes only their order. */
    public List<VideoEntry> findByAlbum(int albumId, int sortBy) {
        ArrayList<VideoEntry> videos = new ArrayList<>();
        Cursor cursor = query("SELECT video_name, fl_video_location FROM tbl_videos WHERE album_id = ?"
                + orderBy(sortBy, "video_name"), albumId);
        while (cursor.moveToNext()) {
            VideoEntry video = new VideoEntry();
            video.fileName = cursor.getString(0);
            video.filePath = cursor.getString(1);
            videos.add(video);
        }
        cursor.close();
        return videos;
    }
}
