/*
 * Contract for a named collection of state descriptors tied to a check set. Descriptors are added
 * by name and condition, looked up by a check bit pattern or by name, ranked by a replaceable
 * comparator, and switched on or off by name. getStateDescriptors returns every match, and
 * getStateDescriptor(long) returns the single preferred one.
 */
package net.dortaria.common.fusion.state;

import java.util.Comparator;
import java.util.List;

import net.dortaria.common.fusion.check.ICheckSet;

public interface IStateDescriptorSet {
    public void setName(String name);
    public String getName();
    public void setDescription(String description);
    public String getDescription();
    public void setCheckSet(ICheckSet checkSet);
    public ICheckSet getCheckSet();
    
    public void setComparator(Comparator comparator);
    public Comparator getComparator();
    
    public boolean addStateDescriptor(String name, long checks, String description);
    public boolean addStateDescriptor(String name, long checks);
    public boolean addStateDescriptor(IStateDescriptor descriptor);

    public List<IStateDescriptor> getStateDescriptors(long checks);    
    public IStateDescriptor getStateDescriptor(long checks);
    public IStateDescriptor getStateDescriptor(String name);
   
    public void setStateEnabled(String name, boolean enabled);
    public boolean isStateEnabled(String name);
}
