package net.dortaria.common.fusion.treatment;

import java.util.List;

import net.dortaria.common.fusion.IMergedItem;
import net.dortaria.common.fusion.IMergingItem;

/**
 * Each shown implementation returns a new list of merged items; KeepFirst returns null for a null
 * or empty input.
 */
public interface ITreatment {
  public void setName(String name) ;
  public String getName() ;
  public void setDescription(String description) ;
  public String getDescription() ;
  
  /**
   * Operation executee...
   * @param mim : les donnees a traiter
   * @return les donnees traitees
   */
  public List<IMergedItem> perform(List<IMergingItem> mim) ;
}
