package app.vault.core.notes;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads a note file: its fields (note_datetime_c, note_datetime_m, Text) are XML elements under one root. */
public class NoteFileParser {

    /** The fields by element name, or null for a file that cannot be read. */
    public HashMap<String, String> parse(String path) {
        // Any failure, such as a missing file or malformed XML, gives null rather than an
        // exception.
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
            HashMap<String, String> fields = new HashMap<>();
            NodeList children = root.getChildNodes();
            // Only direct children of the root count. A name seen twice keeps its last value, and
            // nested text is joined by getTextContent.
            for (int i = 0; i < children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(child.getNodeName(), child.getTextContent());
                }
            }
            // A root with no child elements gives an empty map, not null.
            return fields;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
