/*
 * Stand-in for the obfuscated XML pull parser that data/LayoutParser drives. It keeps the public
 * fields LayoutParser resets and hands the parsing on to kXML2: b() is the next event, k the tag
 * name, m the attribute count, a(i) / b(i) the name / value of attribute i.
 */
package a.b.a;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import a.a.a.b;

public class a_2 {
    public Reader d;
    public Hashtable b;
    public String k;
    public String j;
    public boolean l;
    public int m;
    public int c, e, f, g, h, i, n;

    private KXmlParser parser;

    public int b() throws b, IOException {
        try {
            if (parser == null) {
                parser = new KXmlParser();
                parser.setInput(d);
                for (Enumeration names = b.keys(); names.hasMoreElements();) {
                    String name = (String) names.nextElement();
                    parser.defineEntityReplacementText(name, (String) b.get(name));
                }
            }
            int type = parser.next();
            k = parser.getName();
            m = parser.getAttributeCount();
            return type;
        } catch (XmlPullParserException e) {
            throw new b(e.getMessage());
        }
    }

    public String a(int index) {
        return parser.getAttributeName(index);
    }

    public String b(int index) {
        return parser.getAttributeValue(index);
    }
}
