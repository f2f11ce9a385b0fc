package dalbenia.sync;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import localcloud.LocalCloudRequestor;

/** The vault's cloud storage. Sign-in is not part of this project: the client's calls go to the local cloud of stubs/. */
public class StorageRoot {
    public DbxClientV2 client;

    public StorageRoot(Context context) {
        // Every call of this client is answered by LocalCloudRequestor rather than sent over the
        // network.
        client = new DbxClientV2(DbxRequestConfig.newBuilder("DalbeNia").withHttpRequestor(new LocalCloudRequestor()).build(), "");
    }
}
