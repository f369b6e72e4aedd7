package net.dortaria.common.image.distorsion;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;

import javax.media.jai.JAI;
import javax.media.jai.iterator.RandomIter;
import javax.media.jai.iterator.RandomIterFactory;

import net.dortaria.common.imageData.ImageLoader;

public class RetaillageImage{

    /**
     * Returns a new TYPE_INT_RGB image of newWidth x newHeight with the source centred. A smaller
     * source is padded with black; a larger one is cropped evenly on both sides.
     */
    public static RenderedImage retailleImage(RenderedImage im, int newWidth, int newHeight)
    {

        
        int largeur = newWidth; // tailles standards
        int hauteur= newHeight;
        
        BufferedImage bimage= new BufferedImage (largeur, hauteur, BufferedImage.TYPE_INT_RGB);
        Raster raster = im.getData();
        
        System.err.println("widthIm = " + im.getWidth() + "et" + " heightIm = " +im.getHeight());
        
        WritableRaster rasterdst = bimage.getRaster();
        int diffWidth=0, diffHeight=0, diffWidthInv=0, diffHeightInv=0;

        // Example: a 3000-wide source into 3008 gives diffWidth 4. A 3010-wide source gives
        // diffWidthInv 1, which the next step makes 2.
        if (im.getWidth()<= largeur){
            diffWidth=(largeur-im.getWidth())/2;}
        else{
            diffWidthInv=(im.getWidth()-largeur)/2;}

        // Odd offsets are rounded up to the next even value, e.g. 5 becomes 6.
        if (diffWidth %2 != 0){
            diffWidth++;}
        System.out.println("diffWidth = " + diffWidth);

        if (diffWidthInv %2 != 0){
            diffWidthInv++;}
        System.out.println("diffWidthInv = " + diffWidthInv);

        if (im.getHeight()<= hauteur){
            diffHeight=(hauteur-im.getHeight())/2;}
        else{
            diffHeightInv=(im.getHeight()-hauteur)/2;}

        if (diffHeight %2 != 0){
            diffHeight++;}
        System.out.println("diffHeight = " + diffHeight);

        if (diffHeightInv %2 != 0){
            diffHeightInv++;}
        System.out.println("diffHeightInv = " + diffHeightInv);

        int [] couleur = {0,0,0,255};

        System.err.println("avant de retaill\u00ef\u00bf\u00bd  l'image");
        // Bounded both by the source size and by the target window shifted by the crop. Each pixel
        // lands at i+diffWidth-diffWidthInv. couleur is reused as getPixel's destination array,
        // and the RGB raster takes its first three samples; a grey sample is copied to all three.
        for (int i=diffWidthInv; i < im.getWidth() && i < largeur +diffWidthInv; i++){/* diffWidthInv : on va ici virer la partie de l'image
                                                                                              au dessus du x a zéro au dessus de la largeur standard*/

            for (int j=diffHeightInv; j < im.getHeight() && j < hauteur + diffHeightInv; j++){/* diffHeightInv : on va ici virer la partie de l'image
                                                                                                        au dessus du y a zéro au dessus de la hauteur standard*/

                int [] valeur=null;
                try {
                    valeur = raster.getPixel(i, j, couleur);
                    if (raster.getNumBands() < 3)
                        valeur[1] = valeur[2] = valeur[0];
                } catch (Exception ex) {
                    
                    System.err.println("erreurs : i =" + i + " j= " + j);
                    System.err.println(ex.getMessage());
                    ex.printStackTrace(System.err);
                }/* si l'image est plus large
                        on commence a compter la coordonnée x a partir de diffWidthInv */


                rasterdst.setPixel(i+diffWidth-diffWidthInv, j+diffHeight-diffHeightInv, valeur);
            }                               /* de même pour y */

        }

        System.err.println("image resized");

        return bimage;
    }
    
    public static RenderedImage retailleImage2 (RenderedImage img, int newWidth, int newHeight)
    {
        int width = img.getWidth();
        int height = img.getHeight();

        SampleModel sm = img.getSampleModel( );
        // pixel is sized to the band count so getPixel can fill every sample.
        int nbands = sm.getNumBands( );
        int[] pixel = new int[nbands];
        System.out.println(width + "x" + height + " bands: " + nbands );

        RandomIter iterator = RandomIterFactory.create(img, null);
        for(int h = 0; h < height; h++)
        {
          for(int w = 0; w < width; w++)
          {
            try
            {
                System.out.println("pixel: " + w +"x"+h);
                iterator.getPixel(w, h, pixel);
            }
            catch(Exception ex)
            {
                ex.getMessage();
                ex.printStackTrace(System.err);
                throw new RuntimeException(ex);
                
            }

            for (int band = 0; band < nbands; band++)
            {
                ;
            }
          }
        }

        return img;
    }

        public static void main(String[] args) {
        ParameterBlock pb = new ParameterBlock().add(
                "C:/Test-Java/warp/warpeeDSC_2017.JPG");
        RenderedImage im = JAI.create("fileload", pb, null);     
        RenderedImage monImage = retailleImage(im,3008,2000);
        ImageLoader.storeImage(monImage,"C:/Test-Java/warp/warpee_DSC_2017-retaillee.JPG");
  }
}
