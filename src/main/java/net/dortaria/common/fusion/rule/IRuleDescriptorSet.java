/*
 * Contract for finding a rule descriptor either by the conflict state descriptor it should handle
 * or by name, plus access to the state descriptor set that goes with the rules.
 */
package net.dortaria.common.fusion.rule;

import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.state.IStateDescriptorSet;

public interface IRuleDescriptorSet {

    public IRuleDescriptor getRuleDescriptor(IStateDescriptor conflictDescriptor);

    public IRuleDescriptor getRuleDescriptor(String name);

    public void setConflictDescriptorSet(IStateDescriptorSet conflictDescriptors);

    public IStateDescriptorSet getConflictDescriptorSet();
}
