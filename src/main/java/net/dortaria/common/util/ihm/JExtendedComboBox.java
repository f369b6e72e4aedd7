/*
 * Combo box that remembers the item selected before the last setSelectedItem call. It also
 * provides a list renderer that draws JSeparator items as a horizontal rule. Every constructor
 * calls the empty init hook after the superclass is built, so subclasses can add setup there. When
 * installed with setRenderer, the renderer shows one shared panel for all separator rows and plain
 * text in the list's colours for other values.
 */
package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class JExtendedComboBox extends JComboBox
{
    /**
     * Item selected just before the latest setSelectedItem; it stays null until the first call.
     */
    private Object m_OldSelectedValue;

    public JExtendedComboBox(Vector vector) {
        super(vector);
        init();
    }

    public JExtendedComboBox(ComboBoxModel model) {
        super(model);
        init();
    }

    public JExtendedComboBox(Object[] values) {
        super(values);
        init();
    }

    public JExtendedComboBox() {
        init();
    }

    protected void init()
    {

    }

    public Object getOldSelectedValue()
    {
        return m_OldSelectedValue;
    }

    public void setSelectedItem(Object p_Item)
    {
        // Captured before the super call changes the selection.
        m_OldSelectedValue = getSelectedItem();
        super.setSelectedItem(p_Item);
    }

    public static class JSeparatorRenderer extends DefaultListCellRenderer
    {

        public JSeparatorRenderer() {
            super();
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1, 1));
        }

        public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // Null values are shown as empty text.
            String str = (value == null) ? "" : value.toString();
            if (value instanceof JSeparator)
                return getSeparator();
            // Colours come from the list, so rows match the list's own selection look.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            }
            else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setFont(list.getFont());
            setText(str);
            return this;
        }

        /**
         * Built on first use and then shared by every separator row.
         */
        JPanel _sepPanel;
        private JPanel getSeparator() {
            if (_sepPanel != null)
                return _sepPanel;
            _sepPanel = new JPanel();
            Border sepBorder = BorderFactory.createEmptyBorder(1, 3, 1, 3);

            _sepPanel.setOpaque(false);
            _sepPanel.setBorder(sepBorder);
            _sepPanel.setLayout(new BoxLayout(_sepPanel, BoxLayout.Y_AXIS));
            // The 4-pixel rigid areas pad the rule above and below, and the empty border adds 3
            // pixels on each side.
            _sepPanel.add(Box.createRigidArea(new Dimension(0, 4)));
            _sepPanel.add(new JPopupMenu.Separator() );
            _sepPanel.add(Box.createRigidArea(new Dimension(0, 4)));
            return _sepPanel;
        }
    }

}
