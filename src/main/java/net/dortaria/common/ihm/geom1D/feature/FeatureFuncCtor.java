package net.dortaria.common.ihm.geom1D.feature;

import com.l2fprod.common.beans.BaseBeanInfo;

import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;

/**
 * Classe qui crée les fonction d'évaluation de caractéristique.
 */
public abstract class FeatureFuncCtor {

    /**
     * Called again for every detector or function that is built.
     */
    protected abstract FeatureFunction createFeatureFunc();

    /**
     * Cette information spécifie la fonction sous jacente.
     */
    abstract String getName();

    /**
     * Subclasses override this to add their own properties. The base class lists only "name".
     */
    FeatureFuncCtor.BeanInfo getBeanInfo() {
        return new FeatureFuncCtor.BeanInfo();
    }

    public static class BeanInfo extends BaseBeanInfo {

        public BeanInfo() {
            this(FeatureFuncCtor.class);
        }

        /**
         * Passage degard de la classe
         */
        protected BeanInfo(Class p_BeanClass) {
            super(p_BeanClass);
            this.addProperty("name").setCategory("General");
        }
    }
}
