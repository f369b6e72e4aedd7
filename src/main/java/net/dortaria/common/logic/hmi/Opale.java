/*
 * Builds and shows the main window of a Swing desktop program: a menu bar with File and Edit menus
 * labelled from a locale resource bundle, a toolbar, a central split area, and a status bar at the
 * bottom. The left side of the split holds an atom list above a formula tree, and the right side
 * is a tabbed pane. main first tries to switch to the platform look and feel, then constructs the
 * frame. The no-argument constructor runs the layout setup, which ends by making the window
 * visible. Menu items get only text and icons here, with no action listeners attached.
 */
package net.dortaria.common.logic.hmi;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Opale extends JFrame {
  // Langue
  static ResourceBundle res = ResourceBundle.getBundle("net.dortaria.common.logic.hmi.Res");

  // Icones de menu
  ImageIcon newIcon = null;
  ImageIcon copyIcon = null;
  ImageIcon pasteIcon = null;
  ImageIcon openIcon = null;
  ImageIcon saveIcon = null;
  ImageIcon saveAsIcon = null;

  // Layout de la fenêtre principale  
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

  Image frameImage;

  JMenuBar jMenuBar = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuItemNew = new JMenuItem();
  JMenuItem jMenuItemOpen = new JMenuItem();
  JMenuItem jMenuItemSave = new JMenuItem();
  JMenuItem jMenuItemSaveAs = new JMenuItem();
  JMenu jMenuEdit = new JMenu();

  JMenuItem jMenuItemCopy = new JMenuItem();
  JMenuItem jMenuItemPaste = new JMenuItem();

  // Barre d'outil
  JToolBar jToolBar = new JToolBar();
  JSplitPane jSplitPane = new JSplitPane();
  JSplitPane jLeftSplitPane = new JSplitPane();
  JTabbedPane jRightSplitPane = new JTabbedPane();

  /**
   * The atom list and formula tree are put into the viewports of their scroll panes in jbInit, so
   * they scroll rather than grow the window.
   */
  JList jAtomList = new JList();
  JScrollPane jAtomListScroll = new JScrollPane();
  JTree jFormulaTree = new JTree();
  JScrollPane jFormulaTreeScroll = new JScrollPane();
  JPanel jStatePanel = new JPanel();
  JLabel jStateLabel = new JLabel("Opale 1.0");




  /**
   * Any exception from jbInit is printed and swallowed, so the caller still gets a frame, possibly
   * only partly built.
   */
  public Opale() throws HeadlessException {
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  public Opale(GraphicsConfiguration gc) {
    super(gc);
  }

  public Opale(String title) throws HeadlessException {
    super(title);
  }

  public Opale(String title, GraphicsConfiguration gc) {
    super(title, gc);
  }

  private void init() {
  }

  /**
   * Components are added to the content pane before setVisible at the end, so the window first
   * appears already laid out.
   */
  private void jbInit() throws Exception {
    getContentPane().setBackground(SystemColor.control);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    this.setSize(800,600);
    this.setState(Frame.NORMAL);
    this.setEnabled(true);
    this.setIconImage(frameImage);
    this.setLocale(Locale.getDefault());
    this.setJMenuBar(jMenuBar);
    this.setTitle("OPALE 1.0");
    this.getContentPane().setLayout(verticalFlowLayout1);

    // Each getString throws MissingResourceException when the key is absent from the bundle chain.
    // The constructor's catch then reports it, and the rest of the setup is skipped.
    jMenuFile.setText(res.getString("ihm_FILE"));
    jMenuItemNew.setText(res.getString("ihm_NEW"));
    jMenuItemNew.setIcon(newIcon);
    jMenuItemOpen.setText(res.getString("ihm_OPEN"));
    jMenuItemOpen.setIcon(openIcon);
    jMenuItemSave.setText(res.getString("ihm_SAVE"));
    jMenuItemSave.setIcon(saveIcon);
    jMenuItemSaveAs.setText(res.getString("ihm_SAVE_AS"));
    jMenuItemSaveAs.setIcon(saveAsIcon);
    jMenuEdit.setText(res.getString("ihm_EDIT"));
    jMenuItemCopy.setText(res.getString("ihm_COPY"));
    jMenuItemCopy.setIcon(copyIcon);
    jMenuItemPaste.setText(res.getString("ihm_PASTE"));
    jMenuItemPaste.setIcon(pasteIcon);
    jAtomListScroll.setPreferredSize(new Dimension(250, 250));
    jAtomListScroll.setRequestFocusEnabled(true);
    jFormulaTreeScroll.setPreferredSize(new Dimension(250, 300));
    jFormulaTree.setMaximumSize(new Dimension(32767, 32767));
    // Clearing the preferred size lets the tree compute it from its content, so the scroll pane
    // shows scrollbars once the content outgrows the 250x300 viewport.
    jFormulaTree.setPreferredSize(null);
    jAtomList.setMaximumSize(new Dimension(32767, 32767));
    jAtomList.setPreferredSize(null);
    jMenuBar.add(jMenuFile);
    jMenuFile.add(jMenuItemNew);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuItemOpen);
    jMenuFile.add(jMenuItemSave);
    jMenuFile.add(jMenuItemSaveAs);
    jMenuBar.add(jMenuEdit);
    jMenuEdit.add(jMenuItemCopy);
    jMenuEdit.add(jMenuItemPaste);
    jToolBar.setSize(new Dimension(800,20));
    jToolBar.setPreferredSize(new Dimension(800, 20));
    jRightSplitPane.setMinimumSize(new Dimension(20, 20));
    jRightSplitPane.setOpaque(true);

    // A vertical split stacks its two components, putting the atom list on top and the formula
    // tree below.
    jLeftSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jLeftSplitPane.setMinimumSize(new Dimension(100, 100));
    jLeftSplitPane.setPreferredSize(new Dimension(250, 550));
    jLeftSplitPane.setRequestFocusEnabled(true);
    jLeftSplitPane.setBottomComponent(jFormulaTreeScroll);
    jLeftSplitPane.setTopComponent(jAtomListScroll);
    jAtomListScroll.getViewport().add(jAtomList);
    jFormulaTreeScroll.getViewport().add(jFormulaTree);
    jSplitPane.setSize(new Dimension(790, 530));
    jSplitPane.setMinimumSize(new Dimension(50, 50));
    jSplitPane.setPreferredSize(new Dimension(790, 530));
    jSplitPane.setRequestFocusEnabled(true);
    jSplitPane.setLeftComponent(jLeftSplitPane);
    jSplitPane.setRightComponent(jRightSplitPane);
    jStateLabel.setBorder(BorderFactory.createLoweredBevelBorder());
    jStateLabel.setMaximumSize(new Dimension(2000, 2000));
    jStateLabel.setMinimumSize(new Dimension(20, 20));
    jStateLabel.setPreferredSize(new Dimension(790, 30));
    jStateLabel.setBounds(new Rectangle(5, 5, 784, 30));
    jStatePanel.setSize(new Dimension(800, 30));
    jStatePanel.setPreferredSize(new Dimension(800, 30));
    // With a null layout the label is placed only by its setBounds call above: at (5,5), 784 wide
    // and 30 high inside the 800x30 panel.
    jStatePanel.setLayout(null);
    jStatePanel.add(jStateLabel);
    // VerticalFlowLayout takes no constraint and stacks children in add order, so the toolbar,
    // split pane and status panel run from top to bottom.
    getContentPane().add(jToolBar, null);
    getContentPane().add(jSplitPane, null);
    this.getContentPane().add(jStatePanel, null);

    setVisible(true);

  }

  /**
   * A failure to set the look and feel is only printed, and the window is still created with the
   * default look and feel.
   */
  public static void main(String[] args) {
    try {
      //Choix d'un Look And Feel
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (IllegalAccessException ex) {
      System.err.println("OPALE: Impossible to access Look And Feel");
      ex.printStackTrace(System.err);
    }
    catch (InstantiationException ex) {
      System.err.println("OPALE: Impossible to instanciate Look And Feel due to:");
      ex.printStackTrace(System.err);
    }
    catch (ClassNotFoundException ex) {
      System.err.println("OPALE: Impossible to find Look And Feel due to");
      ex.printStackTrace(System.err);
    }
    catch (UnsupportedLookAndFeelException ex) {
      System.err.println("OPALE: unsupported Look And Feel due to:");
      ex.printStackTrace(System.err);
    }
    //Instanciation de la fenêtre principale
    new Opale();
  }

}
