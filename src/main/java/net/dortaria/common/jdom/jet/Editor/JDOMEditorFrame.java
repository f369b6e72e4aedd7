/*
 * Lays out a window of node navigation and edit buttons on top, a scrolling stack of argument rows
 * in the centre, and the node's text with a child count at the bottom. The constructor builds the
 * layout through jbInit. Show creates, sizes, places and displays a frame and returns it so a
 * caller can fill its fields, and main only calls Show.
 */
package net.dortaria.common.jdom.jet.Editor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JDOMEditorFrame extends JFrame {
	BorderLayout borderLayout1 = new BorderLayout();
	JButton jChange = new JButton();
	JButton jRevert = new JButton();
	JPanel pnButtons = new JPanel();
	JButton jGoParent = new JButton();
	JButton jGoChild = new JButton();
	JButton jNext = new JButton();
	JButton jPrev = new JButton();
	Font font;
	JPanel jBottomControls = new JPanel();
	JTextArea jNodeText = new JTextArea();
	JScrollPane spText = new JScrollPane();
	JPanel jTextHead = new JPanel();
	JLabel jLabel1 = new JLabel();
	BorderLayout borderLayout3 = new BorderLayout();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JLabel jNumChildren = new JLabel();
	BorderLayout borderLayout5 = new BorderLayout();
	JScrollPane spArgs = new JScrollPane();
	JPanel pnArgs = new JPanel();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	JButton jAddPara = new JButton();
	public JDOMEditorFrame() {
		try {
			jbInit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		// One 11-point plain Dialog font is applied below to every button and label; jNodeText
		// gets an equal font of its own.
		font = new Font("Dialog", Font.PLAIN, 11);
		this.getContentPane().setLayout( borderLayout1 );
		jChange.setMargin( new Insets( 2, 4, 2, 4 ) );
		jChange.setText( "Change" );
		jRevert.setMargin( new Insets( 2, 4, 2, 4 ) );
		jRevert.setText( "Revert" );
		jGoParent.setMargin( new Insets( 2, 4, 2, 4 ) );
		jGoParent.setText( "Parent" );
		jGoChild.setMargin( new Insets( 2, 4, 2, 4 ) );
		jGoChild.setText( "First child" );
		jNext.setMargin( new Insets( 2, 4, 2, 4 ) );
		jNext.setText( "Next sibling" );
		jPrev.setMargin( new Insets( 2, 4, 2, 4 ) );
		jPrev.setText( "Prev sibling" );
		jNodeText.setLineWrap(true);
		jNodeText.setRows( 5 );
		jNodeText.setWrapStyleWord(true);
		jNodeText.setFont(new java.awt.Font("Dialog", 0, 11));
		jTextHead.setLayout( borderLayout4 );
		jLabel1.setText( "Node text:" );
		jBottomControls.setLayout( borderLayout3 );
		jLabel2.setText( "Children   " );
		// A fixed preferred size reserves room for the count at the east edge whatever its text.
		jNumChildren.setPreferredSize( new Dimension( 20, 16 ) );
		jNumChildren.setText( "0" );
		jPanel1.setLayout( borderLayout5 );
		pnArgs.setLayout( verticalFlowLayout1 );
		jAddPara.setMargin( new Insets( 2, 4, 2, 4 ) );
		jAddPara.setText( "new para" );
		// Buttons go north, text and count south, and the argument list takes the centre, so any
		// extra window height goes to the arguments.
		this.getContentPane().add(pnButtons, BorderLayout.NORTH);
		pnButtons.add(jGoParent, null);
		pnButtons.add(jGoChild, null);
		pnButtons.add(jNext, null);
		pnButtons.add(jPrev, null);
		pnButtons.add(jRevert, null);
		pnButtons.add(jChange, null);
		pnButtons.add( jAddPara, null );
		this.getContentPane().add(jBottomControls,  BorderLayout.SOUTH);
		jBottomControls.add( jTextHead, BorderLayout.NORTH );
		jTextHead.add( jLabel1, BorderLayout.WEST );
		jTextHead.add( jPanel1, BorderLayout.EAST );
		jPanel1.add( jLabel2, BorderLayout.CENTER );
		jPanel1.add( jNumChildren, BorderLayout.EAST );
		jBottomControls.add( spText, BorderLayout.CENTER );
		this.getContentPane().add( spArgs, BorderLayout.CENTER );
		// pnArgs lives in the viewport, so rows added to it later scroll instead of stretching the
		// frame, and its vertical flow layout stacks them top to bottom.
		spArgs.getViewport().add( pnArgs, null );
		spText.getViewport().add( jNodeText, null );
		jChange.setFont(font);
		jGoChild.setFont(font);
		jGoParent.setFont(font);
		jLabel1.setFont(font);
		jLabel2.setFont(font);
		jNext.setFont(font);
		jNumChildren.setFont(font);
		jPrev.setFont(font);
		jRevert.setFont(font);
		jAddPara.setFont( font );
	}
	/**
	 * The frame gets a fixed 400 by 300 size and is visible before it is returned.
	 */
	public static JDOMEditorFrame Show() {
		JDOMEditorFrame frame = new JDOMEditorFrame();
		//Place the window at a third of the free screen space
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = new Dimension( 400, 300 );
		frame.setSize( frameSize );
		// On a 1280 by 1024 screen the free space is 880 by 724, so the corner lands at 293, 241;
		// a screen smaller than the frame gives negative coordinates.
		frame.setLocation(	( screenSize.width - frameSize.width )/3,
							( screenSize.height - frameSize.height )/3 );
		frame.setVisible( true );
		return frame;
	}
	/**
	 * No close operation is set, so closing this frame hides it but does not end the program.
	 */
	public static void main ( String[] args){
		Show();
	}
}
