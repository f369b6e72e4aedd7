package net.dortaria.common.fusion.state;

import net.dortaria.common.fusion.check.ICheckSet;

/**
 * Concrete set whose no-argument constructor holds the "DEFAULT" descriptor that the merge engine
 * gives to the items in no conflict; the other constructors pass straight to
 * AbstractStateDescriptorSet.
 */
public class DefaultStateDescriptorSet extends AbstractStateDescriptorSet {
    /**
     * DefaultStateDescriptorSet
     */
	public DefaultStateDescriptorSet() {
		super();
		// Condition -1 (every bit) is matched by no check result, and only by a rule with every bit.
		addStateDescriptor("DEFAULT", -1L, "Items in no conflict");
	}  

    /**
     * DefaultStateDescriptorSet
     * @param name String
     */
	public DefaultStateDescriptorSet(String name) {
		super(name);
	}

    /**
     * DefaultStateDescriptorSet
     * 
     * @param name String
     * @param description String
     */
	public DefaultStateDescriptorSet(String name, String description) {
		super(name, description);
	}
    /**
     * DefaultStateDescriptorSet
     * 
     * @param name String
     * @param description String
     * @param checkSet ICheckSet
     */
    public DefaultStateDescriptorSet(String name, String description, ICheckSet checkSet) {
        super(name, description, checkSet);
    }
}
