/*
 * Modal, fixed-size help window that shows a fixed text about the fusion method in a read-only
 * text area inside a white scroll pane. A single button disposes it. It takes no input and returns
 * nothing, and the constructor builds it completely through jbInit.
 */
package net.dortaria.common.geometry.mesh;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DialogHelpFusion extends JDialog {
  
  
  /**Construct the dialog*/
  public DialogHelpFusion() {
    try  {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**Construct the dialog*/
  public static void main(String[] args) {
     DialogHelpFusion dialoghelpfusion  = new DialogHelpFusion();
     dialoghelpfusion.setVisible(true);
  }
  
  /**
   * Sets up the window, puts the text area into the scroll pane, wires the close button, and
   * finally replaces the placeholder text with the help string.
   */
  private void jbInit() throws Exception {
    this.setSize(478, 650);
    setDefaultCloseOperation( DISPOSE_ON_CLOSE );
    setModal( true );
    setResizable( false );
    setTitle( "A propos de la m\u00c3\u00a9thode de fusion" );
    getContentPane().setLayout( xYLayout1 );
    // The viewport background is set white so the area around the text matches the page.
    jScrollPane1.getViewport().setBackground(Color.white);
    xYLayout1.setWidth(477);
    xYLayout1.setHeight(634);
    jTextArea1.setText("jTextArea1");
    jTextArea2.setEditable(false);
    jTextArea2.setText("jTextArea2");
    this.getContentPane().add(jScrollPane1, new XYConstraints(7, 4, 463, 534));
    // jTextArea2 becomes the scroll pane's content, so text longer than the visible area can be
    // scrolled.
    jScrollPane1.getViewport().add(jTextArea2, null);
    this.getContentPane().add(jButton1, new XYConstraints(284, 566, 168, 45
    ) );
    jButton1.setText("Fermer");
    jButton1.addActionListener(
    new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton1_actionPerformed(e);
      }
    });
    
    
    // Lines are broken with explicit newlines because a JTextArea does not wrap by default.
    String help = "  Pour utiliser la m\u00c3\u00a9thode de fusion \n"+
            " il est n\u00c3\u00a9cessaire que le mod\u00c3\u00a8le\n"+
            " soit d\u00c3\u00a9j\u00c3\u00a0 orient\u00c3\u00a9 par rapport \u00c3\u00a0 l'axe Y \n\n"+
            " L'axe Y correspond g\u00c3\u00a9n\u00c3\u00a9ralement au Nord. \n"+
            " De plus, le mod\u00c3\u00a8le doit \u00c3\u00aatre mis \u00c3\u00a0 l'\u00c3\u00a9chelle\n"+
            " au pr\u00c3\u00a9alable.\n"+
            " Si ces conditions ne sont pas respect\u00c3\u00a9es, le r\u00c3\u00a9sultat \n"+
            " ne sera pas fiable.";
    jTextArea2.setText(help);
  }
  
  private JScrollPane jScrollPane1 = new JScrollPane();
  private XYLayout xYLayout1 = new XYLayout();
  private JButton jButton1 = new JButton();
  private JTextArea jTextArea1 = new JTextArea();
  private JTextArea jTextArea2 = new JTextArea();
  
  /**
   * Disposing releases the modal window and returns control to whoever opened it.
   */
  public void jButton1_actionPerformed(ActionEvent e) {
    this.dispose();
  }


  
  
}
