/*
 * Builds a LaplacianFunct configured with a regulariser and a zero-crossing flag, both editable
 * through ZBeanInfo.
 */
package net.dortaria.common.ihm.geom1D.feature;

import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;
import net.dortaria.common.geometry.geom1D.feature.LaplacianFunct;

public class ZeroCrossCtor extends FeatureFuncCtor {

    /**
     * The regulariser starts at 0.0 and the flag at false; both are copied to each new function.
     */
    private double m_Regulariser;
    private boolean m_ZeroCrossing;

    /**
     * @see FeatureFuncCtor#createFeatureFunc()
     */
    protected FeatureFunction createFeatureFunc() {
        // A new function is made on every call, so later edits affect only functions built
        // afterwards.
        LaplacianFunct result = new LaplacianFunct();
        result.setRegulariser(getRegulariser());
        result.setZeroCrossing(isZeroCrossing());
        return result;
    }

    /**
     * @see FeatureFuncCtor#getName()
     */
    public String getName() {
        // Also the resource key for this tab's title and description text.
        return "ZeroCrossing";
    }

    public double getRegulariser() {
        return m_Regulariser;
    }

    public void setRegulariser(double p_regulariser) {
        m_Regulariser = p_regulariser;
    }

    public boolean isZeroCrossing() {
        return m_ZeroCrossing;
    }

    public void setZeroCrossing(boolean p_zeroCrossing) {
        m_ZeroCrossing = p_zeroCrossing;
    }

    /**
     * @see FeatureFuncCtor#getBeanInfo()
     */
    BeanInfo getBeanInfo() {
        return new ZBeanInfo();
    }

    public static class ZBeanInfo extends BeanInfo {

        /**
         * Constructor
         */
        public ZBeanInfo() {
            super(ZeroCrossCtor.class);
            addProperty("regulariser").setCategory("General").setDisplayName("Regul.");
            addProperty("zeroCrossing").setCategory("General").setDisplayName("Zero-cross");
        }
    }

}
