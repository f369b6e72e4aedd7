/*
 * Plain holder for a rule's name, description, conflict state descriptor and treatment, filled by
 * a chain of constructors in which each longer form calls a shorter one and then sets one more
 * field. Name and description can change later through setters, but the conflict descriptor and
 * the action have no setters, so they are fixed at construction. The action can only be given by
 * the four-argument constructor, and it must be an AbstractTreatment even though the getter
 * exposes it as ITreatment.
 */
package net.dortaria.common.fusion.rule;

import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.treatment.AbstractTreatment;
import net.dortaria.common.fusion.treatment.ITreatment;

public class RuleDescriptor implements IRuleDescriptor {
    String name = null;
    String description = null;
    IStateDescriptor conflictDescriptor = null;
    AbstractTreatment action = null;
    
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }   
   
    public IStateDescriptor getConflictDescriptor() {
        return conflictDescriptor;
    }
    
    public ITreatment getAction() {
        return action;
    }
    
    public RuleDescriptor() {
        
    }
    public RuleDescriptor(String name) {
        this();
        this.name = name;
    }
    public RuleDescriptor(String name, String description) {
        this(name);
        this.description = description;
    }
    public RuleDescriptor(String name, IStateDescriptor conflictDescriptor) {
        this(name);
        this.conflictDescriptor = conflictDescriptor;
    }
    public RuleDescriptor(String name, String description, IStateDescriptor conflictDescriptor) {
        this(name, description);
        this.conflictDescriptor = conflictDescriptor;
    }
    public RuleDescriptor(String name, String description, IStateDescriptor conflictDescriptor, AbstractTreatment action) {
        this(name, description, conflictDescriptor);
        this.action = action;
    }    
  
}
