/*
 * Shows in a Swing window a tree of classes that ArbreConstructeur builds from a directory and a
 * starting package, and opens chosen branches in separate FrameGetBranche windows. The constructor
 * lays out the components, stores the directory and shows one root node named after it. Depart
 * builds the ArbreConstructeur held in ac and shows its tree. Only then does it enable the
 * class-name field and the Selection Racine button, whose handler needs ac. Double-clicking a node
 * opens that node's subtree, and Quitter or closing the window ends the JVM.
 */
package net.dortaria.common.treeClass;

import com.borland.jbcl.control.Filer;
import com.borland.jbcl.layout.GridBagConstraints2;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class ArbreInterface extends JFrame {

  JMenuBar mbMenu = new JMenuBar();
  JMenu menuFile = new JMenu();
  JMenuItem menuFileExit = new JMenuItem();
  JMenu menuHelp = new JMenu();
  JMenuItem menuHelpAbout = new JMenuItem();
  JTree jtClasses = new JTree();
  JButton jbRacine = new JButton();
  JButton jbDepart = new JButton();
  String repertoire = new String();
  String fichier = new String();
  Filer filer1 = new Filer();
  JScrollPane jsContent = new JScrollPane();
  /**
   * Null until the first Depart click; jbRacine_actionPerformed dereferences it, which is why
   * jbRacine starts disabled.
   */
  ArbreConstructeur ac;
  JTextField jTextField1 = new JTextField();
  JLabel jLabel1 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel2 = new JLabel();
  GridBagLayout gridBagLayout1 = new GridBagLayout();

  //Construct the frame
  public ArbreInterface(String rep) {
    // Lets processWindowEvent receive window events, closing included, without a registered
    // listener.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      jbInit();
      // Set before init(), which labels the root node with it; if jbInit throws, the trace is
      // printed and neither this nor init() runs.
      repertoire = new String(rep);
      init();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void jbInit() throws Exception  {
    this.getContentPane().setLayout(gridBagLayout1);
    this.setSize(new Dimension(720, 475));
    this.setTitle("Affichage d'heritage des classes");
    menuFile.setText("Fichier");
    menuFileExit.setText("Quitter");
    menuFileExit.addActionListener(new ArbreInterface_menuFileExit_ActionAdapter(this));
    menuHelp.setText("Aide");
    menuHelpAbout.setText("A propos");
    jtClasses.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jtClasses_mouseClicked(e);
      }
    });
    jbRacine.setText("Selection Racine");
    jbRacine.addActionListener(new ArbreInterface_jbRacine_actionAdapter(this));
    jbDepart.setText("Depart");
    jTextField1.setHorizontalAlignment(SwingConstants.CENTER);
    jTextField1.setText("Modele");
    jLabel1.setText("Nom de Classe");
    jTextField2.setHorizontalAlignment(SwingConstants.CENTER);
    jTextField2.setText("net");
    jLabel2.setText("Package de depart");
    jbDepart.addActionListener(new ArbreInterface_jbDepart_actionAdapter(this));
    menuHelpAbout.addActionListener(new ArbreInterface_menuHelpAbout_ActionAdapter(this));
    menuFile.add(menuFileExit);
    menuHelp.add(menuHelpAbout);
    mbMenu.add(menuFile);
    mbMenu.add(menuHelp);
    this.setJMenuBar(mbMenu);
    // Row 0 holds six controls in columns 0 to 5; row 1 is the scroll pane spanning all six, whose
    // weights of 1.0 give it all spare space.
    this.getContentPane().add(jbRacine, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 2, 0, 0), 47, 12));
    this.getContentPane().add(jbDepart, new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(9, 9, 0, 0), 21, 12));
    this.getContentPane().add(jsContent, new GridBagConstraints2(0, 1, 6, 1, 1.0
            , 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 2, 10, 6), 636, 42));
    jsContent.getViewport().add(jtClasses, null);
    this.getContentPane().add(jTextField1, new GridBagConstraints2(2, 0, 1, 1, 1.0
            , 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 15, 0, 0), 97, 16));
    this.getContentPane().add(jLabel1, new GridBagConstraints2(1, 0, 1, 1, 0.0
            , 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 7, 0, 0), 5, 20));
    this.getContentPane().add(jTextField2, new GridBagConstraints2(5, 0, 1, 1, 1.0
            , 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 11, 0, 10), 53, 16));
    this.getContentPane().add(jLabel2, new GridBagConstraints2(4, 0, 1, 1, 0.0
            , 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 10, 0, 0), 10, 20));
    // Both stay disabled until jbDepart_actionPerformed has created ac.
    jbRacine.setEnabled(false);
    jTextField1.setEnabled(false);
  }
  //Initialisation de la tree
  public void init() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(repertoire);

    // With asksAllowsChildren true, the lone root shows as a folder rather than a leaf, since a
    // DefaultMutableTreeNode allows children by default.
    jtClasses.setModel(new DefaultTreeModel(root, true));
  }

  //File | Exit action performed
  public void fileExit_actionPerformed(ActionEvent e) {
    System.exit(0);
  }
  //Help | About action performed
  public void helpAbout_actionPerformed(ActionEvent e) {
    ArbreInterface_AboutBox dlg = new ArbreInterface_AboutBox(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = getSize();
    Point loc = getLocation();
    // Centres the dialog on the frame: a 720x475 frame at (100, 50) and a 300x200 dialog give x =
    // 210 + 100 = 310 and y = 137 + 50 = 187, with integer division.
    dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.setVisible(true);
  }
  //Demarrage: le repertoire des classes est le premier argument, sinon le repertoire courant
  public static void main(String[] args) {
    SystemConfig.init();
    Logging.init();
    // Config and logging are set up before any frame exists; the class directory is the first
    // argument or, failing that, the user.dir directory.
    new ArbreInterface(args.length > 0 ? args[0] : System.getProperty("user.dir")).setVisible(true);
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);
    // On closing, the whole program exits, taking any open branch windows with it.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      fileExit_actionPerformed(null);
    }
  }
  //Choix de la classe pour depart
  void jbRacine_actionPerformed(ActionEvent e) {
    Filer file = new Filer(this);
    file.setDirectory("d:/dortariaRoot/classes");
    file.show();

    // If the dialog yields no directory or no file, the displayed tree and the stored paths stay
    // as they were.
    if (file.getDirectory() == null || file.getFile() == null) {
      return;
    }
    repertoire = new String(file.getDirectory());
    fichier = new String(file.getFile());

    // Resets the view to a single root named after the chosen directory, replacing the tree Depart
    // showed.
    init();
    // ac is not rebuilt here, so the branch for the name typed in jTextField1 comes from the tree
    // built by the last Depart click.
    FrameGetBranche fr = new FrameGetBranche(ac.getBranche(jTextField1.getText()));
    fr.setVisible(true);
  }
  //Creation du de depart
  void jbDepart_actionPerformed(ActionEvent e) {
    // Each click replaces any earlier constructor with one built from the current directory and
    // the package field, "net" by default.
    ac = new ArbreConstructeur(repertoire, jTextField2.getText());
    ac.getBranche("Modele");

    jtClasses.setModel(new DefaultTreeModel(ac.getTree()));
    jTextField1.setEnabled(true);
    jbRacine.setEnabled(true);
  }
  //Selection d'un element de la tree pour branche depuis cet element
  void jtClasses_mouseClicked(MouseEvent e) {
    // The row is -1 when the click falls outside every row; selPath is then null and nothing
    // happens.
    int selRow = jtClasses.getRowForLocation(e.getX(), e.getY());
    TreePath selPath = jtClasses.getPathForLocation(e.getX(), e.getY());
    if(selRow != -1) {
      if(e.getClickCount() == 1) {
        String q = new String(selPath.getLastPathComponent().toString());
      }
      else if(e.getClickCount() == 2) {
        String q = new String(selPath.getLastPathComponent().toString());
        // The clicked node itself is opened, whatever nodes are expanded above it.
        FrameGetBranche fr = new FrameGetBranche((DefaultMutableTreeNode) selPath.getLastPathComponent());
        fr.setVisible(true);
      }
    }
  }
}
