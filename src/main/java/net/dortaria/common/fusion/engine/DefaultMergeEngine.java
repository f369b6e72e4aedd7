/*
 * Runs a merge over several MergedItemManager inputs in three stages: getStates pools every
 * MergedItem into one manager, has checkStates fill an n-by-n matrix of long check results from
 * the check set, and turns matrix cells into State objects through a conflict descriptor set;
 * getRules pairs each State with a rule descriptor; merge triggers each Rule and gathers what they
 * return. The engine keeps the matrix, the pooled manager, the manager of items outside every
 * state and the last RuleSet in fields, so each call replaces what the previous one left, and
 * getStates must run checkStates before it reads the matrix. Progress and configuration problems
 * are reported through fireEvent, with null returned on failure. The Vector overload adapts
 * ItemMesurableManager inputs to and from this flow.
 */
package net.dortaria.common.fusion.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.dortaria.common.fusion.IMergingItem;
import net.dortaria.common.fusion.MergedItem;
import net.dortaria.common.fusion.MergedItemManager;
import net.dortaria.common.fusion.check.DefaultStateSet;
import net.dortaria.common.fusion.check.ICheckSet;
import net.dortaria.common.fusion.event.MergeEngineEvent;
import net.dortaria.common.fusion.rule.DefaultRuleDescriptorSet;
import net.dortaria.common.fusion.rule.IRuleDescriptorSet;
import net.dortaria.common.fusion.rule.Rule;
import net.dortaria.common.fusion.rule.RuleSet;
import net.dortaria.common.fusion.state.DefaultStateDescriptorSet;
import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.state.IStateDescriptorSet;
import net.dortaria.common.fusion.state.State;
import net.dortaria.common.fusion.state.StateSet;
import net.dortaria.mesurable.ItemMesurable;
import net.dortaria.mesurable.manager.ItemMesurableManager;

/**
 * Default implementation of a IMergeEngine
 */
public class DefaultMergeEngine extends AbstractMergeEngine
{
	/** Default states set used by this merge engine */
	protected ICheckSet					stateSet			= null;

	/** Default rules descriptors used by this merge engine */
	protected IRuleDescriptorSet		ruleDescriptors		= null;

	/** Default conflicts descriptors used by this merge engine */
	protected IStateDescriptorSet		conflictDescriptors	= null;

	/** Default conflicts used by this merge engine */
	protected StateSet					conflicts			= null;

	/** Default rules used by this merge engine */
	protected RuleSet					rules				= null;

	/** Matrix of the binary states computed between every pair of MergedItem by checkStates() */
	private long[][] binaryStatesMatrix							= null;

	/** Merged Item Manager for all MergeItem, empty at constructor, filled when getStates(Collection<MergedItemManager>) is called. */
	MergedItemManager					globalMergedItemManager		= null;

	/** Merged Item Manager for all MergeItem that won't have any conflicts. */
	MergedItemManager consistentMergedItemManager	= null;

	// ===============================================================
	// ==== Default Constructors =====================================
	// ===============================================================
	public DefaultMergeEngine()
	{
		// The no-argument form starts from the default check, state descriptor and rule descriptor
		// sets; each can be replaced later through the setters.
		this(new DefaultStateSet(), new DefaultStateDescriptorSet(), new DefaultRuleDescriptorSet());
	}

	/**
	 * Stores the three references as given without checking them; a null check set or descriptor
	 * set is only noticed when getStates or getRules runs, which then fires an INVALID_* event and
	 * returns null.
	 */
	public DefaultMergeEngine( ICheckSet stateSet, IStateDescriptorSet conflictDescriptors, IRuleDescriptorSet rulesDescriptors)
	{
		this.stateSet = stateSet;
		this.conflictDescriptors = conflictDescriptors;
		this.ruleDescriptors = rulesDescriptors;
	}
	// ===============================================================

	/**
	 * @param immv
	 */
	@Deprecated
	public ItemMesurableManager merge(Vector immv)
	{
		MergedItemManager mim = null;
		ItemMesurableManager imm = null;
		Iterator<ItemMesurableManager> iter = immv.iterator();
		Iterator<ItemMesurable> iter2 = null;

		ArrayList<MergedItemManager> mergedItemManagerSet = new ArrayList<MergedItemManager>();

		// The iterator casts each element of immv to ItemMesurableManager, so any other element
		// type fails with a ClassCastException; every ItemMesurable becomes a MergedItem that
		// remembers its source manager, and one MergedItemManager is built per input manager.
		while (iter.hasNext())
		{
			imm = iter.next();
			mim = new MergedItemManager();
			iter2 = imm.iterator();
			while (iter2.hasNext())
			{
				mim.addMergedItem(new MergedItem(iter2.next(), imm));
			}
			mergedItemManagerSet.add(mim);
		}

		// The merged items are handed back as a manager of their ItemMesurable.
		MergedItemManager merged = merge(mergedItemManagerSet);
		// A null result means getStates or getRules stopped on a configuration problem, and it is
		// passed on instead of an empty manager.
		if (merged == null)
		{
			return null;
		}
		// The merged MergedItems are unwrapped back to their ItemMesurable in output order, and
		// their source managers are dropped.
		imm = new ItemMesurableManager();
		for (int i = 0; i < merged.size(); i++)
		{
			imm.addElement(((MergedItem) merged.get(i)).getItem());
		}
		return imm;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getStates(java.util.Collection)
	 */
	@Override
	public StateSet getStates(Collection<MergedItemManager> mergedItemManagerCollection)
	{
		// Delegates with the engine's own conflict descriptors, so a setConflictDescriptorSet call
		// changes the outcome of the next call.
		return getStates(mergedItemManagerCollection, this.conflictDescriptors);
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getStates(java.util.Collection, net.dortaria.common.fusion.state.IStateDescriptorSet)
	 */
	@Override
	public StateSet getStates(Collection<MergedItemManager> mergedItemManagerCollection, IStateDescriptorSet conflictDescriptors)
	{
		StateSet conflicts						= null;
		Iterator<MergedItemManager> iter		= null;
		Iterator<MergedItem> iter2				= null;
		Iterator<State> iteratorState			= null;
		State						c			= null;
		boolean						ok			= false;

		IMergingItem				mergedItem	= null;

		/* Preconditions checking */
		if (getCheckSet() == null)
		{
			// Both precondition checks run before the pool is rebuilt, so a failed call leaves
			// globalMergedItemManager and the matrix from the previous run in place.
			fireEvent(new MergeEngineEvent(this, MergeEngineEvent.INVALID_CHECK_SET));

			return null;
		}

		if (conflictDescriptors == null)
		{
			fireEvent(new MergeEngineEvent(this, MergeEngineEvent.INVALID_STATE_DESCRITOR_SET));

			return null;
		}

		/* Create a new MergeItemManager containing a new MergeItem for each MesurableItem
		 * contained in all MesruableItemManager contained in the collection */
		MergedItemManager currentMergedItemManager = null;

		fireEvent( new MergeEngineEvent(this, MergeEngineEvent.MERGE_INIT_STARTED ) );
		// A fresh pool is made on each call and items keep the order in which the collection and
		// each manager iterate; that order is their matrix index, e.g. managers [a, b] and [c]
		// give a=0, b=1, c=2.
		globalMergedItemManager	= new MergedItemManager();

		iter	= mergedItemManagerCollection.iterator();

		while (iter.hasNext())
		{
			currentMergedItemManager	= iter.next();
			iter2						= currentMergedItemManager.iterator();
			while (iter2.hasNext())
			{
				MergedItem mi = iter2.next();
				globalMergedItemManager.addMergedItem(mi);
			}
		}

		fireEvent( new MergeEngineEvent(this, MergeEngineEvent.MERGE_INIT_FINISHED ) );

		/* Search the conflicts using by checking all MergeItems in the MergedItemManager */
		this.checkStates(this.globalMergedItemManager);

		if (this.binaryStatesMatrix == null)
		{
			return null;
		}

		State conflict									= null;

		IStateDescriptor conflictDescriptor				= null;

		conflicts										= new StateSet();
		// The announced total is n*n although the loop below visits only the n*(n+1)/2 cells with
		// jj >= ii; the progress value still ends at n*n because the last cell visited is
		// [n-1][n-1], e.g. 3*2+3 = 9 for n = 3.
		this.fireEvent(	new MergeEngineEvent( this,
												MergeEngineEvent.STATE_COMPUTATION_STARTED,
												0,
												this.binaryStatesMatrix.length * this.binaryStatesMatrix.length ) );

		for (int ii = 0; ii < this.binaryStatesMatrix.length; ii++)
		{
			// Only the upper triangle is read, so each unordered pair is described once from cell
			// [ii][jj], and cell [jj][ii] is ignored even though checkStates computed it.
			for (int jj = ii; jj < this.binaryStatesMatrix[ii].length; jj++)
			{
				if (ii == jj)
				{

					// On the diagonal an item is checked against itself; getUnaryChecks takes the
					// single-item part of that result, and zero means no single-item state
					// applies.
					long unaryState	= this.getCheckSet().getUnaryChecks(this.binaryStatesMatrix[ii][jj]);

					if (unaryState != 0)
					{
						List<IStateDescriptor> list = null;
						// A unary value may map to several descriptors, each giving its own
						// one-item State, while an off-diagonal value maps to at most one
						// descriptor.
						list = conflictDescriptors.getStateDescriptors(unaryState);

						if (list != null)
						{
							Iterator<IStateDescriptor> iterator = null;

							iterator = list.iterator();

							while (iterator.hasNext())
							{

								conflictDescriptor	= iterator.next();

								if (conflictDescriptor != null)
								{
									conflict = new State(conflictDescriptor);
									conflict.addItem((MergedItem) this.globalMergedItemManager.get(ii));
									conflicts.addState(conflict);
								}
							}
						}
					}
				}
				else
				{
					// The whole binary value selects one descriptor; null means the pair has no
					// described state, and a match yields a two-item State holding the row item,
					// then the column item.
					conflictDescriptor = conflictDescriptors.getStateDescriptor(this.binaryStatesMatrix[ii][jj]);

					if (conflictDescriptor != null)
					{
						conflict = new State(conflictDescriptor);
						conflict.addItem((MergedItem) this.globalMergedItemManager.get(ii));
						conflict.addItem((MergedItem) this.globalMergedItemManager.get(jj));
						conflicts.addState(conflict);
						fireEvent( new MergeEngineEvent(this, MergeEngineEvent.STATE_MATCH_FOUND, 0 ) );
					}
				}
					// Fire the event linked to the new cell in the matrix parsed
				fireEvent( new MergeEngineEvent( this,
												 MergeEngineEvent.STATE_COMPUTED,
												 0,
												 this.binaryStatesMatrix.length * ii + ( jj + 1 ) ) );
			}
		}

		// Items are partitioned here: any item named in at least one State found above is left
		// out, and the rest go both into consistentMergedItemManager and into a State built from
		// the DEFAULT descriptor.
		if ((conflicts != null) && (conflicts.size() != 0))
		{

			consistentMergedItemManager		= new MergedItemManager();
			// The DEFAULT state comes from the conflictDescriptors field, not from the parameter
			// of the same name passed to this call.
			conflict						= new State(this.conflictDescriptors.getStateDescriptor("DEFAULT"));

			iter2 = this.globalMergedItemManager.iterator();
			while (iter2.hasNext())
			{
				mergedItem	= iter2.next();
				ok			= true;

				iteratorState = conflicts.iterator();
				// The scan over states stops at the first one whose item list contains the item,
				// as decided by List.contains and thus by equals.
				while (iteratorState.hasNext() && ok)
				{
					c = iteratorState.next();

					// Test if the item to merge is contain in the conflict
					if (c.getItems().contains(mergedItem))
					{
						ok = false;
					}
				}

				if (ok)
				{
					consistentMergedItemManager.add(mergedItem);
					conflict.addItem(mergedItem);
				}
			}
		}
		else
		{
			// With no states found every item is consistent, so the pooled manager itself is
			// shared as consistentMergedItemManager rather than copied.
			this.consistentMergedItemManager	= this.globalMergedItemManager;
			conflict							= new State( this.conflictDescriptors.getStateDescriptor( "DEFAULT" ) );

			iter2 = this.globalMergedItemManager.iterator();
			while (iter2.hasNext())
			{
				conflict.addItem(iter2.next());
			}
		}
		// The DEFAULT state is added only when it holds items, so every State returned has at
		// least one item, which the debug print in merge needs.
		if (conflict.getItems().size() > 0)
		{
			conflicts.add(conflict);
		}

		fireEvent(new MergeEngineEvent(this, MergeEngineEvent.STATE_COMPUTATION_FINISHED));

		return conflicts;
	}


	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getRules(java.util.Collection)
	 */
	@Override
	public RuleSet getRules(Collection<MergedItemManager> mergedItemManagerCollection)
	{
		// A null from getStates is passed on unchanged; otherwise the states go through the
		// engine's own rule descriptors.
		StateSet conflicts = this.getStates(mergedItemManagerCollection);

		if (conflicts == null)
		{
			return null;
		}

		return getRules(conflicts);
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getRules(net.dortaria.common.fusion.state.StateSet)
	 */
	@Override
	public RuleSet getRules(StateSet conflicts)
	{
		return this.getRules(conflicts, this.ruleDescriptors);
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getRules(java.util.Collection, net.dortaria.common.fusion.rule.IRuleDescriptorSet)
	 */
	@Override
	public RuleSet getRules(Collection<MergedItemManager> mergedItemManagerCollection, IRuleDescriptorSet ruleDescriptors)
	{
		// The states still come from the engine's conflictDescriptors, while the rule descriptors
		// are the ones passed in.
		StateSet conflicts = this.getStates( mergedItemManagerCollection );

		if (conflicts == null)
		{
			return null;
		}

		return getRules(conflicts, ruleDescriptors);
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getRules(net.dortaria.common.fusion.state.StateSet, net.dortaria.common.fusion.rule.IRuleDescriptorSet)
	 */
	@Override
	public RuleSet getRules(StateSet conflicts, IRuleDescriptorSet ruleDescriptors)
	{
		State conflict = null;

		// Only the descriptor set is tested; conflicts is iterated directly, so it must not be
		// null.
		if (ruleDescriptors == null)
		{
			this.fireEvent(new MergeEngineEvent(this, MergeEngineEvent.INVALID_RULE_DESCRIPTOR_SET));

			return null;
		}

		// A new RuleSet replaces the one left by the previous call; it holds one Rule per State,
		// DEFAULT included, in StateSet order, with whatever getRuleDescriptor returns for that
		// State's descriptor.
		this.rules = new RuleSet();

		Iterator<State> conflictIterator = conflicts.iterator();
		while (conflictIterator.hasNext())
		{
			conflict = conflictIterator.next();
			this.rules.add(new Rule(ruleDescriptors.getRuleDescriptor(conflict.getDescriptor()), conflict));
		}

		return rules;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#merge(java.util.Collection)
	 */
	@Override
	public MergedItemManager merge(Collection<MergedItemManager> mergedItemManagerCollection)
	{
		return this.merge( mergedItemManagerCollection, this.conflictDescriptors, this.ruleDescriptors);
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#merge(java.util.Collection, net.dortaria.common.fusion.state.IStateDescriptorSet, net.dortaria.common.fusion.rule.IRuleDescriptorSet)
	 */
	@Override
	public MergedItemManager merge(Collection<MergedItemManager> mergedItemManagerCollection, IStateDescriptorSet conflictDescriptors, IRuleDescriptorSet ruleDescriptors)
	{
		StateSet states					= null;
		RuleSet rules					= null;
		Iterator<Rule> ruleIterator		= null;
		Rule rule						= null;
		MergedItemManager mergedItems	= null;

		// MERGE_FINISHED is fired only on success; the early null returns below leave listeners
		// with MERGE_STARTED and whichever INVALID_* event getStates or getRules fired.
		this.fireEvent(new MergeEngineEvent(this, MergeEngineEvent.MERGE_STARTED));

		states = this.getStates(mergedItemManagerCollection, conflictDescriptors);

		if (states == null)
		{
			return null;
		}

		// DEBUG Print the conflict detected in a Human readable way.
		System.out.println("Conflicts:");
		State c = null;
		for (int i = 0; i < states.size(); i++)
		{
			c = states.get(i);
			System.out.println("Conflit        : " + c.getDescriptor().getName());
			System.out.println("  - Description: " + c.getDescriptor().getDescription());
			System.out.print("  - (" + c.getItems().size() + ") Items      : ");

			List<IMergingItem> items = c.getItems();
			// All items but the last are printed with a trailing comma, then the last on its own
			// line, so a two-item state [x, y] prints as "x, y"; this needs each State to hold at
			// least one item.
			for (int ii = 0; ii < items.size() - 1; ii++)
			{
				System.out.print(items.get(ii).getItem() + ", ");
			}

			System.out.println(items.get(items.size() - 1).getItem());
			System.out.println("");

		}
		System.out.println("All conflicts listed\n\n");
		// ===================================

		rules = this.getRules(states, ruleDescriptors);

		if (rules == null)
		{
			return null;
		}

		// DEBUG Print the rules detected in a Human readable way.
		Rule r = null;
		System.out.println("Rules:");
		for (int i = 0; i < rules.size(); i++)
		{
			r = rules.get(i);
			System.out.println("Rule :" + r.getName());
			System.out.println("  - Description: " + r.getDescription());
			System.out.println("  - Conflict   : " + r.getConflict().getDescriptor().getName());
			System.out.println("  - Action     : " + r.getAction().getName());
			System.out.println("  - Action Des.: " + r.getAction().getDescription() + "\n");
		}
		System.out.println("All rules listed\n\n");
		// ===================================


		mergedItems		= new MergedItemManager();
		ruleIterator	= rules.iterator();

		// Trigger results are appended in rule order, which follows the StateSet, so the DEFAULT
		// rule's items come last when present.
		while (ruleIterator.hasNext())
		{
			rule = ruleIterator.next();
			mergedItems.addAll(rule.trigger());
		}

		this.fireEvent(new MergeEngineEvent(this, MergeEngineEvent.MERGE_FINISHED));

		return mergedItems;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#setRulesDescriptor(net.dortaria.common.fusion.rule.IRuleDescriptorSet)
	 */
	@Override
	public void setRulesDescriptor(IRuleDescriptorSet rulesDescriptors)
	{
		// Affects only later calls that fall back to the engine's own rule descriptors.
		this.ruleDescriptors = rulesDescriptors;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getRulesDescriptor()
	 */
	@Override
	public IRuleDescriptorSet getRulesDescriptor()
	{
		return this.ruleDescriptors;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#setConflictDescriptorSet(net.dortaria.common.fusion.state.IStateDescriptorSet)
	 */
	@Override
	public void setConflictDescriptorSet(IStateDescriptorSet conflictDescriptors)
	{
		this.conflictDescriptors = conflictDescriptors;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#getConflictDescriptorSet()
	 */
	@Override
	public IStateDescriptorSet getConflictDescriptorSet()
	{
		return this.conflictDescriptors;
	}

	/* (non-Javadoc)
	 * @see net.dortaria.common.fusion.engine.IMergeEngine#setCheckSet(net.dortaria.common.fusion.check.ICheckSet)
	 */
	@Override
	public void setCheckSet(ICheckSet stateSet)
	{
		// checkStates reads this field directly while getStates tests it through getCheckSet, so
		// an overriding getCheckSet changes the precondition test but not the checks performed.
		this.stateSet = stateSet;
	}

	@Override
	public ICheckSet getCheckSet()
	{
		return this.stateSet;
	}

	/**
	 * Check for conflict associate to all MergedItem contained in a collection of MergedItem.
	 *
	 * @param col
	 * @return the matrix of binary states between every pair of MergedItem
	 */
	public long[][] checkStates(Collection<MergedItem> col)
	{
		Iterator<MergedItem> iter1		= null;
		Iterator<MergedItem> iter2		= null;
		MergedItem mergedItem1			= null;
		MergedItem mergedItem2			= null;
		int i							= 0;
		int j							= 0;
		long[][] matrix					= null;
		// The matrix is n by n for n = col.size(); indexes follow col's iteration order, and
		// getStates maps them back with get(index), so col must iterate in index order.
		matrix							= new long[col.size()][col.size()];

		this.fireEvent(	new MergeEngineEvent( this,
												MergeEngineEvent.MATRIX_COMPUTATION_START,
												0,
												col.size() * col.size() ) );

			// TODO put the while() ==> for()
		iter1 = col.iterator();
		while (iter1.hasNext())
		{
			mergedItem1 = iter1.next();
			// The inner iterator restarts for each row, so every ordered pair, an item with itself
			// included, is checked: n*n calls to check, e.g. 9 for 3 items.
			iter2		= col.iterator();
			j			= 0;

			while (iter2.hasNext())
			{
				mergedItem2				= iter2.next();
				matrix[i][j]			= stateSet.check(mergedItem1, mergedItem2);
				// The progress value counts cells done so far: row 1, column 2 of a 3-item matrix
				// reports 1*3+3 = 6.
				fireEvent( new MergeEngineEvent( this,
												 MergeEngineEvent.MATRIX_CHECK_PERFORMED,
												 0,
												 i * matrix.length + ( j + 1 ) ) );

				j++;
			}

			i++;
		}

		// Stored for getStates, which reads this field rather than the returned matrix.
		this.binaryStatesMatrix = matrix;

		fireEvent( new MergeEngineEvent(this, MergeEngineEvent.MATRIX_COMPUTATION_ENDED ) );

		return matrix;
	}
}
