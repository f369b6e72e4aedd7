/*
 * Builds a GradientFunct from one editable kernel size, which GBeanInfo exposes to the property
 * sheet.
 */
package net.dortaria.common.ihm.geom1D.feature;

import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;
import net.dortaria.common.geometry.geom1D.feature.GradientFunct;

public class GradientCtor extends FeatureFuncCtor {

    /**
     * The default of 2 is passed on unchanged until the sheet or setKernelSize changes it; no
     * range is checked here.
     */
    private int m_KernelSize = 2;

    /**
     * @see FeatureFuncCtor#createFeatureFunc()
     */
    protected FeatureFunction createFeatureFunc() {
        return new GradientFunct(getKernelSize());
    }

    /**
     * @see FeatureFuncCtor#getName()
     */
    public String getName() {
        return "Gradient";
    }

    /**
     * @see FeatureFuncCtor#getBeanInfo()
     */
    BeanInfo getBeanInfo() {
        return new GBeanInfo();
    }
    public int getKernelSize() {
        return m_KernelSize;
    }

    public void setKernelSize(int p_kernelSize) {
        m_KernelSize = p_kernelSize;
    }

    public static class GBeanInfo extends BeanInfo {

        /**
         * Constructor
         */
        public GBeanInfo() {
            super(GradientCtor.class);
            // Kernel size is added after the inherited name property.
            addProperty("kernelSize").setCategory("General").setDisplayName("Kernel size");

        }
    }

}
