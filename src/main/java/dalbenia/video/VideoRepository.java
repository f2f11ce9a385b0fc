/*
 * Loads the videos of one album, with the ordering clause chosen from sortBy.
 */
package dalbenia.video;

import android.content.Context;

import java.util.List;

import dalbenia.database.Repository;

public class VideoRepository extends Repository {

    public VideoRepository(Context context) {
        super(context);
    }

    /** The videos of one album; sortBy changes only their order. */
    public List<VideoEntry> findByAlbum(int albumId, int sortBy) {
        // Only video_name and fl_video_location are selected, so id, albumId, the thumbnail and
        // the dates stay at their defaults of 0 or null.
        return rows("SELECT video_name, fl_video_location FROM tbl_videos WHERE album_id = ?" + orderBy(sortBy, "video_name"), cursor -> {
            VideoEntry row = new VideoEntry();
            row.fileName = cursor.getString(0);
            row.filePath = cursor.getString(1);
            return row;
        }, albumId);
    }
}
