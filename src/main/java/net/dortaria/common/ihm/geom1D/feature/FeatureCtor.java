/*
 * Wraps a FeatureFuncCtor with the general detector settings (threshold, its on/off flag, sorting
 * and absolute strength) and turns both into a FilteringDetector. The name, and the resources
 * keyed by it, come from the wrapped constructor. The nested BeanInfo exposes the four settings to
 * a property sheet.
 */
package net.dortaria.common.ihm.geom1D.feature;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.util.ResourceManager;

import net.dortaria.common.geometry.geom1D.feature.FeatureDetector;
import net.dortaria.common.geometry.geom1D.feature.FilteringDetector;

/**
 * Constructeur de détecteur de rupture.
 */
public class FeatureCtor {

    /**
     * Shared by all instances and filled on first use by getResource; being public, it can also be
     * replaced directly.
     */
    public static ResourceManager c_Resource;
    /**
     * All settings start at 0.0 or false until a property sheet or setter changes them.
     */
    private double m_Threshold;
    private boolean m_IsUsingThreshold;
    private boolean m_IsSorted;
    private boolean m_IsStrengthAsAbs;
    private FeatureFuncCtor m_FuncCtor;

    /**
     * Accède à la ressource.
     */
    public static ResourceManager getResource() {
        if (c_Resource == null) {
            c_Resource = ResourceManager.get(FeatureCtor.class);
        }
        return c_Resource;
    }

    /**
     * Constructor
     */
    public FeatureCtor(FeatureFuncCtor p_FuncCtor) {
        // Every later method dereferences m_FuncCtor, so a null is refused here rather than
        // failing later.
        if (p_FuncCtor == null) {
            throw new IllegalArgumentException("Non null FeatureFuncCtor expected.");
        }
        m_FuncCtor = p_FuncCtor;
    }

    FeatureFuncCtor getFeatureFuncCtor() {
        return m_FuncCtor;
    }

    /**
     * Construit le détecteur paramétré..
     */
    public final FeatureDetector createDetector() {
        // Each call makes a fresh function from the wrapped constructor, so for a correlation
        // constructor the reference file is read again every time.
        FilteringDetector result = new FilteringDetector(m_FuncCtor.createFeatureFunc(),
                getThreshold(), isSorted());
        result.setUsingThreshold(isUsingThreshold());
        result.setStrengthAsAbs(isStrengthAsAbs());
        return result;
    }

    /**
     * Cette information spécifie la fonction sous jacente.
     */
    public String getName() {
        // getTitle and the description lookup in CtorPanel use this as a resource key.
        return  m_FuncCtor.getName();
    }

    public double getThreshold() {
        return m_Threshold;
    }

    public void setThreshold(double p_Threshold) {
        m_Threshold = p_Threshold;
    }

    public boolean isUsingThreshold() {
        return m_IsUsingThreshold;
    }

    public void setUsingThreshold(boolean p_isUsingThreshold) {
        m_IsUsingThreshold = p_isUsingThreshold;
    }

    public boolean isSorted() {
        return m_IsSorted;
    }

    public void setSorted(boolean p_IsSorted) {
        m_IsSorted = p_IsSorted;
    }

    public boolean isStrengthAsAbs() {
        return m_IsStrengthAsAbs;
    }

    public void setStrengthAsAbs(boolean p_StrengthAsAbs) {
        m_IsStrengthAsAbs = p_StrengthAsAbs;
    }

    BeanInfo getBeanInfo() {
        return new BeanInfo();
    }

    public static class BeanInfo extends BaseBeanInfo {

        public BeanInfo() {
            // The public form describes FeatureCtor itself; the protected one lets a subclass pass
            // its own class.
            this(FeatureCtor.class);
        }

        /**
         * Passage degard de la classe
         */
        protected BeanInfo(Class p_BeanClass) {
            super(p_BeanClass);
            this.addProperty("threshold").setCategory("General");
            // Property names match the is/set accessor pairs, for example "usingThreshold" to
            // isUsingThreshold and setUsingThreshold.
            this.addProperty("usingThreshold").setCategory("General").setDisplayName("use threshold");
            this.addProperty("sorted").setCategory("General");
            this.addProperty("strengthAsAbs").setCategory("General").setDisplayName("Abs(strength)");
        }
    }

}
