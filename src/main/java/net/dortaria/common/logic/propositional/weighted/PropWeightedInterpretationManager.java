package net.dortaria.common.logic.propositional.weighted;

import java.util.Collections;
import java.util.Comparator;

import net.dortaria.common.manager.GenericManager;

public class PropWeightedInterpretationManager extends GenericManager{

	public final static int SORT_INCREASE = 1;
	public final static int SORT_DECREASE = 2;
	
	private Comparator comparator = null;
	
	public void setComparator ( Comparator interpretationComparator ) {
		comparator = interpretationComparator;
	}
	
	public Comparator getComparator () {
		return comparator;
	}

	/**
	 * Sorts ascending, with the comparator if one is set, else by natural order (elements must
	 * then be Comparable). The order is reversed only when sortType equals SORT_DECREASE.
	 */
	public void sort (int sortType ) {
		
		if ( comparator != null ) {
			Collections.sort ( this, comparator );
		} else {
			Collections.sort ( this );
		}

		if ( sortType == SORT_DECREASE ) {
			Collections.reverse ( this );
		}
	}
}
