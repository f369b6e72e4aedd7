/*
 * Contract for an object shown in a VRML scene, with each getter paired with a one-argument setter
 * of the same name. It covers the scene nodes, the viewing radius and the material, either as a
 * whole LumiereVrml or as separate colours, ambient intensity, shininess and transparency. It also
 * covers the level-of-detail range and its default, and the level of detail used for display.
 */
package net.dortaria.graphic.vrml;

import java.awt.Color;

import vrml.external.Node;

public interface IVrmlObject {

	Node[] noeudVrml();

	void noeudVrml(Node[] newNoeudVrml);

	double rayonVisu();

	void rayonVisu(double newRayon);

	LumiereVrml lumiereVrml();

	void lumiereVrml(LumiereVrml newLumiere);

	Color couleurVrmlDiffuse();

	void couleurVrmlDiffuse(Color newCouleur);
	
	public void changeCouleurVrml(LumiereVrml newCouleur) ;
	
	public void initCouleurVrml() ;
	
	Color couleurVrmlSpeculaire();

	void couleurVrmlSpeculaire(Color newCouleur);

	Color couleurVrmlEmissive();

	void couleurVrmlEmissive(Color newCouleur);

	double ambientIntensity();

	void ambientIntensity(double newIntensite);

	double shininess();

	void shininess(double newBrillance);

	double transparency();

	void transparency(double newTransparence);

	/**
	 * Takes the StringBuffer to append the object's text to, rather than returning a String.
	 */
	void ecritureWrl(StringBuffer f);

	public  void majRefVrml();

	public double rangeLOD() ;
	public void rangeLOD(double newPortee);
	public double defautRangeLOD() ;
	public int niveauDeDetailRepresentation() ;
	public void niveauDeDetailRepresentation(int niveau);
}
