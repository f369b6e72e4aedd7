/*
 * Ordered list of concrete Rule objects with no behavior beyond ArrayList.
 */
package net.dortaria.common.fusion.rule;

import java.util.ArrayList;

public class RuleSet extends ArrayList<Rule> {

	public RuleSet() {
		super();
	}

}
