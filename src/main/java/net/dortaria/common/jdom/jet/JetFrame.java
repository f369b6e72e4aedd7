/*
 * Main window of the viewer: a toolbar button and the Open, File menu item both run one
 * file-choosing handler, which gives the chosen file and a buffered stream of it to the central
 * JDOMView. The Show menu's two check boxes pass their state to the view when toggled, and the
 * Help menu shows an about box. Closing the window ends the whole program, and the Res bundle is
 * loaded once when the class initialises.
 */
package net.dortaria.common.jdom.jet;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ResourceBundle;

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

public class JetFrame extends JFrame {
	static ResourceBundle res;
	static {
		// getBundle throws MissingResourceException if Res cannot be found, and the class then
		// fails to initialise.
		res = ResourceBundle.getBundle(
				"net.dortaria.common.jdom.jet.Res");
	}

	JPanel contentPane;
	JToolBar jToolBar = new JToolBar();
	JButton jButton1 = new JButton();
	ImageIcon image1;
	ImageIcon image2;
	ImageIcon image3;
	BorderLayout borderLayout1 = new BorderLayout();
	JDOMView jdomView = new JDOMView();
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
		new JetFrame().setVisible(true);
	}

	//Construct the frame
	public JetFrame() {
		// Enabling window events lets processWindowEvent receive closing events without any
		// WindowListener registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			initGUI();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void initGUI() throws Exception  {
		contentPane = (JPanel) getContentPane();
		contentPane.setLayout(borderLayout1);
		setJMenuBar(jMenuBar1);
		setSize(new Dimension(800, 600));
		setTitle("Jet: a JDOM EdiTor");
		jButton1.setIcon(image1);
		jButton1.addActionListener(new ActionListener()  {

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
		mnOpenFile.addActionListener(new ActionListener()  {

			public void actionPerformed(ActionEvent e) {
				mnOpenFile_actionPerformed(e);
			}
		});
		mnShow.setText("Show");
		mncAutoExpand.setText("Activate auto-expand");
		// Only the check state is set here; the view hears of the choice when the item fires an
		// action, not at startup.
		mncAutoExpand.setSelected(true);
		mncAutoExpand.addActionListener(new ActionListener()  {

			public void actionPerformed(ActionEvent e) {
				mncAutoExpand_actionPerformed(e);
			}
		});
		mncAutoSimplify.setText("Simplify");
		mncAutoSimplify.setSelected(true);
		mncAutoSimplify.addActionListener(new ActionListener()  {

			public void actionPerformed(ActionEvent e) {
				mncAutoSimplify_actionPerformed(e);
			}
		});
		flowLayout1.setVgap(0);
		jMenu1.setText("Help");
		jMenuItemAbout.setText("About XML viewer");
		jMenuItemAbout.addActionListener(new ActionListener()  {

			public void actionPerformed(ActionEvent e) {
				jMenuItemAbout_actionPerformed(e);
			}
		});
		contentPane.add(jPanel1, BorderLayout.SOUTH);
		contentPane.add(jdomView, BorderLayout.CENTER);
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




	//File | Exit action performed
	public void jMenuFileExit_actionPerformed(ActionEvent e) {
		System.exit(0);
	}


	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		// The superclass call runs first so any registered window listeners still see the event
		// before the program exits.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}
	
	void jButton1_actionPerformed(ActionEvent e) {
		try{
			// The chooser opens in the working directory and offers files only.
			JFileChooser	chooser = new JFileChooser(".");
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			int returnVal = chooser.showOpenDialog(null);

			// Cancel, close and error all return without touching the view.
			if(returnVal != JFileChooser.APPROVE_OPTION)
				return;

			String readFile = chooser.getSelectedFile().getAbsolutePath();
			File file = new File(readFile);
			// A chosen path that does not exist is reported by name here, before any stream is
			// opened.
			if( !file.exists() ){
				JOptionPane.showMessageDialog(null, file.getAbsolutePath()+" not found.");
				 return;
			}
			// The file is set on the view before the stream is handed over, so the view already
			// has it while showing the stream.
			jdomView.file = file;
			jdomView.showStream(new BufferedInputStream(new FileInputStream(file)));
		}
		catch (Exception exc){
			// Any failure while choosing, opening or showing ends here, shown as its message in a
			// dialog and printed.
			if (exc !=null)
				JOptionPane.showMessageDialog(null, exc.getMessage());
			exc.printStackTrace();
		}
	}

	void mnOpenFile_actionPerformed(ActionEvent e) {
		// The handler never reads its event argument, so null is passed through.
		jButton1_actionPerformed(null);
	}

	void mncAutoExpand_actionPerformed(ActionEvent e) {
		jdomView.setAutoExpand(mncAutoExpand.isSelected());
	}

	void mncAutoSimplify_actionPerformed(ActionEvent e) {
		jdomView.setSimplify(mncAutoSimplify.isSelected());
	}

	void jMenuItemAbout_actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(this, " JET: a JDOM EdiTor"+
									  " for more information"+
									  ", see http://www.xmlviewer.example"
									  ,"About JET"
									  ,JOptionPane.INFORMATION_MESSAGE);
	}
}
