/*
 * Base for a named set of state descriptors that maps a bit pattern of check results to the
 * descriptor it satisfies. Every constructor runs the no-argument one first, so both lists and the
 * default comparator always exist. Descriptors go into a master list and, when added, also into an
 * enabled list that setStateEnabled edits. The lookups by checks and by name read only the master
 * list. getStateDescriptor(long) relies on getStateDescriptors sorting the matches so that the
 * preferred one comes last.
 */
package net.dortaria.common.fusion.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.dortaria.common.fusion.check.ICheckSet;

public abstract class AbstractStateDescriptorSet implements IStateDescriptorSet {
    String name = null;
    String description = null;
    ICheckSet checkSet = null;
    /**
     * Holds each descriptor once per condition value, in insertion order.
     */
    ArrayList<IStateDescriptor> stateDescriptors = null;
    Comparator comparator;
    /**
     * Subset of stateDescriptors that is currently switched on; a newly added descriptor starts
     * enabled.
     */
    ArrayList<IStateDescriptor> enabledStateDescriptors = null;
       
    /**
     * AbstractStateDescriptorSet constructor
     */
    public AbstractStateDescriptorSet() {
        stateDescriptors = new ArrayList<IStateDescriptor>();
        enabledStateDescriptors = new ArrayList<IStateDescriptor>();
        
        // Default comparator for the IStateDescriptor basing on the priority and the condition.
        comparator = new Comparator() {
            // Sorts by priority ascending, then by condition ascending as signed longs, so the
            // highest priority and then the largest condition end up last.
            public int compare(Object o1, Object o2) {

                if (o1 instanceof IStateDescriptor && o2 instanceof IStateDescriptor) {
                    IStateDescriptor cd1 = (IStateDescriptor) o1;
                    IStateDescriptor cd2 = (IStateDescriptor) o2;
                    if (cd1.getPriority() > cd2.getPriority()) {
                        return 1;
                    } else if (cd1.getPriority() < cd2.getPriority()) {
                        return -1;
                    } else if (cd1.getCondition() > cd2.getCondition()) {
                        return 1;
                    } else if (cd1.getCondition() < cd2.getCondition()) {
                        return -1;
                    }
                    return 0;
                }
                // Anything other than a pair of descriptors compares as less.
                return -1;
            }

            /**
             * equals
             *
             * @param obj Object
             * @return boolean
             */
            @Override
            public boolean equals(Object obj) {                
                // Two comparators are equal only if they are the same object.
                return (obj == this);
            }
        };
    }  

    /**
     * AbstractStateDescriptorSet constructor
     * @param name String
     */
    public AbstractStateDescriptorSet(String name) {
        this();
        this.name = name;
    }
    
    /**
     * AbstractStateDescriptorSet constructor
     * 
     * @param name String
     * @param description String
     */
    public AbstractStateDescriptorSet(String name, String description) {
        this();
        this.name = name;
        this.description = description;
    }
    
    /**
     * AbstractStateDescriptorSet constructor
     * 
     * @param name String
     * @param description String
     * @param checkSet ICheckSet
     */
    public AbstractStateDescriptorSet(String name, String description, ICheckSet checkSet) {
        this();
        this.name = name;
        this.description = description;
        this.checkSet = checkSet;
    }
    
    /**
     * setName
     * 
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * getName
     * 
     * @return String
     */
    public String getName() {
        return name;
    }
    
    /**
     * setDescription
     * 
     * @param description String
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * getDescription
     * 
     * @return String
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * setCheckSet
     * 
     * @param checkSet ICheckSet
     */
    public void setCheckSet(ICheckSet checkSet) {
        this.checkSet = checkSet;
    }
    
    /**
     * getCheckSet
     * 
     * @return ICheckSet
     */
    public ICheckSet getCheckSet() {
        return checkSet;
    }    
   
    /**
     * setComparator
     * 
     * @param comparator Comparator
     */
    public void setComparator(Comparator comparator) {
        // With null, getStateDescriptors leaves matches unsorted, so getStateDescriptor(long)
        // returns the last match in insertion order.
        this.comparator = comparator;
    }
    
    /**
     * getComparator
     * 
     * @return Comparator
     */
    public Comparator getComparator() {
        return comparator;
    }
    
    /**
     * addStateDescriptor
     * 
     * @param name String
     * @param checks long
     * @param description String
     * @return boolean
     */
    public boolean addStateDescriptor(String name, long checks, String description) {
        return addStateDescriptor(new StateDescriptor(name, checks, description));
    }

    /**
     * addStateDescriptor
     * @param name String
     * @param checks long
     * @return boolean
     */
    public boolean addStateDescriptor(String name, long checks) {
        return addStateDescriptor(new StateDescriptor(name, checks));
    }
    
    /**
     * addStateDescriptor
     * 
     * @param conflictDescriptor IStateDescriptor
     * @return boolean
     */
    public boolean addStateDescriptor(IStateDescriptor conflictDescriptor) {
        boolean found = false;
        Iterator<IStateDescriptor> iter = null;
        
        iter = stateDescriptors.iterator();
                
        // Duplicates are judged by condition alone: a second descriptor with an existing condition
        // is refused with false even if its name differs, and the first one stays.
        while (iter.hasNext() && !found) {
            if (iter.next().getCondition() == conflictDescriptor.getCondition()) {
                found = true;
            }
        }
        if (!found) {
            // The descriptor is enabled first, then stored; the return value is that of the master
            // list's add.
            enabledStateDescriptors.add(conflictDescriptor);
            return stateDescriptors.add(conflictDescriptor);
        }
        
        return false;
    }

    /**
     * getStateDescriptors
     * 
     * @param checks long
     * @return List
     */
    public List<IStateDescriptor> getStateDescriptors(long checks) {
        // A fresh list is built on each call, so callers may sort or change it without touching
        // the set.
        ArrayList<IStateDescriptor> descriptors = new ArrayList<IStateDescriptor> ();
        
        Iterator<IStateDescriptor> iter = null;
        IStateDescriptor cd = null;
        
        iter = stateDescriptors.iterator();
        
        while (iter.hasNext()) {
            cd = iter.next();
            
            // A descriptor matches when all its bits are set in checks. Condition 0 is excluded
            // because it would match any checks. Example: checks 20480 matches conditions 4096 and
            // 20480, while condition -1 matches only checks -1.
            if (cd.getCondition() != 0 && (cd.getCondition() & checks) == cd.getCondition()) {
                descriptors.add(cd);
            }
        }
        
        // No match gives null rather than an empty list, so callers must test for null.
        if (descriptors.size() < 1) {
            descriptors = null;
        } else if (comparator != null) {
            Collections.sort(descriptors, comparator);
        }
        
        return descriptors;
    }
    
    /**
     * getStateDescriptor
     * 
     * @param checks long
     * @return IStateDescriptor
     */
    public IStateDescriptor getStateDescriptor(long checks) {
        List<IStateDescriptor> descriptors = getStateDescriptors(checks);
        
        if (descriptors != null) {
            // The last sorted match wins: with equal priorities, 20480 is chosen over 4096.
            return descriptors.get(descriptors.size() - 1);
        } else {
            return null;
        }
    }
    
    /**
     * getStateDescriptor
     * 
     * @param name String
     * @return IStateDescriptor
     */
    public IStateDescriptor getStateDescriptor(String name) {  
        Iterator<IStateDescriptor> iter = null;
        IStateDescriptor cd = null;

        iter = stateDescriptors.iterator();

        while (iter.hasNext()) {
            cd = iter.next();

            // The first descriptor with an equal name wins; a stored descriptor with a null name
            // throws here once it is reached.
            if (cd.getName().equals(name)) {
                return cd;
            }
        }

        return null;
    }

    /**
     * setStateEnabled
     * 
     * @param name String
     * @param enabled boolean
     */
    public void setStateEnabled(String name, boolean enabled) {
        IStateDescriptor cd = getStateDescriptor(name);
        
        // An unknown name is ignored.
        if (cd == null) {
            return;
        }
        
        if (enabled) {
            // The contains test keeps the enabled list free of duplicates.
            if (!enabledStateDescriptors.contains(cd)) 
                enabledStateDescriptors.add(cd);       
        } else {
            enabledStateDescriptors.remove(cd);
        }
    }

    /**
     * isStateEnabled
     * 
     * @param name String
     * @return boolean
     */
    public boolean isStateEnabled(String name) {
        // The name is resolved through the master list first, so a descriptor counts only if it
        // was added under that name.
        return enabledStateDescriptors.contains(getStateDescriptor(name));
    }
 
}
