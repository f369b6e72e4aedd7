/*
 * List of State objects that addState keeps to one per condition value. A State whose condition is
 * new is appended, and one whose condition already exists has its items folded into the stored
 * State instead.
 */
package net.dortaria.common.fusion.state;

import java.util.ArrayList;
import java.util.Iterator;

import net.dortaria.common.fusion.IMergingItem;

/**
 * StateSet is a wrapper for ArrayList where all types of States (conflict, erroneous...)
 * are stored.
 */
public class StateSet extends ArrayList<State> {
	
	public StateSet() {
		super();
	}
	
	public void addState(State state) {
		boolean alreadyPresentState = false;
		boolean addState = false;
		Iterator<State> iter = null; 
		Iterator<IMergingItem> stateItemIter = null;
		State currentState = null;  
        IMergingItem tmpItem = null;
        int stateNumber = 0;
		
		if (this.size() == 0) {
			super.add(state);
			return;
		}
		
		iter = iterator();
		
		while (iter.hasNext() && !alreadyPresentState) {
			currentState = iter.next();
			
			// Only the first stored state with the same condition is considered; the loop stops
			// after it.
			if (state.getCondition() == currentState.getCondition()) {
                stateItemIter = state.getItems().iterator();
                stateNumber = 0;
                
                while (stateItemIter.hasNext()) {
                    if (state.getItems().contains(stateItemIter.next())) {
                        stateNumber ++;
                    }
                }
                
                // The count loop checks the incoming items against the incoming state's own list,
                // so the count is zero only when that state has no items. In that case nothing is
                // merged, and because a match was found the state is not appended either.
                if (stateNumber == 0) {
                    addState = true;
                } else {
                    stateItemIter = state.getItems().iterator();
                    stateNumber = 0;
                    
                    while (stateItemIter.hasNext()) {
                        tmpItem = stateItemIter.next();
                        // Items already in the stored state are skipped, so repeated adds don't
                        // duplicate them; the incoming State object itself is not kept.
                        if (!currentState.getItems().contains(tmpItem)) {
                            currentState.addItem(tmpItem);
                        }
                    }
                }
                alreadyPresentState = true;
			} else {
				alreadyPresentState = false;
			}
		}
		
		if (!alreadyPresentState) {
			this.add(state);
		}
	}
}
