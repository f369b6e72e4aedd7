/*
 * Turns a JDOM node into a Swing component by looking up a renderer keyed by node name. Elements
 * use their own name, comments use "#comment", and any other content uses "UNKNOWN ELEMENT". The
 * map is built lazily on the first Try call and holds the Author and Date renderers.
 */
package net.dortaria.common.jdom.jet.Render;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Element;

public class JDOMAttempt {

    static Map renderers = null;

    static void assignRenderers() {
	renderers = new HashMap();

	put(new JDOMAuthor());
	put(new JDOMDate());
    }

    static void put(JDOMRenderer r) {
	renderers.put(r.getNodeName(), r);
    }

    /**
     * Returns visual rep of this node, or null
     */
    public static JComponent Try(Content content) {

	if (renderers == null) {
	    assignRenderers();
	}

	JDOMRenderer r = null;

	if (content instanceof Element) {
	    r = (JDOMRenderer) renderers.get(((Element)content).getName());
	}
	else if (content instanceof Comment) {
	    r =  (JDOMRenderer) renderers.get("#comment");
	}
	else {

	    // A lookup that misses, like any key with no registered renderer, leaves r null, and Try
	    // returns null.
	    r =  (JDOMRenderer) renderers.get("UNKNOWN ELEMENT");
	}

	if (r != null)
	    return r.getComponent(content);
	else return null;
    }

}//EOC
