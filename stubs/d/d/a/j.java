/*
 * Stand-in for the cloud storage SDK's exception (its server can't be had here): a call on the remote tree failed.
 */
package d.d.a;

public class j extends Exception {

    public j(String message) {
        super(message);
    }
}
