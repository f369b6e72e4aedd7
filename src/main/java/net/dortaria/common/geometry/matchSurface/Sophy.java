/*
 * Holds one model point in angular form: a gisement, a vertical angle, a distance to the centre
 * and an id, as built by SophyManager.getSophy. Setters and getters only read and write these four
 * fields. main is a manual test that loads x,y,z points from a text file into a PointManager,
 * prints them, removes the entry at index 2 and prints the list again.
 */
package net.dortaria.common.geometry.matchSurface;

import java.awt.HeadlessException;

import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class Sophy
{
  private double gisement = 0.0;
  private double angleVerticale = 0.0;
  private int id = 0;
  private double distanceCentre = 0.0;


  public Sophy()
  {
  }
  /**
   * Argument order differs from the field order: angle sets angleVerticale and distance sets
   * distanceCentre, after which id is stored.
   */
  public Sophy(double gisement, double angle, double distance, int id)
  {
    this.gisement = gisement;
    this.angleVerticale = angle;
    this.id = id;
    this.distanceCentre = distance;
  }

  public void setGisement(double value)
  {
    this.gisement = value;
  }
  public void setAngleVerticale(double value)
  {
    this.angleVerticale = value;
  }
  public void setDistanceCentre(double value)
  {
    this.distanceCentre = value;
  }

  public void setId(int value)
  {
    this.id = value;
  }

  public double getGisement()
  {
    return this.gisement;
  }
  public double getAngleVerticale()
  {
    return this.angleVerticale;
  }

  public double getDistanceCentre()
  {
    return this.distanceCentre;
  }

  public int getId()
  {
    return this.id;
  }

  public static void main(String[] args) throws HeadlessException
  {
    SystemConfig.init();
    Logging.init();

    // test création sophy
    Sophy s = new Sophy();
    System.out.println("");
    System.out.println("-------------Fusion d'un mod\u00c3\u00a8le photogramm\u00c3\u00a9trique et d'une grille sonar-------------");
    System.out.println("");

    // test PointManager
    PointManager pm = new PointManager();

    // ouverture d'une grille
    LectureFichier lecGrid = new LectureFichier();
    // Reads from a fixed absolute path, so the test runs only where that file exists.
    String ficGrid = lecGrid.lecture("C:/dev/user/testdata/pt_me.txt");

    // création d'un PointManager à partir du string récupéré en lecture du fichier grille au format txt : x,y,z
    PointManager sonar = new PointManager(ficGrid,-1);


    System.out.println("avant remove");
    for (int k=0 ; k<sonar.size();k++)
    {
      System.out.println(sonar.getPointAt(k));
    }


    // At least three points must be loaded for index 2 to exist.
    sonar.remove(2);

    System.out.println("apres remove");
    for (int k=0 ; k<sonar.size();k++)
    {
      System.out.println(sonar.getPointAt(k));
    }


    // Prints whatever point occupies index 2 after the removal.
    System.out.println("\n" + sonar.getPointAt(2));

  }
}
