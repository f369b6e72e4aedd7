/*
 * Provides a dialog with a vertical slider and a numeric field that both set the rotation of an
 * ImagePanel in degrees. Both inputs go through rotateValue_changed, which converts degrees to
 * radians and drops any angle outside [-π, π]. Each input then updates the other, with
 * listeningSlider muting the slider's callback while the field moves the slider.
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
 * Outil de rotation de l'image : l'angle est saisi en degres et applique en radian dans [ -pi .. pi ].
 */
public class RotateTool extends IhmImageTool
{
    //---------------------------------- Variables ----------------------------------
    JPanel rotatePanel;
    EditDouble rotatePanel_edit;
    Scrollbar rotateSlider;
    
    /**
     * Bounds in radians against which rotateValue_changed rejects angles.
     */
    private static final double MIN_VALUE = -Math.PI;
    private static final double MAX_VALUE = Math.PI;
    /**
     * Degrees in a half turn, used for every degree/radian conversion in both directions.
     */
    private static double DEGREE = 180;
    
    /**
     * False only while the field's listener moves the slider, so that move is not applied back to
     * the image.
     */
    private boolean listeningSlider = true;
    
    //---------------------------------- Constructeur ----------------------------------
    public RotateTool (String title, boolean modal, ImagePanel panel)
    { 
    	super (title, modal, panel);
    	jbInit();
    	pack();
    }

    //---------------------------------- Instanciation des composants ----------------------------------
    private void jbInit()
    {
    	getContentPane().add(createRotatePanel());
    }

    //---------------------------------- panel de rotation ----------------------------------
    private JPanel createRotatePanel()
    {
        JPanel rPanel = new JPanel (new BorderLayout() );
        rPanel.setPreferredSize (new Dimension(50, 200) );

        // Radians to degrees, e.g. a rotation of π/2 gives 90, which seeds both the slider and the
        // field.
        double z = imagePanel.getRotationImage () *DEGREE / Math.PI;
        int rotVal = (int) Math.round (z);
        
        int deg = (int) Math.round (DEGREE);
        // One slider unit is one degree, from a minimum of -180 with a maximum of 181.
        rotateSlider = new Scrollbar (Scrollbar.VERTICAL, rotVal, 0 , -deg, deg + 1);
        rPanel.add (rotateSlider, BorderLayout.CENTER);
        
		rotateSlider.addAdjustmentListener (new AdjustmentListener()
        {	public void adjustmentValueChanged (AdjustmentEvent e)
            {
				if (listeningSlider) rotateSlider_changed (e.getValue());
            }
        });

					
        rotatePanel_edit = new EditDouble (5, 1);
        rotatePanel_edit.setPreferredSize (new Dimension(50, 21) );
        rotatePanel_edit.setMinimumSize (new Dimension(30, 21) );
        rotatePanel_edit.addDoubleListener (new DoubleListener()
        {	public void doubleChanged (double newValue)
            {   
        		rotateValue_changed (newValue);
        		listeningSlider = false;
                // The slider holds whole degrees, so 90.4 typed in the field puts the slider at 90
                // while the image keeps 90.4.
                rotateSlider.setValue ((int) Math.round (newValue) );
                listeningSlider = true;
            }
        });
		rotatePanel_edit.setValue (z, false);
        rPanel.add (rotatePanel_edit, BorderLayout.SOUTH);
		
        // Panneaux de remplissage de part et d'autre du curseur
        JPanel jp1 = new JPanel();
        Dimension remplissage = new Dimension (42, 100);
        jp1.setPreferredSize(remplissage);
        rPanel.add (jp1, BorderLayout.EAST);
        JPanel jp2 = new JPanel();
        jp2.setPreferredSize(remplissage);
        rPanel.add (jp2, BorderLayout.WEST);

        return rPanel;
    }
    
	private void rotateSlider_changed (int value)
    {
        rotateValue_changed (value);
        // Reads the rotation back from the image rather than echoing value, so a rejected angle
        // leaves the field showing the current rotation.
        rotatePanel_edit.setValue (imagePanel.getRotationImage () *DEGREE / Math.PI, false);
    }
    
    private void rotateValue_changed (double rotationValue)
    {   rotationValue = rotationValue * Math.PI / DEGREE;
        // Out-of-range angles are ignored, not clamped: 200 degrees is about 3.49 rad, above π, so
        // the image keeps its rotation.
        if (rotationValue < MIN_VALUE || rotationValue > MAX_VALUE)
        {
            return;
        }
        imagePanel.setRotationImage (rotationValue);
    }

}
