package net.dortaria.graphic.jade;

/**
 * IJadeActionable Interface
 * 					-- représente le fait qu'un composant graphique 3D Jade 
 * 						puisse réagir à des actions utilisateur (interaction directe ou indirecte)
 *
 */
public interface IJadeActionable
{
}
