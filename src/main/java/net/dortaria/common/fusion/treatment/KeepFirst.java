/*
 * Treatment that reduces a list of merging items to a single merged item built from the first
 * entry's item and source; every later entry is dropped.
 */
package net.dortaria.common.fusion.treatment;

import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.fusion.IMergedItem;
import net.dortaria.common.fusion.IMergingItem;
import net.dortaria.common.fusion.MergedItem;

public class KeepFirst extends AbstractTreatment {

  public KeepFirst() {
    this.setName("KeepFirst") ;
    this.setDescription("Keep only the first item of the set");
  }
  
  public KeepFirst(String name) {
    super(name) ;
  }
  
  public KeepFirst(String name, String description) {
    super(name, description) ;
  }

  public List<IMergedItem> perform(List<IMergingItem> mim) {
    ArrayList<IMergedItem> result = null ;
    // A null or empty input returns null rather than an empty list, so callers must test for null
    // before using the result.
    if (mim != null && mim.size()!=0) {
      result = new ArrayList<IMergedItem>() ;
      result.add( new MergedItem(mim.get(0).getItem(),  mim.get(0).getSource()) ) ;
    }
    return result ;
  }

}
