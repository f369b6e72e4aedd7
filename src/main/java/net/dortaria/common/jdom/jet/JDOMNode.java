package net.dortaria.common.jdom.jet;

import java.util.ResourceBundle;

import javax.swing.JComponent;

import net.dortaria.common.jdom.JDOMUtil;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.Parent;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

/**
 * Tree node wrapping a JDOM object with a display name, a detail and a DOM type.
 * An optional component can be used as the cell's renderer.
 */


public class JDOMNode
{
   
  static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

  /** only for local rendered */
  private String name = res.getString("Lname_NO");
  /** only for local rendered */
  private String detail = null;

  /** for automatic rendered */
  private Object jdomObject = null;
  /** for manual rendered */
  private int domType = 0; // NONE

  /**
   * Content size of the wrapped Element or Document; 0 for every other type.
   */
  public int nchilds=0;

  // Use JComponent as cell's renderer
  public JComponent component = null;

/**
 * This constructor keeps the default localized name, domType NONE_T and nchilds 0. The renderer
 * returns the given component as the cell.
 */
public JDOMNode(Element root, javax.swing.JComponent component)
{
   super();
   this.component = component;
   jdomObject = root;
}

/**
* @param jdomObject  Used to include any object in the structure (render it yourself)
*/
public JDOMNode(Object jdomObject)
{
   super();
       if (jdomObject instanceof Document) {
         Document doc = (Document) jdomObject;
         this.name       = JDOMUtil.DOCUMENT_DOMTYPE;
         this.detail     = doc.getBaseURI();
         domType     = JDOMUtil.DOCUMENT_T;
       }
       else if (jdomObject instanceof Text && !(jdomObject instanceof CDATA)) {
         Text text = (Text) jdomObject;
         this.name       = JDOMUtil.TEXT_DOMTYPE;
         this.detail     = text.getText();
         domType     = JDOMUtil.TEXT_T;
       }
       else if (jdomObject instanceof CDATA) {
         CDATA cdata = (CDATA) jdomObject;
         this.name       = "#cdata-section";
         this.detail     = cdata.getText();
         domType     = JDOMUtil.CDATA_T;
       }
       else if (jdomObject instanceof Comment) {
         Comment comment = (Comment) jdomObject;
         this.name       = "#comment";
         this.detail     = comment.getText();
         domType     = JDOMUtil.COMMENT_T;
       }
       else if (jdomObject instanceof ProcessingInstruction) {
         ProcessingInstruction processing = (ProcessingInstruction) jdomObject;
         this.name       = processing.getTarget();
         this.detail     = processing.getData();
         domType     = JDOMUtil.PROCESSING_INSTRUCTION_T;
       }
       else if (jdomObject instanceof EntityRef) {
         EntityRef entityRef = (EntityRef) jdomObject;
         this.name       = entityRef.getName();
         this.detail     = entityRef.getPublicID();
         domType     = JDOMUtil.ENTITY_REFERENCE_T;
       }
       else if (jdomObject instanceof Element) {
         Element element = (Element) jdomObject;
         this.name       = element.getName();
         // The renderer's second label stays empty for elements unless a detail is given later
         // through setDetail or the four-argument constructor.
         this.detail     = null;   // don't set anything here !
         domType     = JDOMUtil.ELEMENT_T;
       }
       else if (jdomObject instanceof Attribute) {
         Attribute attribute = (Attribute) jdomObject;
         this.name       = attribute.getName();
         this.detail     = attribute.getValue();
         domType     = JDOMUtil.ATTRIBUTE_T;
       }
       else {
         // Any other object, null included, gets NONE_T and so the first icon slot.
         this.name       = "unknown type";  // don't localize
         domType     = JDOMUtil.NONE_T;
         this.detail     = "no detail";
       }

       // Counted from the argument before it is stored.
       this.nchilds    = countChilds(jdomObject);
       this.jdomObject = jdomObject;
}

/**
 * Creates a node for the given element, displayed with the given name.
 * @param jdomObject the wrapped element
 * @param name the displayed name
 */
public JDOMNode(org.jdom.Element jdomObject, String name)
{
  // The given name replaces the element's own. domType is ELEMENT_T unless the next constructors
  // replace it.
  this(jdomObject);
  this.name       = name;
}


/**
 * Creates a node for the given element with the given name and DOM type.
 */
public JDOMNode(org.jdom.Element jdomObject, String name, int DOMType)
{
  this(jdomObject, name);
  // Must be a JDOMUtil type constant: the renderer uses it as an index into its icon array, and
  // values outside 0..12 throw ArrayIndexOutOfBoundsException when the row is drawn.
  this.domType    = DOMType;
}


/**
 * Creates a node for the given element with the given name, DOM type and detail.
 */
public JDOMNode(org.jdom.Element jdomObject, String name, int DOMType, String detail)
{
  this(jdomObject, name);
  this.domType    = DOMType;
  this.detail     = detail;
}


/* get and set */

public void setName(String name)
{
  this.name = name;
}

public String getName()
{
   return this.name;
}

public void setDetail(String detail)
{
  this.detail = detail;
}

public String getDetail()
{
   return this.detail;
}


/**
 * Does not update name, detail, domType or nchilds.
 */
public void setJDOMObject(Object JDOMObject)
{
  this.jdomObject = JDOMObject;
}

public Object getJDOMObject()
{
   return this.jdomObject;
}

public void setDOMType(int DOMType)
{
  this.domType = DOMType;
}

public int getDOMType()
{
   return this.domType;
}




/** Returns the text value of the wrapped object */

public String getFullPath()
{
    if (jdomObject instanceof Text) {
       return ((Text)jdomObject).getValue();
    } else if (jdomObject instanceof CDATA) {
      return ((CDATA)jdomObject).getValue();
    } else if (jdomObject instanceof Comment) {
      return ((Comment)jdomObject).getValue();
    } else if (jdomObject instanceof ProcessingInstruction) {
      return ((ProcessingInstruction)jdomObject).getValue();
    } else if (jdomObject instanceof EntityRef) {
      return ((EntityRef)jdomObject).getValue();
    } else if (jdomObject instanceof Element) {
      // For an element this is the concatenated text of all descendants.
      return ((Element)jdomObject).getValue();
    }

    // else
    {
    // Reached for Document, Attribute and null.
    return "No Value or Bad Node";
    }
}

/**
 * Creates a sum of PATH: myPath/my childs
 */
public void withChild(org.jdom.Element childs2Add)
{
   // Appends the child's name: name "a" and child element "x" give "a/x". The
   // name grows with every call, and detail is left unchanged.
   name  = name + "/" + childs2Add.getName();
   domType    = JDOMUtil.ELEMENT_T;
   nchilds     = countChilds(childs2Add);
   jdomObject = childs2Add;
}

public static int countChilds(Object n)
{
   // Only Parent objects, Element and Document, get a nonzero count. All content items count, text
   // and comments included: <a>t<b/></a> gives 2.
   if (!(n instanceof Parent))
       return 0;

   Parent parent = ((Parent)n);
   return  parent.getContentSize();
}

/**
 * For Java Swing: returns his name value
 */
public String toString()
{
   // JTree shows this text when rows are drawn through toString.
   return this.name;
}

}  // JDOMNode
