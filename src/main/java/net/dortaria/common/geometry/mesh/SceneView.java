package net.dortaria.common.geometry.mesh;

import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GraphicsConfiguration;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JFrame;
import javax.vecmath.Vector3d;

/*
 *   Viewer 3D
 */

public class SceneView extends JFrame
{

    /**
     * Window that shows a Java 3D scene. Size and position are fixed when it is built.
     */
    private int largeur ;
    private int hauteur ;

    private int posx ;
    private int posy ;

    private SimpleUniverse universe ;

    private BranchGroup racineVolume ;
    private TransformGroup tgVolume ;

    public SceneView( int l , int h , int px , int py )
    {

        setTitle( "Visualisation 3D" ) ;
        // hauteur et la largeur sur l'ecran
        largeur = l ;
        hauteur = h ;
        setSize(largeur , hauteur ) ;

        // position de la fenetre
        posx = px ;
        posy = py ;
        setLocation( posx , posy ) ;

        // fermeture de la fenetre
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE ) ;

        // container de base
        Container conteneur = getContentPane() ;
        conteneur.setLayout( new BorderLayout()) ;

        // recuperation de la configuration en memoire
        GraphicsConfiguration config = SimpleUniverse.getPreferredConfiguration() ;

        // creation de la zone de dessin
        Canvas3D c = new Canvas3D( config ) ;
        // ajout de la zone de dessin dans le container
        conteneur.add( "Center", c) ;

        // creation de l'univers
        universe = new SimpleUniverse( c ) ;

        // orientation de l'affichage de l'observateur
        // vue de dessus
        Transform3D t3d_oeil = new Transform3D() ;
        // Places the eye 10 units up the Z axis. The view looks down -Z toward the origin, which
        // gives the top view.
        t3d_oeil.set( new Vector3d( 0.0d , 0.0d , 10.0d) ) ;
        universe.getViewingPlatform().getViewPlatformTransform().setTransform( t3d_oeil ) ;

        tgVolume = new TransformGroup() ;

        // creation de la racine
        racineVolume = new BranchGroup() ;
        // The whole branch is assembled before addBranchGraph makes it live. Adding children to a
        // live group needs capabilities that are not set here.
        racineVolume.addChild( tgVolume) ;

        // ajoute la branche du volume sous la racine
        tgVolume.addChild( createBrancheVolume()) ;

        // ajoute la racine a l'univers
        universe.addBranchGraph( racineVolume) ;

        // la fenetre est visible
        setVisible( true) ;
    }

    private BranchGroup createBrancheVolume()
    {
        BranchGroup racine = new BranchGroup() ;
        racine.addChild( new ColorCube()) ;


        // compile lets Java 3D optimise this branch. It is done before the branch is attached and
        // made live.
        racine.compile() ;
        return racine ;
    }

    public static void main(String[] argv)
    {

        new SceneView( 200 , 200 , 0 , 0 ) ;
    }
}
