/*
 * Stand-in for the cloud storage SDK's client (its server can't be had here). The remote tree is kept in a folder of
 * this machine, named by the system property cloud.dir (default: cloud under java.io.tmpdir).
 */
package d.d.a.f0;

import java.io.File;

import d.d.a.f0.i.c;

public class a {
    /** The file calls. */
    public c a_4;

    public a() {
        a_4 = new c(new File(System.getProperty("cloud.dir", new File(System.getProperty("java.io.tmpdir"), "cloud").getPath())));
    }
}
