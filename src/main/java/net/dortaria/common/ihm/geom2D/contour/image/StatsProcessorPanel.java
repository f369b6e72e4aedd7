/*
 * Lets the user turn a filtering statistics step on and set its resolution, alpha and degrees of
 * freedom. The three fields are enabled only while the checkbox is selected. getStatsProcessor
 * builds a FilteringStatProcessor from their current values, or returns null when statistics are
 * off.
 */
package net.dortaria.common.ihm.geom2D.contour.image;

import com.l2fprod.common.util.ResourceManager;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import net.dortaria.common.geometry.geom2D.contour.image.FilteringStatProcessor;
import net.dortaria.common.geometry.geom2D.contour.image.PixelProvider;
import net.dortaria.common.geometry.geom2D.contour.image.StatsProcessor;
import net.dortaria.common.util.ihm.EditDouble;
import net.dortaria.common.util.ihm.JGridPanel;

public class StatsProcessorPanel extends JGridPanel
{
    public static final double DEFAULT_RESOLUTION = 4.0;
    public static final double DEFAULT_ALPHA = 0.05;
    public static final double DEFAULT_DEG_OF_FREEDOM = 2.0;
    private EditDouble m_Resolution;
    private EditDouble m_Alpha;
    private EditDouble m_DegreeOfFreedom;

    /**
     * Built during field initialization; getResource uses no instance state, so calling it this
     * early works.
     */
    private JCheckBox m_StatsEnabled = new JCheckBox(getResource("stats.enabled"));

    public StatsProcessorPanel()
    {
        add(m_StatsEnabled, new JLabel());

        // The listener reads fields assigned below, which works because it only runs on later
        // state changes.
        m_StatsEnabled.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                boolean on = m_StatsEnabled.isSelected();
                m_Resolution.setEnabled(on);
                m_Alpha.setEnabled(on);
                m_DegreeOfFreedom.setEnabled(on);
            }
        });

        m_Resolution = new EditDouble(2, 2, 6);
        add(new JLabel(getResource("stats.resolution")), m_Resolution);
        m_Resolution.setValue(DEFAULT_RESOLUTION);

        m_Alpha = new EditDouble(2, 2, 6);
        add(new JLabel(getResource("stats.alpha")), m_Alpha);
        m_Alpha.setValue(DEFAULT_ALPHA);

        m_DegreeOfFreedom = new EditDouble(2, 2, 6);
        add(new JLabel(getResource("stats.freedom")), m_DegreeOfFreedom);
        m_DegreeOfFreedom.setValue(DEFAULT_DEG_OF_FREEDOM);

        // The box is already unselected, so this fires no item event; the fields are therefore
        // disabled explicitly.
        m_StatsEnabled.setSelected(false);
        m_Resolution.setEnabled(false);
        m_Alpha.setEnabled(false);
        m_DegreeOfFreedom.setEnabled(false);
    }

    String getResource(String p_Key)
    {
        ResourceManager rm = ResourceManager.get(StatsProcessorPanel.class);
        return rm.getString(p_Key);
    }

    public double getAlpha()
    {
        return m_Alpha.getValue();
    }

    public double getDegreeOfFreedom()
    {
        return m_DegreeOfFreedom.getValue();
    }

    public double getResolution()
    {
        return m_Resolution.getValue();
    }

    /**
     * Overrides Component.isEnabled: it reports the checkbox state, not whether the panel itself
     * is enabled.
     */
    public boolean isEnabled()
    {
        return m_StatsEnabled.isSelected();
    }

    public StatsProcessor getStatsProcessor(PixelProvider p_PixelProvider)
    {
        // Arguments go in the order resolution, degrees of freedom, alpha, then the pixel source.
        return isEnabled() ? new FilteringStatProcessor
                (getResolution(), getDegreeOfFreedom(), getAlpha(), p_PixelProvider) : null;
    }
}
