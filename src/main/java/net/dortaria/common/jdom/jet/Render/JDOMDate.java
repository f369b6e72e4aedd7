package net.dortaria.common.jdom.jet.Render;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdom.Content;

/**
 * Renders a Date element as year.month.day.
 */
public class JDOMDate extends JDOMRenderer {
    public String getNodeName() {
	return "Date";
    }


    public static Color color =  new Color(0x0, 0x32, 0x0);

    /**
     * Stub a GUI component for rendering a biblio Date
     *

  <E version="Date">
    <T version="Date_std">
      <F version="Date-std">
        <ST version="Date-std_year" num="2">1998&lt;/ST></T>
        <ST version="Date-std_month" num="3">01&lt;/ST></T>
        <ST version="Date-std_day" num="0">12&lt;/ST></T></F></T>
  </E>

     */
    public JComponent getComponent(Content root) {

	// A null node means there is nothing to render, so no label is built.
	Content node = cdir(root,
			    "Date_std/Date-std");
	if (node == null) {
	    return null;
	}

	JLabel label = new JLabel();
	label.setForeground(color);
	label.setFont(defaultFont);

	try {
	    String y = seek(node, "Date-std_year/#text");
	    String m = seek(node, "Date-std_month/#text");
	    String d = seek(node, "Date-std_day/#text");


	    // Parts are joined as found, with no padding, e.g. year 1998, month 01, day 12 give
	    // "1998.01.12".
	    label.setText(y+"."+m+"."+d);

	    label.setFont(defaultFont);
	    return label;
	}
	catch (Exception exc) {
	    // Any read failure yields null instead of a partial label.
	    exc.printStackTrace();
	    return null;
	}
    }
}//EOC
