/*
 * Renders an Author element as a green label showing the last name followed by the initials.
 */
package net.dortaria.common.xml.edit.Render;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.w3c.dom.Node;

/**
 <Author>
    <Author_name>
       <Person-id>
          <Person-id_name>
             <Name-std>
                <Name-std_last>#<#text>...</Name-std_last>
                <Name-std_first>#<#text>...</Name-std_first>
                <Name-std_initials>#<#text>...</Name-std_initials>
             </Name-std>                                            */

public class Author extends Renderer
{
    public String getNodeName() { return "Author"; }
    static public Color color = new Color(00,50,00);

    public JComponent getComponent(Node root)
    {
	Node n = cdir(root, "Author_name/Person-id/Person-id_name/Name-std");
	// Returning null when the name path is absent lets the caller render the node the standard
	// way.
	if(n==null) return null;

	// OK - we can make a component
	JLabel c = new JLabel();
	c.setForeground(color);
	c.setFont(defaultFont);

	try
	{
	    String last = seek(n, "Name-std_last/#text");
	    // The first name is looked up but its result is discarded; only the last name and initials
	    // reach the label.
	    seek(n, "Name-std_first/#text");
	    String initials = seek(n, "Name-std_initials/#text");
	    c.setText(last + " " + initials);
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
