package net.dortaria.graphic.j3D.utils;

import javax.vecmath.Vector3d;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;

/**
 * Static converters between vecmath Vector3d and IPoint3D. x, y and z map to the same components
 * in both directions.
 */
public class Tradutore
{


  /**
   * Transforme un Vector3d en IPoint3D.
   *
   * @param v3 Le vecteur a traduire
   * @return Un IPoint3D
   */
  public static IPoint3D getIPoint3D(final Vector3d v3)
  {
    return Geometry.newPoint3D(v3.x,v3.y,v3.z);
  }

  /**
   * Tranforme un IPoint3D en Vector3d.
   *
   * @param v Le point IPoint3D a transformer.
   * @return Un Vector3d.
   */
  public static Vector3d getVector3d(final IPoint3D v)
  {
    return new Vector3d(v.getX(),v.getY(),v.getZ()); 
  }


}
