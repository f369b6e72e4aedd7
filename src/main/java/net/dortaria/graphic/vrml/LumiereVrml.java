/*
 * Holds a VRML material: diffuse, specular and emissive colours, plus ambient intensity, shininess
 * and transparency. It renders these either as a VRML 2 Material node or as an X3D Material
 * element. Ready-made instances are public static fields, and each property's getter and setter
 * share its name. The six-argument constructor and affecte both assign through the setters.
 * Colours are kept as java.awt.Color, so channels are stored as 0 to 255 integers and written out
 * divided by 255.
 */
package net.dortaria.graphic.vrml;

import java.awt.Color;
import java.io.Serializable;

/**
 * la classe LumiereVrml permet de definir la couleur et les proprietes physique
 * de reflexion de la lumiere sur un objet 3D.
 *
 */
public class LumiereVrml implements Serializable {
	/**
	 * Defaults used by the no-argument constructor; Color(int,int,int) takes 0 to 255 channels, so
	 * a diffuse value of 60,50,50 is written as roughly 0.235 0.196 0.196.
	 */
	private Color couleurVrmlDiffuse = new Color(60,50,50) ;
	private Color couleurVrmlSpeculaire = new Color(21,50,40) ;
	private Color couleurVrmlEmissive = new Color(30,30,9) ;
	/**
	 * These three values are written out as given, with no range check, although VRML expects each
	 * to lie between 0 and 1.
	 */
	private double ambientIntensity=0.25;
	private double shininess = 0.1;
	private double transparency = 0;
	/**
	 * Color(float,float,float) rounds each 0 to 1 channel to an int, so 0.8f becomes 204 and is
	 * written back as 0.8. Each preset field holds one shared instance, so calling a setter on it
	 * changes the value for every holder of that reference.
	 */
	public static LumiereVrml lumiereVrmlMeasuredPoint
		 = new LumiereVrml( new Color(0.2f, 0.8f, 0.2f) ,
		 								new Color(0.15f, 0.15f, 0.05f),
										 new Color(0.15f, 0.15f, 0.12f),
										  0.0, 0.0, 0.0 ) ;
	public static LumiereVrml lumiereVrmlIPoint3DCalage
		 = new LumiereVrml( new Color(0.15f, 0.15f, 0.5f) ,
		 								new Color(0.15f, 0.15f, 0.5f),
										 new Color(0.05f, 0.05f, 0.09f),
										  0.1, 0.15, 0.0 ) ;
	public static LumiereVrml lumiereVrmlIPoint3DCalageMesure
		 = new LumiereVrml( new Color(0.65f, 0.5f, 0.5f) ,
		 								new Color(0.15f, 0.15f, 0.4f),
										 new Color(0.15f, 0.15f, 0.5f),
										  0.1, 0.05, 0.0 ) ;
	public static LumiereVrml lumiereVrmlIPoint3DMesure
		 = new LumiereVrml( new Color(0.45f, 0.45f, 0.3f) ,
		 								new Color(0.15f, 0.15f, 0.05f),
										 new Color(0.15f, 0.15f, 0.12f),
										  0.0, 0.0, 0.0 ) ;
	public static LumiereVrml lumiereVrmlEntiteMesure
		 = new LumiereVrml( new Color( 0.3f, 0.7f, 0.55f) ,
		 								new Color(0.09f, 0.09f, 0.05f),
										 new Color(0.02f, 0.02f, 0.02f),
										  0.2, 0.05, 0.4 ) ;
	public static LumiereVrml lumiereVrmlEntiteTheorique
		 = new LumiereVrml( new Color( 0.25f, 0.25f, 0.2f) ,
		 								new Color(0.2f, 0.2f, 0.15f),
										 new Color(0.f, 0.f, 0.f),
										  0., 0., 0. );
	public static LumiereVrml lumiereVrmlSelection
		 = new LumiereVrml( new Color( 0.f, 0.96f, 0.f) ,
		 								new Color(0.65f, 0.5f, 0.5f),
										 new Color(0.65f, 0.5f, 0.5f),
										  0.9, 0.5, 0. ) ;
public Color couleurVrmlDiffuse() {
	return couleurVrmlDiffuse;
	}
public void couleurVrmlDiffuse(Color c) {
	couleurVrmlDiffuse = c ;
	}
public Color couleurVrmlSpeculaire() {
	return couleurVrmlSpeculaire;
	}
public void couleurVrmlSpeculaire(Color c) {
	couleurVrmlSpeculaire = c ;
	}
public Color couleurVrmlEmissive() {
	return couleurVrmlEmissive;
	}
public void couleurVrmlEmissive(Color c) {
	couleurVrmlEmissive = c ;
	}
public double ambientIntensity() {
	return ambientIntensity;
	}
public void ambientIntensity(double d) {
	ambientIntensity = d ;
	}
public double shininess() {
	return shininess;
	}
public void shininess(double d) {
	shininess = d ;
	}
public double transparency() {
	return transparency;
	}
public void transparency(double d) {
	transparency = d ;
	}
public LumiereVrml() {
	}
/**
 * Arguments are, in order, diffuse, specular and emissive colour, then ambient intensity,
 * shininess and transparency, which is the order the presets rely on.
 */
public LumiereVrml( Color d,
		Color s,
		Color e,
		double a,
		double sh,
		double t) {
	couleurVrmlDiffuse(d) ;
	couleurVrmlSpeculaire(s) ;
	couleurVrmlEmissive(e) ;
	ambientIntensity(a) ;
	shininess(sh) ;
	transparency(t) ;
	}
/* retounne la definition en un bloc Vrml 2 de la réprésentation de cet objet*/
public String getVrmlString(String def) {
	StringBuffer f = new StringBuffer();
	// A non-null def names the node def_Material through DEF, so other nodes can reuse it with
	// USE; null gives an unnamed node. The text begins with the material field, so it fits only
	// inside an Appearance node.
	if (def != null )
		f.append("       material DEF " + def + "_Material Material {    \r\n");
	else
		f.append("       material Material {  \r\n");
	// The int channel is cast to float and divided by 255.0, giving a double printed at full
	// precision; for example, 60 prints as 0.23529411764705882.
	f.append("                 diffuseColor "
			+ (float)(couleurVrmlDiffuse().getRed())/255.0 + " "
			+ (float)(couleurVrmlDiffuse().getGreen())/255.0 + " "
			+ (float)(couleurVrmlDiffuse().getBlue())/255.0 + "   \r\n");
	f.append("                 specularColor "
			+ (float)(couleurVrmlSpeculaire().getRed())/255.0 + " "
			+ (float)(couleurVrmlSpeculaire().getGreen())/255.0 + " "
			+ (float)(couleurVrmlSpeculaire().getBlue())/255.0 + "   \r\n");
	f.append("                 emissiveColor "
			+ (float)(couleurVrmlEmissive().getRed())/255.0 + " "
			+ (float)(couleurVrmlEmissive().getGreen())/255.0 + " "
			+ (float)(couleurVrmlEmissive().getBlue())/255.0 + "   \r\n");
	// The cast to float keeps short output, so 0.1 prints as 0.1.
	f.append("                 shininess "
			+ (float)shininess() + "   \r\n");
	f.append("                 transparency "
			+ (float)transparency() + "   \r\n");
	f.append("                 ambientIntensity "
			+ (float)ambientIntensity() + "   \r\n");
	f.append( "             }   \r\n");
	return f.toString();
	}
/**
 * Writes the same six values as attributes of an X3D Material element, named def_Material when def
 * is not null.
 */
public String getX3DString(String def) {
	StringBuffer f = new StringBuffer();
	if (def != null )
		f.append("      <Material DEF=\"" + def + "_Material\"  \r\n");
	else
		f.append("      <Material \r\n");
	f.append("        diffuseColor=\""
			+ (float)(couleurVrmlDiffuse().getRed())/255.0 + " "
			+ (float)(couleurVrmlDiffuse().getGreen())/255.0 + " "
			+ (float)(couleurVrmlDiffuse().getBlue())/255.0 + "\" \r\n");
	f.append("        specularColor=\""
			+ (float)(couleurVrmlSpeculaire().getRed())/255.0 + " "
			+ (float)(couleurVrmlSpeculaire().getGreen())/255.0 + " "
			+ (float)(couleurVrmlSpeculaire().getBlue())/255.0 + "\" \r\n");
	f.append("        emissiveColor=\""
			+ (float)(couleurVrmlEmissive().getRed())/255.0 + " "
			+ (float)(couleurVrmlEmissive().getGreen())/255.0 + " "
			+ (float)(couleurVrmlEmissive().getBlue())/255.0 + "\" \r\n");
	f.append("        shininess=\""
			+ (float)shininess() + "\" \r\n");
	f.append("        transparency=\""
			+ (float)transparency() + "\" \r\n");
	// The last attribute closes the element with a slash, so no separate end tag follows.
	f.append("        ambientIntensity=\""
			+ (float)ambientIntensity() + "\" />\r\n");
	return f.toString();
	}
/**
 * LumiereVrml constructeur par recopie.
 * @param lv lumiere à recopier
 */
public LumiereVrml(LumiereVrml lv) {
	affecte(lv) ;
	}
/**
 * affecte recopie une lumiere dans le champ lumiere d'un objet vrml
 * @param lv lumiere a recopier
 */
public void affecte(LumiereVrml lv) {
	couleurVrmlDiffuse(lv.couleurVrmlDiffuse()) ;
	couleurVrmlSpeculaire(lv.couleurVrmlSpeculaire()) ;
	couleurVrmlEmissive(lv.couleurVrmlEmissive()) ;
	ambientIntensity(lv.ambientIntensity()) ;
	shininess(lv.shininess()) ;
	transparency(lv.transparency()) ;
	}
/**
 * Named with a capital C, so it does not override Object.clone. It returns an instance holding the
 * default values, not this object's values.
 */
public Object Clone() {
	return new LumiereVrml() ;
	}
/**
 * Holds the same six values as lumiereVrmlEntiteMesure, but as a separate instance, so changing
 * one leaves the other as it was.
 */
public static LumiereVrml lumiereVrmlStandard
		 = new LumiereVrml( new Color( 0.3f, 0.7f, 0.55f) ,
		 								new Color(0.09f, 0.09f, 0.05f),
										 new Color(0.02f, 0.02f, 0.02f),
										  0.2, 0.05, 0.4 ) ;
}
