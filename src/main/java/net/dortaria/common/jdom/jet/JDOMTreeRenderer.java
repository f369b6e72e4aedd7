/*
 * Renders JTree rows whose DefaultMutableTreeNode user object is a JDOMNode. Each call builds a
 * fresh JDOMTreeCell and styles its two labels by the class of the wrapped JDOM object: L1 shows
 * the name or icon, and L2 shows the node's detail. Icons are loaded once into a static array
 * indexed by the node's DOM type code. A node that supplies its own component is returned
 * unchanged, and a null user object falls back to the default label.
 */
package net.dortaria.common.jdom.jet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import net.dortaria.common.jdom.JDOMUtil;

import org.jdom.Attribute;
import org.jdom.CDATA;
import org.jdom.Comment;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.EntityRef;
import org.jdom.ProcessingInstruction;
import org.jdom.Text;

public class JDOMTreeRenderer extends DefaultTreeCellRenderer
{
  static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

  /**
   * Shared by all renderer instances. loadIcons fills it once per class loading.
   */
  public static ImageIcon[] icons = null;
  public static String [] legend = {
      "Nothing", // 0
      "Node", // 1
      "Comment", // 2
      "Attribute", // 3
      "Node, followed by text of the subsequent text node.", // 4
      "Node, followed by attributes", // 5
      "Two or more subsequent nodes" // 6
      };

  /**
   * Each node kind uses its own font. Attribute, comment and text details use a 10-point size,
   * while documents and elements use 12.
   */
  private java.awt.Font documentFont     = new java.awt.Font("Dialog",Font.BOLD | Font.ITALIC, 12);
  private java.awt.Font elementFont       = new java.awt.Font("Dialog",Font.BOLD,  12);
  private java.awt.Font attributeNameFont = new java.awt.Font("Dialog", Font.BOLD,  10);   // for internal
    private java.awt.Font attributeValueFont  = new java.awt.Font("Dialog", Font.ITALIC,  10);   // for internal
private java.awt.Font commentFont       = new java.awt.Font("Dialog", Font.ITALIC,  10);
private java.awt.Font textFont          = new java.awt.Font("Dialog", Font.PLAIN,  10);


  private Color documentFontColor  = java.awt.Color.red;
  /**
   * These Color constructors take a packed RGB integer.
   */
  private Color elementFontColor   = new java.awt.Color(13382553);
  private Color  attributeNameFontColor = new java.awt.Color(6710988);
  private Color  attributeValueFontColor = new java.awt.Color(0x8000);
  private Color commentFontColor   = java.awt.Color.lightGray;
  private Color textFontColor      = java.awt.Color.black;

public void loadIcons()
  {
     // icons is assigned before loading, so if one load throws, the remaining slots stay null and
     // loading is not tried again.
     if (icons == null) try {
         java.lang.Object rien0 = new java.lang.Object();
         java.lang.Class thisClass = this.getClass(); 
         // one icon per DOM type, indexed by the JDOMUtil type constants
         icons = new ImageIcon[13] ;

         // Each slot is indexed by a JDOMUtil type code, so every code from 0 to 12 gets an image.
         // getResource resolves these paths relative to this class's package.
         icons[JDOMUtil.NONE_T]    = new ImageIcon(thisClass.getResource( "icon/marker/marker5.gif" ));
         icons[JDOMUtil.ELEMENT_T] = new ImageIcon(thisClass.getResource( "icon/marker/marker6.gif" ));
         icons[JDOMUtil.ATTRIBUTE_T] = new ImageIcon(thisClass.getResource( "icon/bullets16.gif"  ));
         icons[JDOMUtil.TEXT_T]    = new ImageIcon(thisClass.getResource( "icon/fileWrite16.gif"  ));
         icons[JDOMUtil.CDATA_T] = new ImageIcon(thisClass.getResource( "icon/marker/marker0.gif"  ));
         icons[JDOMUtil.ENTITY_REFERENCE_T] = new ImageIcon(thisClass.getResource( "icon/marker/marker3.gif" ));
         icons[JDOMUtil.ENTITY_T]  = new ImageIcon(thisClass.getResource( "icon/marker/marker4.gif" ));
         icons[JDOMUtil.PROCESSING_INSTRUCTION_T] =  new ImageIcon(thisClass.getResource( "icon/refresh16.gif"  ));
         icons[JDOMUtil.COMMENT_T] =  new ImageIcon(thisClass.getResource( "icon/about16.gif"  ));
         icons[JDOMUtil.DOCUMENT_T] =  new ImageIcon(thisClass.getResource( "icon/bookOpen16.gif"  ));
         icons[JDOMUtil.DOCUMENT_TYPE_T] =  new ImageIcon(thisClass.getResource( "icon/exportS16.gif"  ));
         // Document type and document fragment share one image.
         icons[JDOMUtil.DOCUMENT_FRAGMENT_T] =  new ImageIcon(thisClass.getResource( "icon/exportS16.gif"  ));
         icons[JDOMUtil.NOTATION_T]  =  new ImageIcon(thisClass.getResource( "icon/markRed16.gif"  ));
    } catch (Exception bug)  {
                 bug.printStackTrace();
    }

  } // loadIcons()


/**
 * Every instance calls loadIcons, but only the first call does the loading, because icons is
 * static and then no longer null.
 */
public JDOMTreeRenderer()
{
   super();
   loadIcons();
}

/**
 * The super call first prepares this renderer as the default label. The cast expects a
 * DefaultMutableTreeNode holding a JDOMNode, and any other value or user object throws
 * ClassCastException. Icon lookups use the node's getDOMType rather than the object's class, so
 * that code must lie between 0 and 12.
 */
public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel, boolean expanded, boolean leaf, int row,
                                                        boolean hasFocus)
    {

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        JDOMNode x = (JDOMNode) ((DefaultMutableTreeNode) value).getUserObject();

        if (x != null) {

          // a node may bring its own component
          if (x.component != null) {
            // A node with its own component is drawn by that component, with no styling or
            // selection color applied.
            return x.component;
          }
            
            // A new cell is built on every call, so styles set in one call never carry over to
            // another row.
            JDOMTreeCell cell = new JDOMTreeCell();
            Object o  = x.getJDOMObject();
          
        

       // For a document, L1 holds the name and icon, and L2 holds the detail in bold italic red.
       // JDOMNode(Object) sets that detail to the base URI.
       if (o instanceof Document)
       {

         cell.L1.setText(x.getName());
         cell.L1.setIcon(icons[x.getDOMType()]);
         cell.L2.setFont(documentFont);
         cell.L2.setForeground(documentFontColor);
         cell.L2.setText(x.getDetail());

         setIcon(icons[x.getDOMType()]);
         setText(x.getName());

         // The selection color is applied after the type colors, so a selected row shows both
         // labels in red whatever its kind.
         if (sel) {
             cell.L2.setForeground(java.awt.Color.red);
             cell.L1.setForeground(java.awt.Color.red);
         }

       }
       else if (o instanceof Text && !(o instanceof CDATA)) {
         // CDATA was excluded just above because it extends Text. Plain text shows only the icon
         // in L1, with the text content in L2.
         cell.L1.setText(null);  // null or nothing
         cell.L1.setIcon(icons[x.getDOMType()]);
         cell.L2.setFont(textFont);
         cell.L2.setForeground(textFontColor);
         cell.L2.setText(x.getDetail());

         setIcon(icons[x.getDOMType()]);
         setText(x.getName());

         if (sel) {
             cell.L2.setForeground(java.awt.Color.red);
             cell.L1.setForeground(java.awt.Color.red);
         }
       }
       else if (x.getJDOMObject() instanceof CDATA) {
         // CDATA rows always show the fixed label "CDATA" rather than the node name.
         cell.L1.setText("CDATA");
         cell.L1.setIcon(icons[x.getDOMType()]);
         if (x.getDetail()!=null)
             cell.L2.setText(x.getDetail());

         setIcon(icons[x.getDOMType()]);
         setText(x.getName());

         if (sel) {
             cell.L2.setForeground(java.awt.Color.red);
             cell.L1.setForeground(java.awt.Color.red);
         }
       }
       else if (x.getJDOMObject() instanceof Comment) {
           // Comments get no L1 text. The gray italic style is applied to L2 only when there is a
           // detail to show.
           cell.L1.setIcon(icons[x.getDOMType()]);
           if (x.getDetail()!=null) {
               cell.L2.setFont(commentFont);
               cell.L2.setForeground(commentFontColor);
               cell.L2.setText(x.getDetail());
           }

           setIcon(icons[x.getDOMType()]);
           setText(x.getName());

           if (sel) {
           cell.L2.setForeground(java.awt.Color.red);
           cell.L1.setForeground(java.awt.Color.red);
       }
       }
       else if (x.getJDOMObject() instanceof ProcessingInstruction) {
           cell.L1.setIcon(icons[x.getDOMType()]);
           if (x.getDetail()!=null)
               cell.L2.setText(x.getDetail());

           setIcon(icons[x.getDOMType()]);
           setText(x.getName());

           if (sel) {
           cell.L2.setForeground(java.awt.Color.red);
           cell.L1.setForeground(java.awt.Color.red);
       }
       }
       else if (x.getJDOMObject() instanceof EntityRef) {
           // For entity references, JDOMNode(Object) sets the detail to the public ID, so L2 is
           // left empty when there is none.
           cell.L1.setText(x.getName());
           cell.L1.setIcon(icons[x.getDOMType()]);
           if (x.getDetail()!=null)
               cell.L2.setText(x.getDetail());

           setIcon(icons[x.getDOMType()]);
           setText(x.getName());

           if (sel) {
           cell.L2.setForeground(java.awt.Color.red);
           cell.L1.setForeground(java.awt.Color.red);
       }
       }

       else if (x.getJDOMObject() instanceof Element) {
           // Elements get a bold colored name in L1. JDOMNode(Object) leaves the detail null, so
           // L2 is filled only when another constructor or setDetail supplied one.
           cell.L1.setFont(elementFont);
           cell.L1.setForeground(elementFontColor);

           cell.L1.setText(x.getName());
           cell.L1.setIcon(icons[x.getDOMType()]);
           if (x.getDetail()!=null)
               cell.L2.setText(x.getDetail());

           setIcon(icons[x.getDOMType()]);
           setText(x.getName());

           if (sel) {
           cell.L2.setForeground(java.awt.Color.red);
           cell.L1.setForeground(java.awt.Color.red);
       }
       }

       else if (x.getJDOMObject() instanceof Attribute) {
           // Attributes show the name in a small bold font and, when present, the value in a small
           // italic font.
           cell.L1.setFont(attributeNameFont);
           cell.L1.setForeground(attributeNameFontColor);
           
           cell.L1.setText(x.getName());
           cell.L1.setIcon(icons[x.getDOMType()]);
           if (x.getDetail()!=null) {
               cell.L2.setFont(attributeValueFont);
               cell.L2.setForeground(attributeValueFontColor);
               cell.L2.setText(x.getDetail());
           }
           setIcon(icons[x.getDOMType()]);
           setText(x.getName());

           if (sel) {
           cell.L2.setForeground(java.awt.Color.red);
           cell.L1.setForeground(java.awt.Color.red);
       }
       }


       // An object matching none of the branches still yields a cell, but with empty labels.
       return cell;

        }

        // Only when the user object is null does the default label prepared by the super call get
        // returned.
        return this;
    }

/**
 * Its name differs from the Swing method, so it overrides nothing and JTree never calls it. When
 * invoked directly, it colors leaves green and inner nodes red.
 */
public Component getTreeCellRendererComponent_(JTree tree, Object value,
                                                boolean sel, boolean expanded, boolean leaf, int row,
                                                        boolean hasFocus)
    {

        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);


        if (leaf) {
            setForeground(java.awt.Color.GREEN);
        }
        else {
            setForeground(java.awt.Color.RED);
        }

        return this;
    }
}  // JDOMTreeRenderer
