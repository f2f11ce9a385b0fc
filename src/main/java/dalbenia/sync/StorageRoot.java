package dalbenia.sync;

import android.content.Context;

import d.d.a.f0.a;

/** The vault's cloud storage. */
public class StorageRoot {
    public final a client;

    public StorageRoot(Context context) {
        client = new a();
    }
}
