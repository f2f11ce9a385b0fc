package dalbenia.photo;

/** A row of tbl_photo_albums. */
public class PhotoAlbum {
    /**
     * This holds album_name and fl_album_location, as PhotoAlbumRepository reads them.
     */
    public String name;
    public String location;
}
