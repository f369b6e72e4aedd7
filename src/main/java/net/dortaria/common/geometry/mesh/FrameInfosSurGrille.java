/*
 * Builds an empty modal grid-information dialog: jbInit sets colours, dispose-on-close, the title
 * and an XYLayout, but adds no components.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYLayout;

import java.awt.SystemColor;

import javax.swing.JDialog;

public class FrameInfosSurGrille extends JDialog{

public FrameInfosSurGrille(){

	try {
	  	jbInit();
		}
		catch(Exception ex) {
		   	ex.printStackTrace();
		}

}

public static void main(String[] args) {

	 new FrameInfosSurGrille();

	}

private void jbInit()
	throws Exception {
	setModal(true);
	getContentPane().setBackground(SystemColor.text);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	setForeground(SystemColor.textText);
	setTitle("Informations sur grille");
	this.getContentPane().setLayout(xYLayout1);

}

/**
 * Initialized before the constructor calls jbInit, so the layout exists when it is installed.
 */
private XYLayout xYLayout1 = new XYLayout();
}
