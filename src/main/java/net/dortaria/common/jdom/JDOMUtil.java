/*
 * Walks a JDOM tree and prints what it finds, and builds an XPath-like string for an element or
 * attribute. processElement prints an element's name, hands each content item to the matching
 * process method and recurses into child elements depth-first. getXpath works the other way,
 * climbing parent links up to the Document. traverse collects the names of descendant elements
 * into a sorted set. The public static constants give display names and numeric type codes that
 * the tree node and renderer classes share.
 */
package net.dortaria.common.jdom;

import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.Parent;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

public class JDOMUtil {

    /**
     * Display labels for each node kind. They are public and not final, so any assignment here
     * changes the label for every reader.
     */
    public static String ATTRIBUTE_DOMTYPE =  "Attribute Name"  ;
    public static String CDATA_DOMTYPE = "#cdata-section"  ;
    public static String COMMENT_DOMTYPE = "#comment "  ;
    public static String DOCUMENT_DOMTYPE =  "#document"  ;
    public static String DOCUMENT_FRAGMENT_DOMTYPE = "#document-fragment "  ;
    public static String DOCUMENT_TYPE_DOMTYPE =  "document name"  ;
    public static String ELEMENT_DOMTYPE =  "element name"  ;
    public static String ENTITY_DOMTYPE =  "entity name"  ;
    public static String ENTITY_REFERENCE_DOMTYPE =  "name of the entity referenced"  ;
    public static String NOTATION_DOMTYPE =  "notation name"  ;
    public static String PROCESSING_INSTRUCTION_DOMTYPE =  "target of the instruction"  ;
    public static String TEXT_DOMTYPE = "#text "  ;

    /**
     * Numeric type codes from 0 to 12, where 0 means no type. JDOMTreeRenderer uses them as
     * indexes into its 13-slot icon array, so a new code must stay below that array's length.
     */
    public static int NONE_T = 0;
    public static int ELEMENT_T  = 1;
    public static int ATTRIBUTE_T  = 2;
    public static int TEXT_T  = 3;
    public static int CDATA_T  = 4;
    public static int ENTITY_REFERENCE_T  = 5;
    public static int ENTITY_T  = 6;
    public static int PROCESSING_INSTRUCTION_T  = 7;
    public static int COMMENT_T  = 8;
    public static int DOCUMENT_T  = 9;
    public static int DOCUMENT_TYPE_T  = 10;
    public static int DOCUMENT_FRAGMENT_T  = 11;
    public static int NOTATION_T  = 12;

    /**
     *
     * @param element Element
     */
    public static void processElement(Element element)
    {
      // getContent returns the mixed content in document order: text, CDATA, comments, processing
      // instructions, entity references and child elements. Attributes are not part of it, so they
      // are never printed.
      List mixedContent = element.getContent();
      // The name is printed before any content, so the output is pre-order: a parent's name comes
      // before everything inside it.
      System.out.println(element.getName());

      Iterator iterator = mixedContent.iterator();
      while (iterator.hasNext())
      {
        Object item = iterator.next();
        // In JDOM, CDATA is a subclass of Text, so plain text must exclude it here. Without that
        // test, CDATA sections would be printed as "Text:".
        if (item instanceof Text && !(item instanceof CDATA)) {
          processText((Text)item);
        }
        else if (item instanceof CDATA) {
          processCDATA((CDATA)item);
        }
        else if (item instanceof Comment) {
          processComment((Comment)item);
        }
        else if (item instanceof ProcessingInstruction) {
          processProcessingInstruction((ProcessingInstruction) item);
        }
        else if (item instanceof EntityRef) {
          processEntityRef((EntityRef)item);
        }
        else if (item instanceof Element) {
          // A child element is handled by recursion, so nesting depth sets the call depth. Content
          // of any other class matches no branch and is skipped.
          processElement((Element)item);
        }
      }
    }

    /**
     * More to do
     * @param comment Comment
     */
    public static void processComment(Comment comment)
    {
      System.out.println("Comment");
    }

    /**
     * More to do
     * @param pi ProcessingInstruction
     */
    public static void processProcessingInstruction(ProcessingInstruction pi)
    {
      System.out.println("ProcessingInstruction");
    }


    /**
     * More to do
     * @param entityRef EntityRef
     */
    public static void processEntityRef(EntityRef entityRef)
    {
      System.out.println("ERF: " + entityRef.getName());
    }

    /**
     * More to do
     * @param text Text
     */
    public static void processText(Text text)
    {
      System.out.println("Text: " + text.getText());
    }

    /**
     * More to do
     * @param cdata CDATA
     */
    public static void processCDATA(CDATA cdata)
    {
      System.out.println("CDATA: " + cdata.getText());
    }

    public static String getXpath(Object node) {

        String xpathFragment = null;
        Parent parentNode = null;

        // The Document ends the recursion with an empty string, which is why every element path
        // begins with "/".
        if (node instanceof Document) return "";
        else if (node instanceof Attribute) {
          xpathFragment = "[@" +((Attribute)node).getName() +"='" +((Attribute)node).getValue() + "']";
          Element parent =((Attribute)node).getParent();
          return getXpath(parent)+xpathFragment;
        }
        else if (node instanceof Element) {
          xpathFragment = ((Element)node).getName();

          // Only the attribute literally named "id" qualifies a step. Siblings with the same name
          // and no id produce identical steps.
          Attribute idAttr = ((Element)node).getAttribute("id");
          parentNode = ((Element)node).getParent();

          if (idAttr != null)
              xpathFragment += "[@id='" + idAttr.getValue() + "']";

          return getXpath(parentNode) + "/" + xpathFragment;
        }

        // other node types have no path
        return null;
    }

  /**
   * Pre-order traverse collecting the names of all descendant elements
   * @param element Element
   * @param members Set
   */
  @SuppressWarnings("boxing")
private static void traverse(Element element, TreeSet members) {

    // getChildren returns only Element children, so text and other content are not visited. Each
    // name goes into the TreeSet, which keeps names unique and sorted. Children b, a, b give {a,
    // b}. The name of the element passed in is printed but not added.
    List elementList = null;
    elementList = element.getChildren();

    System.out.println(element.getName()+ " : ");

    for (Iterator iter = elementList.iterator(); iter.hasNext();){
      Element node = (Element) iter.next();
      String name = node.getName();
      if (name != null)
        members.add(name);
      traverse(node, members);
    }
  }

}
