/*
 * Provides a dialog with a vertical slider and a numeric field that both set an ImagePanel's zoom.
 * Slider positions map linearly to zoom as zoom = (100 - position) / 5, so position 0 at the top
 * is the largest zoom. Both inputs pass through zoomValue_changed, which clamps to [MIN_VALUE,
 * MAX_VALUE] before applying. Each input then refreshes the other, with listeningSlider muting the
 * slider callback during the field's update.
 */
package net.dortaria.common.ihm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;

import net.dortaria.common.util.ihm.DoubleListener;
import net.dortaria.common.util.ihm.EditDouble;

/**
 * Outil de zoom de l'image, borne entre MIN_VALUE et MAX_VALUE.
 */
public class ZoomTool extends IhmImageTool
{
    //---------------------------------- Variables ----------------------------------
    JPanel zoomPanel;
    EditDouble zoomPanel_edit;
    Scrollbar zoomSlider;

    
    /**
     * False only while the field's listener repositions the slider, so that repositioning is not
     * applied to the image a second time.
     */
    private boolean listeningSlider = true;
    
    private static final double MIN_VALUE = 0.2;
    private static final double MAX_VALUE = 20;
    
    //---------------------------------- Constructeur ----------------------------------
    public ZoomTool (String title, boolean modal, ImagePanel panel)
    { 
    	super (title, modal, panel);
    	jbInit();
    	pack();
    }

    //---------------------------------- Instanciation des composants ----------------------------------
    private void jbInit()
    {
    	getContentPane().add(createZoomPanel());
    }

    //---------------------------------- panel de zoom ----------------------------------
    private JPanel createZoomPanel()
    {
        JPanel zPanel = new JPanel (new BorderLayout() );
        zPanel.setPreferredSize (new Dimension(50, 200) );

        double z = imagePanel.getZoom();
        // Clamping first keeps the slider position from going below 0: zoom 30 would give 100 -
        // 150 = -50.
        if (z > MAX_VALUE) z = MAX_VALUE;
        // E.g. zoom 1 gives position 95, zoom 20 gives 0.
        int zoomVal = (int) Math.round (100 - z * 5);
        zoomSlider = new Scrollbar (Scrollbar. VERTICAL, zoomVal, 0, 0, 100);
        zPanel.add (zoomSlider, BorderLayout.CENTER);
        
        zoomSlider.addAdjustmentListener (new AdjustmentListener()
        { 
			public void adjustmentValueChanged (AdjustmentEvent e)
                {
            		if (listeningSlider) zoomSlider_changed (e.getValue());
                }
        });

        
        zoomPanel_edit = new EditDouble (5, 1);
        zoomPanel_edit.setPreferredSize (new Dimension(50, 21) );
        zoomPanel_edit.setMinimumSize (new Dimension(30, 21) );
        zoomPanel_edit.addDoubleListener (new DoubleListener()
        {	public void doubleChanged (double newValue)
            {	newValue = zoomValue_changed (newValue);
            	listeningSlider = false;
                zoomSlider.setValue ((int) Math.round (100 - newValue * 5) );
                listeningSlider = true;
            }
        });
        zoomPanel_edit.setValue (z, false);
        zPanel.add (zoomPanel_edit, BorderLayout.SOUTH);
        
        
        // Panneaux de remplissage de part et d'autre du curseur
        JPanel jp1 = new JPanel();
        Dimension remplissage = new Dimension (42, 100);
        jp1.setPreferredSize(remplissage);
        zPanel.add (jp1, BorderLayout.EAST);
        JPanel jp2 = new JPanel();
        jp2.setPreferredSize(remplissage);
        zPanel.add (jp2, BorderLayout.WEST);

        return zPanel;
    }
        
    
	//---------------------------------- Gestion du zoom ----------------------------------
    private void zoomSlider_changed (int value)
    {   
    	// E.g. position 50 gives 10, and position 100 gives 0, which zoomValue_changed raises to
    	// 0.2.
    	double zoomValue = (100 - value) / 5f;
        zoomValue_changed (zoomValue);
        // Shows the zoom the image actually holds, which is the clamped value.
        zoomPanel_edit.setValue (imagePanel.getZoom(), false);
    }
    
    private double zoomValue_changed (double zoomValue)
    {
        if (zoomValue < MIN_VALUE) zoomValue = MIN_VALUE;
        if (zoomValue > MAX_VALUE) zoomValue = MAX_VALUE;
        imagePanel.setZoom (zoomValue);
        return zoomValue;
    }

}
