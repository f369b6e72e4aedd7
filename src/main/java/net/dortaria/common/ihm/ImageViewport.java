package net.dortaria.common.ihm;

import javax.swing.JViewport;

/**
 * <p>Title: Dortaria</p>
 */

public class ImageViewport
  extends JViewport {
}
