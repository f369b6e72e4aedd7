package net.dortaria.common.fusion.engine;

import java.util.Collection;

import net.dortaria.common.fusion.MergedItemManager;
import net.dortaria.common.fusion.check.ICheckSet;
import net.dortaria.common.fusion.event.MergeEngineListener;
import net.dortaria.common.fusion.rule.IRuleDescriptorSet;
import net.dortaria.common.fusion.rule.RuleSet;
import net.dortaria.common.fusion.state.IStateDescriptorSet;
import net.dortaria.common.fusion.state.StateSet;

/**
 * Set of method to apply a merge process
 * 
 */
public interface IMergeEngine
{

    /**
     * Check for conflict associate to all MergedItem contained in all MergedItemManager contained in a collection.
     * Use a CheckSet and a IStateSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            - Collection of MergedItemManager to check
     * @return StateSet - Set of states find checking all MergedItemManager in the collection
     */
    StateSet getStates(Collection<MergedItemManager> mergedItemManagerCollection);

    /**
     * Check for conflict associate to all MergedItem contained in all MergedItemManager in a collection.
     * Use a CheckSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            - Collection of MergedItemManager to check
     * @param conflictDescriptors
     *            StateDescriptor from the StateSet will be used to identify the state type found while checking
     * @return StateSet - Set of states find checking all MergedItemManager in the collection
     */
    StateSet getStates(Collection<MergedItemManager> mergedItemManagerCollection, IStateDescriptorSet conflictDescriptors);

    /**
     * Get the Rules from a collection of MergedItemManager by computing first the StateSet.
     * First call getStates() and use to set to create a RuleSet. Use a RuleDescriptorSet and
     * a IStateDescriptorSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            - Collection of MergedItemManager to check
     * @return RuleSet - Set of generated rules
     */
    RuleSet getRules(Collection<MergedItemManager> mergedItemManagerCollection);

    /**
     * Get Rules from a set of checked state and currently RuleDescriptorSet.
     * Use a RuleDescriptorSet reference in the MergeEngine.
     * 
     * @param conflicts
     * @return RuleSet - Set of generated rules
     */
    RuleSet getRules(StateSet conflicts);

    /**
     * Get the Rules from a collection of MergedItemManager by computing first the StateSet.
     * First call getStates() and use to set to create a RuleSet. Use a RuleDescriptorSet and
     * a IStateDescriptorSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            - Collection of MergedItemManager to check
     * @param ruleDescriptors
     * @return RuleSet - Set of generated rules
     */
    RuleSet getRules(Collection<MergedItemManager> mergedItemManagerCollection, IRuleDescriptorSet ruleDescriptors);

    /**
     * Get Rules from a set of checked state and currently RuleDescriptorSet.
     * Use a RuleDescriptorSet reference in the MergeEngine.
     * 
     * @param conflicts
     * @param ruleDescriptors
     * @return RuleSet - Set of generated rules
     */
    RuleSet getRules(StateSet conflicts, IRuleDescriptorSet ruleDescriptors);

    /**
     * Apply the rules describe in the RuleSet getting first the conflicts with all MesurableItem in the collection.
     * Use a CheckSet and a IStateSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            a collection of MergedItemManager to merge
     * @return a MergedItemManager containing the result of the whole merge process
     */
    MergedItemManager merge(Collection<MergedItemManager> mergedItemManagerCollection);

    /**
     * Apply the rules describe in the RuleSet getting first the conflicts with all MesurableItem in the collection.
     * Use a CheckSet and a IStateSet reference in the MergeEngine.
     * 
     * @param mergedItemManagerCollection
     *            a collection of MergedItemManager to merge
     * @param conflictDescriptors
     *            StateDescriptor from the CheckedSet describe the checks associate to the result of all MergedItems checking.
     * @param ruleDescriptors
     * @return a MergedItemManager containing the result of the whole merge process
     */
    MergedItemManager merge(Collection<MergedItemManager> mergedItemManagerCollection, IStateDescriptorSet conflictDescriptors, IRuleDescriptorSet ruleDescriptors);

    /**
     * Set the rules associate to the merge engine that decide the action for the conflict that may found.
     * Default set of rule is accessible with the getRulesDescriptor() method
     * 
     * @param rulesDescriptors
     */
    void setRulesDescriptor(IRuleDescriptorSet rulesDescriptors);

    /**
     * Get the rules associate to the merge engine that decide the action for the conflict that may found.
     * Default set of rule is set with the setRulesDescriptor() method
     * 
     * @return the rule descriptors of the merge engine
     */
    IRuleDescriptorSet getRulesDescriptor();

    /**
     * Set the references of the StateDescriptorSet containing the StateDescriptor describing the conflict that
     * may occur while the merge process has been run. Each MergeItem from each MergedItemManager are confront.
     * StateDescriptor in the StateSet won't be used to identify state using the check() methods from
     * the CheckSet associate to the MergeEngine
     * 
     * @see getStates()
     * @see check()
     * 
     * @param conflictDescriptors
     */
    void setConflictDescriptorSet(IStateDescriptorSet conflictDescriptors);

    /**
     * Get the references of the StateDescriptorSet containing the StateDescriptor describing the conflict that
     * may occur while the merge process has been run. Each MergeItem from each MergedItemManager are confront.
     * StateDescriptor in the StateSet won't be used to identify state using the check() methods from
     * the CheckSet associate to the MergeEngine
     * 
     * @see getStates()
     * @see check()
     * 
     * @return the conflict descriptors of the merge engine
     */
    IStateDescriptorSet getConflictDescriptorSet();

    /**
     * Set the StateSet associate to the mergeEngine.
     * The IState in the state set called by the check method of the MergeEngine IStateSet
     * may raise a Signal() that will describe the situation commingle by the two MesurableItems
     * in term of compatibility (see IState documentation for more information) stateSet The MergeEngine should use to check state
     */
    void setCheckSet(ICheckSet stateSet);

    /**
     * Get the CheckSet use by the merge engine to check conflicts
     * 
     * @return CheckSet
     */
    ICheckSet getCheckSet();

    /**
     * Add an IMergeEngineListener on the merge engine.
     * 
     * @param listener
     */
    void addMergeEngineListener(MergeEngineListener listener);

    /**
     * Remove an IMergeEngineListener on the merge engine.
     * 
     * @param listener
     */
    void removeIMergeEngineListener(MergeEngineListener listener);
}
