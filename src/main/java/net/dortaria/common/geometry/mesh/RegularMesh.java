/*
 * Holds a terrain point list and a cell manager, with step sizes, a row flag and a Y tolerance,
 * all set through the setters or the one-argument constructor. The private row helper groups
 * consecutive terrain points of near-equal Y into one row. getId finds a point's position in a
 * cell manager's point list by matching X and Y only. The row helper reads only one of the
 * settings, the Y tolerance in seuilmaille.
 */
package net.dortaria.common.geometry.mesh;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

public class RegularMesh
{

    private PointManager  terrain;
    private MailleManager mailleManager;

    private double stepX = 0.3;
    private double stepY = 0.3;
    private boolean lineY = true;
    /**
     * Largest Y difference for a point to join a row, measured against the row's first point
     * rather than its neighbour; default 0.02.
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

    public RegularMesh () 
    {

    }

    /**
     *
     * Les points de terrain doivent etre tries en X puis en Y
     *
     * @param pm
     */

    public RegularMesh ( PointManager pm)
    {
        this ();

        setTerrain( pm ) ;

        // The cell manager is given the same PointManager object that becomes the terrain.
        mailleManager = new  MailleManager( pm) ;
    }

    /********************************************************************
     *  Autres metodes
     ********************************************************************/

    private PointManager getNextYLigne( int index ){

        // The run starts at position index and takes each following point while its Y is within
        // seuilmaille of the first point's Y. It ends at the first point outside that range or at
        // the end of the list. An index past the end gives an empty manager. With tolerance 0.02
        // and Y values 0.0, 0.015, 0.03, the run stops at 0.03, though that point is only 0.015
        // from the one before.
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

            // Rechecking the bound before the next read keeps getPointAt inside the list when a
            // run reaches the last point.
            if ( cherche )  cherche = ( index < terrain.size() ) ;
        }

        return pm;
    }


    /**
     *
     *
     * Retourne l'indice dans la liste de points de mmg du point p3d, ou -1
     *
     * @param p3d
     * @param mmg
     * @return
     */

    public int getId( IPoint3D p3d , MailleManager mmg )
    {
        // This is a linear scan for the first point whose X and Y each differ from p3d's by less
        // than 0.0001. Z is never compared, so points sharing an X,Y match the lowest position. It
        // returns -1 when nothing matches, including on an empty list. For example, (1.00005, 2.0)
        // matches a stored (1.0, 2.0).
        int idn = 0 ;
        double epsilon = 0.0001 ;

        PointManager pmg = mmg.getPointManager() ;
        int c = pmg.size() ;
        double x = p3d.getX() ;
        double y = p3d.getY() ;
        boolean trouve = false ;

        for ( int i = 0 ; i< c; i++)
        {
            if ( ( Math.abs(x - pmg.getPointAt(i).getX()) < epsilon)
               &&
                 ( Math.abs(y - pmg.getPointAt(i).getY()) < epsilon)
               )
            {
                idn = i ;
                trouve = true ;
                return idn ;
            }
        }

        trouve = false ;
        idn = -1 ;
        return idn ;
    }

    /**
     *
     * Indice de la maille a laquelle appartient le point p
     * (retourne toujours 0 pour l'instant)
     *
     * @param p
     * @param mmg
     * @return
     */

    public int getIdMaille( IPoint3D p , MailleManager mmg)
    {
        return 0;
    }


    public static void  main( String[] argv)
    {

        RegularMesh m2d = new RegularMesh();
    }
}
