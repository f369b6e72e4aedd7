package net.dortaria.common.ihm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * L'interface Reflet sert &agrave; exprimer les objets graphiques contenus dans un DessinPanel
 * Ces objets peuvent &ecirc;tre des simples cha√Ænes de caract√®res, des objets graphiques, etc
 */
public interface Reflet
{
	/**
	 * Reflet purement interne
	 */
	public static final int TYPE_INTERNAL = 0;
	/**
	 * Reflet agissant sur l'IHM
	 */
	public static final int TYPE_IHM = 1;
	/**
	 * Reflet agissant sur les données de l'application
	 */
	public static final int TYPE_DATA = 2;

	/** mode rapide : on affiche le reflet, mais on ne met pas &agrave; jour les donn√©es */
	public static final int DRAW_MODE_FAST = 0;
	/** On affiche le reflet et on met &agrave; jour les donn√©es */
	public static final int DRAW_MODE_NORMAL = 1;

	/**
	 * Afficher le Reflet dans le panneau de composant
	 * @param pp - panel de Dessin contenant le reflet.
	 * @param g - le contexte graphique ou Graphic souhaitant dessiner le reflet.
	 * @param transformer - La transformation affine qui a √©t√© utilis√©e pour modifier des parties du reflet peut √™tre nulle dans le cas ou il n'y a pas de transformation
					  celle-ci sera utilisee dans la methode paintReflet pour transformer le reflet &agrave; afficher.
	 */
	public void paintReflet (Component pp, Graphics g, AffineTransform transformer);

	/**
	 * Retourne le rectangle occup√© par le Reflet
	 * @param tx - la transformation
	 * @return
	 */
	public Rectangle2D getRefletBounds (AffineTransform tx);

	/**
	 * @param location
	 * @return true si le reflet contient le point (transfo comprise)
	 */
	public abstract boolean contains (Point2D location);

	/**
	 * d√©finit la position du Reflet sous la forme du rep&egrave;re local du reflet par rapport au point global.
	 * @param x - nouvelle coordonnee du point
	 * @param y - nouvelle coordonnee du point
	 */
	public abstract void setLocation (double x, double y);

	/**
	 * indique si le Reflet est s&eacute;lectionn&eacute;.
	 * @return Vrai si Reflet est s√©lectionn√©
	 */
	public abstract boolean isSelected ();

	/**
	 * permet de s√©lectionner ou non le Reflet.
	 * @param b vrai si l'on souhaite s√©lectionner le Reflet
	 */
	public abstract void setSelected (boolean b);

	/* Gestion de la position du reflet
	 *
	 *                     Reflet
	 *       remX -> "----------------------<--
	 *                |          |          |
	 *                |  Reflet  |          | remY
	 *  globalY       |  .(0,0)  |          |
	 *        v       |__________|        v v v
	 * ________________________________________________
	 *
	 *      globalX ->
	 */

	/* Retourne la position du reflet dans le syst√®me global */
	public Point2D getLocation ();

	/**
	 * @return la couleur de rendu du reflet.
	 */
	public Color getColor ();

	/**
	 * met &agrave; jour la couleur de rendu du reflet.
	 * @param newColor - Nouvelle couleur de rendu &agrave; appliquer au reflet.
	 */
	public void setColor (Color newColor);

	/**
	 * retourne le type du Reflet :
	 * Reflet.TYPE_INTERNAL, Reflet.TYPE_IHM, Reflet.TYPE_DATA
	 * Ce type permet de savoir quel est l'usage du Reflet lorsqu'il subit une transformation
	 * @return Le type de ce Reflet.
	 */
	public int getType ();

	/**
	 * d√©finit le type du Reflet.
	 * @param newType
	 */
	public void setType (int newType);

	/**
	 * d√©termine si un Reflet est disponible pour &ecirc;tre modifi&eacute;.
	 * @return
	 */
	public boolean isEnabled ();

	/**
	 * D&eacute;termine si un Reflet peut &ecirc;tre s&eacute;lectionn&eacute;
	 */
	public boolean isSelectable ();

	/**
	 * active ou d√©sactive un Reflet.
	 * @param b - Activation de ce Reflet.
	 */
	public void setEnabled (boolean b);

	/**
	 * @return Tous les points du reflet.
	 */
	public Point2D[] getVertices ();
	
}
