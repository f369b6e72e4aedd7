/*
 * Samples a uniform cubic B-spline through the inherited control points. basis gives four blending
 * weights, and evaluatePoint mixes points i-2 to i+1 with them. computeBSpline walks every valid i
 * and steps u through [0,1), appending each sample to the inherited interpolatedCurve. main is a
 * manual test that writes a POV-Ray scene holding both the sampled curve and the control points.
 */
package net.dortaria.common.geometry.interpolation;

import java.io.FileWriter;
import java.io.IOException;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.logging.Logging;

public class BSpline3D extends BSpline
{
  /**
   * Weights for offsets -2..1 sum to one for any u; at u=0 they are 1/6, 4/6, 1/6, 0 and at u=1
   * they are 0, 1/6, 4/6, 1/6, so consecutive segments meet continuously.
   */
  public double basis(int i, double u)
  {
    switch(i)
    {
      case -2:
        return (((-u + 3.)*u - 3.)*u + 1.)/6.;
      case -1:
        return ((3.*u - 6.)*u*u + 4.)/6.;
      case 0:
        return (((-3.*u + 3.)*u + 3.)*u + 1.)/6.;
      case 1:
        return u*u*u/6.;
      default:
        return 0.;
    }
  }

  /**
   * Requires i-2 >= 0 and i+1 < size(); coordinates accumulate in float, so results carry float
   * precision.
   */
  public IPoint3D evaluatePoint(int i, double u)
  {
    float px = 0;
    float py = 0;
    float pz = 0;

    for(int j=-2 ; j<=1 ; j++)
    {
      IPoint3D p = getPointAt(i+j);
      px += basis(j,u) * p.getX();
      py += basis(j,u) * p.getY();
      pz += basis(j,u) * p.getZ();
    }

    return new Pt(px, py, pz);
  }

  // Cette méthode donne une B-Spline continue
  // -- Valeurs de u ==> 0 ... 1 ==> p1 p2 p3 p4
  // --                               i-2 i-1 i i+1
  public PointManager computeBSpline(double incrementU) throws BSplineException
  {
    PointManager pm = null;

    try {
      // A start index of 2 passes the i0<2 check, so the catch is never reached here.
      pm = computeBSpline(2, incrementU);
    }
    catch(BSplineException ex) {
    }

    return pm;
  }

  /**
   * Samples are appended, not replaced; call clear() first to avoid piling repeated runs onto the
   * same curve.
   */
  public PointManager computeBSpline(int i0, double incrementU)
    throws BSplineException
  {
    if(i0<2) throw new BSplineException();

    // Stopping before size()-1 keeps i+1 inside the list; with the ten points of main, i runs
    // 2..8, giving seven segments.
    for(int i=i0 ; i<(getControlPointNumber() - 1) ; i++)
    {
      // incrementU must be positive or this loop never ends; 0.05 yields about twenty samples per
      // segment.
      for(double u=0.0 ; u<1. ; u+=incrementU)
      {
        interpolatedCurve.addElement(evaluatePoint(i,u));
      }
    }

    return interpolatedCurve;
  }

  public int getMinimumPointNumber()
  {
    return 4;
  }

  public IPoint3D getInitialPoint()
  {
    // Same index as the first segment computeBSpline samples, so this is the curve's first point.
    return evaluatePoint(2, 0.);
  }

  public int getPremierIndice()
  {
    return 2;
  }

  public int getDernierIndice()
  {
    return (size()-1);
  }

  protected int getIncrIndice()
  {
    return 1;
  }

  /******************************
              TEST
  *******************************/
  public static void main(String[] argv)
  {
    Logging.init();
    BSpline3D b = new BSpline3D();

    // A cause des points doubles
    b.addControlPoint(0, 0, 1);
    // With three equal leading points, evaluatePoint(2,0) weights them 1/6+4/6+1/6, so the curve
    // starts exactly at (0,0,1).
    b.addControlPoint(0, 0, 1);
    b.addControlPoint(0, 0, 1);

    // Les points de control
    b.addControlPoint(2, 1.5, 0.25);
    b.addControlPoint(2, 1.5, 0.25);
    b.addControlPoint(2.5, 1, -5);
    b.addControlPoint(4, 2, 0);
    b.addControlPoint(6.3, 3.2, 0);
    b.addControlPoint(8.4, 2, 0);

    // Pour obtenir une B-Spline ouverte
    b.addControlPoint(8.4, 2, 0);

    FileWriter testFile = null;
    try
      {
        testFile = new FileWriter("test.pov");
        testFile.write("#include \"colors.inc\"\n\n");
        testFile.write("// Source de lumiere et camera\n");
        testFile.write("light_source {<0, 1, -5> color White}\n\n");
        testFile.write("camera {location <0, 1, -5>  look_at  <3, 1, 0>}\n\n");
        testFile.flush();
      }
    catch(IOException e)
      {
        System.err.println("ERREUR DE CREATION DU FICHIER DE TEST");
        if(testFile != null)
          {
            try { testFile.close(); } catch(IOException ce) {}
          }
        return;
      }

    // Runs only if the header was written, because a failure there returns early after closing the
    // file.
    try
      {
        PointManager res = b.computeBSpline(0.05);
        testFile.write(res.getPOVRepresentation("Red", 0.01));
        testFile.flush();
      }
    catch(IOException e)
      {
        System.err.println("ERREUR D'ECRITURE");
      }
    catch(BSplineException e)
      {
        System.err.println("ERREUR D'ECRITURE");
      }

    Logging.log.println("TEST");

    try
      {
        testFile.write(b.getPOVRepresentation("Green", 0.01));
        testFile.flush();
      }
    catch(IOException e)
      {
        System.err.println("ERREUR D'ECRITURE");
      }
    finally
      {
        // Closing here also covers a failed curve write, since the earlier block only reports its
        // errors.
        try { testFile.close(); } catch(IOException ce) {}
      }
  }
}
