/*
 * Stand-in for the cloud storage SDK's file calls (its server can't be had here). Remote paths such as
 * /DalbeNia/Photos/Trip/a.jpg are kept under a root folder of this machine.
 */
package d.d.a.f0.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import d.d.a.j;

public class c {
    private final File root;

    public c(File root) {
        this.root = root;
    }

    /** Creates the folder and its parents; a path that is taken fails. */
    public o a(String path) throws j {
        File folder = new File(root, path);
        if (folder.exists()) {
            throw new j("path/conflict/folder: " + path);
        }
        if (!folder.mkdirs()) {
            throw new j("path/insufficient_space: " + path);
        }
        return new o(folder.getName(), path);
    }

    /** Lists the folder: folders as o, files as y. */
    public u c(String path) throws j {
        File[] files = new File(root, path).listFiles();
        if (files == null) {
            throw new j("path/not_found: " + path);
        }
        String parent = path.endsWith("/") ? path : path + "/";
        ArrayList<y> entries = new ArrayList<>();
        for (File file : files) {
            entries.add(file.isDirectory() ? new o(file.getName(), parent + file.getName())
                    : new y(file.getName(), parent + file.getName()));
        }
        return new u(entries);
    }

    /** Downloads the file at path into out. */
    public void b(String path, OutputStream out) throws j {
        try (InputStream in = new FileInputStream(new File(root, path))) {
            copy(in, out);
        } catch (IOException e) {
            throw new j("path/not_found: " + path);
        }
    }

    /** Uploads in to path, creating its folders. */
    public y d(String path, InputStream in) throws j {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        } catch (IOException e) {
            throw new j("upload failed: " + path);
        }
        return new y(file.getName(), path);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
    }
}
