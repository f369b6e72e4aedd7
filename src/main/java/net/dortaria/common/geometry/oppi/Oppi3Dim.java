package net.dortaria.common.geometry.oppi;

/**
 * <font color="#FF8080">"Ensemble de points" en tridimensionnel</font><br><br><p>
 * 
 * gestion d'un opine comme un volume un exemple concret est un ensemble de points 
 * qu'il faudra interprété avec une surface (pour un isosurfacing, par exemple).</p>
 * <br>
 * 
 */
public class Oppi3Dim extends OPPI	
{

}
