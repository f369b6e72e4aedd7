/*
 * Renders a Date element as a label that joins year, month and day with dots, so 2004, 03 and 15
 * give "2004.03.15". It returns null when the Date_std/Date-std path is missing or a lookup
 * throws.
 */
package net.dortaria.common.xml.edit.Render;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.w3c.dom.Node;

/**
    <Date>
	<Date_std>
	    <Date-std>
		<Date-std_year>YYYY
		</Date-std_year>
		<Date-std_month>MM
		</Date-std_month>
		<Date-std_day>DD
*/

public class Date extends Renderer
{
    public String getNodeName() { return "Date"; }
    static public Color color = new Color(00,50,00);

    public JComponent getComponent(Node root)
    {
	Node n = cdir(root, "Date_std/Date-std");
	if(n==null) return null;

	// OK - we can make a component
	JLabel c = new JLabel();
	c.setForeground(color);
	c.setFont(defaultFont);

	try
	{
	    String y = seek(n, "Date-std_year/#text");
	    String m = seek(n, "Date-std_month/#text");
	    String d = seek(n, "Date-std_day/#text");
	    c.setText(y + "." + m + "." + d);
	    c.setFont(defaultFont);
	    return c;
	}
	catch(Exception exc)
	{
	    exc.printStackTrace();
	    return null;
	}
    }
}
