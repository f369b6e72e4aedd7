/*
 * A DataPoint created enabled and with exprimeSurEcran true, then retyped as TYPE_IHM.
 */
package net.dortaria.common.ihm.reflet;

import java.awt.Color;

public class CurseurDataPoint
  extends DataPoint {

  public CurseurDataPoint( double x, double y, double halfWidth, Color aColor, boolean isScaled ) {
    super( x, y, halfWidth, aColor, isScaled, true, true );
    setType( TYPE_IHM );
  }

}
