/*
 * Event sent by ItemGraphiqueManager to its listeners, carrying one of four type codes and, except
 * when the collection is emptied, the affected item.
 */
package net.dortaria.graphic.representation.manager;

import java.util.EventObject;

import net.dortaria.graphic.representation.ItemGraphique;

public class ManagerIGEvent extends EventObject{
	/**
	 * Stays null for events built with the two-argument constructor, such as MANAGER_EMPTIED.
	 */
	private ItemGraphique itemGraphique=null;
	protected int id;

	public static final int ELEM_ADDED=2000;
	public static final int ELEM_REMOVED=2001;
	public static final int ELEM_MODIFIED=2002;
	public static final int MANAGER_EMPTIED=2003;

	public ManagerIGEvent(ItemGraphiqueManager source, int id) {
		super(source);
		this.id=id;
	}

	public ManagerIGEvent(ItemGraphiqueManager source, int id, ItemGraphique p) {
		super(source);
		this.id=id;
		itemGraphique=p;
    }

    public ItemGraphiqueManager getManagerSource()
	{
		return (ItemGraphiqueManager)getSource();
	}

	public ItemGraphique getItemGraphique(){
		return itemGraphique;
	}

	public int getID(){
		return id;
	}

}
