package net.dortaria.common.geometry.mesh.DelaunayConstraint;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * cette classe s'occupe de la zone de dessin
 * du maillage
 */
@SuppressWarnings("serial")

class ZoneDessin extends Canvas {

    // couleur tiree au hasard a chaque dessin
    // c'est un rgb ... red green blue color scheme
    int rouge, vert, bleu;

    Image img; // image et fond de zone de dessin
    Graphics gr; // image et fond de zone de dessin

    // le maillage x,y proprement dit
    DelaunayTriangulation dt;

    // permet de cocher les affichages
    public boolean afficherPoints = true,
            afficherTriangles = true,
            afficherCercles = false,
            afficherVoronoi = true;
    // taille largeur/hauteur de la zone de dessin
    static double largeur,
            hauteur;

    public ZoneDessin() {
        setBackground(Color.white);
    }

    public void initialisation() {
        // largeur and hauteur must be set before this call, since the off-screen image takes that
        // size.
        img = createImage((int) largeur, (int) hauteur);
        gr = img.getGraphics();
        repaint();
    }

    public void update(Graphics g) {
        // paint is called without clearing first; the image is filled off-screen and copied in one
        // go, which avoids flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        // l'image n'existe pas toujours
        // lors du premier passage c'est null
        if (gr == null || img == null) {
            return;
        }
        // on tire des couleurs au hasard
        vert = (int) (Math.random() * 255.99);
        bleu = (int) (Math.random() * 255.99);
        rouge = (int) (Math.random() * 255.99);
        // on remplit la zone de dessin avec une couleur
        gr.setColor(new Color(0, 125, 150));
        gr.fillRect(0, 0, (int) (largeur), (int) (hauteur));

        // on ajoute ce que l'on a coche
        if (afficherCercles) {
            dt.tracerCercles(gr, Color.white);
        }

        if (afficherTriangles) {
            dt.tracerTriangles(gr, Color.yellow);
        }

        if (afficherVoronoi) {
            dt.tracerDiagrammeVoronoi(gr, Color.blue);
        }

        if (afficherPoints) {
            dt.tracerPoints(gr, Color.black);
        }

        // on dessine la zone de dessin
        g.drawImage(img, (int) (400 - largeur / 2.0), (int) (250 - hauteur / 2.0), this);
    }
}
