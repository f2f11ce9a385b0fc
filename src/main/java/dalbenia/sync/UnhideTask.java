package dalbenia.sync;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.File;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;

import common.util.FileUtils;

/** Uploads one local file into a remote folder under its readable name. */
public class UnhideTask extends AsyncTask<Void, Void, Void> {
    private final DbxClientV2 client;
    private final String remoteFolder;
    private final String localPath;
    private final int category;

    public UnhideTask(Context context, DbxClientV2 client, String remoteFolder, String localPath, int category, VaultItem item) {
        this.client = client;
        this.remoteFolder = remoteFolder;
        this.localPath = localPath;
        this.category = category;
    }

    /**
     * Runs off the main thread. A failed read or upload is only printed, so the caller gets no
     * error and the remote folder just lacks the file.
     */
    @Override
    protected Void doInBackground(Void... params) {
        // Only the last path element is kept. The local folder names do not carry over to the
        // remote path.
        String name = new File(localPath).getName();
        // Photos, videos, documents and audio keep their readable name in the database; notes,
        // wallet entries and to-do lists go by their file name.
        if ((category < 3 || category == 4) && name.contains("#")) {
            name = FileUtils.decodeName(name);
        }
        // The stream is closed whether or not the upload succeeds.
        try (InputStream in = new FileInputStream(localPath)) {
            // For category 0 and local file beach#jpg, this uploads to remoteFolder/beach.jpg.
            // Categories 3, 5 and 6 keep the file name as it is.
            client.files().upload(remoteFolder + "/" + name).uploadAndFinish(in);
        } catch (IOException | DbxException e) {
            e.printStackTrace();
        }
        return null;
    }
}
