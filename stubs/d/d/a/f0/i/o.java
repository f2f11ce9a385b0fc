/*
 * Stand-in for the cloud storage SDK's folder entry: a_4 is its name.
 */
package d.d.a.f0.i;

public class o extends y {
    public final String a_4;

    public o(String name, String path) {
        super(name, path);
        a_4 = name;
    }
}
