package net.dortaria.common.fusion.state;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.fusion.IMergingItem;

/**
 * State is a container where the IMergingItem corresponding to a IStateDescriptor
 * are stored.
 */
public class State {
    /** id to identify the state */
	protected int id = -1;
	
	/**
	 * getItems hands out this list itself, so changes made through it affect the state.
	 */
	protected ArrayList<IMergingItem> items = null;
	protected IStateDescriptor descriptor = null;
	
    /**
     * State constructor
     */
	public State() {
	   // The default descriptor has condition 0 and no name.
	   descriptor = new StateDescriptor();
	   items = new ArrayList<IMergingItem>();
	}
	
	/**
     * State constructor
	 * @param descriptor IStateDescriptor
	 */
	public State(IStateDescriptor descriptor) {
		// A null descriptor makes getCondition throw.
		this.descriptor = descriptor;
		items = new ArrayList<IMergingItem>();
	}

    /**
     * getDescriptor
     * @return IStateDescriptor
     */
	public IStateDescriptor getDescriptor() {
		return descriptor;
	}
	
    /**
     * getCondition
     * 
     * @return long
     */
    public long getCondition() {
        return descriptor.getCondition();
    }
    /**
     * getItems
     * 
     * @return List
     */
    public List<IMergingItem> getItems() {
        return items;
    }
    
    public void addItem(IMergingItem mi) {
        items.add(mi);
    }
}
