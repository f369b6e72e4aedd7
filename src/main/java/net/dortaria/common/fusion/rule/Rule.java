/*
 * Binds a rule descriptor to one concrete conflict State. Name, description and action come from
 * the descriptor, and trigger runs the descriptor's treatment on the state's items to produce
 * merged items.
 */
package net.dortaria.common.fusion.rule;

import java.util.List;

import net.dortaria.common.fusion.IMergedItem;
import net.dortaria.common.fusion.state.State;
import net.dortaria.common.fusion.treatment.ITreatment;

public class Rule {

	protected IRuleDescriptor descriptor = null;
	protected State conflict = null;

	public Rule(IRuleDescriptor descriptor, State conflict) {
		this.descriptor = descriptor;
		this.conflict = conflict;
	}

	public State getConflict() {
		return conflict;
	}

	public IRuleDescriptor getDescriptor() {
		return descriptor;
	}

	public String getName() {
		return descriptor.getName();
	}

	public String getDescription() {
		return descriptor.getDescription();
	}

	public ITreatment getAction() {
		return descriptor.getAction();
	}

	/**
	 * Throws NullPointerException if the descriptor has no action or the rule has no State.
	 */
	public List<IMergedItem> trigger() {
		return getAction().perform(getConflict().getItems());
	}

}
