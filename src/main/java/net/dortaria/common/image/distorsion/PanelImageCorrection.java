/*
 * Shows an image in a panel and corrects its distortion with a polynomial warp fitted between
 * reference and observed control points. fillPtRef and fillPtObs write point coordinates into
 * srcCoords and dstCoords and add markers. Once pRef and pObs hold the same number of points,
 * updateIHMWithPoint draws linking segments and calls updateWarp. updateWarp fits a JAI
 * WarpPolynomial of the current degree when there are enough points, flattens its coefficients
 * into coeffs and renders dstImage. It then sends the polynomial as text to the registered
 * ImageCorrectionListener objects. multiImage applies the current fit to a batch of files.
 */
package net.dortaria.common.image.distorsion;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.text.NumberFormat;

import javax.media.jai.InterpolationNearest;
import javax.media.jai.JAI;
import javax.media.jai.WarpPolynomial;
import javax.swing.event.EventListenerList;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.ihm.ImagePanel;
import net.dortaria.common.ihm.reflet.Carre;
import net.dortaria.common.ihm.reflet.RefletSegment;
import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.manager.GenericManager;

public class PanelImageCorrection extends ImagePanel implements ImageObserver  {

    /**
     * Builds the panel with no source image, so width and height stay 0 until an image is set; an
     * exception from jbInit is printed and construction goes on.
     */
    public PanelImageCorrection()
    {

        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }


    //==========================================================
    // 1- CONSTANTES
    //====================
    // REFERENCE et OBSERVATION pour méthode générique fillPtRef ou fillPtObs
    public static int REFERENCE = 0;
    /**
     * setCoords compares its first argument to REFERENCE, so OBSERVATION and any other value
     * select dstCoords; neither field is final, so changing REFERENCE changes that test.
     */
    public static int OBSERVATION = 1;

    public GenericManager pRef = new GenericManager();
    public GenericManager pObs = new GenericManager();
    public GenericManager reflet = new GenericManager();

    // Couleurs des points
    public Color colRef = Color.red;
    /**
     * addRefletPt tests a colour by identity against colObs, so observed points must be passed
     * this very Color object.
     */
    public Color colObs = Color.GREEN;


    //==========================================================
    // 2- Points
    //=================
    // La valeur est fixée dans updateIHMWithPoint
    int numPoints = 0;
    // La variable halfSizePoint
    // correspond à la taille du point à représenter et va permettre de remplir
    // le paramètre dimension d'un rectangle ds la méthode addRefletPt()
    private int halfSizePoint = 1;


    //==========================================================
    // 3- Variables liées à la correction
    //=========
    float[] srcCoords = new float[1000];
    /**
     * Coordinates are interleaved x,y per point, so each 1000-float array holds 500 points; an
     * index of 500 or more in setCoords throws ArrayIndexOutOfBoundsException.
     */
    float[] dstCoords = new float[1000];
    AffineTransform identityTransform = new AffineTransform();

    WarpPolynomial warp;
    /**
     * The starting coefficients are the degree-1 identity in getPolyAsString's term order
     * (constant, x, y): the x block {0,1,0} gives x' = x and the y block {0,0,1} gives y' = y.
     */
    float[] coeffs =
      {
      0.0f, 1.0f, 0.0f,0.0f, 0.0f, 1.0f
      };
    int degree = 1;
    /**
     * This is the number of terms of a two-variable polynomial of this degree, and so the minimum
     * point count for a fit: degree 1 gives 3, 2 gives 6, 3 gives 10. It is also where the y block
     * starts in coeffs.
     */
    int pointsNeeded = (degree + 1) * (degree + 2) / 2;

    public RenderedImage srcImage;
    public RenderedImage dstImage;
    public int width;
    public int height;
    
    // true when the dstImg is shown
    // false when the srcImg is shown
    public boolean showWarpedImage  = false;

    // Gestion des ImageCorrectionListener (cf ImageCorrectionEvent)
    protected EventListenerList idListenerList =  new EventListenerList();
    
    
    //Constructor
    public PanelImageCorrection  (RenderedImage srcImage)
    {
        startWithNewImage(srcImage);

    }

    /**
     * It does not refit, so dstImage keeps the previous warp until updateWarp runs again.
     */
    public void startWithNewImage(RenderedImage srcImage)
    {
        setImage(srcImage);
        this.srcImage = srcImage;
        width = srcImage.getWidth();
        height = srcImage.getHeight();
    }

    /**
     * Each file is loaded as the new srcImage, refitted with the current points and degree at its
     * own size, and dstImage is stored as "warpee" plus lastName[i] in a Corr folder under
     * lastDir. lastName needs at least as many entries as tabString. With too few points, dstImage
     * is the loaded image itself, so it is stored unwarped.
     */
    public void multiImage(String[] tabString,File lastDir, String[] lastName)
    {

        for(int i=0; i < tabString.length ; i++)
        {
            String chemin = tabString[i];
            System.out.println(chemin);

            ParameterBlock pb = new ParameterBlock().add(chemin);
            RenderedImage im = JAI.create("fileload", pb, null);
            srcImage = im ;
            height = im.getHeight();
            width = im.getWidth();
            updateWarp();
            // attention height et width de la dstImage subissent quelques modifications par rapport à l'image source
            System.out.println("width avant retaillage = "+ dstImage.getWidth() +"\n"+ "height avant retaillage =" + dstImage.getHeight());
            System.out.println("SrcWidth = "+ srcImage.getWidth()+ "Srcheight = " + srcImage.getHeight());
            System.out.println("dstWidth = "+ dstImage.getWidth() + "dstheight = " + dstImage.getHeight());
            System.out.println("affichage de la destImage");
            String lastRep = lastDir.toString();
            System.out.println("last repertoire = " + lastRep);
            File tempFile = new File(lastRep + "/Corr");
            tempFile.mkdir();
            System.out.println("tempfile " + tempFile.toString());
            String nomImageWarpee = tempFile + "/warpee" + lastName[i];
            ImageLoader.storeImage(dstImage, nomImageWarpee);
        }

    }



    //==============================================
    // 4- Pour l'échange d'information
    //==============================================
    // ---- Gestion ajout écouteur
    public void addImageCorrectionlListener(ImageCorrectionListener l)
    {
        idListenerList.add(ImageCorrectionListener.class, l);
    }

    // ---- Gestion retrait écouteur
    public void removeCorrectionlListener(ImageCorrectionListener l)
    {
        idListenerList.remove(ImageCorrectionListener.class, l);
    }

    // ---- Gestion evenement : modification du polynome
    protected void imageCorrectionPolynomeChanged()
    {
        // getListenerList alternates class and listener entries, so the loop walks pairs from the
        // end and listeners[i + 1] belongs to the class at i; the last listener added is notified
        // first.
        Object[] listeners = idListenerList.getListenerList();

        // conversion en chaines
        String xpoly = "x' = " + getPolyAsString(coeffs, 0, degree);
        // The y coefficients start at pointsNeeded because updateWarp stores the x block first and
        // each block has pointsNeeded terms.
        String ypoly = "y' = " + getPolyAsString(coeffs, pointsNeeded, degree);

        ImageCorrectionEvent mev;
        // scan the event listener list
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ImageCorrectionListener.class)
            {
                mev = new ImageCorrectionEvent(this,
                     ImageCorrectionEvent.POLYNOME_CHANGED,
                   xpoly,ypoly);
                // invoke listener's method
                 ( (ImageCorrectionListener) listeners[i + 1]).notifyChange(mev);
            }
        }

    }



    // Modification des points
    protected void imageCorrectionPointChanged(int p1, int p2)
    {
        Object[] listeners = idListenerList.getListenerList();

        ImageCorrectionEvent mev;
        // scan the event listener list
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == ImageCorrectionListener.class)
            {
                mev = new ImageCorrectionEvent(this,
                     ImageCorrectionEvent.POINT_MODIFID,
                     p1, p2);
                // invoke listener's method
                 ( (ImageCorrectionListener) listeners[i + 1]).notifyChange(mev);
            }
        }
    }

    //========================================
    // Pour le traitement des points
    //========================================
    // Points de référence
    public void fillPtRef(GenericManager tmp)
    {
        // Coordinates are truncated to int. Points are drawn with colRef. The refit in
        // updateIHMWithPoint checks pRef and pObs, not tmp.
        IPoint2D p;
        for (int i = 0; i < tmp.size(); i++)
        {
            p = (IPoint2D) tmp.elementAt(i);
            setCoords(REFERENCE, i, (int) p.getX(),
                      (int) p.getY());
            addRefletPt(p, colRef);
          }
        updateIHMWithPoint();
    }


    // Points observés
    public void fillPtObs(GenericManager tmp)
    {
        IPoint2D p;
        for (int i = 0; i < tmp.size(); i++)
        {
            p = (IPoint2D) tmp.elementAt(i);
            // This mirrors fillPtRef but writes into dstCoords; because colObs is passed,
            // addRefletPt marks each of these points inactive.
            setCoords(OBSERVATION, i, (int) p.getX(),
                      (int) p.getY());
            addRefletPt(p, colObs);
        }
        updateIHMWithPoint();
    }


    // Appelée après fillPtRef ou fillPtObs
    private void updateIHMWithPoint()
    {
        // A refit happens only when both lists have equal sizes; otherwise numPoints and the warp
        // stay as they were.
        if ( (pRef != null) && (pObs != null) && (pRef.size() == pObs.size()) )
        {
            numPoints = pRef.size();

            addAllRefletSegment();
            updateWarp();
            repaint();

        }
    }


    // refait la liste des reflets segments
    private void addAllRefletSegment()
    {
        // Segment i joins pRef[i] to pObs[i], so both lists must be in matching order. Segments
        // are appended to reflet, which deleteAllPoints clears.
        for (int i = 0; i < pRef.size(); i++)
        {
            IPoint2D p1 = (IPoint2D) pRef.getObjectAt(i),
                p2 = (IPoint2D) pObs.getObjectAt(i);
            RefletSegment seg = new RefletSegment(p1.getX(), p1.getY(), p2.getX(),
                                   p2.getY(), Color.cyan, true);
            reflet.add(seg);
            addReflet(seg);
        }
    }


    // Ajout d'un reflet point
    public void addRefletPt(IPoint2D p, Color col)
    {
        if (col == colObs)
        {
            p.actif(false);
        }
        // La syntaxe de la ligne ci-dessous utilise halfSizePoint
        Carre rr=new Carre(p.getX(), p.getY(),halfSizePoint, col, false, true);
        // Add la nouvelle référence rr
        reflet.add(rr);
        addReflet(rr);

    }

 


    // Effacement des reflets points et segments
    public void deleteAllPoints()
    {
        // With numPoints at 0, updateWarp takes the fallback path: identity coefficients and
        // dstImage = srcImage. That path does not notify the listeners, hence the call below.
        numPoints = 0;
        reflet.removeAllElements();
        clearReflet();
        pRef.removeAllElements();
        pObs.removeAllElements();

        updateWarp();
        imageCorrectionPolynomeChanged();
        repaint();
    }

    //================================
    // 4 - getPolyAsString
    //================================
    private String getPolyAsString(float[] coeffs, int offset, int degree)
    {
        // Builds the text in the term order constant, x, y, x^2, x*y, y^2, ..., reading one
        // coefficient per term from offset. For degree 1 with {0,1,0} it gives "0 + 1*x + 0*y".
        // Numbers use the default locale's format with up to five fraction digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(5);

        String s = new String();
        boolean firstTime = true;
        for (int i = 0; i <= degree; i++)
        {
            for (int j = 0; j <= i; j++)
            {
                if (firstTime == false)
                {
                    s += " + ";
                }
                firstTime = false;
                s += nf.format(coeffs[offset++]);
                if (i - j == 1)
                {
                    s += "*x";
                } else
                {
                    if ( (i - j) > 1)
                    {
                        s += "*x^" + (i - j);
                    }
                }
                if (j == 1)
                {
                    s += "*y";
                } else
                {
                    if (j > 1)
                    {
                        s += "*y^" + j;
                    }
                }
            }
        }
        return s;
    }




    // Change le degré du polynome et le nombre de points nécessaires
    public void setDegree(int degree)
    {

        this.degree = degree;
        // With degree 2 it needs 6 points; with fewer, updateWarp resets coeffs to identity and
        // uses srcImage without notifying the listeners.
        pointsNeeded = (degree + 1) * (degree + 2) / 2;

        updateWarp();
        repaint();
    }



    public void setHalfSizePoint(int halfSizePoint)
    {
        this.halfSizePoint = halfSizePoint;
    }



  //==========================================================
  // 5- setImage
  //==========
  public void setImage()
  {
        // The sizes are taken from the image now shown, so when the warped image is shown its size
        // becomes the warp's scale. Listeners are notified here and again by updateWarp when a fit
        // succeeds.
        if (showWarpedImage)
        {
           this.setImage(dstImage);
           imageCorrectionPolynomeChanged();
        }
    else
        {
            this.setImage(srcImage);
            imageCorrectionPolynomeChanged();
        }
        width  = this.getRenderedImage().getWidth();
        height = this.getRenderedImage().getHeight();
        updateWarp();
        repaint();
  }

 


  private void updateWarp()
  {
    System.out.println("nb pt " + numPoints + "  " + pointsNeeded);
    if (numPoints >= pointsNeeded)
    {
        // The count is 2 * numPoints because it counts floats, with x and y interleaved. Points
        // are pre-scaled by 1/width and 1/height and the result post-scaled by width and height.
        warp = WarpPolynomial.createWarp(this.srcCoords,
                                         0,
                                         this.dstCoords,
                                         0,
                                         2 * numPoints,
                                         1.0f / width,
                                         1.0f / height,
                                         width,
                                         height,
                                         degree);

        float[][] tcoeffs = warp.getCoeffs();
        int length = tcoeffs[0].length;
        // getCoeffs gives one row for x and one for y. They are flattened into x terms followed by
        // y terms, the layout getPolyAsString reads; degree 2 gives 6 terms each, 12 floats.
        coeffs = new float[2 * length];
        for(int i=0; i<length; i++)
        {
            coeffs[i] = tcoeffs[0][i];
            coeffs[i+length] = tcoeffs[1][i];
        }
        ParameterBlock pb = new ParameterBlock();
        pb.addSource(this.srcImage);
        pb.add(warp);
        pb.add(new InterpolationNearest());
        dstImage = JAI.create("warp", pb);
      
        // prévient les écouteurs quand le polynome change
        imageCorrectionPolynomeChanged();
    }
    else
    {
        System.err.println("Error in updateWarp: not enougth point");
        // This identity fallback is sized for the current degree: index 1 is the x term of x' and
        // pointsNeeded + 2 is the y term of y'. For degree 2, coeffs[1] and coeffs[8] are set in a
        // 12-float array.
        coeffs = new float[2*pointsNeeded];
        coeffs[1]= 1.0f;
        coeffs[pointsNeeded+2] = 1.0f;
        dstImage = srcImage;
    }
  }


  //==========================================================
  // 6- setCoords
  //==============
  private void setCoords(int srcDst, int index, int x, int y)
  {
    if (srcDst == REFERENCE)
    {
      srcCoords[2 * index] = x;
      srcCoords[2 * index + 1] = y;
    } else
    {
      dstCoords[2 * index] = x;
      dstCoords[2 * index + 1] = y;


    }
  }


    protected void jbInit() throws Exception
    {

    }
}
