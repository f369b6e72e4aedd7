/*
 * A panel that shows one name/value pair as two public text fields side by side in a single-row
 * grid, so callers read or edit the text directly.
 */
package net.dortaria.common.xml.edit.Editor;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Argument of the node: a name field and a value field.
*/
public class argument extends JPanel
{
    GridLayout gridLayout1 = new GridLayout();
    public JTextField jName = new JTextField();
    public JTextField jValue = new JTextField();

    public argument(String name, String value)
    {
	// Runs the no-argument constructor first, so both fields are already in the panel before their
	// text is set.
	this();
	jName.setText(name);
	jValue.setText(value);
    }
    public argument()
    {
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    void jbInit() throws Exception
    {
        setLayout(gridLayout1);
        add(jName, null);
        add(jValue, null);
    }
}
