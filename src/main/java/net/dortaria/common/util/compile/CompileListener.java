/*
 * Callbacks telling a listener that a compile has started and has ended.
 */
package net.dortaria.common.util.compile;

public interface CompileListener {
    public void compileBegin();
    
    public void compileEnd();
}
