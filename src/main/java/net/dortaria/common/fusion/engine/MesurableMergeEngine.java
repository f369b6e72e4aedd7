/*
 * Provides a self-contained merge for the IMergeEngine abstraction and leaves the other interface
 * methods to subclasses. The Vector overload wraps each ItemMesurable in a MergedItem tied to its
 * source manager, runs the Collection overload and unwraps the result. That overload pools all
 * items, gets a pairwise matrix from a new MesurableCheckSet, builds its state descriptors from
 * the conflict descriptors of a new DefaultRuleDescriptorSet, turns matching pairs into States,
 * adds a DEFAULT state for items in no pair and concatenates what each State's Rule triggers.
 * Nothing is kept between calls and no events are fired.
 */
package net.dortaria.common.fusion.engine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import net.dortaria.common.fusion.MergedItem;
import net.dortaria.common.fusion.MergedItemManager;
import net.dortaria.common.fusion.rule.DefaultRuleDescriptorSet;
import net.dortaria.common.fusion.rule.Rule;
import net.dortaria.common.fusion.state.DefaultStateDescriptorSet;
import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.state.State;
import net.dortaria.common.fusion.state.StateSet;
import net.dortaria.mesurable.ItemMesurable;
import net.dortaria.mesurable.fusion.check.MesurableCheckSet;
import net.dortaria.mesurable.manager.ItemMesurableManager;

public abstract class MesurableMergeEngine implements IMergeEngine
{

    /**
     * @param immv
     */
    public ItemMesurableManager merge(Vector immv)
    {
        MergedItemManager mim = null;
        ItemMesurableManager imm = null;
        // The iterator casts each element of immv to ItemMesurableManager, so any other element
        // type fails with a ClassCastException.
        Iterator<ItemMesurableManager> iter = immv.iterator();
        Iterator<ItemMesurable> iter2 = null;

        ArrayList<MergedItemManager> mergedItemManagerSet = new ArrayList<MergedItemManager>();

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
        // No null test is needed on merged, since the Collection overload below always ends by
        // returning a new manager.
        imm = new ItemMesurableManager();
        for (int i = 0; i < merged.size(); i++)
        {
            imm.addElement(((MergedItem) merged.get(i)).getItem());
        }
        return imm;
    }

    /* (non-Javadoc)
     * @see net.dortaria.common.fusion.engine.IMergeEngine#merge(java.util.Collection)
     */
    public MergedItemManager merge(Collection<MergedItemManager> mergedItemManagerCollection)
    {

        // A new MesurableCheckSet, DefaultRuleDescriptorSet and DefaultStateDescriptorSet (holding the
        // states of those rules) are created on every call, so no configured sets are used here.
        MesurableCheckSet stateSet = new MesurableCheckSet();

        MergedItemManager globalMergedItemManager = new MergedItemManager();
        MergedItemManager currentMergedItemManager = null;
        Iterator<MergedItemManager> iter = null;
        Iterator<MergedItem> iter2 = null;
        iter = mergedItemManagerCollection.iterator();
        while (iter.hasNext())
        {
            currentMergedItemManager = iter.next();
            iter2 = currentMergedItemManager.iterator();
            while (iter2.hasNext())
            {
                MergedItem mi = iter2.next();
                globalMergedItemManager.addMergedItem(mi);
            }
        }

        System.out.println("Creating State Matrix");
        // check receives the whole pool and returns the matrix; the get(ii) and get(jj) reads
        // below assume its indexes follow the pool's order.
        long[][] binaryStatesMatrix = stateSet.check(globalMergedItemManager);
        System.out.println("State Matrix Created");

        System.out.println("Detecting Conflicts");
        DefaultRuleDescriptorSet rules = new DefaultRuleDescriptorSet();
        DefaultStateDescriptorSet descriptors = new DefaultStateDescriptorSet();
        // The descriptor set is filled from the rules, so only states that some rule names as its
        // conflict descriptor can be found, and the DEFAULT lookup below uses this same set.
        for (int i = 0; i < rules.size(); i++)
        {
            descriptors.addStateDescriptor(rules.get(i).getConflictDescriptor());
        }

        StateSet conflicts = new StateSet();
        State conflict = null;
        IStateDescriptor conflictDescriptor = null;

        for (int ii = 0; ii < binaryStatesMatrix.length; ii++)
        {
            for (int jj = ii; jj < binaryStatesMatrix[ii].length; jj++)
            {

                // Only cells above the diagonal are read, so each unordered pair is tested once
                // and an item's check against itself never becomes a State.
                if (ii != jj)
                {
                    conflictDescriptor = descriptors.getStateDescriptor(binaryStatesMatrix[ii][jj]);

                    if (conflictDescriptor != null)
                    {
                        System.out.println("Conflict detected");

                        conflict = new State(conflictDescriptor);
                        conflict.addItem((MergedItem) globalMergedItemManager.get(ii));
                        conflict.addItem((MergedItem) globalMergedItemManager.get(jj));
                        conflicts.addState(conflict);
                    }
                }
            }
        }
        System.out.println("Detecting Conflicts Ended");

        // DEBUG: Print all detected conflict
        System.out.println("Detected conflicts:");
        State dbg_currentConflict = null;

        for (int i = 0; i < conflicts.size(); i++)
        {
            dbg_currentConflict = conflicts.get(i);
            System.out.println("Conflict: " + dbg_currentConflict.getDescriptor().getDescription());

            for (int j = 0; j < dbg_currentConflict.getItems().size(); j++)
            {
                System.out.println("  Item " + j + ": " + ((MergedItem) dbg_currentConflict.getItems().get(j)).getItem());
                System.out.println("  From      : " + ((MergedItem) dbg_currentConflict.getItems().get(j)).getManager());
            }
        }
        System.out.println("Detected conflicts ended");

        // The items in no conflict form the "DEFAULT" state; each state's rule gives the merged items.
        State noConflict = new State(descriptors.getStateDescriptor("DEFAULT"));
        // An item joins the DEFAULT state when no State found above contains it; inConflict is
        // OR-ed over every state without stopping early, e.g. an item in states 0 and 2 stays in
        // conflict.
        for (int i = 0; i < globalMergedItemManager.size(); i++)
        {
            boolean inConflict = false;
            for (int j = 0; j < conflicts.size(); j++)
            {
                inConflict = inConflict || conflicts.get(j).getItems().contains(globalMergedItemManager.get(i));
            }
            if (!inConflict)
            {
                noConflict.addItem((MergedItem) globalMergedItemManager.get(i));
            }
        }
        // An empty DEFAULT state is not added, so each Rule triggered below gets at least one
        // item.
        if (noConflict.getItems().size() > 0)
        {
            conflicts.add(noConflict);
        }
        MergedItemManager mergedItems = new MergedItemManager();
        for (int i = 0; i < conflicts.size(); i++)
        {
            // One Rule per State, DEFAULT last when present, is built and triggered at once, and
            // the results are appended in that order.
            mergedItems.addAll(new Rule(rules.getRuleDescriptor(conflicts.get(i).getDescriptor()), conflicts.get(i)).trigger());
        }
        return mergedItems;
    }
}
