package utils;

import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLUtils {
        
    private static final Logger logger = Logger.getLogger(XMLUtils.class);

    /**
     * Get text of a child of a node, searched by childName
     * 
     * @param node
     * @param childName
     * @return
     */
    public static String getChildText(Node node, String childName) {
        // An Element goes to the overload that searches all descendants. Any other node, such as a
        // Document, is searched only among its direct children.
        if (node instanceof Element)
            return getChildText((Element) node, childName);
        NodeList nodeList = node.getChildNodes();
        if (nodeList == null || nodeList.getLength() == 0) {
            return "";
        }

        for (int i = 0; i < nodeList.getLength(); i++) {
            Node current = nodeList.item(i);
            if (childName.equals(current.getNodeName())) {
                return current.getTextContent();
            }
        }
        // A missing child and an empty child both give "", so callers cannot tell them apart.
        return "";
    }

    /**
     * Get text of a child of an element, searched by childName.
     * Array Index is set to 0
     * 
     * @param element
     * @param childName
     * @return
     */
    public static String getChildText(Element element, String childName) {
        if (element == null)
            return "";

        // getElementsByTagName walks the whole subtree in document order, so a same-named
        // grandchild under an earlier sibling wins over a later direct child.
        NodeList nodeList = element.getElementsByTagName(childName);
        if (nodeList == null || nodeList.getLength() == 0)
            return "";

        Node firstItem = nodeList.item(0);
        return firstItem.getTextContent();
    }

    /**
     * Extract single child node from an element.
     * Return a null if the child is not found.
     * 
     * @param element
     * @param childName
     * @return
     */
    public static Element getChildByName(Element element, String childName) {
        if (element == null)
            return null;

        // Same subtree search as getChildText, but a miss gives null rather than "".
        NodeList nodeList = element.getElementsByTagName(childName);
        if (nodeList == null || nodeList.getLength() == 0) {
            return null;
        }
        Node firstItem = nodeList.item(0);
        if ((firstItem == null) || (!(firstItem instanceof Element)))
            return null;
        return (Element) firstItem;
    }

    /**
     * Add an element with text content to a parent element.
     * The new element is added as last child of the parent element.
     * 
     * @param doc : XML document to be used to create the new element
     * @param parent : Element to which the new element should be added
     * @param childName : Name of the new element
     * @param value : Content of the new text element
     * @return
     */
    public static Element addChildText(Document doc, Element parent, String childName,
            String value) {
        // doc must own parent. Under DOM rules, appending a node from another document throws
        // WRONG_DOCUMENT_ERR.
        Element newElt = doc.createElement(childName);
        newElt.setTextContent(value);
        parent.appendChild(newElt);
        return newElt;
    }

    /**
     * Safe parsing of string to int, returning a default int if the string
     * is not parsable
     * @param str : string to convert
     * @param defaultValue : Default value returned in case of exception
     * @return
     */
    public static int stringToInt(String str, int defaultValue) {
        if (str == null || "".equals(str))
            return defaultValue;
        try {
            // parseInt neither trims nor accepts overflow, so "12 " and "3000000000" both give
            // defaultValue.
            return Integer.parseInt(str);
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    /**
     * Safe parsing of string to long, returning a default long if the string
     * is not parsable
     * @param str : string to convert
     * @param defaultValue : Default value returned in case of exception
     * @return
     */
    public static long stringToLong(String str, long defaultValue) {
        if (str == null || "".equals(str))
            return defaultValue;
        try {
            // "0x10", " 5" and anything beyond the long range give defaultValue.
            return Long.parseLong(str);
        } catch (Throwable ex) {
            return defaultValue;
        }
    }

    /**
     * Safe parsing of string to boolean, returning a default boolean if the string
     * is null or empty
     * @param str : string to convert
     * @param defaultValue : Default value returned for a null or empty string.
     * 
     * String values considered as 'true' are:
     * - true (case sensitive)
     * - 1
     * All other strings are considered as a false value.
     * 
     * @return
     */
    public static boolean stringToBoolean(String str, boolean defaultValue) {
        if (str == null || "".equals(str)) return defaultValue;
        // Only null or "" give defaultValue. Any other text that is not "true" or "1", such as
        // "TRUE" or "yes", gives false.
        return ("true".equals(str) || ("1".equals(str)));
    }
    
    /**
     * Convert and XML element to a string
     * @param rootNode : XML elment to be converted
     * @return
     */
    public static String elementToString(Element rootNode) {
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            // With no arguments this is an identity transform with default output properties, so
            // the text also carries an XML declaration.
            Transformer transformer = transFactory.newTransformer();
            StringWriter buffer = new StringWriter();
            transformer.transform(new DOMSource(rootNode),
                    new StreamResult(buffer));
            return buffer.toString();
        } catch (Exception ex) 
        {
            logger.error("Unable to convert element to string", ex );
            // Failure is logged and gives null, so callers must check for it.
            return null;
        }
    }
    
}
