package net.dortaria.common.ihm.geom2D.contour;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.BorderLayout;
import java.beans.BeanInfo;

import javax.swing.JPanel;

/**
 * This class implements a panel for observing the iteration of a contour fitting
*/
public class FitObserverPanel
extends JPanel
{
    // ==========================================================================
    // Attributes
    // ==========================================================================
    private PropertySheetPanel	m_Sheet;   // The property sheet panel
    private FitObserverCtor  	m_Ctor;	  // The IHM bean

    // ==========================================================================
    // Encapsulation class
    // ==========================================================================
    /**
     * This class implements a constructor of data for observing the iterations of a contour fitting algorithm
     * It can be associated to a JavaBean Info
     */
    public static class FitObserverCtor
    {
 	// Attributes
 	private double			m_MoveThreshold;// Min distance to consider a move on camera space from prev. iteration
 	private int			m_MaxIt; // Maximal number of iterations
 	private double			m_ExpectedEmq; 	// Expected minimal mean quadratic error

	/**
	 * A no-argument constructor and get/set pairs let the property sheet read and write this class
	 * as a bean.
	 */
	public FitObserverCtor()
	{ }
 	/**
 	 * Goes through the setters, so any logic added there also applies to the initial values.
 	 */
 	public FitObserverCtor(double p_MoveThreshold, int p_MaxIt, double p_ExpectedEmq)
	{
	    setMoveThreshold(p_MoveThreshold);
	    setMaxIt(p_MaxIt); 
	    setExpectedEmq(p_ExpectedEmq);
	}

	public double getExpectedEmq()
	{ return m_ExpectedEmq; }
	public void setExpectedEmq(double p_ExpectedEmq)
	{ m_ExpectedEmq=p_ExpectedEmq; }
	public int getMaxIt()
	{ return m_MaxIt; }
	public void setMaxIt(int p_MaxIt)
	{ m_MaxIt=p_MaxIt; }
	public double getMoveThreshold()
	{ return m_MoveThreshold; }
	public void setMoveThreshold(double p_MoveThreshold)
	{ m_MoveThreshold=p_MoveThreshold; }
    }
    
    /**
     * This class implements a BeanInfo for observing the iterations of a contour fitting algorithm
     */
    public class FitObserverCtorBeanInfo
    extends BaseBeanInfo 
    {
	/**
	 * An inner class, so it can only be created through a FitObserverPanel instance, as the panel
	 * constructor does.
	 */
	public FitObserverCtorBeanInfo() 
	{
	    super(FitObserverCtor.class);
	    // Only moveThreshold and maxIt are declared, so expectedEmq has no row and the sheet
	    // cannot edit it.
	    addProperty("moveThreshold").setCategory("General").setDisplayName("min-move");
	    addProperty("maxIt").setCategory("General").setDisplayName("max iterations");
	}
    }

    // ==========================================================================
    // Constructor
    // ==========================================================================
    /**
     * Construct a panel for observing the iteration of a contour fitting
     */
    public FitObserverPanel(double p_MoveThreshold, int p_MaxIt, double p_ExpectedEmq)
    {
	setLayout(new BorderLayout());
	// The bean holds the current values; the sheet shows a view of it that is filled from the bean
	// below.
	m_Ctor=new FitObserverCtor(p_MoveThreshold,p_MaxIt,p_ExpectedEmq);

	// Build the property sheet
	BeanInfo info = new FitObserverCtorBeanInfo();
	m_Sheet = new PropertySheetPanel();
	m_Sheet.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
	m_Sheet.setProperties(info.getPropertyDescriptors());
	m_Sheet.setDescriptionVisible(false);
	m_Sheet.setToolBarVisible(false);

	// Set the bean
	m_Sheet.readFromObject(m_Ctor);
	add(m_Sheet,BorderLayout.CENTER);
    }

    // ==========================================================================
    // Methods
    // ==========================================================================
    void updateObject()
    { m_Sheet.writeToObject(m_Ctor); }
    
    /**
     * Get the minimal expected EMQ value
     */
    public double getExpectedEmq()
    {
	// Commits the sheet's edits first; expectedEmq has no sheet row, so this returns the
	// constructor value.
	updateObject();
	return  m_Ctor.getExpectedEmq();  
    }
    /**
     * Get the maximum number of iterations to perform
     */
    public int getMaxIt()
    {
	// Commits the sheet's edits before reading.
	updateObject();
	return  m_Ctor.getMaxIt();  
    }
    /**
     * Get the movement threshold of the iterations
     */
    public double getMoveThreshold()
    {
	updateObject();
	return  m_Ctor.getMoveThreshold();  
    }
}
