/*
 * Keeps rule descriptors as a list in insertion order and picks the one to apply to a conflict. A
 * rule qualifies when its condition has every bit of the conflict's condition, and among
 * qualifying rules the one with the numerically largest condition wins. Lookup by name returns the
 * first rule with that name.
 */
package net.dortaria.common.fusion.rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.state.IStateDescriptorSet;

public class RuleDescriptorSet extends ArrayList<RuleDescriptor> implements IRuleDescriptorSet {
    Comparator comparator = null;
    IStateDescriptorSet conflictDescriptors = null;
    
    public RuleDescriptorSet() {
        this(null);
    }
    
    public RuleDescriptorSet(IStateDescriptorSet conflictDescriptors) {
        super();
        this.conflictDescriptors = conflictDescriptors;
        
        comparator = new Comparator() {

            // Orders rules by conflict condition, ascending as signed longs, so a rule with
            // condition -1 sorts before any non-negative one; each rule needs a conflict
            // descriptor or this throws.
            public int compare(Object o1, Object o2) {
    
                if (o1 instanceof RuleDescriptor && o2 instanceof RuleDescriptor) {
                    RuleDescriptor r1 = (RuleDescriptor) o1;
                    RuleDescriptor r2 = (RuleDescriptor) o2;
                    if (r1.getConflictDescriptor().getCondition() < r2.getConflictDescriptor().getCondition()) {
                        return -1;
                    } else if (r1.getConflictDescriptor().getCondition() == r2.getConflictDescriptor().getCondition()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
                // A pair with anything other than two RuleDescriptors compares as greater.
                return 1;
            }
            /**
             * equals
             * 
             * @param obj Object
             * @return boolean
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof RuleDescriptor) {
                    RuleDescriptor r = (RuleDescriptor) obj;
                    return false;
                }
                return false;
            }
        };
    }
    
    /**
     * Return the most specific rule according to the conflict state descriptor passed.
     */    
    public IRuleDescriptor getRuleDescriptor(IStateDescriptor conflictDescriptor) {
        ArrayList<RuleDescriptor> ruleDescriptors = new ArrayList<RuleDescriptor>();
        RuleDescriptor ruleDescriptor = null;
        Iterator<RuleDescriptor> iter = null;
        
        iter = this.iterator();
        
        // An empty set returns null before the conflict descriptor is read.
        if (this.size() < 1) {
            return null;
        }
        
        while (iter.hasNext()) {
            ruleDescriptor = iter.next();
            // Each candidate is traced to standard error before it is tested.
            System.err.println("Rule comparaison ("+ruleDescriptor.getName()+"):");
            System.err.println("  Rule Condition: "+ruleDescriptor.getConflictDescriptor().getCondition());
            System.err.println("  Conflict      : " + conflictDescriptor.getName());
            System.err.println("  Conflict Condition: "+conflictDescriptor.getCondition());
            
            // The rule matches when its bits cover the conflict's: conflict 20480 matches rule
            // 20480 and rule -1, since -1 has every bit, but not rule 4096. A conflict with
            // condition 0 matches every rule.
            if ((ruleDescriptor.getConflictDescriptor().getCondition() & conflictDescriptor.getCondition()) == 
                conflictDescriptor.getCondition()) {
                ruleDescriptors.add(ruleDescriptor);
            }
        }
        
        if (ruleDescriptors.size() < 1) {
            return null;
        }
        
        Collections.sort(ruleDescriptors, this.comparator);
        // After the ascending sort the last entry has the largest condition, so in the example
        // above rule 20480 beats -1. The sort is stable, so among equal conditions the rule added
        // last wins.
        return ruleDescriptors.get(ruleDescriptors.size()-1);
    }
    
    public IRuleDescriptor getRuleDescriptor(String name) {
        ArrayList<RuleDescriptor> ruleDescriptors = new ArrayList<RuleDescriptor>();
        RuleDescriptor ruleDescriptor = null;
        Iterator<RuleDescriptor> iter = null;
        
        iter = this.iterator();
        
        while (iter.hasNext()) {
            ruleDescriptor = iter.next();
         
            // A null name argument matches nothing; a stored rule with a null name throws here
            // once it is reached.
            if (ruleDescriptor.getName().equals(name)) {
                return ruleDescriptor;
            }
        }
        return null;
    }
    
    public void setConflictDescriptorSet(IStateDescriptorSet conflictDescriptors) {
        this.conflictDescriptors = conflictDescriptors;
    }
    
    public IStateDescriptorSet getConflictDescriptorSet() {
        return conflictDescriptors;
    }
}
