/*
 * Declares the contract for one camera station: image and camera locations, focal length and frame
 * size in mm and pixels, principal point, distortion terms, and a 3D transformation holding
 * position and orientation. From these values, view angles, 3D-to-image projection, a VRML
 * viewpoint and XML text are derived, and 2D points, traces and measured items are attached to the
 * station.
 */
package net.dortaria.common.visu3D;

import java.awt.Dimension;
import java.net.URL;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.IPoint2DManager;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.primitive.Cylindre;
import net.dortaria.common.geometry.referentiel.Transformation3D;
import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.mesurable.manager.ItemMesurableManager;

/**
 * <p>Title: IPhotoStation</p>
 * <p>Description: 
 * La photostation </p>
 */
public interface IPhotoStation extends IIdentifiedObject  {

  public abstract String getImageFileName();
  public abstract void setImageFileName(String fileName);
  
  public abstract URL getImageUrl();
  public abstract void setImageUrl(String url);
  /**
   * In PhotoStation both setters store text; getImageUrl parses it and retries with a "file:/"
   * prefix, returning null if both attempts fail.
   */
  public abstract void setImageUrl(URL url);
  
  public abstract String getCameraFileName();
  public abstract void setCameraFileName(String fileName);
  
  public abstract URL getCameraUrl();
  public abstract void setCameraUrl(String url);
  public abstract void setCameraUrl(URL url);
  
  public abstract double getFocalLength();
  public abstract void setFocalLength(double focalLength) ;

  public abstract double getHzViewAngle();

  /**
   * In PhotoStation this is 2*atan(height / (2*focal)), so 24 mm over 50 mm gives about 0.47 rad.
   */
  public abstract double getVtViewAngle();

  public abstract double getFrameLengthInmm();
  public abstract void setFrameLengthInmm(double frameLengthInmm) ;

  public abstract double getFrameHeightInmm();
  public abstract void setFrameHeightInmm(double frameHeightInmm) ;

  public abstract Dimension getFrameInPixel();
  public abstract void setFrameInPixel(Dimension frameInPixel) ;

  /**
   * In PhotoStation this reads the pixel frame width, so setFrameInPixel must be called first.
   */
  public abstract int getFrameLenthInPixel();

  public abstract int getFrameHeightInPixel();

  public abstract String getReferenceSystemId();
  public abstract void setReferenceSystemId(String referenceSystemId);

  // Paramètres relatifs à la Caméra Utilisée
  public abstract double getppx();
  public abstract void setppx(double ppx);
  public abstract double getppy();
  public abstract void setppy(double ppy);
  
  public abstract double getK1();
  public abstract void setK1(double k1);
  public abstract double getK2();
  public abstract void setK2(double k2);
  public abstract double getK3();
  public abstract void setK3(double k3);
  
  public abstract double getP1();
  public abstract void setP1(double p1);
  public abstract double getP2();
  public abstract void setP2(double p2);


  public abstract Transformation3D getTansformation3D();

  public abstract void setTansformation3D(Transformation3D transformation3D);

  public abstract IPoint2DManager getPoints2D();
  public abstract void setPoints2D(IPoint2DManager points2D);

  public abstract String getXMLText();

  /**
   * In PhotoStation an infinite or undefined projection yields null; otherwise the mm result is
   * mapped to pixels by an affine fit of the frame corners, built on first use from both frame
   * sizes.
   */
  public abstract IPoint2D get3DPointProjected(IPoint3D point3D);
  // Liste des traces (polygone 2D pour les rectilignes)
  public abstract TSortedCollection getTrace();

  public abstract String getVRMLViewPoint();
  
  // recherche parmi les traces le Polygon qui correspond au Cylindre
  public abstract Polygon2D getCylinderTrace(Cylindre cylinder);

  public abstract double[] getAxeEtTilt();

  public abstract double[] getAngleRotation();

  public abstract IPoint3D getOrigine();
  
  // Numérisation de la photo
  public abstract int getNbItemDgitized();

  public abstract void setNbItemDgitized(int nbItem);

  public abstract ItemMesurableManager getItemMesurableManager();

  public abstract void setItemMesurableManager(ItemMesurableManager itemMesurableManager);
  
  /**
   * In PhotoStation this adds to the manager made by init, so init or setPoints2D must come first.
   */
  public abstract void addPoints2D(IPoint2D point2D);
  
  public abstract void addTrace(Polygon2D polygon2d);

}
