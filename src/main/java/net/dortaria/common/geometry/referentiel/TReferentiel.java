package net.dortaria.common.geometry.referentiel;

import net.dortaria.common.geometry.ACalculGeometrique;
import net.dortaria.common.geometry.Transformation;
import net.dortaria.common.util.ident.INamedObject;

/**
* classe definissant un referentiel.
 */

public abstract class TReferentiel
    extends ACalculGeometrique
    implements INamedObject
{

  /**
   * getTransformation
   *
   * @return Transformation
   */
  public abstract Transformation getTransformation();

}
