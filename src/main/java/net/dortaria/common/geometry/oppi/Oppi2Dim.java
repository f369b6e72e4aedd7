package net.dortaria.common.geometry.oppi;

/**
 * <font color="#FF8080">"Ensemble de points" en bidimensionnel</font><br><br><p>
 * 
 * gestion d'un opine comme un polygone : carré, triangle, polyèdre....</p>
 * <br>
 * 
 */
public class Oppi2Dim extends OPPI	
{

}
