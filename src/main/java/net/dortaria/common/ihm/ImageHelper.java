/*
 * Contract for image helper components. Each helper reports its focus and repaints on request. It
 * is notified, with the notifying helper as source, of a new image and reflections, reticle moves,
 * measure and tagged points, and a warning lock flag.
 */
package net.dortaria.common.ihm;

import java.awt.geom.Point2D;
import java.awt.image.RenderedImage;

import net.dortaria.common.ihm.reflet.RefletCollection;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Outil d'assistance pour l'image</p>
 */

public interface ImageHelper {
  public boolean isFocused();
  // Des commandes
  public void     repaintHelper();
  public void     setImageSource(ImageHelper source,RenderedImage image, RefletCollection reflets);
  public void     reticleMoved(ImageHelper source, Point2D coord);
  public void     pointMesure(ImageHelper source, Point2D coord);
  public void     pointTagged(ImageHelper source, Point2D coord);
  public void     warningLock(ImageHelper source, boolean lock);
}
