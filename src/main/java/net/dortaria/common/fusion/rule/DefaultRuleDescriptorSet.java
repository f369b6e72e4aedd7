package net.dortaria.common.fusion.rule;

import net.dortaria.common.fusion.state.DefaultStateDescriptorSet;
import net.dortaria.common.fusion.state.StateDescriptor;
import net.dortaria.common.fusion.treatment.Identity;
import net.dortaria.common.fusion.treatment.KeepFirst;

/**
 * Rule descriptor set that starts with two built-in rules.
 */
public class DefaultRuleDescriptorSet extends RuleDescriptorSet {

	public DefaultRuleDescriptorSet() {
		super();
		StateDescriptor sd = null;

		// Add the rule when two objects have identic ids in the same survey.
		sd = new StateDescriptor("SAME_SURVEY_IDENTIFIER_CONFLICT", 20480L,
				"Conflict when survey identifiers of a set of items are identic (same survey id and same name");
		// The rule is found by its condition bits through getRuleDescriptor, and KeepFirst is the
		// treatment run when the rule triggers.
		super.add(new RuleDescriptor("renamingRule", "Rename the items in conflict", sd, new KeepFirst()));
		// The items in no conflict (the "DEFAULT" state) are kept as they are.
		super.add(new RuleDescriptor("defaultRule", "Keep the items in no conflict",
				new DefaultStateDescriptorSet().getStateDescriptor("DEFAULT"), new Identity()));
	}

}
