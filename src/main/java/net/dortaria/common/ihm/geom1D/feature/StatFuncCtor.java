/*
 * Builds a StatisticalFunct from a window size, a Statistics object and a degrees-of-freedom
 * value; only the first and last can be edited through SBeanInfo.
 */
package net.dortaria.common.ihm.geom1D.feature;

import net.dortaria.common.calcul.stats.Statistics;
import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;
import net.dortaria.common.geometry.geom1D.feature.StatisticalFunct;

/**
 * StatFuncCtor
 */
public class StatFuncCtor extends FeatureFuncCtor {

    /**
     * The defaults of 6 and 1.0 apply until the sheet or setters change them.
     */
    private int m_WinSize = 6;
    /**
     * Not listed in SBeanInfo, so the property sheet never sets it; it stays null unless
     * setStatistics is called, and is passed to StatisticalFunct as is.
     */
    private Statistics m_Statistics;
    private double m_DegreeOfFreedom = 1.;

    /**
     * @see FeatureFuncCtor#createFeatureFunc()
     */
    protected FeatureFunction createFeatureFunc() {
        StatisticalFunct result = new StatisticalFunct(getWinSize(), getStatistics());
        // Degrees of freedom are set after construction, since the constructor takes only the
        // window size and the statistics.
        result.setDegreesOfFreedom(getDegreeOfFreedom());
        return result;
    }

    /**
     * @see FeatureFuncCtor#getName()
     */
    public String getName() {
        return "Statistics";
    }

    public int getWinSize() {
        return m_WinSize;
    }

    public void setWinSize(int p_WinSize) {
        m_WinSize = p_WinSize;
    }

    public Statistics getStatistics() {
        return m_Statistics;
    }

    public void setStatistics(Statistics p_statistics) {
        m_Statistics = p_statistics;
    }

    public double getDegreeOfFreedom() {
        return m_DegreeOfFreedom;
    }

    public void setDegreeOfFreedom(double p_degreeOfFreedom) {
        m_DegreeOfFreedom = p_degreeOfFreedom;
    }

    /**
     * @see FeatureFuncCtor#getBeanInfo()
     */
    BeanInfo getBeanInfo() {
        return new SBeanInfo();
    }

    public static class SBeanInfo extends BeanInfo {

        /**
         * Constructor
         */
        public SBeanInfo() {
            super(StatFuncCtor.class);
            addProperty("winSize").setCategory("General").setDisplayName("Win. size");
            addProperty("degreeOfFreedom").setCategory("General").setDisplayName("# freedom");
        }
    }

}
