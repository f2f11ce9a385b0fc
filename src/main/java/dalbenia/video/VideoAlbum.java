package dalbenia.video;

/** A row of tbl_video_albums. */
public class VideoAlbum {
    public String name;
    /**
     * From fl_album_location, the album's folder path.
     */
    public String location;
}
