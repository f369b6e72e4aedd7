package net.dortaria.common.imageData;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;

/**
 * Modele de couleur des images filtrees superposees a l'image : un niveau de gris sur 8 bits dont
 * la valeur 0 est totalement transparente ; les autres valeurs sont opaques et gardent leur niveau
 * de gris (valeurs 0..255).
 */
public class TransparentColorModel extends ColorModel {

  public TransparentColorModel() {
    super(8, new int[]{8, 8},
            ColorSpace.getInstance(ColorSpace.CS_GRAY),
            true,  // hasAlpha
            false, // alphaPremultiplied
            Transparency.BITMASK,
            DataBuffer.TYPE_BYTE);
  }

  @Override
  public int getRed(int pix) {
    return pix & 0xFF;
  }

  @Override
  public int getGreen(int pix) {
    return pix & 0xFF;
  }

  @Override
  public int getBlue(int pix) {
    return pix & 0xFF;
  }

  @Override
  public int getAlpha(int pix) {
    return (pix & 0xFF) == 0 ? 0 : 0xFF;
  }
}
