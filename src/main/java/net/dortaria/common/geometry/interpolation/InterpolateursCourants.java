package net.dortaria.common.geometry.interpolation;

/**
 * Each method returns a z value at (x, y) by a different interpolation method.
 */
public interface  InterpolateursCourants {
  //Méthode de l'interface implantées par les classes qui implantent cette interface
  public double getZClosestNode(double x, double y);
  public double getZBilin(double x, double y);
  public double getZBicubic(double x, double y);
  public double getZInvDistCarre(double x, double y);
  public double getZLagrange(double x, double y);
}
