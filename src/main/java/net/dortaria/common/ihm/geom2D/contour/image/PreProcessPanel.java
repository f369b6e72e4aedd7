/*
 * Offers histogram equalization as the only preprocessing choice. getPreProcessor returns a new
 * HistogramPreProcessor on each call while the box is checked, and null, meaning no preprocessing,
 * when it is not.
 */
package net.dortaria.common.ihm.geom2D.contour.image;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import net.dortaria.common.geometry.geom1D.PreProcessor;
import net.dortaria.common.geometry.geom1D.feature.HistogramPreProcessor;
import net.dortaria.common.util.ihm.VerticalLayout;

public class PreProcessPanel extends JPanel
{
    private JCheckBox m_HistogramEq = new JCheckBox("Histogram equalization", false);

    public PreProcessPanel()
    {
        super(new VerticalLayout());
        add(m_HistogramEq);
    }

    public PreProcessor getPreProcessor()
    {
        if (m_HistogramEq.isSelected())
        {
            return new HistogramPreProcessor();
        }
        return null;
    }
}
