package net.dortaria.common.geometry.oppi;

/**
 * <font color="#FF8080">"Ensemble de points" en unidimensionnel</font><br><br><p>
 * 
 * Gestion d'un opine comme une polyarête : arête simple, courbe, nappe de courbe....</p>
 * <br>
 * 
 */
public class Oppi1Dim extends OPPI	
{

}
