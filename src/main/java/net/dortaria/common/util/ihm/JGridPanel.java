/*
 * Panel laid out with GridBagLayout as a form of rows. Each row has a left cell that takes no
 * extra width and a right cell that takes the spare width and ends the row. Each get...Constraint
 * method builds a fresh GridBagConstraints from getDefaultConstraint (2-pixel insets, top anchor),
 * and the add methods pair components with these constraints. add(String, ...) builds a labelled
 * row with tooltips and an optional trailing label.
 */
package net.dortaria.common.util.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JGridPanel extends JPanel
{
    public JGridPanel()
    {
        super();
        layout = new GridBagLayout();
        setLayout(layout);
    }

    GridBagLayout layout;

    /**
     * Subclasses can override this to change the insets or anchor of every constraint below.
     */
    protected GridBagConstraints getDefaultConstraint()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2,2,2,2);
        gbc.anchor = GridBagConstraints.NORTH;
        return gbc;
    };

    public GridBagConstraints getLeftConstraint()
    {
       GridBagConstraints gbc = getDefaultConstraint();
        // weightx 0 keeps labels at their preferred width, leaving extra width to the right-hand
        // cell.
        gbc.weightx = 0;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.CENTER;
        return gbc;
    }


    public GridBagConstraints getRightConstraint()
    {
        GridBagConstraints gbc = getDefaultConstraint();
        // weightx 1 gives this cell the spare width, and REMAINDER ends the row.
        gbc.weightx = 1;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;   // end row
        return gbc;
    }

    public GridBagConstraints getEOLConstraint()
    {
        // Full-row cell that fills its area in both directions without taking spare space.
        GridBagConstraints gbc = getDefaultConstraint();
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;   // end row
        gbc.gridheight = 1;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.fill   = GridBagConstraints.BOTH;     // use all available space in the cell
        gbc.anchor = GridBagConstraints.NORTH;    // align top
        return gbc;
    }

    public GridBagConstraints getLineConstraint()
    {
        // Full-row cell stretched horizontally; addSeparator and addRow use it.
        GridBagConstraints gbc = getDefaultConstraint();
        gbc.weightx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;   // end row
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        return gbc;
    }

    public GridBagConstraints getFiller()
    {

        GridBagConstraints gbc = getDefaultConstraint();
        gbc.weightx = 0;
        // weighty 1 lets this row take the spare height, which pushes the earlier rows to the top.
        gbc.weighty = 1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;   // end row
        gbc.gridheight = 1;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.fill   = GridBagConstraints.BOTH;     // use all available space in the cell
        gbc.anchor = GridBagConstraints.CENTER;
        return gbc;
    }

    public void add(JComponent left, JComponent right)
    {
        // The casts select the Component overload; without them this method would call itself.
        add((Component)left,(Component)right);
    }

    public void add(Component left, Component right)
    {
        add(left, getLeftConstraint());
        GridBagConstraints rightConstraints = getRightConstraint();
        // A scroll pane is given a grid height of two rows.
        if( right instanceof JScrollPane ) rightConstraints.gridheight = 2;
        add(right, rightConstraints);
    }

    public void add(Component left, Component middle, Component right)
    {

        // One constraint object is reused for all three cells. GridBagLayout stores a copy on each
        // add, so later changes do not affect the cells already added. The weights split spare
        // width 0.1, 0.8 and 0.1.
        final GridBagConstraints gbc = getDefaultConstraint();
        gbc.gridx = 0;
        gbc.weightx = 0.1;
        gbc.fill   = GridBagConstraints.HORIZONTAL;
        this.add(left,gbc );
        gbc.gridx = 1;
        gbc.weightx = 0.8;
        this.add(middle,gbc );
        gbc.gridx = 2;
        gbc.weightx = 0.1;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        this.add(right,gbc );
    }

    public void add(String p_Label, String p_LabelToolTip,
             Component p_Component, String p_ComponentToolTip,
             String p_StringAfterComp,boolean p_Mandatory)
    {
        // A colon is appended to the text. The label is left out of focus traversal, so Tab moves
        // straight between the fields.
        JLabel label = new JLabel(p_Label+":")
        {
            public boolean isFocusTraversable()
            {
                return false;
            }
        };
        label.setToolTipText(p_LabelToolTip);
        // A mandatory field is marked by a red label.
        if( p_Mandatory )
            label.setForeground(Color.red);
        // Links the label to the component for mnemonics and accessibility.
        label.setLabelFor(p_Component);
        // The tooltip is set only on Swing components.
        if( p_ComponentToolTip!=null && p_Component instanceof JComponent )
        {
            ((JComponent)p_Component).setToolTipText(p_ComponentToolTip);
        }
        // A trailing text switches the row to the three-cell layout.
        if( p_StringAfterComp!=null )
        {
            add(label,p_Component,new JLabel(p_StringAfterComp));
        }
        else
            add(label,p_Component);
    }

    public void addSeparator()
    {
        // Horizontal separator spanning the whole row.
        add(new JToolBarSeparator(),getLineConstraint());
    }

    public void addColumn(JComponent p_Component)
    {
        add(p_Component,getLeftConstraint());
    }
    public void endRow(JComponent p_Component)
    {
        add(p_Component,getRightConstraint());
    }
    public void addRow(JComponent p_Component)
    {
        add(p_Component,getLineConstraint());
    }

    

}
