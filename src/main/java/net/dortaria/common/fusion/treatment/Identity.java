/*
 * Treatment that turns each incoming merging item into a merged item carrying the same item and
 * source, keeping the input order, so the output holds one entry per input.
 */
package net.dortaria.common.fusion.treatment;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.fusion.IMergedItem;
import net.dortaria.common.fusion.IMergingItem;
import net.dortaria.common.fusion.MergedItem;

public class Identity extends AbstractTreatment {

  /**
   * The no-argument constructor sets its own name and description instead of passing them to the
   * parent constructor.
   */
  public Identity() {
    this.setName("IDentity") ;
    this.setDescription("Return all items without any intervention");
  }
  
  public Identity(String name) {
    super(name) ;
  }
  
  public Identity(String name, String description) {
    super(name, description) ;
  }
  
  public List<IMergedItem> perform(List<IMergingItem> mim) {
    ArrayList<IMergedItem> mergedItems = new ArrayList<IMergedItem>() ;
    IMergingItem item = null ;
    // A null list throws NullPointerException at the size call; an empty list yields an empty,
    // non-null list.
    for (int i=0; i<mim.size(); i++) {
      item = mim.get(i) ;
      mergedItems.add( new MergedItem(item.getItem(), item.getSource()) ) ;
    }
    return mergedItems; 
  }

}
