package net.dortaria.common.ihm.geom2D.contour;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.dortaria.common.geometry.geom2D.contour.ShapeSpaceType;
import net.dortaria.common.util.ihm.JGridPanel;
import net.dortaria.common.util.ihm.PercentLayout;

/**
 * This class implements a panel for 2D contour fitting
*/
public class ContourFittingPanel
extends JPanel
{
    // ==========================================================================
    // Attributes
    // ==========================================================================
    private FitObserverPanel	m_FitObserverPanel;	// The iteration observer panel
    private FitParamsPanel	m_FitParamsPanel; 	// The fitting parameters panel

    // ==========================================================================
    // Constructor
    // ==========================================================================
    /**
     * Construct a panel for 2D contour fitting
     * @param p_FitAction the action for triggering the fitting
     */
    public ContourFittingPanel(Action p_FitAction)
    {
	// Each child below is added with a percentage string as its layout constraint.
	super(new PercentLayout(PercentLayout.VERTICAL));
	// Observer defaults are a move threshold of 0.2, at most 25 iterations and an expected EMQ of
	// 5.0, in the order FitObserverPanel's constructor takes them.
	add(m_FitObserverPanel=new FitObserverPanel(0.2,25,5.0),"20%");
	add(m_FitParamsPanel=new FitParamsPanel(),"35%");
	JGridPanel btnPane=new JGridPanel();
	// JGridPanel takes label/component pairs, as in FitParamsPanel; the empty label leaves the
	// label cell blank so the button sits in the component column.
	btnPane.add((Component)new JLabel(),(Component)new JButton(p_FitAction));
	add(btnPane,"8%");
    }

    /**
     * Get the minimal expected EMQ value
     */
    public double getExpectedEmq()
    {
	// The observer panel commits its property sheet edits before every read, so these values
	// follow the last edit.
	return m_FitObserverPanel.getExpectedEmq();
    }
    
    /**
     * Get the maximum number of iterations to perform
     */
    public int getMaxIt()
    {
	return m_FitObserverPanel.getMaxIt();
    }

    /**
     * Get the movement threshold of the iterations
     */
    public double getMoveThreshold()
    {
	return m_FitObserverPanel.getMoveThreshold();
    }

    /**
     * Get the shape space type desired for contour fitting
     */
    public ShapeSpaceType getShapeSpaceType()
    {
	return m_FitParamsPanel.getShapeSpaceType();
    }

    /**
     * Get the inverse shape space type desired for contour fitting
     */
    public ShapeSpaceType getSpaceInvariance()
    {
	return m_FitParamsPanel.getSpaceInvariance();
    }

    /**
     * Get the number of samples for each segment
     */
    public int getSampling()
    {
	return m_FitParamsPanel.getSampling();
    }

    /**
     * Get the regulariser for Recursive Least Square
     */
    public double getRlsRegulariser()
    {
	return m_FitParamsPanel.getRlsRegulariser();
    }

    /**
     * Ask to use posterior confidence for searching along the curve normals
     */
    public boolean usePosteriorConfidence()
    {
	return m_FitParamsPanel.usePosteriorConfidence();
    }

    /**
     * Get the factor for increasing the search along the normals, on failure
     */
    public Double getLengthFactorOnFailure()
    {
	// Null, not a factor, when the "continue" box is unchecked.
	return m_FitParamsPanel.getLengthFactorOnFailure();
    }

    /**
     * Ask to choose the sampling randomly along the segments
     */
    public boolean isChoosingSamplingRandomly()
    {
	return m_FitParamsPanel.isChoosingSamplingRandomly();
    }    
}
