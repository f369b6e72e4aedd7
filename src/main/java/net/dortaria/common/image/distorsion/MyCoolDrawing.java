package net.dortaria.common.image.distorsion;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import javax.swing.JComponent;

/**
 * Fixed-size test pattern: a black background, a 20-pixel grid with pixel labels, an ellipse, both
 * diagonals and a fan of lines, all inset 40 pixels.
 */
public class MyCoolDrawing extends JComponent
{
    private int width;
    private int height;
    private Font font =  new Font("default", Font.PLAIN, 10);


    public MyCoolDrawing(int w, int h)
    {
	width = w;
	height = h;
    }

    /**
     * Minimum, maximum and preferred sizes are the same, so layouts keep the component at exactly
     * width x height.
     */
    @Override
    public Dimension getMaximumSize()
    {
	return getPreferredSize ();
    }

    @Override
    public Dimension getMinimumSize()
    {
	return getPreferredSize ();
    }

    @Override
    public Dimension getPreferredSize()
    {
	return new Dimension (width, height);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
	super.paintComponent(g);
	Graphics2D g2d = (Graphics2D )g;

	g2d.setColor (Color.BLACK);
	g2d.fillRect (0,0, width,height);
	
	// Ajout d'une grille avec les mesures de pixel 
	// Attention la graduation est plus lisible en pivotant de 90°  
	g2d.setFont (font);
	FontMetrics metrics = g2d.getFontMetrics ();
	int halfFontHeight = metrics.getHeight() / 2;

	// boucle de draw
	for (int i = 40; i <= width - 40; i += 20)
	{
	    g2d.setColor (Color.GREEN);

	    // Translate, then rotate by -90 degrees, so the label reads bottom to top just above x=i.
	    // Lines 159-160 undo both steps in reverse order, so later drawing uses unrotated
	    // coordinates.
	    g2d.translate(i+halfFontHeight, 35);
	    g2d.rotate(-Math.PI/2);

	    g2d.drawString (""+i, 0, 0);
	    
	    g2d.rotate(Math.PI/2);
	    g2d.translate(-(i+halfFontHeight), -35);

	    g2d.setColor(Color.YELLOW.darker());
	    g2d.drawLine (i, 40, i, height - 40);
	}
	
	for (int i = 40; i <= height - 40; i += 20)
	{
	     g2d.setColor (Color.GREEN);
	     
	     // Calcule largueur en pixel que prend le chiffre à afficher
	     String text = ""+i;
	     int textWidth = 0;
	     textWidth = metrics.stringWidth (text);
	     
	     // The label is right-aligned to end at x=35, 5 pixels left of the grid start at 40.
	     g2d.drawString (""+i, 35-textWidth, i+halfFontHeight);

	     g2d.setColor (Color.YELLOW.brighter());
	     g2d.drawLine (40, i, width - 40, i);
	}
	
	g2d.setColor (new Color(255, 0, 180) );
	g2d.draw (new Ellipse2D.Float (40f, 40f, width - 80, height - 80));

	g2d.setColor (new Color (0, 180, 180) );
	g2d.drawLine (40, 40, width - 40, height - 40);
	g2d.drawLine (40, height - 40, width - 40, 40);

	for (int i = 40; i <= width - 40; i += 20)
	{
	    // The red/blue ramp is tied to position. i=40 gives red 247 and blue 8. Beyond i=1275,
	    // index is held at 0.
	    int index = Math.max (0, 255 - i / 5);
	    g2d.setColor (new Color (index, 0, 255 - index));
	    g2d.drawLine (i, 40, width - 40, i);
	}
    }
}
