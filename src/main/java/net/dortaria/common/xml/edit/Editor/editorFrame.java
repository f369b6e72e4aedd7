/*
 * Builds an editor window for stepping through an XML node. Navigation and edit buttons run across
 * the top. A scrollable panel in the centre stacks argument rows vertically. At the bottom, a
 * wrapping text area holds the node text beside a child-count label. Only the layout is set up
 * here and the buttons get no listeners, so other code must attach handlers and fill pnArgs,
 * jNodeText and jNumChildren through the package-visible fields. Show creates, sizes and displays
 * a frame and returns it.
 */
package net.dortaria.common.xml.edit.Editor;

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

public class editorFrame extends JFrame
{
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
  /**
   * Argument rows go here: the vertical flow layout stacks them top to bottom, and spArgs scrolls
   * them once they outgrow the centre area.
   */
  JPanel pnArgs = new JPanel();
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  JButton jAddPara = new JButton();

  public editorFrame()
  {
    try
    {
      // Any layout failure is printed and swallowed, so the frame is still created, possibly only
      // partly built.
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  //Component initialization
  private void jbInit() throws Exception
  {
    // One shared 11-point font, applied to the buttons and labels at the end of jbInit once every
    // component exists.
    font = new Font("Dialog", Font.PLAIN, 11);
    this.getContentPane().setLayout(borderLayout1);
    jChange.setMargin(new Insets(2, 4, 2, 4));
    jChange.setText("Change");
    jRevert.setMargin(new Insets(2, 4, 2, 4));
    jRevert.setText("Revert");
    jGoParent.setMargin(new Insets(2, 4, 2, 4));
    jGoParent.setText("Parent");
    jGoChild.setMargin(new Insets(2, 4, 2, 4));
    jGoChild.setText("First child");
    jNext.setMargin(new Insets(2, 4, 2, 4));
    jNext.setText("Next sibling");
    jPrev.setMargin(new Insets(2, 4, 2, 4));
    jPrev.setText("Prev sibling");
    jNodeText.setLineWrap(true);
    jNodeText.setRows(5);
    jNodeText.setWrapStyleWord(true);
    jNodeText.setFont(new java.awt.Font("Dialog", Font.PLAIN, 11));
    jTextHead.setLayout(borderLayout4);
    jLabel1.setText("Node text:");
    jBottomControls.setLayout(borderLayout3);
    jLabel2.setText("Children   ");
    // Reserves a 20 by 16 pixel slot for the count, so the label keeps its place in the EAST
    // region.
    jNumChildren.setPreferredSize(new Dimension(20, 16));
    jNumChildren.setText("0");
    jPanel1.setLayout(borderLayout5);
    pnArgs.setLayout(verticalFlowLayout1);
    jAddPara.setMargin(new Insets(2, 4, 2, 4));
    jAddPara.setText("new para");
    this.getContentPane().add(pnButtons, BorderLayout.NORTH);
    pnButtons.add(jGoParent, null);
    pnButtons.add(jGoChild, null);
    pnButtons.add(jNext, null);
    pnButtons.add(jPrev, null);
    pnButtons.add(jRevert, null);
    pnButtons.add(jChange, null);
    pnButtons.add(jAddPara, null);
    this.getContentPane().add(jBottomControls,  BorderLayout.SOUTH);
    jBottomControls.add(jTextHead, BorderLayout.NORTH);
    jTextHead.add(jLabel1,  BorderLayout.WEST);
    jTextHead.add(jPanel1,  BorderLayout.EAST);
    jPanel1.add(jLabel2, BorderLayout.CENTER);
    jPanel1.add(jNumChildren,  BorderLayout.EAST);
    jBottomControls.add(spText, BorderLayout.CENTER);
    this.getContentPane().add(spArgs,  BorderLayout.CENTER);
    spArgs.getViewport().add(pnArgs, null);
    spText.getViewport().add(jNodeText, null);
    jChange.setFont(font);
    jGoChild.setFont(font);
    jGoParent.setFont(font);
    jLabel1.setFont(font);
    jLabel2.setFont(font);
    jNext.setFont(font);
    jNumChildren.setFont(font);
    jPrev.setFont(font);
    jRevert.setFont(font);
    jAddPara.setFont(font);
  }

    public static editorFrame Show()
    {
	editorFrame frame = new editorFrame();

	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// The frame sits one third of the free screen space in on each axis, not centred: on a 1280 by
	// 1024 screen it lands at x (1280-400)/3 = 293, y (1024-300)/3 = 241.
	Dimension frameSize = new Dimension(400, 300);

	frame.setSize(frameSize);
	frame.setLocation( (screenSize.width - frameSize.width) / 3,
			  (screenSize.height - frameSize.height) / 3);
	frame.setVisible(true);
	return frame;
    }

  public static void main(String[] args)
  {
      Show();
  }
}
