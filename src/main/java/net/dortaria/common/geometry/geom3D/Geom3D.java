package net.dortaria.common.geometry.geom3D;

import net.dortaria.common.geometry.IPoint3D;

/**
 * Static helpers of the geom3D model.
 */
public final class Geom3D
{
   private Geom3D()
   {
   }

   /**
    * Two points are equal when each coordinate differs by less than IPoint3D.SEUILEGALITE.
    */
   public static boolean areEquals(IPoint3D p1, IPoint3D p2)
   {
      if (p1 == p2) return true;
      if (p1 == null || p2 == null) return false;
      return Math.abs(p1.x() - p2.x()) < IPoint3D.SEUILEGALITE
            && Math.abs(p1.y() - p2.y()) < IPoint3D.SEUILEGALITE
            && Math.abs(p1.z() - p2.z()) < IPoint3D.SEUILEGALITE;
   }
}
