/*
 * Contract for a named, described operation that receives its operands as a MergedItemManager
 * through setOperands and produces one MergedItem from process.
 */
package net.dortaria.common.fusion.operation;

import net.dortaria.common.fusion.MergedItem;
import net.dortaria.common.fusion.MergedItemManager;

public interface IItemMergeOperation {
	
	public String getName();
	
	public String getDescription();
	
	public void 				setOperands(MergedItemManager operands);
	
	public MergedItemManager 	getOperands();
	
	public MergedItem 			process();
	
}
