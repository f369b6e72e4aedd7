/*
 * Holds the lighting colours that describe a surface material, plus a shininess value. All four
 * colours start at the same default, and the single-colour constructor copies one colour into all
 * four.
 */
package net.dortaria.graphic.representation;

import java.awt.Color;
import java.io.Serializable;

public class Apparence implements Cloneable, Serializable {
    private Color diffuseColor = new Color(1f, 0.5f, 0.6f);
    private Color emissiveColor = new Color(1f, 0.5f, 0.6f);
    private Color specularColor = new Color(1f, 0.5f, 0.6f);
    private Color ambiantColor = new Color(1f, 0.5f, 0.6f);
    private int shininess = 0x85;
    
    public Apparence () {
        
    }
    
    public Apparence (Color couleur) {
        this();
        // Each copy is rebuilt from red, green and blue only, so any alpha in the argument is
        // dropped and the result is fully opaque.
        this.diffuseColor  = new Color (couleur.getRed(), couleur.getGreen(), couleur.getBlue());
        this.emissiveColor  = new Color (couleur.getRed(), couleur.getGreen(), couleur.getBlue());
        this.specularColor  = new Color (couleur.getRed(), couleur.getGreen(), couleur.getBlue());
        this.ambiantColor  = new Color (couleur.getRed(), couleur.getGreen(), couleur.getBlue());
    }
    
    public Color getDiffuseColor () {
        return this.diffuseColor;
    }
    
    public Color getEmissiveColor () {
        return this.emissiveColor;
    }
    
    public Color getSpecularColor () {
        return this.specularColor;
    }
    
    public Color getAmbientColor () {
        return this.ambiantColor;
    }
    
    /**
     * The setters store the given instance directly, with no copy or null check, so a null colour
     * is kept as null.
     */
    public void setDiffuseColor (Color c) {
        this.diffuseColor = c;
    }
    
    public void setEmissiveColor (Color c) {
        this.emissiveColor = c;
    }
    
    public void setSpecularColor (Color c) {
        this.specularColor = c;
    }
    
    public void setAmbientColor (Color c) {
        this.ambiantColor = c;
    }
}
