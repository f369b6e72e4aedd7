package net.dortaria.common.fusion.check;

import java.util.Collection;

import net.dortaria.common.fusion.MergedItem;

/**
 * Keeps one enable flag per state, at index bit position plus one, with index 0 for state 0.
 */
public class DefaultStateSet implements ICheckSet {

	/** Table containing the states identifiers */
	protected long[] stateIdentifiers = null;

	/** Table containing if the state is enable state enable is an array of boolean matching stateIdentifiers */
	protected boolean[] stateEnable = new boolean[65];

	/** Every state (state 0 and the 64 single-bit states) starts out enabled. */
	public DefaultStateSet() {
		java.util.Arrays.fill(stateEnable, true);
	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see net.dortaria.common.fusion.check.ICheckSet#check(java.util.Collection,
	 *      long[][])
	 */
	@Override
	public long[][] check(Collection<MergedItem> items, long[][] state) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.dortaria.common.fusion.check.ICheckSet#check(java.util.Collection)
	 */
	@Override
	public long[][] check(Collection<MergedItem> items) {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.dortaria.common.fusion.check.ICheckSet#check(net.dortaria.common.fusion.MergedItem,
	 *      net.dortaria.common.fusion.MergedItem)
	 */
	@Override
	public long check(MergedItem mainItem, MergedItem secondItem) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.dortaria.common.fusion.check.ICheckSet#getUnaryChecks(long)
	 */
	@Override
	public long getUnaryChecks(long item) {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.dortaria.common.fusion.check.ICheckSet#isEnabled(long)
	 */
	@Override
	public boolean isEnabled(long state) {
		// States are single-bit flags, so index is log2 plus one. 1 gives 1, 2 gives 2 and 8 gives
		// 4. A value that is not a power of two rounds down, so 6 gives 3.
		int stateIndex = 0;
		if(0==state){
			stateIndex = 0;
		} else {
			// state is encode on 1 index
			stateIndex = Long.SIZE - Long.numberOfLeadingZeros(state);
		}
		
		// Indexes outside the table are reported on stderr and read as disabled, with no
		// exception.
		if ((stateIndex < stateEnable.length) && (stateIndex >= 0)) {
			return stateEnable[stateIndex];
		} else {
			System.err.println("Cannot get state " + state);
			System.err.println("No state corresponding");
			return false;
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * net.dortaria.common.fusion.check.ICheckSet#setStateEnabled(long, boolean)
	 */
	@Override
	public void setStateEnabled(long state, boolean enabling) {
		// Must use the same mapping as isEnabled so that a flag set here is the one read there.
		int stateIndex = 0;
		if (0 == state) {
			stateIndex = 0;
		} else {
			// state is encode on 1 index
			stateIndex = Long.SIZE - Long.numberOfLeadingZeros(state);
		}

		// Indexes outside the table are reported and ignored, and the table never grows.
		if ((stateIndex < stateEnable.length) && (stateIndex >= 0)) {
			stateEnable[stateIndex] = enabling;
		} else {
			System.err.println("Cannot change state " + state + "enable to " + enabling);
			System.err.println("No state corresponding");
		}
	}

}
