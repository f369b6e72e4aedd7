/*
 * Base for merge engines: state computation, rule lookup, merging and the descriptor and check-set
 * accessors are left to subclasses, and this class supplies the notification side. Both
 * merge-event and state-event listeners live in one EventListenerList, tagged by their listener
 * class, and each fireEvent overload walks that list and calls only the listeners registered under
 * its own type. Subclasses raise events through the protected fireEvent methods while they compute
 * states or merge.
 */
package net.dortaria.common.fusion.engine;

import java.util.Collection;

import javax.swing.event.EventListenerList;

import net.dortaria.common.event.StateEvent;
import net.dortaria.common.event.StateListener;
import net.dortaria.common.fusion.MergedItemManager;
import net.dortaria.common.fusion.check.ICheckSet;
import net.dortaria.common.fusion.event.MergeEngineEvent;
import net.dortaria.common.fusion.event.MergeEngineListener;
import net.dortaria.common.fusion.rule.IRuleDescriptorSet;
import net.dortaria.common.fusion.rule.RuleSet;
import net.dortaria.common.fusion.state.IStateDescriptorSet;
import net.dortaria.common.fusion.state.StateSet;

public abstract class AbstractMergeEngine implements IMergeEngine {

  /** List of objects listening for merge events and changes of the state */
  protected EventListenerList idListenerList = null;

  /**
   * The list must exist before any add or fire call; subclass constructors reach this implicitly
   * through super().
   */
  public AbstractMergeEngine() {
    idListenerList = new EventListenerList();
  }

  @Override
  public abstract StateSet getStates(Collection<MergedItemManager> items);

  @Override
  public abstract StateSet getStates(Collection<MergedItemManager> managersIN, IStateDescriptorSet conflictDescriptor);

  @Override
  public abstract RuleSet getRules(Collection<MergedItemManager> managers);

  @Override
  public abstract RuleSet getRules(StateSet states);

  @Override
  public abstract RuleSet getRules(Collection<MergedItemManager> managersIN,
      IRuleDescriptorSet conflictDescriptorSetIN);

  @Override
  public abstract RuleSet getRules(StateSet statesIN, IRuleDescriptorSet conflictDescriptorSetIN);

  @Override
  public abstract MergedItemManager merge(Collection<MergedItemManager> managersIN);

  @Override
  public abstract MergedItemManager merge(Collection<MergedItemManager> managersIN,
      IStateDescriptorSet conflictingStateDescriptorSetIN, IRuleDescriptorSet conflictDescriptorSetIN);

  @Override
  public abstract void setRulesDescriptor(IRuleDescriptorSet ruleSet);

  @Override
  public abstract IRuleDescriptorSet getRulesDescriptor();

  @Override
  public abstract void setConflictDescriptorSet(IStateDescriptorSet conflictDescriptorSetIN);

  @Override
  public abstract IStateDescriptorSet getConflictDescriptorSet();

  @Override
  public abstract void setCheckSet(ICheckSet checkSet);

  @Override
  public abstract ICheckSet getCheckSet();

  /**
   * Add a listener for merge event
   */
  public void addMergeEngineListener(final MergeEngineListener listener) {
    // Stored as a pair (MergeEngineListener.class, listener); the same listener object may also be
    // added as a StateListener without clashing.
    idListenerList.add(MergeEngineListener.class, listener);
  }

  /**
   * Suppress a listener for merge event
   */
  public void removeIMergeEngineListener(final MergeEngineListener mergeEngineListener) {
    // Removal matches both the class tag and the listener, so a listener added only as a
    // StateListener is untouched here.
    idListenerList.remove(MergeEngineListener.class, mergeEngineListener);
  }

  /**
   * Add a listener for state event
   */
  public void addStateListener(final StateListener listener) {
    idListenerList.add(StateListener.class, listener);
  }

  /**
   * Suppress a listener for state event
   */
  public void removeStateListener(final StateListener mergeEngineListener) {
    idListenerList.remove(StateListener.class, mergeEngineListener);
  }

  /**
   * Propagate the evenement
   */
  protected void fireEvent(final MergeEngineEvent mergeEngineEvent) {
    // getListenerList returns alternating class and listener entries, so i steps by two from the
    // last pair. With two listeners the array has length 4, and i takes 2 then 0, notifying the
    // most recently added listener first.
    final Object[] liste = idListenerList.getListenerList();
    for (int i = liste.length - 2; i >= 0; i -= 2) {
      // The identity test on the class tag skips StateListener entries that share the array.
      if (liste[i] == MergeEngineListener.class) {
        ((MergeEngineListener) liste[i + 1]).eventDispatched(mergeEngineEvent);
      }
    }
  }

  /**
   * Propagate the evenement
   */
  protected void fireEvent(final StateEvent stateEvent) {

    // Same pair walk as the merge-event overload, last registered first.
    final Object[] liste = idListenerList.getListenerList();
    for (int i = liste.length - 2; i >= 0; i -= 2) {
      // Only entries tagged StateListener.class are called; merge listeners in the same array are
      // skipped.
      if (liste[i] == StateListener.class) {
        ((StateListener) liste[i + 1]).eventDispatched(stateEvent);
      }
    }
  }

}
