package dalbenia.audio;

/** A row of tblAudioPlayList. */
public class AudioPlaylist {
    /**
     * Plain holder with no defaults beyond Java's zero and null.
     */
    public int id;
    public String name;
    public String location;
}
