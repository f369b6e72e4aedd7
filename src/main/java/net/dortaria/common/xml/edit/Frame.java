/*
 * Main window that shows an XML file in an XML_view filling the centre, with a toolbar and menus
 * around it. The Open menu item and the toolbar button share one handler that picks a file and
 * streams it into the view. The Show checkboxes forward their state to the view's auto-expand and
 * simplify settings, and closing the window ends the process.
 */
package net.dortaria.common.xml.edit;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class Frame extends JFrame {
  JPanel contentPane;
  JToolBar jToolBar = new JToolBar();
  JButton jButton1 = new JButton();
  ImageIcon image1;
  ImageIcon image2;
  ImageIcon image3;
  BorderLayout borderLayout1 = new BorderLayout();
  XML_view xmlView = new XML_view();
  JPanel jPanel1 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton jPasteButton = new JButton();
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu mnOpen = new JMenu();
  JMenuItem mnOpenFile = new JMenuItem();
  JMenu mnShow = new JMenu();
  JCheckBoxMenuItem mncAutoExpand = new JCheckBoxMenuItem();
  JCheckBoxMenuItem mncAutoSimplify = new JCheckBoxMenuItem();
  FlowLayout flowLayout1 = new FlowLayout();
  JMenu jMenu1 = new JMenu();
  JMenuItem jMenuItemAbout = new JMenuItem();

  public static void main(String[] args) {
    new Frame().setVisible(true);
  }

  /**Construct the frame*/
  public Frame() {
    // Window events are enabled so processWindowEvent receives WINDOW_CLOSING without any listener
    // being registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // A failure during setup is only printed; the frame is still returned, possibly partly built.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  /**Component initialization*/
  private void jbInit() throws Exception  {
	// Icons are loaded as class-relative resources that sit beside Frame.
	image1 = new ImageIcon(Frame.class.getResource("openFile.gif"));
    image2 = new ImageIcon(Frame.class.getResource("closeFile.gif"));
    image3 = new ImageIcon(Frame.class.getResource("help.gif"));
    contentPane = (JPanel)this.getContentPane();
    contentPane.setLayout(borderLayout1);
    this.setJMenuBar(jMenuBar1);
    this.setSize(new Dimension(500, 469));
    this.setTitle("Frame Title");
    jButton1.setIcon(image1);
    jButton1.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    jButton1.setFont(new java.awt.Font("Dialog", 0, 11));
    jButton1.setPreferredSize(new Dimension(51, 28));
    jButton1.setToolTipText("Open File");
    jPanel1.setLayout(borderLayout2);
    mnOpen.setText("Open");
    mnOpenFile.setText("File...");
    mnOpenFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mnOpenFile_actionPerformed(e);
      }
    });
    mnShow.setText("Show");
    mncAutoExpand.setText("Activate auto-expand");
    // Both checkboxes start selected, but the view receives a value only when one of them is
    // toggled.
    mncAutoExpand.setSelected(true);
    mncAutoExpand.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mncAutoExpand_actionPerformed(e);
      }
    });
    mncAutoSimplify.setText("Simplify");
    mncAutoSimplify.setSelected(true);
    mncAutoSimplify.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mncAutoSimplify_actionPerformed(e);
      }
    });
    flowLayout1.setVgap(0);
    jMenu1.setText("Help");
    jMenuItemAbout.setText("About XML viewer");
    jMenuItemAbout.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMenuItemAbout_actionPerformed(e);
      }
    });
    contentPane.add(jPanel1, BorderLayout.SOUTH);
    contentPane.add(xmlView, BorderLayout.CENTER);
    contentPane.add(jToolBar, BorderLayout.NORTH);
    jToolBar.add(jButton1);
    jMenuBar1.add(mnOpen);
    jMenuBar1.add(mnShow);
    jMenuBar1.add(jMenu1);
    mnOpen.add(mnOpenFile);
    mnShow.addSeparator();
    mnShow.add(mncAutoSimplify);
    mnShow.add(mncAutoExpand);
    jMenu1.add(jMenuItemAbout);
  }
  /**File | Exit action performed*/
  public void jMenuFileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
  /**Overridden so we can exit when window is closed*/
  protected void processWindowEvent(WindowEvent e) {
    // Normal window handling runs first; on closing, the JVM then exits with status 0.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }
  
	  void jButton1_actionPerformed(ActionEvent e) 
	  {
		  try
		  {
			  // The chooser opens in the process's working directory and accepts only files;
			  // cancelling returns with the view unchanged.
			  JFileChooser chooser = new JFileChooser(".");
			  chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			  int returnVal = chooser.showOpenDialog(null);
			  if (returnVal != JFileChooser.APPROVE_OPTION) return;
  
				String readFile = chooser.getSelectedFile().getAbsolutePath();
				File file=new File(readFile);
				if (!file.exists())
				{
					JOptionPane.showMessageDialog(null, file.getAbsolutePath()+" not found.");
					return; 
				}   
				// The file is recorded on the view before its stream is handed to showStream.
				xmlView.file = file;
				xmlView.showStream(new BufferedInputStream(new FileInputStream(file)));
	  	}
	  	catch ( Exception exc) 
	  	{
	  		// Any failure while choosing, opening or showing the file is reported in a dialog with
	  		// its message and also printed.
	  		if (exc!=null) JOptionPane.showMessageDialog(null,exc.getMessage());
	  		exc.printStackTrace();
	  		return;
	  	}
	}
  void mnOpenFile_actionPerformed(ActionEvent e) {
    // Passes a null event, which the shared handler never reads.
    jButton1_actionPerformed(null);
  }

  void mncAutoExpand_actionPerformed(ActionEvent e) {
    // Sends the checkbox's new state to the view each time it is toggled.
    xmlView.setAutoExpand(mncAutoExpand.isSelected());
  }

  void mncAutoSimplify_actionPerformed(ActionEvent e) {
    xmlView.setSimplify(mncAutoSimplify.isSelected());
  }

  void jMenuItemAbout_actionPerformed(ActionEvent e) {
    JOptionPane.showMessageDialog(this,
        " 'Dortaria XML Tree viewer' was developed from \nXML viewer made originally made by Dr Lena Varga, Ulm university.",
        "About Ulm XML viewer", JOptionPane.INFORMATION_MESSAGE);
  }
}
