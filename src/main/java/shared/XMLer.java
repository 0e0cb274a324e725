/*
 * Static DOM helpers for writing and reading small versioned XML files. A save calls
 * createDocumentToSave, which makes a root element with a "major.minor" version attribute. setNode
 * calls then append child elements carrying text, and saveDocument serialises the result. A load
 * calls loadDocument, which returns the document only when the root name matches and the version
 * is compatible. getNode and getNodeValue then pick the n-th child with a given name and read its
 * text. Each helper catches its exceptions and returns null, false or an empty string instead of
 * throwing.
 */
package shared;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// class for simple processing of XML document to read/write of some possible values
// intended to work in simple way without validation and namespace support
public final class XMLer {

    /**
     * Name of the root attribute that holds the "major.minor" version.
     */
    private static final String ATTR_VERSION      = "version";

    private XMLer() {
    }

    // ---------------------------------------------------------------------------------------------

    // creates new Document with rootNode name and version, normalize and bind objects
    public static Document createDocumentToSave(String rootNodeName, int major, int minor) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.newDocument();
            Element rootEl = document.createElement(rootNodeName);
            // For example, major 1 and minor 2 produce version="1.2".
            setAttribute(rootEl, ATTR_VERSION, major + "." + minor);
            rootEl.normalize();
            document.appendChild(rootEl);
        } catch (Exception e) {
            document = null;
        }
        return document;
    }

    // ---------------------------------------------------------------------------------------------

    // saves document to file
    public static boolean saveDocument(Document document, String filename) {
        try {
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            DOMSource source = new DOMSource(document);
            File file = new File(filename);
            StreamResult dest = new StreamResult(file);
            // The default Transformer is an identity copy, so the DOM is written out as it is.
            transformer.transform(source, dest);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------

    // add new node with name nodeName
    public static Element setNode(Element parentNode, String nodeName) {
        // A null value creates an empty element with no text child.
        return setNode(parentNode, nodeName, null);
    }

    // ---------------------------------------------------------------------------------------------

    // add new node with name nodeName and value
    public static Element setNode(Element parentNode, String nodeName, int value) {
        return setNode(parentNode, nodeName, "" + value);
    }

    // ---------------------------------------------------------------------------------------------

    // add new node with name nodeName and value
    public static Element setNode(Element parentNode, String nodeName, boolean value) {
        return setNode(parentNode, nodeName, "" + value);
    }

    // ---------------------------------------------------------------------------------------------

    // add new node with name nodeName and value
    public static Element setNode(Element parentNode, String nodeName, String value) {
        Element node = null;
        try {
            Document document = parentNode.getOwnerDocument();
            // The name is trimmed; a name that is still invalid makes createElement throw, and the
            // method returns null.
            node = document.createElement(nodeName.trim());
            if (value != null) {
                Node valueNode = document.createTextNode(value);
                node.appendChild(valueNode);
            }
            parentNode.appendChild(node);
        } catch (Exception e) {
            node = null;
        }
        return node;
    }

    // ---------------------------------------------------------------------------------------------

    // get nodes childNodeName from parentNode by ID
    public static Node getNode(Node parentNode, String nodeName, int id) {
        try {
            if (parentNode.hasChildNodes()) {
                NodeList nl = parentNode.getChildNodes();
                int j = 0;
                for (int i = 0; i < nl.getLength(); i++) {
                    Node wantNode = nl.item(i);
                    // Only direct children are searched; id counts from 0 among the children with
                    // this name, so id 1 returns the second match.
                    if (wantNode.getNodeName().equals(nodeName.trim())) {
                        if (j == id)
                            return wantNode;
                        else
                            j++;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------

    // returns value of one childNode
    public static String getNodeValue(Node node, String childNodeName, int id) {
        // A missing child reaches getNodeValue(null), whose catch turns the failure into "".
        return getNodeValue(XMLer.getNode(node, childNodeName, id));
    }

    // ---------------------------------------------------------------------------------------------

    // returns value of node
    public static String getNodeValue(Node node) {
        String value = "";
        try {
            // Only the first child is read; if that child is an element, its DOM node value is
            // null and "" is returned.
            value = node.getFirstChild().getNodeValue();
            if (value == null) value = "";
        } catch (Exception e) {
            value = "";
        }
        return value;
    }

    // ---------------------------------------------------------------------------------------------

    // load file, check root node name and attribute version, normalize, returns document
    // we suppose that all attributes must be on the top level
    public static Document loadDocument(String filename, String rootNodeName, int major, int minor) {
        try {
            File file = new File(filename);
            if (file.exists()) {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // refuse DTDs so no external entities get resolved; ignored where unsupported
                try {
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (Exception e) {
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Malformed XML or a read error throws, and the method returns null.
                Document document = db.parse(file); // throws SAXException, IOException
                Element rootEl = document.getDocumentElement();
                rootEl.normalize();
                if (rootEl.getNodeName().equals(rootNodeName) &&
                    rootEl.hasAttributes()) {
                    // A missing version attribute makes getNamedItem return null; the resulting
                    // exception makes the method return null.
                    Float version = Float.valueOf(rootEl.getAttributes().getNamedItem(ATTR_VERSION).getNodeValue());
                    int majorVersion = version.intValue();
                    // The minor part comes from the fraction: "1.2" parsed with major 1 gives
                    // round(0.2*10) = 2.
                    int minorVersion = Math.round((version - major) * 10);
                    // Files with an older or equal minor version load, e.g. 1.1 or 1.2 when minor
                    // is 2, while 1.3 or 2.0 are rejected.
                    if ((majorVersion == major) && (minorVersion <= minor))
                        return document;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------

    // add attribute XXX="YYY" to node
    public static boolean setAttribute(Element node, String attr_name, String attr_value) {
        try {
            Attr attr = node.getOwnerDocument().createAttribute(attr_name);
            attr.setValue(attr_value);
            // setAttributeNode replaces any existing attribute with the same name.
            node.setAttributeNode(attr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
