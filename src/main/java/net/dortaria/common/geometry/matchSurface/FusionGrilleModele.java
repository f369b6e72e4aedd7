/*
 * Bundles the inputs for fusing a sonar grid (RegularMeshRect) with a photogrammetric 3D point
 * model: the two data sets, an Adaptation3DBingo, GPS and final centres, and numeric tolerances.
 * Every field is public. The no-argument constructor keeps the field defaults, while the full
 * constructor overwrites all of them. jbInit and main have empty bodies.
 */
package net.dortaria.common.geometry.matchSurface;

import net.dortaria.common.geometry.calculTransform.Adaptation3DBingo;
import net.dortaria.common.geometry.geom2D.Pt2D;
import net.dortaria.common.geometry.mesh.RegularMeshRect;
import net.dortaria.common.manager.PointManager;

// Classe qui permet d'avoir un objet permettant de traiter
// une grille sonar donnée et un modèle 3D photogrammétrique donné

public class FusionGrilleModele
{
  public RegularMeshRect grille = new RegularMeshRect();
  public PointManager modele3D = new PointManager();
  /**
   * Default adapter is built from two null arguments; the full constructor replaces it.
   */
  public Adaptation3DBingo adaptation = new Adaptation3DBingo(null,null);


  public Pt2D centreGPS = new Pt2D();
  public Pt2D centreFinal = new Pt2D();

  public double emq = 0.0;
  public double  toleranceAngulaire = 0.0;
  public double precision = 0.0;

  public FusionGrilleModele()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }


  /**
   * Stores the given references directly, so later changes to those objects show through this
   * instance.
   */
  public FusionGrilleModele(RegularMeshRect grille, PointManager modele3D, Adaptation3DBingo adaptation, Pt2D centreGPS, double precision, Pt2D centreFinal, double emq, double toleranceAngulaire, double seuilLocal)
  {
    this.grille = grille;
    this.modele3D = modele3D;
    this.adaptation = adaptation;
    this.centreGPS = centreGPS;
    this.precision = precision;
    this.centreFinal = centreFinal;
    this.emq = emq;
    this.toleranceAngulaire = toleranceAngulaire;
    this.seuilL = seuilLocal;
  }

      //proprietes specifiques au probleme de fusion grille/modele 3D

  public double seuilL = 100000.0;


   public static void main(String[] args)
   {


  }
  private void jbInit() throws Exception
  {
  }



}
