package net.dortaria.common.ihm.geom2D.contour;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.dortaria.common.geometry.geom2D.contour.ShapeSpaceType;
import net.dortaria.common.util.ihm.JExtendedComboBox;
import net.dortaria.common.util.ihm.JGridPanel;

/**
 * This class implements a panel for editing 2D contour fitting parameters
*/
public class FitParamsPanel
extends JGridPanel
{
    // Attributes
    private JTextField		m_RlsRegulariser;	// The regulariser for RLS
    private JTextField		m_Sampling;		// The sampling per segment
    private JExtendedComboBox 	m_ShapeSpaceChoice;	// The shape space choice
    private JExtendedComboBox	m_InvSpaceChoice;	// The local invariance
    private JCheckBox		m_UsePosteriorConfidence;// Ask to use posterior confidence
    private JCheckBox		m_ChoosingSamplingRandomly;// Ask to choose the sampling randomly
    private JCheckBox		m_ContinueOnFailure;	// Continue the search even if it fails
    private JTextField		m_LengthFactorOnFailure;// Increase by this factor the edge detector's search length on failure

    // Constructor   
    public FitParamsPanel()
    {
	// Init the shape space
	ShapeSpaceType[] types=ShapeSpaceType.getShapeSpaceTypes();
	// Sized for exactly one NULL_SPACE entry in types; with none, the loop would write past the
	// end, and with more, the trailing items would stay null.
	String items[]=new String[types.length-1];
	int count=0;
	for (int i=0;i<types.length;++i)
	    if (!ShapeSpaceType.NULL_SPACE.equals(types[i]))
		items[count++]=types[i].getStringValue();
	m_ShapeSpaceChoice = new JExtendedComboBox(items);
	m_ShapeSpaceChoice.addItemListener(new ItemListener()
	    {
		public void itemStateChanged(ItemEvent e)
		{
		    JExtendedComboBox c=(JExtendedComboBox)e.getSource();
		    // Listeners receive ShapeSpaceType values converted back from the combo strings, not
		    // the raw strings.
		    FitParamsPanel.this.firePropertyChange("shape.space",
						  ShapeSpaceType.toShapeSpaceType((String)c.getOldSelectedValue()),
						  ShapeSpaceType.toShapeSpaceType((String)c.getSelectedItem()));
		}
	    });
	add((Component)new JLabel("Space"),(Component)m_ShapeSpaceChoice);

	// Init the local invariance space choice   
	items=new String[types.length-1];
	count=0;
	for (int i=0;i<types.length;++i)
	    if (!ShapeSpaceType.CONTROLPOINT.equals(types[i]))
		items[count++]=types[i].getStringValue();
	m_InvSpaceChoice = new JExtendedComboBox(items);
	m_InvSpaceChoice.addItemListener(new ItemListener()
	    {
		public void itemStateChanged(ItemEvent e)
		{
		    JExtendedComboBox c=(JExtendedComboBox)e.getSource();
		    // Fired under a separate name, so listeners can tell the invariance choice from the
		    // shape space choice.
		    FitParamsPanel.this.firePropertyChange("invShape.space",
						  ShapeSpaceType.toShapeSpaceType((String)c.getOldSelectedValue()),
						  ShapeSpaceType.toShapeSpaceType((String)c.getSelectedItem()));
		}
	    });
	add((Component)new JLabel("Inv"),(Component)m_InvSpaceChoice);

	// Sample and regulariser   
	m_Sampling = new JTextField("10",3);
	add((Component)new JLabel("Samples:"),(Component)m_Sampling);
	m_ChoosingSamplingRandomly = new JCheckBox("random");
	add((Component)new JLabel("Sampling:"),(Component)m_ChoosingSamplingRandomly);
	m_ChoosingSamplingRandomly.setSelected(false);
	m_RlsRegulariser = new JTextField("5.0",3);
	add((Component)new JLabel("Regul:"),(Component)m_RlsRegulariser);

	// Edge detector
	m_UsePosteriorConfidence = new JCheckBox("use posterior");
	add((Component)new JLabel("Detection length:"),(Component)m_UsePosteriorConfidence);
	m_ContinueOnFailure = new JCheckBox("continue");
	m_LengthFactorOnFailure = new JTextField("2.0",3);
	add((Component)new JLabel("On failure:"),(Component)m_ContinueOnFailure);
	add((Component)new JLabel("Length factor:"),(Component)m_LengthFactorOnFailure);
	// Keeps the length factor field usable only while "continue" is checked.
	m_ContinueOnFailure.addActionListener(new ActionListener()
	    {
		public void actionPerformed(ActionEvent e)
		{
		    boolean b=m_ContinueOnFailure.isSelected();
		    m_LengthFactorOnFailure.setEnabled(b);
		    m_LengthFactorOnFailure.setEditable(b);
		}
	    } );
	// setSelected fires no ActionEvent, so the field's starting state is set by hand to match the
	// unchecked box.
	m_ContinueOnFailure.setSelected(false);
	m_LengthFactorOnFailure.setEnabled(false);
	m_LengthFactorOnFailure.setEditable(false);
    }

    // Class methods
    private int getInt(JTextField p_TextField, int p_Default)
    {
	// Unparsable text prints a stack trace and returns the default. For example, "abc" or " 10"
	// with a leading space gives 10. There is no range check, so "0" or "-3" passes through.
	try { return Integer.parseInt(p_TextField.getText()); }
	catch (Exception e) { e.printStackTrace(); return p_Default; }
    }
    private double getDouble(JTextField p_TextField, double p_Default)
    {
	// Double.parseDouble trims surrounding whitespace, so " 5.0" parses, unlike the integer case;
	// "abc" gives the default.
	try { return Double.parseDouble(p_TextField.getText()); }
	catch (Exception e) { e.printStackTrace(); return p_Default; }
    }
 
    /* 
     * Get the shape space type desired for contour fitting
     */
    public ShapeSpaceType getShapeSpaceType()
    { return ShapeSpaceType.toShapeSpaceType((String)m_ShapeSpaceChoice.getSelectedItem()); }
    /* 
     * Get the inverse shape space type desired for contour fitting
     */
    public ShapeSpaceType getSpaceInvariance()
    { return ShapeSpaceType.toShapeSpaceType((String)m_InvSpaceChoice.getSelectedItem()); }

    /**
     * Get the number of samples for each segment
     */
    public int getSampling()
    { return getInt(m_Sampling,10); }
    /**
     * Get the regulariser for Recursive Least Square
     */
    public double getRlsRegulariser()
    { return getDouble(m_RlsRegulariser,5.0); }
    /**
     * Ask to use posterior confidence for searching along the curve normals
     */
    public boolean usePosteriorConfidence()
    { return m_UsePosteriorConfidence.isSelected(); }
    /**
     * Get the factor for increasing the search along the normals, on failure
     */
    public Double getLengthFactorOnFailure()
    {
	// Callers must treat null as "do not continue on failure"; the text field is read only when
	// the box is checked.
	if (!m_ContinueOnFailure.isSelected())
	    return null;
 	else
	    return new Double(getDouble(m_LengthFactorOnFailure,2.0));
    }
    /**
     * Ask to choose the sampling randomly along the segments
     */
    public boolean isChoosingSamplingRandomly()
    { return m_ChoosingSamplingRandomly.isSelected(); }
}
