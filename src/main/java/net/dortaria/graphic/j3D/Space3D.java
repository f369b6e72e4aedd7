/*
 * Builds a window whose centre is a Java 3D canvas and whose bottom strip holds two radio buttons
 * and a combo box of views. The constructor runs jbInit to create the canvas and widgets, then
 * wraps the canvas in a MeasuredUniverse, loads the scene from a Referentiel's first translator,
 * and fills the combo with a single "Reset" view. The radio buttons only switch the pilotageVue
 * flag. Any action on the combo resets the universe's view. Closing the window ends the JVM.
 */
package net.dortaria.graphic.j3D;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.GraphicsConfiguration;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Node;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import net.dortaria.common.util.ihm.ComboBoxDortaria;
import net.dortaria.common.util.ihm.ComboModelDortaria;
import net.dortaria.graphic.representation.Referentiel;
import net.dortaria.graphic.translation.ToJava3D;

public class Space3D extends JFrame implements WindowListener  {
    /**
     * Stays null until the constructor passes jbInit, so addNewScene and resetView throw
     * NullPointerException if they run before then.
     */
    protected MeasuredUniverse universMesure;
    protected Canvas3D canvas3D;
    private JPanel jPanel1 = new JPanel();
    private JRadioButton jRBpilotE = new JRadioButton();
    private JRadioButton jRBpilotV = new JRadioButton();
    /**
     * Makes the two radio buttons mutually exclusive, so exactly one of the two piloting modes is
     * selected.
     */
    private ButtonGroup typePilote = new ButtonGroup();
    private ComboModelDortaria modele1 = new ComboModelDortaria();
    private ComboBoxDortaria jCBVue = new ComboBoxDortaria(modele1);
    /**
     * The only view put into the combo, under the name "Reset".
     */
    private net.dortaria.graphic.j3D.view.Vue vueReset = new net.dortaria.graphic.j3D.view.Vue();
    /**
     * Starts true to match jRBpilotV, which jbInit selects by default.
     */
    private boolean pilotageVue = true;

    /**
     * jbInit must run first because it creates canvas3D, which MeasuredUniverse is built on. Its
     * exceptions are printed and rethrown unchecked.
     */
    public Space3D() {
            super("Space vision");

            try {
                jbInit();
            } catch(Exception e) {
                e.printStackTrace();
                throw new IllegalStateException("Space3D initialisation failed", e);
            }

            // Must follow jbInit, because canvas3D only exists once jbInit has run.
            universMesure = new MeasuredUniverse(canvas3D);

            Referentiel referentiel = new Referentiel();
            // The cast throws ClassCastException if translator 0 is not a ToJava3D.
            addNewScene(((ToJava3D)referentiel.getTranslator(0)).getJ3dBranchGroup());
            vueReset.setName("Reset");
            // Clears any earlier entries so that "Reset" ends up as the only choice.
            if (jCBVue.getItemCount() > 0 ) jCBVue.removeAllItems();
            System.out.println("jCBVue_actionPerformed Vue : \n"+vueReset.getTransform());
            jCBVue.addItem(vueReset);
            jCBVue.repaint();
    }

    private void jbInit() throws Exception {
        this.addWindowListener(this);

        getContentPane().setLayout(new BorderLayout());

        GraphicsConfiguration config =
        SimpleUniverse.getPreferredConfiguration();

        canvas3D = new Canvas3D(config);

        jRBpilotE.setText("Pilotage Espace");
        jRBpilotE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRBpilotE_actionPerformed(e);
            }
        });

        jRBpilotV.setText("Pilotage Vue");
        jRBpilotV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jRBpilotV_actionPerformed(e);
            }
        });
        jCBVue.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                jCBVue_mouseClicked(e);
            }
        });
        jCBVue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jCBVue_actionPerformed(e);
            }
        });
        jCBVue.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                jCBVue_itemStateChanged(e);
            }
        });
        // The canvas takes the centre region and the control panel sits along the bottom.
        getContentPane().add("Center", canvas3D);
        getContentPane().add(canvas3D, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jRBpilotV, null);
        jPanel1.add(jRBpilotE, null);
        jPanel1.add(jCBVue, null);
        typePilote.add(jRBpilotV);
        typePilote.add(jRBpilotE);
        // Selecting the view button here does not fire its ActionListener, so pilotageVue relies
        // on its initial value to match.
        jRBpilotV.setSelected(true);
    }

    public void addNewScene(BranchGroup site){
        // Hands the branch group to the measured universe. The constructor calls this only after
        // universMesure is built.
        universMesure.addNewItemToTG(site, null);
    }

    public void resetView() { universMesure.resetView(); }

    public void removeObjet3D (Node objet3D) {
        System.out.println("Not Yet Implemented");
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosing(WindowEvent e) {
        // Ends the whole JVM with status 1 instead of just disposing of the frame.
        System.exit(1);
    }

    void jRBpilotV_actionPerformed(ActionEvent e) {
       pilotageVue = true;
    }

    void jRBpilotE_actionPerformed(ActionEvent e) {
        pilotageVue  = false;
    }

    void jBtReset_actionPerformed(ActionEvent e) {
        resetView();
    }

    /**
     * A single click prints the selected view. A double click prints it only when its text is not
     * empty.
     */
    void jCBVue_mouseClicked(MouseEvent e) {
       if (e.getClickCount() == 1) { 
          System.out.println("1Vue : "+jCBVue.getSelectedItem().toString());
       }else{
         if (e.getClickCount() == 2) { 
             if (jCBVue.getSelectedItem().toString().length() > 0) {
                 System.out.println("2Vue : "+jCBVue.getSelectedItem().toString()); 
             }
         }
     }
    }

    /**
     * Every action event from the combo resets the universe's view first, whatever item was
     * chosen.
     */
    void jCBVue_actionPerformed(ActionEvent e) {
      resetView();
      System.out.println("jCBVue_actionPerformed : "+jCBVue.getSelectedItem().toString());
    }

    void jCBVue_itemStateChanged(ItemEvent e) {

    }
}
