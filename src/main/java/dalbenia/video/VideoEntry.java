/*
 * A holder with public fields; VideoRepository fills only fileName and filePath.
 */
package dalbenia.video;

/** A row of tbl_videos. */
public class VideoEntry {
    public int id;
    public String fileName;
    public String filePath;
    public String originalPath;
    public String thumbnailPath;
    public int albumId;
    public String modifiedDate;
}
