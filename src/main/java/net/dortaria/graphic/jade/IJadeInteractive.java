package net.dortaria.graphic.jade;

/**
 * IJadeInteractive Interface
 * 					-- représente le fait qu'un composant graphique 3D Jade 
 * 						is transformable et actionable
 *
 */
public interface IJadeInteractive extends IJadeTransformable, IJadeActionable
{
}
