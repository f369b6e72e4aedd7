/*
 * Folds a JDOM content tree into a summary tree where same-named children share one node,
 * attributes and trimmed element text become named arguments, and text content gathers in one text
 * node per node. A static cursor st marks the current node: push finds or adds a child and moves
 * st into it, pushTextNode moves st into the text node, and pop moves st back to the parent, so
 * each push needs one matching pop.
 */
package net.dortaria.common.jdom.jet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;

import org.jdom.Attribute;
import org.jdom.Comment;
import org.jdom.Content;
import org.jdom.Element;
import org.jdom.Text;

class JDOMpNode{
	static ResourceBundle res;
//	----------------------------------------------------------

	String	header	= null;	// nodeName
	JDOMpNode	parent	= null;
	Collection	childs	= null;

	Map			args	= null;

	JDOMpTextNode		text_node = null;

	static {
		res = ResourceBundle.getBundle(
				"net.dortaria.common.jdom.jet.Res");
	}

	/**
	 * Shared by all instances and set by push; pushTextNode and pop act on st, not on this, and
	 * popping the root leaves st null.
	 */
	public static JDOMpNode st  = null;

//	----------------------------------------------------------

	void push(Content node) {
		if( node instanceof Text ){
			pushTextNode(node);
			return;
		}

		String name;
		if( node instanceof Comment )
			name = new String("comment");
		else if( node instanceof Element )
			name = ((Element) node).getName();
		else
			name = "Structure non definie: JDOMStructure";

		if( name.startsWith("#") )
			name = name.substring(1);

		//	nullpointer if (st==null) ?

		//	exploration des child-nodes pour verifier l'existence d'un noeud du même name
		JDOMpNode n = null;
		// A linear search by header means a second element with the same name under this node
		// reuses the first one's node, merging their attributes into one argument map.
		if ( childs != null ) {
			Iterator iter = childs.iterator();
	        JDOMpNode x;
			while ( iter.hasNext() ){
				if( name.equals((x = (JDOMpNode) iter.next()).header) ){
					n = x;
				    break;
				}
			}
		}
		//	si aucun noeud de ce name, creer une childs associée
		if( n == null ){
			n = new JDOMpNode();
			n.header = name;
			n.parent = this;
			if( childs==null )
				childs = new ArrayList( 5 );
			childs.add(n);
		}

		//	prendre les attributs de ce node pour les dupliquer
		List attributes = null;
		if( node instanceof Element )
			attributes= ((Element) node).getAttributes();

		if( attributes != null ) {
			for( int i=0; i < attributes.size(); i++ ){
				Attribute a = (Attribute) attributes.get(i);

				if( node instanceof Comment )
					//	??? a reprendre
					n.argument( "#comment", a.getValue() );
				else if( node instanceof Element )
					n.argument( a.getName(), a.getValue() );
				else
					n.argument( "ERREUR fonction JDOMpNode:push()", a.getValue() );
			}
		}
		
		String nv = node.getValue();
	
		if( nv != null ){
			// Line breaks become slashes: a space, a, newline, b, space is stored as a/b, and a
			// CR-LF pair gives two slashes, as in a//b.
			nv = nv.	trim().
						replace('\n','/').
						replace('\r','/').
						trim();
			if( nv.length() > 0 )
				n.argument("value", nv);
		}

		//	J'entre dans le nouveau noeud
		st = n;
	}


	void pop() {
		st = st.parent;
	}


	void pushTextNode(Content node) {
		String text = node.getValue();
			// Whitespace-only text becomes null, which the text node's see ignores, yet st still
			// moves into the text node.
			if( text != null && text.trim().length() == 0 )
				text = null;
		if( st.text_node == null ){
			st.text_node = new JDOMpTextNode();
			st.text_node.parent = st;
		}
		st.text_node.text.see(text);
		st = st.text_node;
	}
	

	void argument(String name, String value) {

		if( args == null )
			args = new TreeMap();

		// The TreeMap keeps arguments sorted by name, and a repeated name goes to the existing
		// argument's see rather than replacing it.
		JDOMArgument	arg = (JDOMArgument) args.get(name);
		if( arg == null )
			args.put(name, new JDOMArgument(name, value) );
		else
			arg.see(name, value);
	}

//	----------------------------------------------------------
}
