/*
 * Shows a set of 3D points in a Java 3D canvas next to a list of the points and a list of
 * generated views. visuPointManager is how data gets in: it fills the point list, builds a new
 * A_Canvas3D, wires listeners in both directions and swaps the canvas into the centre of the
 * frame. Selection travels both ways: a single click on the point list pushes the selected values
 * to the canvas, while canvas item events and manager point events change the list selection.
 * jbInit must run before visuPointManager, and every handler that touches canvas3D or pointManager
 * expects visuPointManager to have run at least once.
 */
package net.dortaria.graphic.j3D;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.GenericManager;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.manager.event.ManagerEvent;
import net.dortaria.common.manager.event.ManagerListener;
import net.dortaria.common.util.ident.IIdentifiedObject;
import net.dortaria.common.util.ihm.ClickMouseCounter;
import net.dortaria.common.util.ihm.ClickMouseListener;
import net.dortaria.common.util.ihm.FlatButton;
import net.dortaria.common.util.ihm.ListeChaine;
import net.dortaria.common.util.ihm.ListePoint;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.j3D.event.CanvasEvent;
import net.dortaria.graphic.j3D.event.CanvasListener;
import net.dortaria.graphic.j3D.view.ViewGenerator;
import net.dortaria.graphic.j3D.view.Vue;

public class TestViewer extends JFrame {

  
  /**
   * Passed to both ClickMouseCounter instances built in jbInit to tell single, double and further
   * clicks apart; it is read only there, so changing it after a frame is built does not affect
   * that frame's lists.
   */
  public static int DOUBLE_CLICK_DELAY=300;

  private boolean infoLive=false;
  
  private boolean showAlphaId=false;
  
  private boolean pilotageVue=true;
  
  private int indexFirstForDistance =-1;
  private int indexEndForDistance =-1;
  
  private String lastName;
  /**
   * Starting folder for the first file dialog; both the read and export dialogs overwrite it with
   * whatever the dialog reports, cancelled or not.
   */
  private String lastDir="d:\\";
  private String fichierXML = null;
  private String fichierAscii = null;
  /**
   * Set only by visuPointManager; the Fit button, export and the Archis item read the points
   * through it or through the list it fills.
   */
  private PointManager pointManager;
  /**
   * Null until the first visuPointManager call, and replaced by a new canvas on every later call.
   */
  protected A_Canvas3D canvas3D;
  /**
   * Count of selected rows taken on the last single click in the point list; only that handler
   * updates it and jLbNbSelect.
   */
  private int nbSelected=0;

  JPanel jPlVisu = new JPanel();
  /**
   * Tracks the component currently in BorderLayout.CENTER so changeCentralComponent can remove it
   * before adding another; starts as the jPlVisu placeholder that jbInit adds.
   */
  Component centralPanel=jPlVisu;
  JPanel jPl = new JPanel();
  ListePoint jList1 = new ListePoint();
  JScrollPane jScrollPane1 = new JScrollPane();
  XYLayout xYLayout1 = new XYLayout();
  JPanel jPanel1 = new JPanel();
  XYLayout xYLayout2 = new XYLayout();
  FlatButton jBtFit = new FlatButton();
  javax.swing.JRadioButton jRBtInfo = new javax.swing.JRadioButton();
  JPanel jPanel2 = new JPanel();
  XYLayout xYLayout3 = new XYLayout();
  JLabel jLbNbMesure = new JLabel();
  JLabel jLb1 = new JLabel();
  JLabel jLbDist = new JLabel();
  JLabel jLbValDist = new JLabel();
  java.awt.MenuItem jMIReadPointFile = new java.awt.MenuItem();
  java.awt.MenuItem jMIXMLRead = new java.awt.MenuItem();
  java.awt.Menu jMenuExport = new java.awt.Menu();
  java.awt.MenuItem jMIExportXML = new java.awt.MenuItem();
  java.awt.MenuItem jMIExportVRML = new java.awt.MenuItem();
  java.awt.MenuItem jMIExportDGN = new java.awt.MenuItem();
  java.awt.Menu jMenuShow = new java.awt.Menu();
  java.awt.MenuItem jMIShowIdA = new java.awt.MenuItem();
  java.awt.MenuItem jMIShowRef = new java.awt.MenuItem();
  java.awt.MenuItem jMIShowGrid = new java.awt.MenuItem();
  java.awt.MenuItem jMIShowBB = new java.awt.MenuItem();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JLabel jLabel3 = new JLabel();
  JLabel jLbDistAl = new JLabel();
  JLabel jLbDistNum = new JLabel();
  JScrollPane jScrollPane2 = new JScrollPane();
  ListeChaine jListVue = new ListeChaine();
  javax.swing.JRadioButton jRBtId = new javax.swing.JRadioButton();
  javax.swing.JRadioButton jRBtBB = new javax.swing.JRadioButton();
  java.awt.Menu menu1 = new java.awt.Menu();
  java.awt.MenuItem mItArchis = new java.awt.MenuItem();
  JLabel jLabel4 = new JLabel();
  JLabel jLbNbSelect = new JLabel();

  /**
   * Any exception from jbInit is printed and the frame is still sized, centred and shown, possibly
   * with a partial layout.
   */
  public TestViewer() throws HeadlessException {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    this.setSize(new Dimension(600, 850));
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // getSize returns a copy, so clipping changes only the numbers used for centring; on a
    // 1920x1080 screen the 600x850 frame lands at (660,115), and on a 768-high screen the height
    // is clipped to 768, giving y=(768-768)/2=0.
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    setLocation( (screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    setVisible(true);
  }
  
  /**
   * Returns false and leaves the layout alone for null; otherwise it swaps the centre component,
   * revalidates, and pack() resizes the frame to the preferred sizes, replacing the 600x850 set in
   * the constructor.
   */
  private boolean changeCentralComponent(Component cc) {
    if(cc==null) return false;
  
    if(centralPanel!=null)
      getContentPane().remove(centralPanel);
    getContentPane().add(cc,BorderLayout.CENTER);
    getContentPane().validate();
    centralPanel=cc;
    pack();
    
    return true;
  }

  public static void main(String[] args) throws HeadlessException {
    // A HeadlessException, raised when no display is available, is caught and ignored, so main
    // ends without output.
    try {
      SystemConfig.setDefault();

      File configFile = new File("./ressource" +
                                 File.separator + "config" + File.separator +
                                 "config.xml");

      // Logging.init has to come before the first Logging.log call below.
      Logging.init();

      Logging.log.println("ThreeDPointViewer initializing ...");

      TestViewer model3DViewer1 = new TestViewer();
      
      PointManager pm=new PointManager();
		// Demo data: the origin plus the eight corners of a cube spanning -10 to 10 on each axis;
		// letters a to d go round one face, suffix 1 is z=-10 and suffix 2 is z=10.
		pm.addPoint3D(Geometry.newPoint3D("Origine",1,0,0,0));
		pm.addPoint3D(Geometry.newPoint3D("a1",1,-10,10,-10));
		pm.addPoint3D(Geometry.newPoint3D("b1",1,-10,-10,-10));
		pm.addPoint3D(Geometry.newPoint3D("c1",1,10,-10,-10));
		pm.addPoint3D(Geometry.newPoint3D("d1",1,10,10,-10));
		pm.addPoint3D(Geometry.newPoint3D("a2",1,-10,10,10));
		pm.addPoint3D(Geometry.newPoint3D("b2",1,-10,-10,10));
		pm.addPoint3D(Geometry.newPoint3D("c2",1,10,-10,10));
		pm.addPoint3D(Geometry.newPoint3D("d2",1,10,10,10));

      model3DViewer1.visuPointManager(pm);

    }
    catch (HeadlessException ex) {
    }
  }

  /**
   * Builds the AWT menu bar and the Swing control strip, routes each widget event to one of the
   * handler methods below, and places the controls with XYLayout constraints giving absolute
   * positions inside their panels.
   */
  private void jbInit() throws Exception {
    //building the windows
  jScrollPane2.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                                              HORIZONTAL_SCROLLBAR_NEVER);
    java.awt.MenuBar menuBar1 = new java.awt.MenuBar();
    setMenuBar(menuBar1);
    // Closing the window ends up in this_windowClosing, which exits the JVM.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    java.awt.Menu menuFile = new java.awt.Menu();
    java.awt.Menu menuMark = new java.awt.Menu();
    menuFile.setLabel("File");
    jMenuExport.setLabel("Export");
    menuMark.setLabel("Selection");
    jMIReadPointFile.setLabel("Read Ascii File");
    jMIReadPointFile.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIReadPointFile_actionPerformed(e);
      }
    });
    jMIXMLRead.setEnabled(false);
    jMIXMLRead.setLabel("Read XML File");
    jMIXMLRead.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIXMLRead_actionPerformed(e);
      }
    });
    jMIExportXML.setEnabled(false);
    jMIExportXML.setActionCommand("XML");
    jMIExportXML.setLabel("XML");
    jMIExportXML.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIExportXML_actionPerformed(e);
      }
    });
    jMIExportVRML.setLabel("VRML");
    jMIExportVRML.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIExportVRML_actionPerformed(e);
      }
    });
    jMIExportDGN.setEnabled(false);
    jMIExportDGN.setLabel("DGN");
    jMIExportDGN.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIExportDGN_actionPerformed(e);
      }
    });
    jMenuShow.setLabel("Show");
    jMIShowIdA.setLabel("Pt id");
    jMIShowIdA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIShowIdA_actionPerformed(e);
      }
    });
    jMIShowRef.setLabel("Ref");
    jMIShowRef.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIShowRef_actionPerformed(e);
      }
    });
    jMIShowGrid.setLabel("Grid");
    jMIShowGrid.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIShowGrid_actionPerformed(e);
      }
    });
    jMIShowBB.setLabel("Bounding Box");
    jMIShowBB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jMIShowBB_actionPerformed(e);
      }
    });
    jLabel1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLabel1.setText("Distance between:");
    jLabel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLabel2.setText("name:");
    jLabel3.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLabel3.setText("num:");
    jLbDistAl.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLbDistAl.setText(" ");
    jLbDistNum.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLbDistNum.setText(" ");
    jLbDist.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLb1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jRBtInfo.setSelected(false);
    jPlVisu.setPreferredSize(new Dimension(500, 300));
    jRBtId.setAction(null);
    jRBtId.setActionCommand("");
    // Id and B. Box start selected to match affId and affBoundingBox, which visuPointManager
    // passes as true, so the buttons reflect the canvas's initial state.
    jRBtId.setSelected(true);
    jRBtId.setText("Id");
    jRBtId.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRBtId_actionPerformed(e);
      }
    });
    jRBtBB.setSelected(true);
    jRBtBB.setText("B. Box");
    jRBtBB.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRBtBB_actionPerformed(e);
      }
    });
    menu1.setLabel("Special");
    mItArchis.setLabel("Archis");
    mItArchis.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mItArchis_actionPerformed(e);
      }
    });
    jLabel4.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLabel4.setRequestFocusEnabled(true);
    jLabel4.setText("Sel.");
    jLbNbSelect.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLbNbSelect.setRequestFocusEnabled(true);
    jLbNbSelect.setText("0");
    menuFile.add(jMIReadPointFile);
    menuFile.add(jMIXMLRead);
    jMenuExport.add(jMIExportXML);
    jMenuExport.add(jMIExportVRML);
    jMenuExport.add(jMIExportDGN);
    jPl.setLayout(xYLayout1);
  jLbDist.setToolTipText("");
    jLbDist.setText("dist :");
    jLb1.setText("Nb. pt : ");
    jLbNbMesure.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLbNbMesure.setText("0");
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    jPanel1.setLayout(xYLayout2);
    jBtFit.setText("Fit");
    jBtFit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jBtFit_actionPerformed(e);
      }
    });
    jRBtInfo.setText("Info");
    jRBtInfo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jRBtInfo_actionPerformed(e);
      }
    });
    jPanel2.setLayout(xYLayout3);
    jPanel2.setEnabled(false);
    jPanel2.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 13));
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jLbValDist.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
    jLbValDist.setText("0.0");
    this.setTitle("3D point viewer");
    // The placeholder jPlVisu holds the centre until visuPointManager swaps in the canvas; the
    // control strip jPl sits at the bottom.
    this.getContentPane().add(jPlVisu, BorderLayout.CENTER);
    this.getContentPane().add(jPl, BorderLayout.SOUTH);
    jPl.add(jPanel1, new XYConstraints(492, 37, 231, 103));
    jPanel1.add(jScrollPane2, new XYConstraints(85, 8, 135, 81));
    jPanel1.add(jBtFit, new XYConstraints(5, 5, 73, 19));
    jPanel1.add(jRBtInfo, new XYConstraints(3, 21, -1, -1));
    jPanel1.add(jRBtId, new XYConstraints(3, 44, -1, -1));
    jPanel1.add(jRBtBB, new XYConstraints(4, 67, -1, -1));
    jScrollPane2.getViewport().add(jListVue, null);
    jPl.add(jScrollPane1, new XYConstraints(134, 38, 356, 95));
    jScrollPane1.getViewport().add(jList1, null);
    jList1.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Ignore extra messages.
        if (e.getValueIsAdjusting()) return;
        int[] sel=jList1.getSelectedIndices();

        // The Archis item needs at least three selected rows: selecting 3 rows enables it, going
        // back to 2 disables it.
        mItArchis.setEnabled(sel!=null && sel.length>2);
      }

    });
    // For both lists only the single-click callback does anything; the double and further click
    // handlers are empty.
    jList1.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
      public void onOneClick(MouseEvent e) {jList1_mouseClickedOnce(e);}
      public void onTwoClick(MouseEvent e) {jList1_mouseClickedTwice(e);}
      public void onMoreClick(MouseEvent e) {jList1_mouseClickedMore(e);}
    },DOUBLE_CLICK_DELAY));
    jListVue.addMouseListener(new ClickMouseCounter(new ClickMouseListener() {
      public void onOneClick(MouseEvent e) {jListVue_mouseClickedOnce(e);}
      public void onTwoClick(MouseEvent e) {jListVue_mouseClickedTwice(e);}
      public void onMoreClick(MouseEvent e) {jListVue_mouseClickedMore(e);}
    },DOUBLE_CLICK_DELAY));
    jPl.add(jPanel2, new XYConstraints(7, 48, 122, 84));
    jPanel2.add(jLbValDist, new XYConstraints(40, 65, -1, -1));
    jPanel2.add(jLabel1, new XYConstraints(4, 6, -1, -1));
    jPanel2.add(jLabel2, new XYConstraints(4, 24, -1, -1));
    jPanel2.add(jLabel3, new XYConstraints(4, 41, -1, -1));
    jPanel2.add(jLbDistAl, new XYConstraints(57, 24, -1, -1));
    jPanel2.add(jLbDistNum, new XYConstraints(56, 41, -1, -1));
    jPanel2.add(jLbDist, new XYConstraints(3, 65, -1, -1));
    jPl.add(jLb1, new XYConstraints(7, 30, -1, -1));
    jPl.add(jLbNbMesure, new XYConstraints(50, 30, -1, -1));
    jPl.add(jLbNbSelect, new XYConstraints(111, 30, -1, -1));
    jPl.add(jLabel4, new XYConstraints(78, 30, -1, -1));
    jMenuShow.add(jMIShowIdA);
    jMenuShow.add(jMIShowBB);
    jMenuShow.add(jMIShowRef);
    jMenuShow.add(jMIShowGrid);
    menuBar1.add(menuFile);
    menuBar1.add(jMenuExport);
    menuBar1.add(jMenuShow);
    menuBar1.add(menuMark);
    menuBar1.add(menu1);
    menu1.add(mItArchis);
  }

  /**
   * Each call builds a fresh canvas, so loading a new file replaces the previous scene instead of
   * adding to it.
   */
  public void visuPointManager(PointManager pts){
    pointManager=pts;
    jList1.setVector(pointManager);
    jList1.repaint();
    jLbNbMesure.setText(""+pts.size());
    jLbNbMesure.repaint();
    
    
    SimpleUniverse.getPreferredConfiguration();

    canvas3D=new A_Canvas3D();
    
    canvas3D.getResetView(); //Update view before add to canvas.

    //Be informed about canvas changes.
    canvas3D.addCanvasListener(new CanvasListener() {
      // Only ITEM_SELECTED events are forwarded; itemSelectedFromCanvas checks the ID again.
      public void canvasChanged(CanvasEvent ev) {
        if (ev.getID() == CanvasEvent.ITEM_SELECTED) {
          itemSelectedFromCanvas(ev);

        }
      }
    });

    canvas3D.getResetView(); //update views before add to canvas

    // A POINT_SELECTED event from the manager selects that point in the list and scrolls to it
    // through pointSelected.
    pts.addManagerListener(new ManagerListener() {
      public void managerChanged(ManagerEvent ev) {
        if (ev.getID() == ManagerEvent.POINT_SELECTED) {
          pointSelected(ev.getPtSelected());

        }

      }

    });

    // These flags go to addNewItemToTG by position (bounding box, convex hull, ids, rotation
    // centre), so their order in the call matters.
    boolean affBoundingBox=true;
    boolean affConvexHull=false;
    boolean affId=true;
    boolean centreRotation=true;
    
    canvas3D.addNewItemToTG(pts, affBoundingBox, affConvexHull, affId,
    	centreRotation);
    
    Vue[] vues=ViewGenerator.getVueFrom(pts);
    
    // The view list is cleared before refilling so views computed for a previously loaded point
    // set do not stay.
    jListVue.getVector().removeAllElements();
    
    for(int i=0;i<vues.length;i++){
    	jListVue.add(vues[i]);
    }
    
    // The canvas is put into the frame before setView; vues[0] assumes getVueFrom returned at
    // least one view, and an empty array throws ArrayIndexOutOfBoundsException.
    changeCentralComponent(canvas3D);
    canvas3D.setView(vues[0]);
  }

  /**
   * The switch has only a default branch, so on closing the frame is always logged and disposed,
   * whatever the default close operation; super then dispatches the event to window listeners,
   * which reach this_windowClosing and System.exit.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      switch (getDefaultCloseOperation()) {
        default:
          try {
            Logging.log.println("Exit from 3D Model Visualisation");
            this.dispose();
          }
          catch (Exception ex) {
            System.out.println("crash from exit 3D Model Visualisation " + ex);
          }
          break;
      }
    }
    super.processWindowEvent(e);
  }

  /**
   * Mirrors a selection made through the manager into the list; the true argument asks the list to
   * scroll to the value.
   */
  private void pointSelected(IPoint3D pSelected){
    jList1.setSelectedValue(pSelected,true);
  }
  
  /**
   * Maps canvas clicks onto list selection: selected without Shift replaces the selection, with
   * Shift adds the row; deselected without Shift clears everything, with Shift removes just that
   * row. Items not found in the list (index below zero) are ignored. jLbNbSelect and nbSelected
   * are not updated here.
   */
  private void itemSelectedFromCanvas(CanvasEvent ev){
      if (ev.getID() == CanvasEvent.ITEM_SELECTED) {
          boolean isSelected = ev.isSelected();
          boolean isShiftDown = ev.isShiftDown();
          IIdentifiedObject io=ev.getIIOSelected();
          
          int index=jList1.getIndexOfIIO(io);

          if(index>=0){
            if(isSelected){
              if(!isShiftDown){
                jList1.setSelectedValue(index,true);
              }else{
                jList1.addSelectionInterval(index,index);
              }
            }else{
              if(!isShiftDown){
                int sel[]=new int[0];
                jList1.setSelectedIndices(sel);
              }else{
                // Example: with rows {2,5,7} selected and row 5 Shift-deselected, the loop finds
                // id=1 and newSel becomes {2,7}; if the row was not selected, id stays -1 and
                // nothing changes.
                int sel[]=jList1.getSelectedIndices();
                int id=-1;
                for(int i=0;i<sel.length;i++){
                  if(sel[i]==index) id=i;
                }
                if(id>=0){
                  // One slot shorter because exactly one position, id, is skipped when copying.
                  int newSel[]=new int[sel.length-1];
                  int j=0;
                  for(int i=0;i<sel.length;i++){
                    if(i!=id){
                      newSel[j]=sel[i];
                      j++;
                    }
                  }
                  jList1.setSelectedIndices(newSel);
                }
              }

            }
          }
        }
      }
  
  private void updateSelectedPointsInCanvas(GenericManager pSelected) {
    canvas3D.updateAllSelectedItem(pSelected);
  }

  void jList1_itemStateChanged(ItemEvent e) {
  }

  /**
   * Wraps the current selection in a GenericManager and hands it to the canvas, so the canvas
   * highlights follow the list; an empty selection gives a count of 0 and an empty manager.
   */
  void jList1_mouseClickedOnce(MouseEvent e) {
    Object[] sel=jList1.getSelectedValues();
    nbSelected=sel.length;
    this.jLbNbSelect.setText(""+nbSelected);
      GenericManager gSel=new GenericManager(sel);
      updateSelectedPointsInCanvas(gSel);
  }

  void jList1_mouseClickedTwice(MouseEvent e) {
  }

  void jList1_mouseClickedMore(MouseEvent e) {

  }
  
  void jListVue_mouseClickedMore(MouseEvent e) {

  }
  
  /**
   * getSelectedIndex is -1 when nothing is selected; the cast relies on visuPointManager filling
   * this list only with Vue objects.
   */
  void jListVue_mouseClickedOnce(MouseEvent e) {
  	int index= this.jListVue.getSelectedIndex();
  	if(index<0) return;
  	Vue v=(Vue)jListVue.getModel().getElementAt(index);
  	canvas3D.setView(v);
  }
  
  void jListVue_mouseClickedTwice(MouseEvent e) {

  }

  void jRBtInfo_actionPerformed(ActionEvent e) {

  }

  /**
   * Fits the view to the whole loaded point set, not only the selected points.
   */
  void jBtFit_actionPerformed(ActionEvent e) {
    canvas3D.setFitView(pointManager);
  }

  /**
   * FileDialog is modal, so setVisible blocks until the user closes it; a null file name means the
   * dialog was cancelled, and a name that does not exist on disk also ends the method without
   * loading.
   */
  void jMIReadPointFile_actionPerformed(ActionEvent e) {
    FileDialog filer = new FileDialog(this,
        "Load an ASCII file ", FileDialog.LOAD);
    if (lastDir != "") {
      filer.setDirectory(lastDir);
    }
    // Sets a suggested file name in the dialog; the filename filter is cleared.
    filer.setFile("*.txt");
    filer.setFilenameFilter(null);
    filer.setVisible(true);
    lastName = filer.getFile();
    lastDir = filer.getDirectory();
    if (filer.getFile() != null) {

      File source = new File(filer.getDirectory(), filer.getFile());
      if (!source.exists()) {
        return;
      }
      // The path is built by joining the dialog's directory and file name, relying on the
      // directory string ending with a separator.
      fichierAscii = lastDir + lastName;
      LectureFichier lecteur = new LectureFichier(true);
      //Try to read the file
      String chPts=lecteur.lecture(fichierAscii);
      PointManager pm=new PointManager();
      // The whole file is read into one string and parsed by the new PointManager before it is
      // shown, which replaces the canvas and both lists.
      pm.readFromString(chPts);

      visuPointManager(pm);

    }
    else {
      return;
    }

  }

  void jMIXMLRead_actionPerformed(ActionEvent e) {

  }

  void jMIExportXML_actionPerformed(ActionEvent e) {
    export(".xml");
  }

  void jMIExportVRML_actionPerformed(ActionEvent e) {
    export(".wrl");
  }

  void jMIExportDGN_actionPerformed(ActionEvent e) {
    export(".dgn");
  }
  
  /**
   * Shared by the three export items; the suffix sets the suggested name, e.g. ".wrl" proposes
   * "tmp.wrl". Writing happens only for ".wrl" and only when the chosen file does not already
   * exist, so an existing file is never overwritten and nothing is reported.
   */
  private void export(String suf){
      FileDialog fre = new FileDialog(this, "Save to file ",
                                      FileDialog.SAVE);
      if (lastDir != "") {
        fre.setDirectory(lastDir);
      }
      fre.setFile("tmp"+suf);
      fre.setFilenameFilter(null);
      fre.setVisible(true);
      lastName = fre.getFile();
      lastDir = fre.getDirectory();
      if (fre.getFile() != null) {
        File dest = new File(fre.getDirectory(), fre.getFile());
        if (!dest.exists()) {
        	String fichier=lastDir + lastName;
        // All four flags of getVRMLRepresentation are passed as true.
        if(suf.equals(".wrl")) new EcritureFichier(pointManager.getVRMLRepresentation(true,true,true,true),fichier);
        }
      }
  }

  /**
   * The menu item flips the radio button first and then applies the button's state, so the button
   * and the canvas stay in step; clicking the button directly goes through jRBtId_actionPerformed
   * instead.
   */
  void jMIShowIdA_actionPerformed(ActionEvent e) {
    jRBtId.setSelected(!jRBtId.isSelected());
    canvas3D.showId(jRBtId.isSelected());
  }

  /**
   * Same toggle pattern as the id item, for the bounding box button.
   */
  void jMIShowBB_actionPerformed(ActionEvent e) {
    jRBtBB.setSelected(!jRBtBB.isSelected());
    canvas3D.showBoundingBox(jRBtBB.isSelected());
  }

  void jMIShowRef_actionPerformed(ActionEvent e) {

  }

  void jMIShowGrid_actionPerformed(ActionEvent e) {

  }


  /**
   * The radio button has already changed its state when this runs, so its current value is applied
   * as is.
   */
  void jRBtId_actionPerformed(ActionEvent e){
    canvas3D.showId(jRBtId.isSelected());
  }

  void jRBtBB_actionPerformed(ActionEvent e) {
    canvas3D.showBoundingBox(jRBtBB.isSelected());
  }

	/**
	 * Copies the selected list values into a new PointManager in the order getSelectedValues
	 * returns them; the cast relies on the list holding IPoint3D points. The window gets this
	 * copy, not the loaded manager.
	 */
	void mItArchis_actionPerformed(ActionEvent e) {
		PointManager pSel=new PointManager();
		Object[] oSel=jList1.getSelectedValues();
		for(int i=0;i<oSel.length;i++) pSel.addPoint3D((IPoint3D)oSel[i]);
		ArchisControlWindows acw=new ArchisControlWindows(pSel);
		acw.setVisible(true);

	}
  /**
   * Ends the whole JVM, so any open Archis windows close too; it runs after processWindowEvent has
   * already logged and disposed the frame.
   */
  void this_windowClosing(WindowEvent e) {
	  
	  System.exit(0);

  }

}
