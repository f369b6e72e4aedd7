/*
 * Displays a fixed image describing the grid's matrix structure in a modal dialog. jbInit loads
 * the image, wraps it in a DisplayJAI inside a scroll pane, and adds the pane to the centre of the
 * content pane. If loading fails, the error is printed and the pane stays empty.
 */
package net.dortaria.common.geometry.mesh;

import com.sun.media.jai.widget.DisplayJAI;

import java.awt.BorderLayout;
import java.awt.image.RenderedImage;

import javax.swing.JDialog;
import javax.swing.JScrollPane;

import net.dortaria.common.imageData.ImageLoader;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class DialogInfoGrilleExplication extends JDialog {

    public DialogInfoGrilleExplication() {
        try {
            this.jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        SystemConfig.init();
        Logging.init();
        DialogInfoGrilleExplication dialoginfogrilleexplication = new DialogInfoGrilleExplication();
        dialoginfogrilleexplication.setVisible(true);
    }

    private void jbInit() throws Exception {
        this.setSize(525,618);
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        this.setModal(true);
        this.setResizable(false);
        this.setTitle("Structure matricielle de la grille");
        // The path is resolved against the process working directory, so the image is found only
        // when the program runs from the folder that holds bin.
        String imagePath = "./bin/resource/structurematricielle.bmp";
        try {
            //lecture d'un image
            RenderedImage im = ImageLoader.loadImage(imagePath, jScrollPane1);
            DisplayJAI display = new DisplayJAI(im); //conteneur d'image
            display.set(im);
            jScrollPane1.setViewportView(display);
            repaint();
        } catch(Exception ex){
            System.err.println("Impossible de lire l'image : " + imagePath);
            ex.printStackTrace();
        }
        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * This field is initialized with the other instance fields before the constructor body runs.
     * It is therefore ready when jbInit uses it, even though it is declared last.
     */
    private JScrollPane jScrollPane1 = new JScrollPane();

}
