package net.dortaria.common.fusion.state;

import net.dortaria.common.fusion.check.ICheckSet;

/**
 * Concrete set with no behaviour of its own; every constructor passes straight to
 * AbstractStateDescriptorSet.
 */
public class DefaultStateDescriptorSet extends AbstractStateDescriptorSet {
    /**
     * DefaultStateDescriptorSet
     */
	public DefaultStateDescriptorSet() {
		super();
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
