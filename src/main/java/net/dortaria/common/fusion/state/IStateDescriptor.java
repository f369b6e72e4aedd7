/*
 * Contract for a named state: a bit-pattern condition that check results must cover, a
 * description, and a priority used to rank matches.
 */
package net.dortaria.common.fusion.state;

public interface IStateDescriptor {
    public void setCondition(long condition);
    public long getCondition();   
    public void setDescription(String description);
    public String getDescription();
    public void setName(String name);
    public String getName();
    public void setPriority(int priority);
    public int getPriority();
}
