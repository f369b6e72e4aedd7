/*
 * Declares an exporter class whose only member is an empty no-argument constructor.
 */
package net.dortaria.common.geometry.geom3D.export.vrml;

public class VRMLGeometryExporter 
{	
  public VRMLGeometryExporter() 
  {
  }
}
