package net.dortaria.common.jdom.jet.Render;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jdom.Content;

/**
 * Renders an Author element as a single label.
 */
public class JDOMAuthor extends JDOMRenderer {
    public String getNodeName() {
	return "Author";
    }


    /**
     * Dark green text shared by every Author label; it is public and static, so changing it
     * affects all of them.
     */
    public static Color color =  new Color(0x0, 0x32, 0x0);

    /**
     * Stub a GUI component for rendering a biblio Author
     * <E version="Author">
     * <D version="Author_name">
     * <D version="Person-id">  <T version="Person-id_name">
     *     <F version="Name-std">
     *       &lt;ST version="Name-std_first" num="2">...&lt;/ST></T>
     *       &lt;ST version="Name-std_initials" num="3">...&lt;/ST></T>
     *       &lt;ST version="Name-std_last" num="0">...&lt;/ST></T></F></T>
     */
    public JComponent getComponent(Content root) {

	// A null here means there is nothing to show, so Try hands null back to its caller.
	Content node = cdir(root,
			    "Author_name/Person-id/Person-id_name/Name-std");
	if (node == null) {
	    return null;
	}

	JLabel label = new JLabel();
	label.setForeground(color);
	label.setFont(defaultFont);

	try {
	    String last = seek(node, "Name-std_last/#text");
	    String first = seek(node, "Name-std_first/#text");
	    String initials = seek(node, "Name-std_initials/#text");

	    // Last name and initials are joined by a space, e.g. "Smith" and "J" give "Smith J".
	    label.setText(last+" "+initials);

	    label.setFont(defaultFont);
	    return label;
	}
	catch (Exception exc) {
	    // Any failure while reading the name parts gives no label at all rather than a partial
	    // one.
	    exc.printStackTrace();
	    return null;
	}
    }
}//EOC
