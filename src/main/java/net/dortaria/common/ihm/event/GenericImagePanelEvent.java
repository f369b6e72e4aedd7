/*
 * EventObject an image panel sends to GenericImagePanelListener, carrying an id from the constants
 * below, an optional selected object and an optional point index.
 */
package net.dortaria.common.ihm.event;

import java.util.EventObject;

import net.dortaria.common.ihm.GenericImagePanel;

public class GenericImagePanelEvent extends EventObject
{

    protected Object selected = null;
 
    protected int id;
    
    /**
     * Stays -1 unless the four-argument constructor supplies a point id.
     */
    protected int ptIdn=-1; //Id pour sélection de points

	public static final int ONE_TAG_POINT_MEASURED=2000; //Un seul point mesuré pour les points dans ImageCanvas 
	public static final int REFLECT_MOUSE_OVER=2001;
	public static final int REFLECT_SELECTIONED=2002;
    
	public int getId()
	{
		return id;
	}

	public int getPtIdn()
	{
		return ptIdn;
	}


	public Object getSelected()
	{
		return this.selected;
	}

	/**
	 * Accepts any source; selected stays null and ptIdn stays -1.
	 */
	public GenericImagePanelEvent(Object source, int id)
    {
        super(source);
        this.id=id;
    }
	
	public GenericImagePanelEvent(GenericImagePanel source, int id, Object p)
	{
		super(source);
		this.id=id;
		this.selected=p;
		this.ptIdn=-1;
	}

	public GenericImagePanelEvent(GenericImagePanel source, int id, Object p, int ptid)
	{
		this(source, id, p);
		this.ptIdn=ptid;
	}
}
