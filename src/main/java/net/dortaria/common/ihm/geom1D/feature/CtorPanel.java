/*
 * Shows one feature function constructor as a panel with three parts: a localised description, a
 * sheet for the general detector settings of a FeatureCtor wrapper, and a sheet for the function
 * constructor's own properties. Both sheets are filled from their beans when built. Edits reach
 * the beans only through applyChanges, which createDetector and createFeatureFunction call before
 * building anything.
 */
package net.dortaria.common.ihm.geom1D.feature;

import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.beans.BeanInfo;

import javax.swing.JPanel;
import javax.swing.JTextArea;

import net.dortaria.common.bean.editor.DoubleArrayPropertyEditor;
import net.dortaria.common.bean.editor.DoublePropertyEditor;
import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.feature.FeatureDetector;
import net.dortaria.common.geometry.geom1D.feature.FeatureFunction;

public class CtorPanel extends JPanel {

    private FeatureCtor m_Ctor;
    private PropertySheetPanel m_FeatureCtorSheet;
    private PropertySheetPanel m_FuncCtorSheet;

    /**
     * Constructor
     */
    public CtorPanel(FeatureFuncCtor p_Ctor) {
        // The vertical percent layout reads the "50%" and "*" constraints given to the two sheets
        // below.
        setLayout(LookAndFeelTweaks.createVerticalPercentLayout());
        // The wrapper rejects a null constructor with IllegalArgumentException.
        m_Ctor = new FeatureCtor(p_Ctor);
        buildUI();
    }

    private void buildUI() {
        JTextArea message = new JTextArea();
        // The key is the function name plus ".description", for example "Correlation.description";
        // getTitle uses the bare name.
        message.setText(FeatureCtor.getResource().getString(
                getFeatureCtor().getName() + ".description"));
        LookAndFeelTweaks.makeMultilineLabel(message);
        add(message);
        BeanInfo beanInfo = getFeatureCtor().getBeanInfo();
        m_FeatureCtorSheet = new PropertySheetPanel();
        m_FeatureCtorSheet.setMode(PropertySheetPanel.VIEW_AS_FLAT_LIST);
        m_FeatureCtorSheet.setProperties(beanInfo.getPropertyDescriptors());
        m_FeatureCtorSheet.setDescriptionVisible(false);
        m_FeatureCtorSheet.setToolBarVisible(false);
        // Loads the wrapper's current values into the sheet.
        m_FeatureCtorSheet.readFromObject(getFeatureCtor());
        add(m_FeatureCtorSheet, "50%");

        // redéfinition des éditeurs de propriétés
        PropertyEditorRegistry reg = m_FeatureCtorSheet.getEditorRegistry();
        // These editors are registered on this sheet's registry only; the second sheet gets its
        // own registry below.
        reg.registerEditor(double[].class, DoubleArrayPropertyEditor.class);
        reg.registerEditor(SampledArray.class, SampledArrayPropertyEditor.class);
        reg.registerEditor(Double.TYPE, DoublePropertyEditor.class);

        beanInfo = getFeatureCtor().getFeatureFuncCtor().getBeanInfo();
        m_FuncCtorSheet = new PropertySheetPanel();
        // Only the double editor is registered here, so double[] and SampledArray properties use
        // whatever this registry already maps.
        reg = m_FuncCtorSheet.getEditorRegistry();
        reg.registerEditor(Double.TYPE, DoublePropertyEditor.class);
        m_FuncCtorSheet.setMode(PropertySheetPanel.VIEW_AS_FLAT_LIST);
        m_FuncCtorSheet.setProperties(beanInfo.getPropertyDescriptors());
        m_FuncCtorSheet.setDescriptionVisible(false);
        m_FuncCtorSheet.setToolBarVisible(false);
        m_FuncCtorSheet.readFromObject(getFeatureCtor().getFeatureFuncCtor());
        add(m_FuncCtorSheet, "*");
    }

    public String getTitle() {
        return FeatureCtor.getResource().getString(getFeatureCtor().getName());
    }

    public FeatureCtor getFeatureCtor() {
        return m_Ctor;
    }

    /**
     * Force les propriétés à être rajoutées à la configuration
     * du détecteur construit.
     */
    void applyChanges() {
        // The wrapper sheet is written first, then the function sheet; both are written even when
        // only the function is needed.
        m_FeatureCtorSheet.writeToObject(getFeatureCtor());
        m_FuncCtorSheet.writeToObject(getFeatureCtor().getFeatureFuncCtor());
    }

    /**
     * Applique les propriétés puis génère le détecteur éventuel.
     */
    public FeatureDetector createDetector() {
        applyChanges();
        return getFeatureCtor().createDetector();
    }

    /**
     * Applique les propriétés puis génère la fonction éventuelle.
     */
    public FeatureFunction createFeatureFunction() {
        applyChanges();
        // The function is built without the wrapper's threshold or sorting settings.
        return getFeatureCtor().getFeatureFuncCtor().createFeatureFunc();
    }
}
