/*
 * Holds one tbl_Audio row's id, names, paths and playlist id, plus a selected flag set through
 * setSelected.
 */
package dalbenia.audio;

/** A row of tbl_Audio. */
public class AudioTrack {
    public int id;
    public String fileName;
    public String filePath;
    public String originalPath;
    public int playListId;
    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
