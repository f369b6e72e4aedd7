/*
 * Mutable value object describing one state: its name, description, condition bit pattern and
 * priority. The constructors differ only in which of name, description and condition they fill,
 * and each calls the no-argument one first. Condition and priority default to 0, and no
 * constructor sets priority, so ranking by priority needs setPriority. A condition left at 0 is
 * never matched by AbstractStateDescriptorSet's check lookup.
 */
package net.dortaria.common.fusion.state;

public class StateDescriptor implements IStateDescriptor {
    protected String name = null;
    protected String description = null;
    protected long condition = 0;
    protected int priority = 0;
    
    /**
     * The parameter is named stateCode but sets the same condition field that the constructors
     * fill.
     */
    public void setCondition(long stateCode) {
        this.condition = stateCode;
    }
    public long getCondition() {
        return condition;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getDescription() {
        return description;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }
    public int getPriority() {
        return priority;
    }
    /** 
     * StateDescriptor constructor
     */
    public StateDescriptor() {
        super();
    }
    /**
     * StateDescriptor
     * 
     * @param name String
     */
    public StateDescriptor(String name) {
        this();
        this.name = name;
    }
    /**
     * StateDescriptor
     * 
     * @param name String
     * @param description String
     */
    public StateDescriptor(String name, String description) {
        this();
        this.name = name;
        this.description = description;
    }
    /**
     * StateDescriptor
     * @param conditionCode long
     */
    public StateDescriptor(long conditionCode) {
        this();
        this.condition = conditionCode;
    }  
    /**
     * StateDescriptor
     * 
     * @param name String
     * @param condition long
     */
    public StateDescriptor(String name, long condition) {
        this();
        this.name = name;
        this.condition = condition;
    } 
    /**
     * StateDescriptor
     * 
     * @param name String
     * @param condition long
     * @param description String
     */
    public StateDescriptor(String name, long condition, String description) {
        this();
        this.name = name;
        this.condition = condition;
        this.description = description;
    }
}
