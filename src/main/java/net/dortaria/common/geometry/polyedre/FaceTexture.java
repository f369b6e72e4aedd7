/*
 * Holds a face's texture settings: an image URL, the polygon traced on that image, a face number
 * that starts at -1, and two dimensions that start at 0.0. The setters store what they are given
 * and the getters return the stored objects; nothing is checked or derived.
 */
package net.dortaria.common.geometry.polyedre;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import net.dortaria.common.geometry.geom2D.Polygon2D;

class FaceTexture
    implements Serializable {

  private URL urlImage;
  private Polygon2D traceSurImage;
  private int numFace = -1;
  private double dimx = 0.0;
  private double dimy = 0.0;

  public FaceTexture() {
    try {
      urlImage = new URL("");
    }
    catch(MalformedURLException ex) {
    }
    traceSurImage = new Polygon2D(10, true);
  }

  public URL getURL() {
    return urlImage;
  }

  public Polygon2D getTraceSurImage() {
    return traceSurImage;
  }

  public void setURL(URL url) {
    this.urlImage = url;
  }

  public void setTraceSurImage(Polygon2D p) {
    this.traceSurImage = p;
  }

  public void setNum(int n) {
    numFace = n;
  }

  public int getNum() {
    return numFace;
  }

  public void setDimx(double x) {
    this.dimx = x;
  }

  public double getDimx() {
    return dimx;
  }

  public void setDimy(double y) {
    this.dimy = y;
  }

  public double getDimy() {
    return dimy;
  }
}
