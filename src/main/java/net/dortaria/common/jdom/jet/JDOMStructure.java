package net.dortaria.common.jdom.jet;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import org.jdom.Content;
import org.jdom.Parent;

/**
 * Preprocessor to produce an XML description of the structure of a JDOM tree
 * <p>
 * Usage: <br>        JDOMStructure preprocess = new JDOMStructure();
 *                    String xml = preprocess.analyseDocument(myContent);
 * <p>
 *
 * @see JDOMArgument
 * @see JDOMpNode
 */

class JDOMStructure {

    static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

    /** Default maximum number of Alternative values 
     *
     *  This parameter will be used by JDOMArgument
     * 
     *  @see JDOMArgument
     */
     public int numberOfAlternatives = 9;


  JDOMpNode root;

/**
* Analyse a JDOM input, return an XML description of its structure
* 
* @param DOMobject Object to analyse
* @return String XML representation of the structure
* @see JDOMpNode
*/

public synchronized String analyseDocument(Content DOMobject)
  {
    // This writes a static shared by every JDOMArgument in the process. It must happen before
    // addPath, since each argument sizes its array at construction. synchronized only orders calls
    // on this instance.
    JDOMArgument.numberOfAlternatives = this.numberOfAlternatives;

    root        = new JDOMpNode();
    root.header = "structure";
    // The stack is static. Pointing it at this run's root makes the traversal build into this
    // tree.
    JDOMpNode.st   = root; 

    addPath(DOMobject);
    StringWriter   sw  = new StringWriter(2000);
    sw.write("<?xml version=\"1.0\"?>");
    try {
      printNodeXML(root, sw);
    } catch (Exception exc) {
       if (exc != null)
       System.out.println(exc.getMessage());
       exc.printStackTrace();
       // Any output error ends the whole process with status 99.
       System.exit(99);
    }
    return sw.toString();
  }


  /**
   * Pushes and pops every node of the tree on the JDOMpNode stack.
   * @param DOMobject JdomObject 
   */
   
  void addPath(Content DOMobject)
  {
      new Object() {
        void traverse(Content DOMobject)
        {    
            List DOMobjectList = null;
            Content node = null;

            // Only a Parent has content; an empty Parent or any other node takes the else branch and is pushed once.
            if (DOMobject instanceof Parent) {   // not JDOMnode
                DOMobjectList = ((Parent)DOMobject).getContent();
            }

            if (DOMobjectList != null && !DOMobjectList.isEmpty()) {
                for(int i = 0; i < (DOMobjectList.size()); i++) {
                    // The parent is pushed around each child's traversal, so the stack holds the
                    // chain of ancestors while that child is visited. An empty Parent is
                    // pushed on its own in the else branch.
                    node = (Content) (((Parent)DOMobject).getContent().get(i)); // not JDOMnode

                    JDOMpNode.st.push(DOMobject);  

                    traverse(node); // recursive call

                    JDOMpNode.st.pop();
                }

            } else {
                JDOMpNode.st.push(DOMobject);
                JDOMpNode.st.pop();
            }
        }
      }.traverse(DOMobject);

  }  // addPath

  void printNode(JDOMpNode root)
  {
      System.out.println( root.header );
      for (Iterator iter=root.childs.iterator(); iter.hasNext(); ) {
           printNode((JDOMpNode)iter.next());
      }
  }

  void printNodeXML(JDOMpNode root, Writer out)
  throws IOException
  {
    // header is written as the tag name without escaping. Each argument gets an extra space before
    // toXML, which adds its own. Order follows the map's iteration, and text comes after the
    // children.
    out.write("<"+root.header); 
    if (root.args != null)  {
    for (Iterator iter=root.args.entrySet().iterator(); iter.hasNext(); ) {
         Map.Entry entry = (Map.Entry) iter.next();
         out.write(' ');
         JDOMArgument value = (JDOMArgument) entry.getValue();
         out.write(value.toXML());
    }
    }
    out.write(">");
    if (root.childs != null)
    for (Iterator iter=root.childs.iterator(); iter.hasNext(); ) {
         printNodeXML((JDOMpNode) iter.next(), out);
    }
    if (root.text_node != null)
    out.write(root.text_node.text.toXML());

    out.write("</"+root.header+">\n");
  }

}  // JDOMStructure
