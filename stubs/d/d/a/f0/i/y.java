/*
 * Stand-in for the cloud storage SDK's entry of a folder listing: a() its name, b() its remote path.
 */
package d.d.a.f0.i;

public class y {
    private final String name;
    private final String path;

    public y(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String a() {
        return name;
    }

    public String b() {
        return path;
    }
}
