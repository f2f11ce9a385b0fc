package common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dalbenia.config.PathConfig;

/** File moves and copies of the vault, and the rules for its stored file names. */
public class FileUtils {

    public static String currentDateTime() {
        // Locale.US keeps the digits and layout the same on every device.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** Moves the file into the folder, creating it, and returns the new absolute path. */
    public static String moveToFolder(Context context, File file, File folder) throws IOException {
        // Any missing parent folders are created too.
        folder.mkdirs();
        return moveToFile(context, file, new File(folder, file.getName()));
    }

    /** Moves the file to the target, copying it where a rename is not possible, and returns the new absolute path. */
    public static String moveToFile(Context context, File source, File target) throws IOException {
        // renameTo fails across file systems, such as between storage volumes, so the copy and
        // delete take over there.
        if (!source.renameTo(target)) {
            copyFile(context, source.getPath(), target.getPath());
            // If the delete fails, the file exists at both places and the caller gets the
            // exception.
            if (!source.delete()) {
                throw new IOException("Cannot remove " + source);
            }
        }
        return target.getAbsolutePath();
    }

    public static void copyFile(Context context, String source, String target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read gives -1 at the end. Both streams are closed even when a write fails.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** A stored name hides its type with '#' in place of the last '.': clip#mp4 is clip.mp4. */
    public static String decodeName(String storedName) {
        // The name must hold a '#'; with none, substring(0, -1) throws. Example: my.clip#mp4 gives
        // my.clip.mp4.
        int index = storedName.lastIndexOf('#');
        return storedName.substring(0, index) + "." + storedName.substring(index + 1);
    }

    /** The wallet entry's name in its file name: Entry_Card.dat and Card.txt both give Card. */
    public static String entryName(String fileName) {
        String name = fileName.startsWith(PathConfig.filePrefix) ? fileName.substring(PathConfig.filePrefix.length()) : fileName;
        // Only the last dot counts: a.b.txt gives a.b. A name with no dot stays as it is.
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
