/*
 * Stand-in for the cloud storage SDK's folder listing: a_4 holds the entries.
 */
package d.d.a.f0.i;

import java.util.List;

public class u {
    public final List<y> a_4;

    public u(List<y> entries) {
        a_4 = entries;
    }
}
