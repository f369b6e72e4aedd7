/*
 * An empty Swing panel with a flow layout and a titled border taken from the "JDOMComment" entry
 * of the net.dortaria.common.jdom.jet.Res bundle.
 */
package net.dortaria.common.jdom.jet.ihm;

import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CommentModificationPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.jdom.jet.Res");

    
    private void initGUI() {
	setLayout(new FlowLayout());
	setBorder(new TitledBorder(res.getString("JDOMComment")));
	setVisible(true);
    }
    

    public CommentModificationPanel(){initGUI();}
    
}
