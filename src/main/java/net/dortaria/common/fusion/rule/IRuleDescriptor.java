/*
 * Contract for a rule's static part: a settable name and description, the conflict state
 * descriptor it answers, and the treatment it applies.
 */
package net.dortaria.common.fusion.rule;

import net.dortaria.common.fusion.state.IStateDescriptor;
import net.dortaria.common.fusion.treatment.ITreatment;

public interface IRuleDescriptor {

    public void setName(String name);

    public String getName();

    public void setDescription(String description);

    public String getDescription();

    public IStateDescriptor getConflictDescriptor();

    public ITreatment getAction();
}
