/*
 * Converts every point of a model into a Sophy whose id is the point's index. The gisement is
 * measured from the origin in the XY plane, minus a fixed correction. The distance is the point's
 * norm. The vertical angle is the acos of the unit vector's dot product with +Z. main creates
 * throwaway points and prints an empty PointManager.
 */
package net.dortaria.common.geometry.matchSurface;

import net.dortaria.common.geometry.BadGeometryConfigException;
import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;

public class SophyManager
{
  public SophyManager()
  {
  }

  public Sophy[] getSophy(PointManager modelPhotog)
  {
    Sophy[] modelPhotogSophy = new Sophy[modelPhotog.size()];
    int i = 0;
    for (i=0; i<modelPhotog.size();i++)
    {
      IPoint3D pCurrentPhotog = Geometry.newPoint3D(modelPhotog.getPointAt(i));
      IPoint3D pCurrentPhotogNorm = Geometry.newPoint3D();
      Pt origineP = new Pt(0.0,0.0,0.0);
      Pt axeOz = new Pt(0.0,0.0,1.0);
      double gisement = 0;

      try
      {
        // Constant subtracted from every computed gisement.
        double correction = 0.040135;
        gisement = origineP.gisementXY(pCurrentPhotog)-correction;
      }
      catch(BadGeometryConfigException ex)
      {
        System.err.println(ex.getMessage());
        ex.printStackTrace(System.err);
      }

      // A point at the origin has norm 0, so each normalised coordinate becomes NaN (0/0) and so
      // does the angle.
      double distanceCentre = pCurrentPhotog.getNorme();
      pCurrentPhotogNorm.setX(pCurrentPhotog.getX()/distanceCentre);
      pCurrentPhotogNorm.setY(pCurrentPhotog.getY()/distanceCentre);
      pCurrentPhotogNorm.setZ(pCurrentPhotog.getZ()/distanceCentre);
      double cosAngleVertic = pCurrentPhotogNorm.scalaire(axeOz);
      // Example: (1,0,1) has norm √2 and unit z 0.7071, giving acos = π/4; points on +Z give 0.
      double angleVertic = Math.acos(cosAngleVertic);

      Sophy sophyCurrent = new Sophy(gisement, angleVertic, distanceCentre, i);

      modelPhotogSophy[i] = sophyCurrent;
    }
    return modelPhotogSophy;
  }


  public static void main(String[] args)
  {
    SophyManager sm=new SophyManager();

    int i = 0;
    for(i=0;i<5;i++)
    {
      Pt p1=new Pt();
      Pt p2=new Pt(i,i,i);
    }

    PointManager p=new PointManager();
    System.out.println(p.size());
    for(i=0;i<p.size();i++)
    {
      System.out.println(p.getPointAt(i));
    }
  }
}
