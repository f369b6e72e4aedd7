/*
 * Holds the settings of a correlation feature function, a reference file plus an optional mean
 * interval, as bean properties that a property sheet edits through CBeanInfo. Each call to
 * createFeatureFunc loads the reference afresh through buildReference. It then attaches the
 * interval only while filterMean is set, so the properties must be filled before a function is
 * requested.
 */
package net.dortaria.common.ihm.geom1D.feature;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.dortaria.common.geometry.geom1D.Interval;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.feature.CorrelationFunct;
import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;
import net.dortaria.common.ihm.geom2D.contour.image.FeatureGrabber;

public class CorrelationCtor extends FeatureFuncCtor {

    /**
     * File read by buildReference; while it is null, every createFeatureFunc call fails.
     */
    private File m_References;
    /**
     * Bounds of the mean search interval, used only when m_FilterMean is true; both start at 0.0.
     */
    private double m_MeanMin;
    private double m_MeanMax;
    private boolean m_FilterMean;

    /**
     * @see FeatureFuncCtor#createFeatureFunc()
     */
    protected FeatureFunction createFeatureFunc() {
        CorrelationFunct result = new CorrelationFunct(buildReference());
        if (isFilterMean()) {
            // The bounds go to Interval.Default as min then max, exactly as set; with filterMean
            // off, no filter is set here.
            result.setMeanSearchFilter(new Interval.Default(getMeanMin(),getMeanMax()));
        }
        return result;
    }

    /**
     * Throws an IllegalStateException when the file is unset, missing or unreadable, so no
     * CorrelationFunct is built without a reference.
     */
    SampledFunction buildReference() {
        try {
            // An unset or absent file is reported as a FileNotFoundException, which is an
            // IOException, so it takes the same wrap-and-rethrow path as a load failure below.
            if (getReferences() == null || !getReferences().exists()) {
                // The message shows the absolute path in angle brackets, or just "<>" when no file
                // is set.
                String path = (getReferences() == null ? "<>" :
                  "<" + getReferences().getAbsolutePath() + ">" );
                throw new FileNotFoundException(path);
            }
            return FeatureGrabber.loadSampled(getReferences().getAbsolutePath());
        } catch (IOException io) {
            io.printStackTrace();
            throw new IllegalStateException("Cannot load reference " + io.getMessage(), io);
        }
    }

    /**
     * @see FeatureFuncCtor#getName()
     */
    public String getName() {
        return "Correlation";
    }

    public boolean isFilterMean() {
        return m_FilterMean;
    }

    public void setFilterMean(boolean p_filterMean) {
        m_FilterMean = p_filterMean;
    }

    public double getMeanMax() {
        return m_MeanMax;
    }

    public void setMeanMax(double p_meanMax) {
        m_MeanMax = p_meanMax;
    }

    public double getMeanMin() {
        return m_MeanMin;
    }

    public void setMeanMin(double p_meanMin) {
        m_MeanMin = p_meanMin;
    }

    public File getReferences() {
        return m_References;
    }

    public void setReferences(File p_References) {
        m_References = p_References;
    }

    /**
     * @see FeatureFuncCtor#getBeanInfo()
     */
    BeanInfo getBeanInfo() {
        return new CBeanInfo();
    }

    public static class CBeanInfo extends BeanInfo {

        /**
         * Constructor
         */
        public CBeanInfo() {
            super(CorrelationCtor.class);
            // These four properties follow the name property added by the inherited constructor
            // and are grouped under Reference.
            addProperty("references").setCategory("Reference").setDisplayName("References");
            addProperty("filterMean").setCategory("Reference").setDisplayName("Filter mean");
            addProperty("meanMin").setCategory("Reference").setDisplayName("Mean min");
            addProperty("meanMax").setCategory("Reference").setDisplayName("Mean max");

        }
    }
}
