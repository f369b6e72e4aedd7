/*
 * Abstract geometric item whose static helpers create 3D points by delegating to the Geometry
 * factory.
 */
package net.dortaria.common.geometry;

public abstract class ACalculGeometrique 
    extends ItemGeometrique {
    
  public static IPoint3D newPoint3D() {
    return Geometry.newPoint3D();
  }

  public static IPoint3D newPoint3D(double x, double y, double z) {
    return Geometry.newPoint3D(x,y,z);
  }
  
  /**
   * Only indices 0, 1 and 2 are read as x, y, z; a shorter array throws
   * ArrayIndexOutOfBoundsException.
   */
  public static IPoint3D newPoint3D(double[] p_Coordinates) {
    return Geometry.newPoint3D(p_Coordinates[0], p_Coordinates[1], p_Coordinates[2]);
  }
  
  public static IPoint3D newPoint3D(IPoint3D p) {
    return Geometry.newPoint3D(p);
  }

}
