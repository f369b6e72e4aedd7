/*
 * An event whose source is a JDOMJTree, carrying an integer id such as ELEMENT_ADDED or
 * ELEMENT_SELECTED and optionally the JDOMNode concerned; getXMLJTree casts the source back.
 */
package net.dortaria.common.jdom.jet.event;

import java.util.EventObject;

import net.dortaria.common.jdom.jet.JDOMNode;
import net.dortaria.common.jdom.jet.ihm.JDOMJTree;

public class JDOMTreeEvent extends EventObject {

    /**
     * Stays null when the two-argument constructor is used.
     */
    protected JDOMNode selected = null;

    protected int id;

    /** An element was added. */
    public static final int ELEMENT_ADDED = 2000;


    /** A piece of XML source was selected. */
    public static final int ELEMENT_SELECTED = 2001;




    public JDOMTreeEvent(JDOMJTree source, int id) {
	super(source);
	this.id = id;
    }


    public JDOMTreeEvent(JDOMJTree source, int id,
			    JDOMNode node) {
	super(source);
	this.id = id;
	this.selected = node;
    }

    public JDOMJTree getXMLJTree() {
	return (JDOMJTree)getSource();
    }


    public JDOMNode getSelected() {
	return selected;
    }


    public int getID() {
	return id;
    }

}
