package net.dortaria.common.ihm.geom2D.contour;

import javax.swing.SwingUtilities;

import net.dortaria.common.geometry.geom2D.contour.ContourDetector;
import net.dortaria.common.geometry.geom2D.contour.FitContourCmd;
import net.dortaria.common.geometry.geom2D.contour.FitContourResult;

/**
 * This class implements an observer for 2d edge fitting
 * @see FitContourCmd
*/
public abstract class FitContourObserver
extends FitContourCmd.User
{
    // ==========================================================================
    // Attributes
    // ==========================================================================
    private double			m_MoveThreshold;// Min distance to consider a move on camera space from prev. iteration
    /**
     * The three limits are set only in the constructor and have no setters.
     */
    private int				m_MaxIt; // Maximal number of iterations
    private double			m_ExpectedEmq; 	// Expected minimal mean quadratic error

    // ==========================================================================
    // Constructor
    // ==========================================================================
    public FitContourObserver(double p_MoveThreshold, int p_MaxIt, double p_ExpectedEmq)
    {
	m_MoveThreshold=p_MoveThreshold;
	m_MaxIt=p_MaxIt; 
	m_ExpectedEmq=p_ExpectedEmq;
    }

    // ==========================================================================
    // FitContourCmd.User  abstract method implementations
    // ==========================================================================
    /*
     * Get the movement threshold of the iterations
     * @see getMaxIt()
     */
    public double getMoveThreshold()
    { return m_MoveThreshold; }

    /*
     * Get the maximum number of iterations to perform
     * @see getMoveThreshold()
     */
    public int getMaxIt()
    { return m_MaxIt; }
    /*
     * Get the minimal expected error value
     * @see getMoveThreshold()
     */
    public double getExpectedEmq()
    { return m_ExpectedEmq; }

    // ==========================================================================
    // FitContourCmd.User  "virtual" methods implementations
    // ==========================================================================
    /*
     * Notify an solution iteration
     * @param p_Iteration the number of iterations done 
     * @param p_Result the corresponding result
     * @see FitContourCmd
     */
    abstract protected void showIteration(ContourDetector detector, int p_Iteration, FitContourResult p_Result);
    /**
     * Final, so subclasses only supply showIteration, and it always runs on the event dispatch
     * thread. On that thread the call is queued and this returns at once. From any other thread
     * the caller blocks until the iteration is shown, so displays stay in step with the fit. An
     * interruption or a failure in showIteration is printed and the fit goes on.
     */
    public final void endIteration(ContourDetector p_Detector, int p_Iteration, FitContourResult p_Result)
    {
	// The arguments are captured because the runnable may run after this method returns; it holds
	// references, not copies.
	Runnable run = new ShowFit(p_Detector, p_Iteration, p_Result);
	if (SwingUtilities.isEventDispatchThread())
	    SwingUtilities.invokeLater(run);
	else
	    try { SwingUtilities.invokeAndWait(run); }
	    catch (Exception e) { e.printStackTrace(); }
    }

    // ==========================================================================
    // Encapsulation class
    // ==========================================================================
    private class ShowFit
    implements Runnable
    {
	/**
	 * Non-static so run can call the enclosing observer's showIteration.
	 */
	private ContourDetector m_Detector;
	private int m_Iteration;
	private FitContourResult m_Result;

	ShowFit(ContourDetector p_Detector, int p_Iteration, FitContourResult p_Result)
	{ m_Detector=p_Detector; m_Iteration=p_Iteration; m_Result=p_Result; }

	public void run()
	{ showIteration(m_Detector,m_Iteration,m_Result); }
    }
}
