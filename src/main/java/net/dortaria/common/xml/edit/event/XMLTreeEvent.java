package net.dortaria.common.xml.edit.event;

import java.util.EventObject;

import net.dortaria.common.xml.edit.ihm.XMLJTree;
import net.dortaria.common.xml.edit.xnode;

/**
 * Event fired by an XMLJTree; getID tells what happened, and getSelected gives the node involved,
 * if any.
 */
public class XMLTreeEvent 
    extends EventObject
{
    /**
     * Stays null when the two-argument constructor is used.
     */
    protected xnode selected = null;
    protected int id;


    /**
     * Values for getID; nothing here stops other ids being passed in.
     */
    public static final int ELEMENT_ADDED  = 2000;
    public static final int ELEMENT_SELECTED  = 2001;


    /**
     * Construct a new XMLTreeEvent
     *
     * @param source tree that fired the event
     * @param id identifier of event
     */
    public XMLTreeEvent(XMLJTree source, int id)
    {
        super(source);
        this.id = id;
    }


    /**
     * Constructor
     *
     * @param source tree that fired the event
     * @param id identifier of event
     * @param p node involved in the event
     */
    public XMLTreeEvent(XMLJTree source, int id, xnode p) 
    {
        super(source);
        this.id = id;
        this.selected = p;
    }


    /**
     * Called by user code to get the tree that fired the event.
     *
     * @return source tree of the event
     */
    public XMLJTree getXMLJTree()
    {
        // The cast cannot fail, because both constructors take only an XMLJTree as source.
        return (XMLJTree)getSource();
    }


    /**
     * Called by user code to get the node involved in the event.
     *
     * @return selected node, may be null
     */
    public xnode getSelected()
    {
        return selected;
    }


    /**
     * Called by user code to get the id of the event.
     *
     * @return int id
     */
    public int getID()
    {
        return id;
    }
}
