/*
 * A Swing window for editing the material values of a LumiereVrml: a diffuse, a specular and an
 * emissive color, each set with red, green and blue sliders and matching numeric fields, plus
 * transparency, shininess and ambient intensity on vertical sliders scaled to 0..255. setValues
 * copies an object's values into the fields and sliders, and the jBtValider button writes the
 * slider values back into that same object, dividing the three scalar values by 255. Each slider's
 * change handler recolors its group's panel and rewrites its field. Each field's keyTyped handler
 * drops keys that are not digits, and its keyReleased handler pushes the parsed number into the
 * slider. The sliders are the values that get saved; the fields only echo or feed them.
 */
package net.dortaria.common.util.ihm;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;

import net.dortaria.graphic.vrml.LumiereVrml;

/**
 * Construct the window, then call setTitre and setValues before the user edits. Until setValues is
 * called, a jBtValider click writes into the LumiereVrml this window created for itself.
 */
public class ColorChooser extends JFrame {
    /**
     * setValues replaces this with the caller's object, and jBtValider_actionPerformed writes the
     * slider values into whichever object this field then refers to.
     */
    LumiereVrml lumiereVrml = new LumiereVrml();
    XYLayout xYLayout1 = new XYLayout();
    /**
     * Swatch panel for the diffuse color; it also holds the diffuse sliders and fields, and its
     * background is set to the color they form.
     */
    ColorPanel jPlDiff = new ColorPanel();
    /**
     * The range 0..255 with a start value of 126 matches the
     * 8-bit channels of java.awt.Color.
     */
    JSlider jSlRedDiff = new JSlider(JSlider.HORIZONTAL,0,255,126);
    JSlider jSlGreenDiff = new JSlider(JSlider.HORIZONTAL,0,255,126);
    JSlider jSlBlueDiff = new JSlider(JSlider.HORIZONTAL,0,255,126);
    /**
     * Decimal text for each diffuse channel, kept in step with the slider of the same color by the
     * handlers below.
     */
    JTextField jTfRedDiff = new JTextField();
    JTextField jTfGreenDiff = new JTextField();
    JTextField jTfBlueDiff = new JTextField();
    /**
     * These three sliders hold a 0..1 float scaled to 0..255.
     */
    JSlider jSlTransparency = new JSlider(JSlider.VERTICAL,0,255,126);
    XYLayout xYLayout2 = new XYLayout();
    /**
     * These three fields show the scaled 0..255 integer, not the float, so a transparency of 0.5
     * is shown as 128.
     */
    JTextField jTfTansparency = new JTextField();
    JTextField jTfShinyness = new JTextField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JSlider jSlShinyness = new JSlider(JSlider.VERTICAL,0,255,126);
    JTextField jTfAmbientIntensity = new JTextField();
    JSlider jSlAmbientIntensity = new JSlider(JSlider.VERTICAL,0,255,126);
    JLabel jLAmbientIntensity = new JLabel();
    JLabel jLlTitre = new JLabel();
    /**
     * jbInit replaces both buttons with icon buttons before any listener or layout call, so the
     * instances created here are never added to the window.
     */
    JButton jBtValider = new JButton();
    JButton jBQuitter = new JButton();
    /**
     * The sliders, fields, panel and layout whose names end in 1 form the specular group, which
     * jbInit titles "Couleur speculaire".
     */
    JSlider jSlRedDiff1 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    JTextField jTfRedDiff1 = new JTextField();
    JTextField jTfBlueDiff1 = new JTextField();
    ColorPanel jPlDiff1 = new ColorPanel();
    JTextField jTfGreenDiff1 = new JTextField();
    JSlider jSlBlueDiff1 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    XYLayout xYLayout3 = new XYLayout();
    JSlider jSlGreenDiff1 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    JTextField jTfBlueDiff2 = new JTextField();
    /**
     * The names ending in 2 form the emissive group, which jbInit titles "Couleur emmissive".
     */
    JSlider jSlRedDiff2 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    ColorPanel jPlDiff2 = new ColorPanel();
    JTextField jTfGreenDiff2 = new JTextField();
    JTextField jTfRedDiff2 = new JTextField();
    XYLayout xYLayout4 = new XYLayout();
    JSlider jSlGreenDiff2 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    JSlider jSlBlueDiff2 = new JSlider(JSlider.HORIZONTAL,0,255,126);
    /**
     * Right-hand panel that holds the three vertical scalar sliders, their fields and their
     * labels.
     */
    JPanel jPlParametres = new JPanel();
    XYLayout xYLayout5 = new XYLayout();
    /**
     * Builds the components, then paints all three swatches from the diffuse sliders. Every slider
     * starts at 126, so each panel opens as the gray (126,126,126).
     */
    public ColorChooser() {
        try {
            // If jbInit throws, the exception is printed and the constructor goes on, so whatever
            // layout and listener setup came after the failing step is left undone.
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
        jPlDiff.setBackground(new Color( jSlRedDiff.getValue(),
                                         jSlGreenDiff.getValue(),
                                         jSlBlueDiff.getValue()));
        jPlDiff.repaint();
        jPlDiff1.setBackground(new Color( jSlRedDiff.getValue(),
                                         jSlGreenDiff.getValue(),
                                         jSlBlueDiff.getValue()));
        jPlDiff1.repaint();
        jPlDiff2.setBackground(new Color( jSlRedDiff.getValue(),
                                         jSlGreenDiff.getValue(),
                                         jSlBlueDiff.getValue()));
        jPlDiff2.repaint();
    }
    /**
     * Lays out everything with absolute XYLayout positions in a 569 by 428 frame: the three color
     * groups stacked on the left, the parameter panel on the right, and the title, save and quit
     * controls across the top. Listeners are attached before any setValues call, so slider changes
     * made there already reach the handlers.
     */
    private void jbInit() throws Exception {
      ImageIcon icon;
      // The icons are looked up relative to this class, so quitter_16.gif and enregistrer_16.gif
      // must sit in the same package directory on the classpath.
      icon = new ImageIcon(net.dortaria.common.util.ihm.ColorChooser.class.getResource("quitter_16.gif"));
      // These buttons are assigned to the fields before addActionListener and add are called, so
      // the listeners and the layout both use the icon buttons.
      jBQuitter = new JButton(icon);
      icon = new ImageIcon(net.dortaria.common.util.ihm.ColorChooser.class.getResource("enregistrer_16.gif"));
      jBtValider = new JButton(icon);
        this.getContentPane().setLayout( xYLayout1 );
        jPlDiff.setLayout( xYLayout2 );
        // The layout size matches the 569 by 428 frame size set below, so the absolute positions
        // fit the window.
        xYLayout1.setHeight( 428 );
        jSlTransparency.addChangeListener( new javax.swing.event.ChangeListener() {
          public void stateChanged( ChangeEvent e ) {
            jSlTranparency_stateChanged( e );
          }
        } );
        xYLayout1.setWidth( 569 );
        this.setSize( new Dimension( 569, 428 ) );
        jSlRedDiff.addChangeListener( new javax.swing.event.ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                jSlRedDiff_stateChanged( e );
            }
        } );
        jPlParametres.setBorder( BorderFactory.createTitledBorder( "Parametres" ) );
        jPlDiff.setBorder( BorderFactory.createTitledBorder( "Couleur diffuse" ) );
        jSlGreenDiff.setForeground( Color.green );
        jSlGreenDiff.setBackground( Color.green );
        jSlBlueDiff.setForeground( Color.blue );
        jSlBlueDiff.setBackground( Color.blue );
        jSlRedDiff.setForeground(Color.red);
        jSlRedDiff.setBackground(Color.red);
        jTfTansparency.addKeyListener( new net.dortaria.common.util.ihm.ColorChooser_jTfTansparency_keyAdapter( this ) );
        jTfShinyness.addKeyListener( new net.dortaria.common.util.ihm.ColorChooser_jTfShinyness_keyAdapter( this ) );
        jSlGreenDiff.addChangeListener( new javax.swing.event.ChangeListener() {
            public void stateChanged( ChangeEvent e ) {
                jSlGreenDiff_stateChanged( e );
            }
        } );
        jLabel1.setText( "Transparency" );
        jLabel2.setText( "Schininness" );
        jTfAmbientIntensity.addKeyListener( new net.dortaria.common.util.ihm.ColorChooser_jTfAmbientIntensity_keyAdapter( this ) );
        jSlShinyness.addChangeListener( new javax.swing.event.ChangeListener() {
          public void stateChanged( ChangeEvent e ) {
            jSlShinyness_stateChanged( e );
          }
        } );
        jSlAmbientIntensity.addChangeListener( new javax.swing.event.ChangeListener() {
          public void stateChanged( ChangeEvent e ) {
            jSlAmbientIntensity_stateChanged( e );
          }
        } );
        jLAmbientIntensity.setText( "AmbientIntensity" );
        jBQuitter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBQuitter_actionPerformed(e);
            }
        });
        jBtValider.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jBtValider_actionPerformed(e);
            }
        });
        jSlRedDiff1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlRedDiff1_stateChanged(e);
            }
        });
        jSlRedDiff1.setForeground(Color.red);
        jSlRedDiff1.setBackground(Color.red);
        jPlDiff1.setLayout(xYLayout3);
        jPlDiff1.setBorder(BorderFactory.createTitledBorder("Couleur speculaire"));
        jSlBlueDiff1.setForeground(Color.blue);
        jSlBlueDiff1.setBackground(Color.blue);
        jSlGreenDiff1.setForeground(Color.green);
        jSlGreenDiff1.setBackground(Color.green);
        jSlRedDiff2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlRedDiff2_stateChanged(e);
            }
        });
        jSlRedDiff2.setForeground(Color.red);
        jSlRedDiff2.setBackground(Color.red);
        jPlDiff2.setBorder(BorderFactory.createTitledBorder("Couleur emmissive"));
        jSlGreenDiff2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlGreenDiff2_stateChanged(e);
            }
        });
        jSlGreenDiff2.setBackground(Color.green);
        jSlBlueDiff2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                jSlBlueDiff2_stateChanged(e);
            }
        });
        jSlBlueDiff2.setBackground(Color.blue);
        jPlParametres.setLayout(xYLayout5);
        jSlBlueDiff2.setForeground(Color.blue);
        jSlGreenDiff2.setForeground(Color.green);
        jTfRedDiff2.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfRedDiff2_keyAdapter(this));
      jTfGreenDiff2.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfGreenDiff2_keyAdapter(this));
        jPlDiff2.setLayout(xYLayout4);
        jTfBlueDiff2.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfBlueDiff2_keyAdapter(this));
      jSlGreenDiff1.addChangeListener(new javax.swing.event.ChangeListener() {
          public void stateChanged(ChangeEvent e) {
              jSlGreenDiff1_stateChanged(e);
          }
      });
        jSlBlueDiff1.addChangeListener(new javax.swing.event.ChangeListener() {
          public void stateChanged(ChangeEvent e) {
              jSlBlueDiff1_stateChanged(e);
          }
      });
      jTfGreenDiff1.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfGreenDiff1_keyAdapter(this));
      jTfBlueDiff1.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfBlueDiff1_keyAdapter(this));
      jTfRedDiff1.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfRedDiff1_keyAdapter(this));
      jTfBlueDiff.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfBlueDiff_keyAdapter(this));
      jTfGreenDiff.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfGreenDiff_keyAdapter(this));
      jTfRedDiff.addKeyListener(new net.dortaria.common.util.ihm.ColorChooser_jTfRedDiff_keyAdapter(this));
      jSlBlueDiff.addChangeListener(new javax.swing.event.ChangeListener() {
        public void stateChanged(ChangeEvent e) {
          jSlBlueDiff_stateChanged(e);
        }
      });
        // Components are added only after every listener exists. Each XYConstraints gives pixel
        // offsets inside the component's own titled panel.
        this.getContentPane().add( jPlDiff, new XYConstraints( 9, 42, 370, 112 ) );
        jPlDiff.add( jSlRedDiff, new XYConstraints( 83, 9, -1, 14) );
        jPlDiff.add( jSlGreenDiff, new XYConstraints( 83, 36, -1, 14) );
        jPlDiff.add( jSlBlueDiff, new XYConstraints( 83, 63, -1, 14) );
        jPlDiff.add( jTfRedDiff, new XYConstraints( 27, 5, 40, 20 ) );
        jPlDiff.add( jTfGreenDiff, new XYConstraints( 27, 32, 40, 20 ) );
        jPlDiff.add( jTfBlueDiff, new XYConstraints( 27, 60, 40, 20 ) );
        this.getContentPane().add( jLlTitre, new XYConstraints( 11, 14, 306, 23 ) );
        this.getContentPane().add( jBtValider, new XYConstraints( 489, 9, 23, 23 ) );
        this.getContentPane().add( jBQuitter, new XYConstraints( 525, 8, 23, 23 ) );
        this.getContentPane().add(jPlDiff1, new XYConstraints(8, 161, 370, 112));
        jPlDiff1.add(jSlRedDiff1, new XYConstraints(85, 3, -1, 14));
        jPlDiff1.add(jSlGreenDiff1, new XYConstraints(85, 36, -1, 14));
        jPlDiff1.add(jSlBlueDiff1, new XYConstraints(85, 63, -1, 14));
        jPlDiff1.add(jTfRedDiff1, new XYConstraints(27, 1, 40, 20));
        jPlDiff1.add(jTfGreenDiff1, new XYConstraints(27, 33, 40, 20));
        jPlDiff1.add(jTfBlueDiff1, new XYConstraints(27, 60, 40, 20));
      this.getContentPane().add(jPlDiff2, new XYConstraints(9, 278, 370,
            112));
        jPlDiff2.add(jSlRedDiff2, new XYConstraints(85, 9, -1, 14));
        jPlDiff2.add(jSlGreenDiff2, new XYConstraints(85, 38, -1, 14));
        jPlDiff2.add(jSlBlueDiff2, new XYConstraints(85, 66, -1, 14));
        jPlDiff2.add(jTfRedDiff2, new XYConstraints(27, 6, 40, 20));
        jPlDiff2.add(jTfGreenDiff2, new XYConstraints(27, 34, 40, 20));
        jPlDiff2.add(jTfBlueDiff2, new XYConstraints(27, 63, 40, 20));
        getContentPane().add(jPlParametres, new XYConstraints(388, 43, 166, 344));
        jPlParametres.add(jTfTansparency, new XYConstraints(3, 22, 40, 20));
        jPlParametres.add(jTfShinyness, new XYConstraints(54, 22, 40, 20));
        jPlParametres.add(jTfAmbientIntensity, new XYConstraints(104, 22, 40, 20));
        jPlParametres.add(jLAmbientIntensity, new XYConstraints(65, 281, -1, -1));
        jPlParametres.add(jSlAmbientIntensity, new XYConstraints(115, 51, -1, 165));
        jPlParametres.add(jSlShinyness, new XYConstraints(64, 51, -1, 165));
        // The three vertical sliders are each 165 pixels tall, placed side by side under their
        // fields, which sit at y 22.
        jPlParametres.add(jSlTransparency, new XYConstraints(12, 51, -1, 165));
        jPlParametres.add(jLabel2, new XYConstraints(44, 256, 94, -1));
        jPlParametres.add(jLabel1, new XYConstraints(7, 233, 91, -1));
    }
    /**
     * Sets the heading label shown at the top left of the window.
     */
    public void setTitre( String t) {
        jLlTitre.setText(t);
    }
    /**
     * Loads lv into the window and keeps lv itself, not a copy, so a later jBtValider click
     * changes the caller's object. Each color channel is written to its text field first and then
     * decoded into its slider. Each scalar float is multiplied by 255 and rounded, so a shininess
     * of 0.2 shows as 51 and a transparency of 0.5 as 128.
     */
    public void setValues(LumiereVrml lv) {
        this.lumiereVrml = lv;
        jTfRedDiff.setText(""+lumiereVrml.couleurVrmlDiffuse().getRed());
        jTfGreenDiff.setText(""+lumiereVrml.couleurVrmlDiffuse().getGreen());
        jTfBlueDiff.setText(""+lumiereVrml.couleurVrmlDiffuse().getBlue());
        // Integer.decode reads back the decimal text just written. setValue fires the slider's
        // change handler only when the value differs, and that handler recolors the panel and
        // rewrites the same text.
        jSlRedDiff.setValue(Integer.decode(jTfRedDiff.getText()).intValue());
        jSlGreenDiff.setValue(Integer.decode(jTfGreenDiff.getText()).intValue());
        jSlBlueDiff.setValue(Integer.decode(jTfBlueDiff.getText()).intValue());
        jTfRedDiff1.setText(""+lumiereVrml.couleurVrmlSpeculaire().getRed());
        jTfGreenDiff1.setText(""+lumiereVrml.couleurVrmlSpeculaire().getGreen());
        jTfBlueDiff1.setText(""+lumiereVrml.couleurVrmlSpeculaire().getBlue());
        jSlRedDiff1.setValue(Integer.decode(jTfRedDiff1.getText()).intValue());
        jSlGreenDiff1.setValue(Integer.decode(jTfGreenDiff1.getText()).intValue());
        jSlBlueDiff1.setValue(Integer.decode(jTfBlueDiff1.getText()).intValue());
        jTfRedDiff2.setText(""+lumiereVrml.couleurVrmlEmissive().getRed());
        jTfGreenDiff2.setText(""+lumiereVrml.couleurVrmlEmissive().getGreen());
        jTfBlueDiff2.setText(""+lumiereVrml.couleurVrmlEmissive().getBlue());
        jSlRedDiff2.setValue(Integer.decode(jTfRedDiff2.getText()).intValue());
        jSlGreenDiff2.setValue(Integer.decode(jTfGreenDiff2.getText()).intValue());
        jSlBlueDiff2.setValue(Integer.decode(jTfBlueDiff2.getText()).intValue());
        // Math.round of a float returns an int, so the text has no decimal part. A value outside
        // 0..1 gives a number outside 0..255, which the slider clamps when it is set.
        jTfShinyness.setText( ""+Math.round(lumiereVrml.shininess()*255));
        jTfTansparency.setText( ""+Math.round(lumiereVrml.transparency()*255));
        jTfAmbientIntensity.setText( ""+Math.round(lumiereVrml.ambientIntensity()*255));
        jSlShinyness.setValue(Integer.decode(jTfShinyness.getText()).intValue());
        jSlTransparency.setValue(Integer.decode(jTfTansparency.getText()).intValue());
        jSlAmbientIntensity.setValue(Integer.decode(jTfAmbientIntensity.getText()).intValue());
        // setValue fires no change event when a value is unchanged, so the panels are recolored
        // here explicitly, each from its own group's sliders.
        jPlDiff.setBackground(new Color( jSlRedDiff.getValue(),
                                         jSlGreenDiff.getValue(),
                                         jSlBlueDiff.getValue()));
        jPlDiff1.setBackground(new Color( jSlRedDiff1.getValue(),
                                          jSlGreenDiff1.getValue(),
                                          jSlBlueDiff1.getValue()));
        jPlDiff2.setBackground(new Color( jSlRedDiff2.getValue(),
                                          jSlGreenDiff2.getValue(),
                                          jSlBlueDiff2.getValue()));
        jSlRedDiff.setValue(Integer.decode(jTfRedDiff.getText()).intValue());
        jSlGreenDiff.setValue(Integer.decode(jTfGreenDiff.getText()).intValue());
        jSlBlueDiff.setValue(Integer.decode(jTfBlueDiff.getText()).intValue());
        jPlDiff.repaint();
        jPlDiff1.repaint();
        jPlDiff2.repaint();
    }
    /**
     * Each color slider handler follows this pattern: rebuild the group's color from all three of
     * its sliders, then echo the new value into the field. For example, moving green to 200 with
     * red and blue at 126 paints (126,200,126).
     */
    void jSlGreenDiff_stateChanged( ChangeEvent e ) {
        jPlDiff.setBackground( new Color( jSlRedDiff.getValue(),
                                          jSlGreenDiff.getValue(),
                                          jSlBlueDiff.getValue() ) );
        jPlDiff.repaint();
        // The field text always comes from the slider, so after this call it holds a number in
        // 0..255 with no leading zeros.
        jTfGreenDiff.setText(""+jSlGreenDiff.getValue());
    }
    /**
     * Same recolor-then-echo steps as the green handler. Slider values stay within 0..255, so the
     * Color constructor accepts them.
     */
    void jSlRedDiff_stateChanged( ChangeEvent e ) {
        jPlDiff.setBackground( new Color( jSlRedDiff.getValue(),
                                          jSlGreenDiff.getValue(),
                                          jSlBlueDiff.getValue() ) );
        jPlDiff.repaint();
        jTfRedDiff.setText(""+jSlRedDiff.getValue());
    }
    void jSlBlueDiff_stateChanged( ChangeEvent e ) {
        jPlDiff.setBackground( new Color( jSlRedDiff.getValue(),
                                          jSlGreenDiff.getValue(),
                                          jSlBlueDiff.getValue() ) );
        jPlDiff.repaint();
        jTfBlueDiff.setText(""+jSlBlueDiff.getValue());
    }
    /**
     * Lets only the ten ASCII digits through. Consuming any other typed character keeps it out of
     * the field, so a minus sign or a letter never reaches parseInt. The same filter is repeated
     * for every numeric field below.
     */
    void jTfRedDiff_keyTyped( KeyEvent e ) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfGreenDiff_keyTyped( KeyEvent e ) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfBlueDiff_keyTyped( KeyEvent e ) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    /**
     * Integer.parseInt reads this text as a decimal number. The keyTyped filter lets only digits
     * through, but an empty field throws NumberFormatException. The slider clamps values above
     * 255 to 255, and when its value
     * changes, its listener rewrites the field with the slider's value. The other keyReleased
     * handlers follow the same rule.
     */
    void jTfRedDiff_keyReleased( KeyEvent e ) {
        // A long digit string such as 9999999999 is beyond int range and also makes parseInt throw
        // NumberFormatException.
        jSlRedDiff.setValue(Integer.parseInt(jTfRedDiff.getText()));
    }
    void jTfGreenDiff_keyReleased( KeyEvent e ) {
        jSlGreenDiff.setValue(Integer.parseInt(jTfGreenDiff.getText()));
    }
    void jTfBlueDiff_keyReleased( KeyEvent e ) {
        jSlBlueDiff.setValue(Integer.parseInt(jTfBlueDiff.getText()));
    }
    /**
     * The scalar sliders only echo into their field; they have no swatch, and their value reaches
     * lumiereVrml only when jBtValider is clicked.
     */
    void jSlTranparency_stateChanged( ChangeEvent e ) {
        jTfTansparency.setText( ""+jSlTransparency.getValue() );
    }
    void jSlShinyness_stateChanged( ChangeEvent e ) {
        jTfShinyness.setText(""+jSlShinyness.getValue());
    }
    /**
     * Same digit-only filter as the diffuse fields.
     */
    void jTfShinyness_keyTyped( KeyEvent e ) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    /**
     * A typed 300 is clamped by the slider to 255, following the rule given for
     * jTfRedDiff_keyReleased.
     */
    void jTfShinyness_keyReleased( KeyEvent e ) {
        jSlShinyness.setValue(Integer.parseInt(jTfShinyness.getText()));
    }
    /**
     * Specular counterpart of the diffuse handlers. It reads only the sliders ending in 1, so each
     * swatch shows only its own group's color.
     */
    void jSlGreenDiff1_stateChanged(ChangeEvent e) {
        jPlDiff1.setBackground( new Color( jSlRedDiff1.getValue(),
                                          jSlGreenDiff1.getValue(),
                                          jSlBlueDiff1.getValue() ) );
        jPlDiff1.repaint();
        jTfGreenDiff1.setText(""+jSlGreenDiff1.getValue());
    }
    void jSlRedDiff1_stateChanged(ChangeEvent e) {
        jPlDiff1.setBackground( new Color( jSlRedDiff1.getValue(),
                                           jSlGreenDiff1.getValue(),
                                           jSlBlueDiff1.getValue() ) );
        jPlDiff1.repaint();
        jTfRedDiff1.setText(""+jSlRedDiff1.getValue());
    }
    void jSlBlueDiff1_stateChanged(ChangeEvent e) {
        jPlDiff1.setBackground( new Color( jSlRedDiff1.getValue(),
                                           jSlGreenDiff1.getValue(),
                                           jSlBlueDiff1.getValue() ) );
        jPlDiff1.repaint();
        jTfBlueDiff1.setText(""+jSlBlueDiff1.getValue());
    }
    /**
     * Same digit filter, applied to the specular fields.
     */
    void jTfRedDiff1_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfGreenDiff1_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfBlueDiff1_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    /**
     * Same parse-and-set rule as the diffuse fields, feeding the specular sliders.
     */
    void jTfRedDiff1_keyReleased(KeyEvent e) {
        jSlRedDiff1.setValue(Integer.parseInt(jTfRedDiff1.getText()));
    }
    void jTfGreenDiff1_keyReleased(KeyEvent e) {
        jSlGreenDiff1.setValue(Integer.parseInt(jTfGreenDiff1.getText()));
    }
    void jTfBlueDiff1_keyReleased(KeyEvent e) {
        jSlBlueDiff1.setValue(Integer.parseInt(jTfBlueDiff1.getText()));
    }
    /**
     * Emissive counterpart of the diffuse handlers, reading only the sliders ending in 2.
     */
    void jSlGreenDiff2_stateChanged(ChangeEvent e) {
        jPlDiff2.setBackground( new Color( jSlRedDiff2.getValue(),
                                          jSlGreenDiff2.getValue(),
                                          jSlBlueDiff2.getValue() ) );
        jPlDiff2.repaint();
        jTfGreenDiff2.setText(""+jSlGreenDiff2.getValue());
    }
    void jSlRedDiff2_stateChanged(ChangeEvent e) {
        jPlDiff2.setBackground( new Color( jSlRedDiff2.getValue(),
                                           jSlGreenDiff2.getValue(),
                                           jSlBlueDiff2.getValue() ) );
        jPlDiff2.repaint();
        jTfRedDiff2.setText(""+jSlRedDiff2.getValue());
    }
    void jSlBlueDiff2_stateChanged(ChangeEvent e) {
        jPlDiff2.setBackground( new Color( jSlRedDiff2.getValue(),
                                           jSlGreenDiff2.getValue(),
                                           jSlBlueDiff2.getValue() ) );
        jPlDiff2.repaint();
        jTfBlueDiff2.setText(""+jSlBlueDiff2.getValue());
    }
    /**
     * Same digit filter, applied to the emissive fields.
     */
    void jTfRedDiff2_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfGreenDiff2_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfBlueDiff2_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    /**
     * Same parse-and-set rule, feeding the emissive sliders.
     */
    void jTfRedDiff2_keyReleased(KeyEvent e) {
        jSlRedDiff2.setValue(Integer.parseInt(jTfRedDiff2.getText()));
    }
    void jTfGreenDiff2_keyReleased(KeyEvent e) {
        jSlGreenDiff2.setValue(Integer.parseInt(jTfGreenDiff2.getText()));
    }
    void jTfBlueDiff2_keyReleased(KeyEvent e) {
        jSlBlueDiff2.setValue(Integer.parseInt(jTfBlueDiff2.getText()));
    }
    /**
     * Swatch panel used for each color group; the handlers set its background to show the group's
     * current color.
     */
    class ColorPanel extends JPanel {
        /**
         * getSize runs during construction, before any layout, so dim holds 0 by 0, and nothing in
         * this class updates it afterwards.
         */
        Dimension dim = getSize();
        public ColorPanel() {
        }
        // paint directly, without clearing the background first
        public void update(Graphics g) {
            paint(g);
        }
    }
    /**
     * Same digit filter, applied to the transparency field.
     */
    void jTfTansparency_keyTyped(KeyEvent e) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    /**
     * A value of 128 entered here becomes 128/255, about 0.502, only when jBtValider is clicked.
     */
    void jTfTansparency_keyReleased(KeyEvent e) {
        jSlTransparency.setValue(Integer.parseInt(jTfTansparency.getText()));
    }
    /**
     * Echoes the ambient intensity slider into its field, as the other scalar handlers do.
     */
    void jSlAmbientIntensity_stateChanged( ChangeEvent e ) {
        jTfAmbientIntensity.setText( ""+jSlAmbientIntensity.getValue() );
    }
    void jTfAmbientIntensity_keyTyped( KeyEvent e ) {
        boolean ok = false;
        switch(e.getKeyChar()) {
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            ok = true;
            break;
        default: ok = false;
        }
        if(!ok) {
          e.consume();
        }
    }
    void jTfAmbientIntensity_keyReleased( KeyEvent e ) {
        jSlAmbientIntensity.setValue(Integer.parseInt(jTfAmbientIntensity.getText()));
    }
    /**
     * Copies every slider into lumiereVrml and never reads the fields, so field text that the
     * slider clamped has no effect. The cast applies to getValue before the division, which makes
     * it float division: 128 becomes about 0.502 and 255 becomes 1.0.
     */
    void jBtValider_actionPerformed(ActionEvent e) {
        // Each call gets a new Color built from the sliders, whose 0..255 range is what the Color
        // constructor accepts.
        lumiereVrml.couleurVrmlDiffuse( new Color( jSlRedDiff.getValue(),
                                                   jSlGreenDiff.getValue(),
                                                   jSlBlueDiff.getValue() ) );
        lumiereVrml.couleurVrmlSpeculaire( new Color( jSlRedDiff1.getValue(),
                                                      jSlGreenDiff1.getValue(),
                                                      jSlBlueDiff1.getValue() ) );
        lumiereVrml.couleurVrmlEmissive( new Color( jSlRedDiff2.getValue(),
                                                    jSlGreenDiff2.getValue(),
                                                    jSlBlueDiff2.getValue() ) );
        // Scaling back by 255 is not exact: a loaded 0.5 is shown as 128 and saved as about 0.502.
        lumiereVrml.ambientIntensity( (float) jSlAmbientIntensity.getValue()/255);
        lumiereVrml.shininess( (float) jSlShinyness.getValue()/255);
        lumiereVrml.transparency( (float) jSlTransparency.getValue()/255);
    }
    /**
     * Closes the window without writing anything, so edits made since the last jBtValider click
     * are not applied to lumiereVrml.
     */
    void jBQuitter_actionPerformed( ActionEvent e ) {
        dispose();
    }
}
