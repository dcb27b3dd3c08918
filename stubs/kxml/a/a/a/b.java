/*
 * Stand-in for the exception of the obfuscated XML pull parser that data/LayoutParser drives
 * (see a/b/a/a_2.java): it carries kXML2's parse errors.
 */
package a.a.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
