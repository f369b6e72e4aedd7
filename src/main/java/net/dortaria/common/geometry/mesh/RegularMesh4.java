/*
 * Builds four-corner cells over a terrain list arranged as rows, a row being a run of consecutive
 * points with near-equal Y. actionMesh takes the rows in pairs and uses getFirstCommonIndice to
 * find where the two rows first share an X within seuilmaille. From there it adds one cell per
 * step along both rows to the cell manager, giving each corner as its position in the terrain
 * list. The terrain and cell manager must both be set before actionMesh runs, as the one-argument
 * constructor does. indiceGeneral carries the current first row's start position from one pass to
 * the next.
 */
package net.dortaria.common.geometry.mesh;

import java.awt.HeadlessException;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.EcritureFichier;
import net.dortaria.common.util.io.LectureFichier;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;
import net.dortaria.graphic.ustn.UstnFileException;
import net.dortaria.graphic.ustn.UstnWriter;


public class RegularMesh4
{

    private PointManager  terrain;
    private MailleManager mailleManager;

    private double stepX = 0.3;
    private double stepY = 0.3;
    private boolean lineY = true;
    /**
     * Tolerance, default 0.02, used both for grouping points into rows by Y and for matching
     * columns by X.
     */
    private double seuilmaille = 0.02;

    private int indiceGeneral = 0; // position de la ligne reference par rapport au debut du tableau de point

    /***********************************************************
     Setter/Getter
     ***********************************************************/

    /**
     *
     * Metode SetTerrain
     * Les points de terrain doivent etre tries en X puis en Y
     */

    public void setTerrain( PointManager pm )
    {
        terrain = pm ;
    }

    //------------------------------------------------------------

    public void setMailleManager( MailleManager mm )
    {
        mailleManager = mm;
    }

    //------------------------------------------------------------

    public void setStepY( double p )
    {
        stepY = p;
    }

    //------------------------------------------------------------

    public void setStepX( double p )
    {
        stepX = p;
    }

    //------------------------------------------------------------

    public void setLineY( boolean p )
    {
        lineY = p;
    }

    //------------------------------------------------------------

    public void setSeuilmaille( double p )
    {
        seuilmaille = p;
    }

    //------------------------------------------------------------

    public PointManager getTerrain()
    {
        return terrain;
    }

    //------------------------------------------------------------

    public MailleManager getMailleManager()
    {
        return mailleManager;
    }

    //------------------------------------------------------------

    public double getStepY()
    {
        return stepY;
    }

    //------------------------------------------------------------

    public double getStepX()
    {
        return stepX;
    }

    //------------------------------------------------------------

    public boolean isLineY()
    {
        return lineY ;
    }

    //------------------------------------------------------------

    public double getSeuilmaille()
    {
        return seuilmaille;
    }


    /********************************************************************
     *  Constructeur
     ********************************************************************/

    public RegularMesh4 ()
    {

    }

    /**
     *
     * Les points de terrain doivent etre tries en X puis en Y
     *
     * @param pm
     */

    public RegularMesh4 ( PointManager pm)
    {
        this();

        setTerrain( pm ) ;

        mailleManager = new  MailleManager( pm) ;
    }

    /********************************************************************
     *  Autres metodes
     ********************************************************************/

    private PointManager getNextYLigne( int index ){

        // Takes consecutive points from index while their Y stays within seuilmaille of the first
        // point's Y. An index past the end yields an empty manager.
        PointManager pm = new PointManager();
        if ( index >= terrain.size() ) return pm ;

        IPoint3D pRef = terrain.getPointAt( index );
        index ++ ;
        pm.addPoint3D(pRef);

        IPoint3D p ;
        boolean cherche = ( index < terrain.size() ) ;

        while ( cherche ) {
            p = terrain.getPointAt( index );
           if ( Math.abs(pRef.getY()-p.getY()) < getSeuilmaille() ) {
                pm.addPoint3D(p);
            }
            else cherche = false;

            index ++ ;

            if ( cherche )  cherche = ( index < terrain.size() ) ;
        }

        return pm;
    }

    /**
     * ligne1 et ligne2 sont 2 lignes consecutives
     * on veux 2 indices i1 et i2 tels que L1[i1] et L2[i2] ont les meme abscisses
     *
     * Retourne null si une ligne est absente ou a moins de 2 points
     *
     */

    private int [] getFirstCommonIndice( PointManager l1, PointManager l2 )
    {
        // Returns {i1, i2} such that l1[i1] and l2[i2] have X within seuilmaille. Only the row
        // whose first X is smaller is scanned, forward to its first point not below the other
        // row's first X. The scan relies on X rising along each row and stops at the row's last
        // point. The result is {-1, -1} if that point is still out of tolerance. For example, X
        // values 0, 0.3, 0.6 against 0.3, 0.6 give {1, 0}.
        int [] indiceL1L2 = new int[2];
        if ( l1 == null   ||   l2 ==null   ||
             l1.size() < 2|| l2.size() < 2
           )
        {
            return null ;
         }

        int i1 = -1 , i2 = -1 ;
        indiceL1L2[0] = i1 ;
        indiceL1L2[1] = i2 ;

        i1=0;
        i2=0;

        IPoint3D p1 , p2 ;
        p1 = l1.getPointAt(i1);
        p2 = l2.getPointAt(i2);

        if ( Math.abs(p1.getX() - p2.getX() ) <  getSeuilmaille())
        {
           indiceL1L2[0] = i1;
           indiceL1L2[1] = i2;
            return indiceL1L2;
        }

        if ( p1.getX() < p2.getX() )
        {
            while ( (p1.getX() < p2.getX() ) &&  i1 < l1.size() - 1 )
            {
                i1 ++ ;
                p1 = l1.getPointAt(i1);
            }

            if ( Math.abs(p1.getX() - p2.getX() ) <  getSeuilmaille())
            {
                indiceL1L2[0] = i1;
                indiceL1L2[1] = i2;
                return indiceL1L2;
            }
        }
        else
        {
            while ( (p2.getX() < p1.getX() ) &&  i2 < l2.size() - 1 )
             {
                i2 ++ ;
                p2 = l2.getPointAt(i2);
             }

            if ( Math.abs(p1.getX() - p2.getX() ) <  getSeuilmaille())
             {
                 indiceL1L2[0] = i1;
                 indiceL1L2[1] = i2;
                return indiceL1L2;
             }
        }

        return indiceL1L2; // renvoie 2 valeurs -1

    }


    /**
     *
     * Centre du travail
     *
     * @return
     */

    public boolean actionMesh( )
    {
        // The result becomes true once any cell has been added. A missing terrain, or one with
        // fewer than the four points a cell needs, returns false at once.
        boolean result = false ;
        if ( terrain ==null ||  terrain.size() < 4 ) return result;

        int indiceLigneUn = 0 ;
        int indiceLigneDeux = 0 ;
        IPoint3D p1 = null ;

        PointManager ligneUn = getNextYLigne( 0  );

         indiceGeneral = 0 ;
        boolean avance = true ;
        boolean cherche = true ;

        System.out.println(" NbPt terrain : "+terrain.size() );
        while(avance)
        {
            cherche = true ;
            indiceLigneUn = 0 ;
            indiceLigneDeux = 0 ;

            // ligneUn starts at terrain position indiceGeneral, so the next row begins right after
            // it.
            PointManager ligneDeux = getNextYLigne( indiceGeneral + ligneUn.size() );

            cherche = ( ligneUn.size() > 1  && ligneDeux.size() > 1 ) ;


            System.out.println(" NbPt ligne 1 : "+ligneUn.size() );
            System.out.println(" NbPt ligne 2 : "+ligneDeux.size() );


            // controle de continuite de grille
            // par abaque abscisse commune

            int [] is = getFirstCommonIndice( ligneUn , ligneDeux );
            if ( is != null )
            {
                indiceLigneUn = is[0] ;
                indiceLigneDeux = is[1] ;
            }
            System.out.println(" indiceLigneUn   : "+indiceLigneUn );
            System.out.println(" indiceLigneDeux : "+indiceLigneDeux );

            // Cells are made only if both rows hold at least 2 points and a common column was
            // found. Otherwise this pair of rows is skipped, and the loop still advances.
            cherche = ( ( is != null ) && ( indiceLigneUn > -1 ) && ( indiceLigneDeux > -1 )) &&
                      ( ligneUn.size() > 1  && ligneDeux.size() > 1 ) ;

            if ( cherche )
            {
                p1 = ligneUn.getPointAt(indiceLigneUn) ;
            }

            // debut du maillage par balayage elementaire 4 points
            while ( cherche )
            {
                // After the first aligned pair, points are paired by equal offset in both rows
                // with no further X check. Pairing stops when either row has no next point.
                if ( ( indiceLigneUn < ligneUn.size()-1 )  &&
                     ( indiceLigneDeux < ligneDeux.size()-1)
                   )
                {
                    cherche = true ;

                    System.out.println(" Add maille: ");
                    IPoint3D p2 = ligneDeux.getPointAt(indiceLigneDeux+1);
                    IPoint3D p3 = ligneUn.getPointAt(indiceLigneUn+1);

                    // Corners go round the quad: row-one point, matching row-two point, next
                    // row-two point, next row-one point. The last argument repeats the first
                    // corner. For example, take row one at positions 0-4 with X 0 to 1.2 by 0.3,
                    // and row two at 5-8 with X 0.3 to 1.2. Alignment {1, 0} then gives cells
                    // (1,5,6,2), (2,6,7,3) and (3,7,8,4).
                    Maille m = new Maille( indiceGeneral+indiceLigneUn   , indiceGeneral+ligneUn.size() + indiceLigneDeux ,
                                           indiceGeneral+ligneUn.size() + indiceLigneDeux + 1 ,
                                            indiceGeneral+indiceLigneUn + 1 ,
                                            "maille "+indiceGeneral+"  "+indiceLigneUn , indiceGeneral+indiceLigneUn );
                    mailleManager.addMaille(m);
                    result = true ;

                    indiceLigneUn ++ ;
                    indiceLigneDeux ++ ;

                }
                else
                {
                    cherche = false ;
                }

            }



               // redefinition des 2 lignes de travail
               indiceGeneral += ligneUn.size() ;
               ligneUn = ligneDeux ;

               // The loop continues while at least four points remain from the new row's start.
               // With 9 points and a first row of 5, indiceGeneral becomes 5 and 5 < 6 holds. That
               // pass then reads an empty second row at position 9, makes no cells, and ends the
               // loop.
               avance = ( indiceGeneral < terrain.size()-3 ) ;

        } // loop lignes



        return result;
    }

    public static void main(String[] args)throws HeadlessException
    {
        SystemConfig.init();
        Logging.init();


        // The seed and cell library for the DGN output are both taken from the dortaria.dgn
        // property directory.
        String seed3DMicroStation = ""+SystemConfig.getProperty("dortaria.dgn")+"/"+"dortaria.dgn";
        String bibliothequeDeCelluleMicroStation = ""+SystemConfig.getProperty("dortaria.dgn")+"/"+"dortariaItem.cel";

        LectureFichier lec = new LectureFichier( true );

        String fic = lec.lecture("D:/Archive/DRASSM/Rhone2004/sonar/testBidon.xyz" ) ;
        System.out.print("lecture ...");
        PointManager terrain = new PointManager( fic, 1000);
        System.out.println("  0K");

        System.out.print("Mesh on "+terrain.size()+" points");
        RegularMesh4 rm4 = new RegularMesh4 (terrain);
        rm4.actionMesh();

        System.out.println("  0K");


        MailleManager  mlls = rm4.getMailleManager();
        System.out.println("Nombre de maille : "+ mlls.size());


        String nomFich = "D:/Archive/DRASSM/Rhone2004/sonar/testRm4.wrl";

        EcritureFichier ec1  = new EcritureFichier( mlls.getVrmlRepresentation( true ) , nomFich );

        nomFich = "D:/Archive/DRASSM/Rhone2004/sonar/testRm4.dgn" ;

        System.out.print("Generation du fichier DGN ... " + nomFich );

        UstnWriter ustnEcrivain = new UstnWriter( nomFich  , seed3DMicroStation , bibliothequeDeCelluleMicroStation  );

        // A UstnFileException from opening or writing the DGN file is printed with the seed path
        // and is not rethrown.
        try{
            ustnEcrivain.openUstnFile();
            ustnEcrivain.writeToUstnFile( mlls  );
           }
          catch( UstnFileException ex ) {
             System.out.println ( "probleme microststion " + ex );
               System.out.println ( "seed3DMicroStation : " + seed3DMicroStation );
          }

    }
}
