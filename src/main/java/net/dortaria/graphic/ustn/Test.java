/*
 * Standalone demo that writes a DGN file holding four placed copies of the cell "PY4A". main loads
 * the configuration, builds the seed file and cell library paths from the dortaria.dgn property
 * and the output path from dortaria.user.result, then opens the writer, passes this object to
 * writeToUstnFileWithLib and closes it. The library-taking ecritureUstn places the copies through
 * ecritureCelule, which shares the cell definition into the output before instantiating it.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

public class Test implements IUstnWritable {
    private boolean invokedStandalone = false;
    static public String seed3DMicroStation = null;
    static public String bibliothequeDeCelluleMicroStation = null;

    /**
     * Writes nothing; output happens only in the variant that also receives a cell library.
     */
    public void ecritureUstn(StreamDGN f) {
    }

    public void ecritureUstn(StreamDGN f, StreamCEL lib) {

        // Each placement sets origin, angles and scale; the scale stays 1 for the first two
        // copies, then becomes 1.5 and 3.5.
        Pt ori = new Pt(0.0, 0.0, 0.0);
        Pt angles = new Pt(0.0, 0.0, 1.57);
        Pt scale = new Pt(1.0, 1.0, 1.0);

        this.ecritureCelule(f, lib, ori, angles, scale);

        angles = new Pt(1.57, 0.4, 0.89);
        ori = new Pt(4.0, 2.0, 0.0);

        this.ecritureCelule(f, lib, ori, angles, scale);

        angles = new Pt(0.9, 1.57, 2.3);
        ori = new Pt(2.0, 0.0, 0.0);
        scale = new Pt(1.5, 1.5, 1.5);

        this.ecritureCelule(f, lib, ori, angles, scale);

        angles = new Pt(0.9, 1.57, 2.3);
        ori = new Pt(2.0, -3.0, 0.0);
        scale = new Pt(3.5, 3.5, 3.5);

         this.ecritureCelule(f, lib, ori, angles, scale);

    }

    public void ecritureCelule(StreamDGN f, StreamCEL lib, Pt ori, MatriceRotation angles, Pt scale) {
        CellulePartageeBaseDGN cel = new CellulePartageeBaseDGN();
        CellulePartageeDGN cellule = new CellulePartageeDGN();
        try {
            // The cell must be present as a shared cell in the output before getCellule can return
            // its definition, so it is copied from the library only on the first call and reused
            // afterwards.
            if (f.isShared("PY4A") != true) {
                System.out.println("cellule non partagee");
                CelluleCEL cLib = lib.getCellule("PY4A");
                cLib.partage(f);
                System.out.println("cellule a present partagee");
            } else
                System.out.println("cellule deja partagee");

            cel = f.getCellule("PY4A");

           cellule = cel.creeInstance();

           cellule.setOrigine(ori);
           cellule.rotate(angles);
           cellule.setScale(scale);

           cellule.writeDGN(f);
        } catch (Exception e) {
            // Any exception is rethrown as a RuntimeException wrapping the original.
            throw new RuntimeException(e);
        }

    }

    /**
     * Same steps as the matrix overload, except that the angles arrive as a point whose x, y and z
     * become the three angles of rotate, with progress printed after each step.
     */
    public void ecritureCelule(StreamDGN f, StreamCEL lib, Pt ori, Pt angles, Pt scale) {
        System.out.println(" ecritureUstn : " +this.toString());
        CellulePartageeBaseDGN cel = new CellulePartageeBaseDGN();
        CellulePartageeDGN cellule = new CellulePartageeDGN();
        try {
            if (f.isShared("PY4A") != true) {
                System.out.println("cellule non partagee");
                CelluleCEL cLib = lib.getCellule("PY4A");
                cLib.partage(f);
                System.out.println("cellule a present partagee");
            } else
                System.out.println("cellule deja partagee");
            System.out.println("cellule 1");
            cel = f.getCellule("PY4A");
            System.out.println("cellule 2");
            cellule = cel.creeInstance();
            System.out.println("cellule 3");
            cellule.setOrigine(ori);
            System.out.println("cellule 4");
            cellule.rotate(angles.getX(),angles.getY(),angles.getZ());
            System.out.println("cellule 5");
            cellule.setScale(scale);
            System.out.println("cellule 6");
            cellule.writeDGN(f);
            System.out.println("cellule 7");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

     public static void main (String[]args) {


        // On injecte dans le JAVA les proprietes propres au logiciel Dortaria
        SystemConfig.init();

        // On fait pointer le nom du fichier DGN par rapport au chemin défini dans le SystemeConfig d'Dortaria
        seed3DMicroStation = "" +
                SystemConfig.getProperty(
                "dortaria.dgn") + "/dortaria.dgn";

        // On fait pointer le nom du fichier CEL par rapport au chemin défini dans le SystemeConfig d'Dortaria
        bibliothequeDeCelluleMicroStation = "" +
                SystemConfig.getProperty(
                "dortaria.dgn") + "/dortariaItem.cel";

        // The output file, seed file and cell library are given to the writer; opening, writing
        // and closing follow in that order inside one try, and any exception is printed rather
        // than thrown.
        Test test = new Test();
        test.invokedStandalone = true;
        UstnWriter ustnEcrivain = new UstnWriter("" + SystemConfig.getProperty("dortaria.user.result") +"/test.dgn", seed3DMicroStation,
                                                bibliothequeDeCelluleMicroStation);

   try {
             ustnEcrivain.openUstnFile();

            ustnEcrivain.writeToUstnFileWithLib(test);

            ustnEcrivain.closeUstnFile();
        }

        catch (Exception e) {
            System.out.println(e.getMessage());
            e.printStackTrace();
        }
    }

}
