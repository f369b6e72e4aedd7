package net.dortaria.common.geometry.geom2D.contour.image;

import java.awt.Rectangle;

/**
 * Provides the gray level intensity for pixels in the image.
 * 
 * 
 */
public interface PixelProvider
{
    /**
     * LinearScanning passes a 2x2 area with a 2x2 array and reads the result as [row][column].
     * PixelNotFoundException is thrown when the area's pixels cannot be supplied.
     */
    public int[][] getPixels(Rectangle p_Area, int[][] p_Pixels) throws PixelNotFoundException;

    public static class PixelNotFoundException extends Exception
    {
        public PixelNotFoundException(String p_Msg)
        {
            super(p_Msg);
        } // EOM

        public PixelNotFoundException(String p_Msg, Throwable p_Thrown)
        {
            super(p_Msg, p_Thrown);
        } // EOM
    } // EOC
} // EOT
