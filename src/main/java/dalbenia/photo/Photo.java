package dalbenia.photo;

/** A row of tbl_photos. */
public class Photo {
    /**
     * This holds photo_name and fl_photo_location, as PhotoRepository reads them.
     */
    public String fileName;
    public String filePath;
}
