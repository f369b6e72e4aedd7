package net.dortaria.common.imageData;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

import net.dortaria.common.util.logging.Logging;

/**
 *
 * ImageData. Extension de PixelGrabber pour la gestion des donnees d'une image
 * et la gestion des origines dans l'image et dans l'affichage.
 *
 */
public class ImageData extends PixelGrabber implements IImageData, IDisplayImageData,
    ImageConsumer, ImageObserver {

  /* ce composant sert a creer les images a partir des objets MemoryImageSource.
   * Il peut etre nul.
   */
  protected Component component = null;

  /**
   * Stays -1 until a grab reports positive dimensions through setDimensions, or a direct-access
   * constructor sets it.
   */
  private int width = -1;
  private int height = -1;
  protected int scanSize = 0;
  protected int pixeloffset = 0;
  private boolean directAccess = false;

  /**
   * Position en pixel du point (0, 0) de l'image. Ces coordonnees sont dans
   * le repere d'affichage de l'ecran.
   */
  protected Point origineDisplay = new Point();

  /**
   * Position en pixel du point (0, 0) de l'image.
   * Ces coordonnees sont dans le repere des datas de l'image.
   */
  protected Point origineData = new Point();

  /**
   * ImageData peut manager les docs RGB et Bl&W.
   */
  private boolean keepColor = false;

  /**
   * Variation de la luminositee
   */
  private int dLuminosite = 0;

  /* ModelColorMapping de la destination */
  ColorModel dstImageModel;

  /* Les pixels ne sont de toute facon que dans un format byte[] ou int[] */
  protected byte bytePixels[];
  protected int intPixels[];

  // Partie service graphique de java
  // ================================
  /**
   * Constructeur a partir d'un nom de fichier.
   */
  public ImageData(String name, Component comp, boolean forceRGB) {
    // Uses the component's toolkit when one is given, otherwise the default toolkit; the image is
    // only produced later, when the grab runs.
    this(comp == null ? Toolkit.getDefaultToolkit().createImage(name) :
             comp.getToolkit().createImage(name), comp, forceRGB);
  }

  /**
   * Constructeur a partir d'une ressource definie par une URL.
   */
  public ImageData(URL url, Component comp, boolean forceRGB) {
    this(comp == null ? Toolkit.getDefaultToolkit().createImage(url) :
             comp.getToolkit().createImage(url), comp, forceRGB);
  }

  /**
   * Constructeur.
   * Note: le parametres comp peut etre nul
   */
  private ImageData(Image img, Component comp, boolean forceRGB) {
    // A width and height of -1 ask the grabber for the whole image, whatever its size turns out to
    // be.
    this(img, 0, 0, -1, -1, comp, forceRGB);
  }

  /**
   * Constructeur de clippage
   */
  public ImageData(Image img, int x, int y, int w, int h, Component comp, boolean forceRGB) {
      super(img, x, y, w, h, forceRGB);
      component = comp;
      // Set before the grab so that getColorModel answers in color while dstImageModel is still
      // null.
      keepColor = forceRGB;
      initialize(x, y, w, h);
      // The grabber's model is only known after the grab, so the color decision is made a second
      // time here.
      keepColor = keepColor || forceRGB
              || super.getColorModel() == ColorModel.getRGBdefault();
      if (keepColor)
        dstImageModel = super.getColorModel();
      else
        dstImageModel = newBlWColorModel();

      /* on force le GC */
      System.gc();
    }

  /**
   * Constructeur. Construit une imageData a partir d'un tableau d'entiers en RGB
   */
  public ImageData(int[] intPix, int w, int h) {
    // A scan size equal to w means the rows follow each other with no padding.
    this(intPix, 0, 0, w, h, 0, w);
  }

  /**
   * Constructeur. Construit une imageData a partir d'un tableau d'entiers en RGB
   */
  public ImageData(int[] intPix, int x, int y, int w, int h, int offs, int scansize) {
    super(new MemoryImageSource(w, h, ColorModel.getRGBdefault(),
        intPix, offs, scansize), x, y, w, h, null, 0, w);
    initialize(x, y, w, h);
  }

  /**
   * Constructeur. Construit une imageData a partir d'un tableau d'octets en Gris
   */
  public ImageData(byte[] bytPix, int w, int h) {
    this(bytPix, 0, 0, w, h, 0, w);
  }

  /**
   * Constructeur. Construit une imageData a partir d'un tableau d'octets en Gris
   */
  public ImageData(byte[] bytPix, int x, int y, int w, int h, int offs, int scansize) {
    super(new MemoryImageSource(w, h, newBlWColorModel(),
        bytPix, offs, scansize), x, y, w, h, null, 0, w);
    // Byte data is taken as direct, so width, height and scanSize come from w and h rather than
    // from setDimensions during the grab.
    initialize(x, y, w, h, true);
  }

  /**
   * Constructeur a partir d'une autre image
   */
  public ImageData(ImageData imgd) {
    this(imgd, 0, 0, imgd.getWidth(), imgd.getHeight());
  }

  /**
   * Constructeur a partir d'une autre image
   */
  public ImageData(ImageData imgd, int x, int y, int w, int h) {
    // The source is rebuilt from imgd's current pixels, so the copy reflects any conversion
    // already done on imgd.
    super(imgd.newMemoryImageSource(), x, y, w, h, null, 0, w);
    initialize(imgd, x, y, w, h, imgd.bytePixels != null);
  }

  /**
   * Normalisation a partir des donnees d'initialisation
   */
  private void initialize(int x, int y, int w, int h) {
    initialize(x, y, w, h, false);
  }

  /**
   * Normalisation a partir des donnees d'initialisation
   */
  private void initialize(int x, int y, int w, int h, boolean isDirect) {
    initialize(null, x, y, w, h, isDirect);
  }

  /**
   * Normalisation a partir des donnees d'initialisation
   */
  private void initialize(ImageData imgd, int x, int y, int w, int h, boolean isDirect) {
    // Les datas envoyees aux tableaux de pixels sont directes(pas d'acquisition)
    directAccess = isDirect;

    // In direct mode the sizes are fixed here, and setDimensions calls made during grabPixels are
    // ignored.
    if (directAccess) {
      width = w;
      height = h;
      scanSize = w;
      pixeloffset = 0;
    }

    try {
      if (!grabPixels()) {
        Logging.log.println(" Initialisation imageData interrompue (status " + getStatus() + ")");
        return;
      }
      if (imgd != null) {
        // Origins add up along a chain of sub-images. For example, a parent with data origin (10,
        // 20) and a sub-image at (5, 5) give (15, 25) in the original data.
        x += imgd.origineData.x;
        y += imgd.origineData.y;
      }
      // Only reached when grabPixels succeeds; after a failure the origin stays (0, 0) and the
      // pixel arrays may stay null.
      origineData.setLocation(x, y);

    } catch (InterruptedException e) {
      Logging.log.println(" Initialisation imageData interrompue " + e);
      Thread.currentThread().interrupt();

    } catch (Error e) {
      Logging.log.println(" Initialisation imageData interrompue (Error)" + e);

    } catch (Exception e) {
      Logging.log.println(" Initialisation imageData interrompue (Exception)" + e);

    } finally {
      // Reset in every case so that later setDimensions calls reach the grabber again.
      directAccess = false;
    }

  }

  /**
   * La conversion des pixels en RGB s'effectue pixel apres pixel.
   *
   * Si l'image est en Gris ou deja en RGB par defaut, la conversion
   * est sans effet.
   */
   public synchronized void convertToRGB() {
     if (this.isBlackAndWhite()) {
       return;
     }

     ColorModel clm = this.getColorModel();
     // deja en RGB par defaut ?
     if (clm == ColorModel.getRGBdefault()) {
       return;
     }

     // Exactly one of the two arrays is expected to hold the pixels. A byte is masked with 0xFF so
     // that values 128 to 255 index the model rather than going negative.
     int lim = (bytePixels == null) ? intPixels.length : bytePixels.length;
     int[] iPix = new int[lim];

     // on parcours l'image
     int i;
     for (i=0; i < lim; i++) {
       // on convertit le pixel ayant un index i
       iPix[i] = (bytePixels == null) ?
               clm.getRGB(intPixels[i]) : clm.getRGB(bytePixels[i] & 0xFF);
     }

     // on passe en RGB ...
     this.setColorModel(ColorModel.getRGBdefault());
     dstImageModel = ColorModel.getRGBdefault();

     // il faut liberer les memoires et vider logiquement les pixels ...
     this.donePixels();

     // et mettre les donnees dans le tableau de pixels RGB
     intPixels = iPix;
   }

  /**
   * Convertit les pixels de l'image en Gris (BnW). IL y a perte d'information de COULEUR.
   *
   * Si l'image est deja en Gris, la conversion est sans effet.
   *
   * Le retour est l'image en memoire si le flag makeImage est a vrai.
   */
  public synchronized Image convertToBlackAndWhite(boolean makeImage) {
    if (this.isBlackAndWhite()) {
      return (makeImage) ? this.newImageFromMemory(component) : null;
    }

    int lim = (bytePixels == null) ? intPixels.length : bytePixels.length;
    byte[] bPix = new byte[lim];

    ColorModel clm = this.getColorModel();

    // on parcours l'image

    int i;
    for (i = 0; i < lim; i++) {
      // Byte pixels are turned into RGB through the current model before being reduced to gray.
      bPix[i] = BlWColorModel.getBlackAndWhite(
              (bytePixels == null) ? clm.getRGB(intPixels[i]) :
            clm.getRGB(bytePixels[i] & 0xFF)
            );
    }

    // tout est OK, on passe en BnW
    this.setColorModel(newBlWColorModel());

    // il faut liberer les memoires et vider logiquement les pixels ...
    this.donePixels();

    // et mettre les donnees dans le tableau de pixels Gris
    bytePixels = bPix;

    return (makeImage) ? this.newImageFromMemory(component) : null;
  }

  /**
   * Hauteur de la image appliquee sur le cadre
   */
  public synchronized int getHeight() {
    return height;
  }

  /**
   * Largeur de la image appliquee sur le cadre
   */
  public synchronized int getWidth() {
    return width;
  }

  /**
   * Est-ce une image en pixels en Noir et blanc.
   */
  public synchronized boolean isBlackAndWhite() {
    // Color state is only the keepColor flag, not the actual array type.
    return ! keepColor;
  }

  /**
   * Rend les pixels de travail pour les filtres.
   *
   * Si l'image est en couleur, elle est convertie en Gris si getRGB
   * est faux, sinon elle est convertie en RGB.
   *
   * @param getRGB vrai pour garder les pixels en RGB
   *
   * @return le tableau de pixels byte[] ou int[]
   */
  public synchronized Object getWorkPixels(boolean getRGB)
      throws ENonConvertibleDataException {

    if (! isBlackAndWhite()) {
      if (! getRGB) {
        try {
          // Any exception from the conversion is reported as ENonConvertibleDataException; the old
          // pixels may already be gone by then.
          convertToBlackAndWhite(false);
        } catch (Exception e) { // par securite
          Logging.log.println("ImageData.getWorkPixels() interrompue par: " + e);
          throw new ENonConvertibleDataException(" Desole ces donnees ne sont utilisables !!");
        }
      } else {
        convertToRGB();
      }
    }

    // The array is returned as it is held, so writes by the caller change this image's pixels.
    return (bytePixels == null) ? (Object) intPixels : (Object) bytePixels;
  }

  // Partie service Origine
  // ======================

  /**
   * Acces clone pour l'origine de la image dans l'image
   */
  public synchronized Point getOrigineDisplay() {
    // A copy is returned so that callers cannot move the display origin.
    return new Point(origineDisplay);
  }

  // Partie service Pixel
  // ====================

  /**
   * Retourne la valeur du pixel RGB. Manipule les caracteristiques de l'image
   * de destination.
   */
  public synchronized int getRGBPixelAt(Point pImage) {
    int pixelObs = getPixelAt(pImage);
    // In gray mode, or with no model, the raw value is returned, including the -1 and -2 codes.
    return (dstImageModel == null || isBlackAndWhite()) ? pixelObs :
        dstImageModel.getRGB(pixelObs);
  }

  /**
   * Fabrique une nouvelle instance de BlWcolorModel
   */
  private static ColorModel newBlWColorModel() {
    return new BlWColorModel();
  }

  /**
   * Creation d'une image d'affichage
   */
  public IDisplayImageData newDisplayImage(Rectangle cadre) {
    // The frame is in this image's coordinates; the new image adds this image's data origin to its
    // own.
    return new ImageData(this, cadre.x, cadre.y, cadre.width, cadre.height);
  }

  /**
   * Generateur d'image traitee sur un cadre quelconque (pas necesssairement dans l'image)
   */
  public IFilteredData newFilteredImageData(int x, int y, int aWidth, int aHeight) {
    return new FilteredImageData(this, x, y, aWidth, aHeight);
  }
  
  /**
   * Generateur d'image traitee sur le cadre complet de l'image
   */
  public IFilteredData newFilteredImageData() {
    return newFilteredImageData(0, 0, getWidth(), getHeight());
  }

  /**
   * Cree une image a partir des pixels en memoire.
   *
   * @param comp composant sur lequel se calculera l'image finale. Si c'est null,
   * la reference est cherchee dans ImageData.
   *
   */
  public synchronized Image newImageFromMemory(Component comp) {

    int error = 0;
    // on choisit la sources de donnees a afficher
    MemoryImageSource mis = null;
    Image result = null;

    // Precedence is the argument, then the stored component, then the default toolkit.
    Component dest = comp;

    // pas de reference, on choisit celle de acquisition ...
    if (dest == null) {
      dest = component;
    }

    mis = newMemoryImageSource();
    result = (dest == null) ? Toolkit.getDefaultToolkit().createImage(mis) :
        dest.createImage(mis);

    // on n'attend pas la fin de la creation.
    if (dest == null) {
      // With no component, this object observes the image through imageUpdate.
      Toolkit.getDefaultToolkit().prepareImage(result, width, height, this);
      error = Toolkit.getDefaultToolkit().checkImage(result, width, height, this);
    } else {
      dest.prepareImage(result, dest);
      error = dest.checkImage(result, dest);
    }

    // checkImage only reports the state at this moment. An error is logged, and the image is
    // returned all the same.
    if ( (error & ImageObserver.ERROR) != 0) {
      Logging.log.println(" Erreur de chargement de l'image memoire -> " +
                          error + " ImageData.newImageFromMemory() ");
    }

    return result;
  }

  /**
   * newLuminosite(). Cree une nouvelle image apres variation de luminosite.
   *
   * La variation est cumulee avec les precedentes.
   *
   * @param delta valeur de la variation du ColorMapping (Luminosite)
   * @param dest Component pour la creation des images
   *
   */
  public synchronized Image newLuminosite(int delta, Component dest) {

    int lim = (bytePixels == null) ? intPixels.length : bytePixels.length;
    byte tabPix[] = null;
    ColorModel clm = this.getColorModel();

    int error = 0;
    MemoryImageSource mis = null;
    Image result = null;

    // Only gray byte data takes the byte path; byte data under a color model goes through RGB.
    if (bytePixels != null && isBlackAndWhite()) {
      byte[] bPixels = new byte[lim];

      // luminosite cumulee ...
      dLuminosite += delta;

      int i;
      for (i=0; i < lim; i++) {
        // on convertit le pixel ayant un index i
        int t = (bytePixels[i] & 0xFF) + dLuminosite;
        // Gray pixels that would leave [0, 255] are clamped: 250 + 10 becomes 255.
        if (t > 255 || t < 0) {
          bPixels[i] = (byte) ((t > 255) ? 255 : 0);
        } else {
          bPixels[i] = (byte) t;
        }
      }

      mis = new MemoryImageSource(width, height,clm,bPixels,0,scanSize);
    } else {

      int[] iPixels = new int[lim];

      // modele standard java
      ColorModel std = ColorModel.getRGBdefault();

      // luminosite cumulee ...
      dLuminosite += delta;

      int i;
      for (i=0; i < lim; i++) {
        // on convertit le pixel ayant un index i
        int t = (bytePixels == null) ? clm.getRGB(intPixels[i]) :
            clm.getRGB(bytePixels[i] & 0xFF);
        int tA = std.getAlpha(t);
        // chaque composante reste dans [0, 255]
        int tR = Math.max(0, Math.min(255, std.getRed(t) + dLuminosite));
        int tG = Math.max(0, Math.min(255, std.getGreen(t) + dLuminosite));
        int tB = Math.max(0, Math.min(255, std.getBlue(t) + dLuminosite));
        iPixels[i] = (tA << 24) | (tR << 16) | (tG << 8) | (tB << 0);
      }

      mis = new MemoryImageSource(width, height, std, iPixels, 0, scanSize);
    }

    if (mis != null) {
      result = (dest == null) ? Toolkit.getDefaultToolkit().createImage(mis) :
          dest.createImage(mis);

    // on n'attend pas la fin de la creation.
      if (dest == null) {
        Toolkit.getDefaultToolkit().prepareImage(result, width, height, this);
        error = Toolkit.getDefaultToolkit().checkImage(result, width, height, this);
      } else {
        dest.prepareImage(result, dest);
        error = dest.checkImage(result, dest);
      }

      if ( (error & ImageObserver.ERROR) != 0) {
        Logging.log.println(" Erreur de chargement de l'image memoire -> " +
                            error + " ImageData.newLuminosite() ");
      }
    }

    return result;
  }

  /**
   * Conversion d'un point dans le systeme d'ethalonnage de l'image.
   * Les cordonnees de l'ecran sont utilisees.
   *
   * Attention, le point donne est modifie.
   */
  public synchronized Point pointEcranToImage(Point pEcran) {
    // The given point is changed in place and returned; pass a copy to keep the original.
    // pointImageToEcran does the inverse.
    pEcran.x -= origineDisplay.x;
    pEcran.y -= origineDisplay.y;
    return pEcran;
  }

  /**
   * Conversion d'un point dans le systeme DATA (acquisition)
   */
  public synchronized Point pointImageToDatas(Point pImage) {
    // Changes and returns the given point, as pointEcranToImage does.
    pImage.x += origineData.x;
    pImage.y += origineData.y;
    return pImage;
  }

  /**
   * Origine d'affichage. Info necessaire a l'image en cas de scrolling.
   */
  public synchronized void setOrigineDisplay(Point newOrigine) {
    // A copy is stored, so later changes to the caller's point do not move the origin.
    origineDisplay = new Point(newOrigine);
  }

  /**
   * RAZ des pixels
   */
  private void donePixels() {
    intPixels = null;
    bytePixels = null;
  }

  /**
   * pixels en byte
   */
  protected synchronized byte[] getBytePixels() {
    return bytePixels;
  }

  /**
   * pixels en int
   */
  protected synchronized int[] getIntPixels() {
    return intPixels;
  }

  /**
   * Index d'un pixel dans le tableau de pixels.
   * Utile uniquement en interne. Ne prend en compte que le scanSize
   */
  private int getOffs(int x, int y) {
    // Row-major index that ignores pixeloffset. For example, x = 3, y = 2 and scanSize = 100 give
    // 203.
    return y * scanSize + x;
  }

  /**
   * L'origine des datas dans le repere de l'image.
   */
  public synchronized Point getOrigineData() {
    return new Point(origineData);
  }

  /**
   * Description : retourne la valeur du pixel.
   * Verifie le cadre de la image.
   *
   * @param x, y : les coordonnees DANS LE CADRE (normalisation 0, 0)
   * @return int : la valeur du pixel, -1 si erreur, -2 si erreur au niveau du cadre
   */
  private synchronized int getPixel(int x, int y) {
    int result = 0;

    if (bytePixels == null && intPixels == null) {
      result = -1;
    }

    // An out-of-frame point returns -2, even when there are no pixels at all.
    if (x < 0 || x >= width || y < 0 || y >= height) {
      result = -2;
    }

    if (result >= 0) {
      try {
        result = (bytePixels != null) ? bytePixels[getOffs(x, y)] & 0xFF
            : intPixels[getOffs(x, y)];
      } catch (Exception e) { // on ignore et on envoie la reponse par defaut ...
        Logging.log.println(" XY =  " + x + " " + y + " " + e + " (scanSize =  "
                            + scanSize + ")");
      }
    }

    return result;
  }

  /**
   * Description : retourne la valeur du pixel. Verifie le cadre de la image.
   *
   * @param pImage : les coordonnees DANS L'IMAGE(normalisation 0, 0)
   * @return int : la valeur du pixel, -1 si erreur, -2 si erreur au niveau
   * du cadre
   */
  public synchronized int getPixelAt(Point pImage) {
    return getPixel(pImage.x, pImage.y);
  }

  /**
   * Cree une nouvelle instance de MemoryImageSource a base de donnees actuelles.
   */
  protected synchronized MemoryImageSource newMemoryImageSource() {
    ColorModel cm = getColorModel();
    // Byte pixels take priority when both arrays are set.
    if (bytePixels != null)
      return new MemoryImageSource(width, height, cm, bytePixels, 0, scanSize);
    else
      return new MemoryImageSource(width, height, cm, intPixels, 0, scanSize);
  }

  /**
   * Conversion d'un point dans le systeme d'ethalonnage de L'ECRAN.
   *
   * Attention, le point donne est modifie.
   */
  protected synchronized Point pointImageToEcran(Point pImage) {
    pImage.x += origineDisplay.x;
    pImage.y += origineDisplay.y;
    return pImage;
  }

  // SERVICE DE ImageObserver
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    // Returns true, to keep receiving updates, until the image is complete or aborted.
    return ( (infoflags & (ImageObserver.ALLBITS | ImageObserver.ABORT)) == 0);
  }

  // Partie service de BD
  // ====================

  public synchronized ColorModel getColorModel() {
    if (dstImageModel != null) {
      return dstImageModel;
    }

    this.getWidth();
    this.getHeight();

    // With no destination model, each call builds a new gray model.
    return (keepColor) ? ColorModel.getRGBdefault() : newBlWColorModel();
  }

  /**
  * Definition du ColorModel pour le mapping de Destination. Si le modele
  * est en niveaux de gris, l'image passe en noir et blanc, sinon elle
  * passe en couleur.
   *
   * @param model : le nouveau modele de couleur
   */
  public void setColorModel(ColorModel model) {
    boolean isBlackandWhite = true;

    // si le modele RGB est compatible avec le modele bichromie, on reste en noir et blanc
    for (int i = 0; i < 255; i++) {
      int rgb = model.getRGB(i);
      int iR = (rgb & 0x00FF0000) >> 16;
      int iG = (rgb & 0x0000FF00) >> 8;
      int iB = (rgb & 0x000000FF);

      isBlackandWhite = ( ( (iR + iG + iB) / 3) == iR) && (iG == iB);
      if (!isBlackandWhite) {
        break;
      }
    }

    // The model is only stored when the gray/color state flips; a model that keeps the current
    // state is not stored.
    if (! keepColor && !isBlackandWhite) {
      keepColor = true;
      dstImageModel = model;
    }

    if (keepColor && isBlackandWhite) {
      keepColor = false;
      dstImageModel = model;
    }
  }

  /*
   * Hors acces direct, les dimensions retenues sont celles du grabber.
   */
  public void setDimensions(int width, int height) {
    if (!directAccess) {
      super.setDimensions(width, height);
      int w = super.getWidth();
      int h = super.getHeight();
      // Only positive sizes are kept, and scanSize follows the new width.
      if (w > 0 && h > 0) {
        this.width = w;
        this.height = h;
        this.scanSize = w;
        this.pixeloffset = 0;
      }
    }
  }

  public void setPixels(int srcX, int srcY, int srcW, int srcH,
                        ColorModel model, byte[] pixels, int srcOff, int srcScan) {
    try {
      super.setPixels(srcX, srcY, srcW, srcH, model, pixels, srcOff, srcScan);
    } catch (Error e) {
        // The Error is turned into a RuntimeException, so initialize logs it through its Exception
        // handler.
        throw new RuntimeException("Erreur d'allocation !!");
    }

  }

  public void setPixels(int srcX, int srcY, int srcW, int srcH,
                        ColorModel model, int[] pixels, int srcOff, int srcScan) {
	  try {
		super.setPixels(srcX, srcY, srcW, srcH, model, pixels, srcOff, srcScan);
      } catch (Error e) {
          throw new RuntimeException("Erreur d'allocation !!");
      }
  }

  /**
   * Fin d'acquisition
   */
  public synchronized void imageComplete(int status) {

    // Called first so that getStatus and getPixels reflect this completion.
    super.imageComplete(status);

    int st = getStatus();

    // on ne recupere les pixels que si l'image ou une trame est complete
    if ( (st & (ImageObserver.ALLBITS | ImageObserver.FRAMEBITS)) != 0) {
      // Only the array matching the grabbed type is assigned; the other field keeps whatever it
      // held.
      Object o = super.getPixels();

      if (o instanceof byte[]) {
        bytePixels = (byte[])o;
      } else {
        intPixels = (int[])o;
      }
    }
  }

}
