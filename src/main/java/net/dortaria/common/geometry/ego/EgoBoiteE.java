/*
 * Encloses the measured points in an axis-aligned box and stores it as a PolyedreM homologue. The
 * matrix adjustment is not used here: there are no unknowns and no conditions, the matrix hooks
 * are empty, and the residual statistics are set to zero. optimiser takes the minimum and maximum
 * of each coordinate and builds eight vertices and six quadrilateral faces. toString writes a text
 * report of the points, the polyhedron and the residuals.
 */
package net.dortaria.common.geometry.ego;

import java.text.NumberFormat;
import java.util.Locale;

import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.ItemGeometrique;
import net.dortaria.common.geometry.polyedre.PolyedreM;

public class EgoBoiteE extends Ego  {
    
    public EgoBoiteE() {
        super();
    }
	
// Methodes // Methodes // Methodes

    
    public EgoBoiteE(final String id)  {
        
        // A null id keeps the name set by the no-argument constructor.
        this();
        if (id != null) {
            this.setName(id);
        }
    }

	
    /**
     *  Initialise les valeurs par defaut.
     */
	
    public void init() {
        super.init();
        // Zero conditions and zero unknowns, since the box is computed directly and not solved
        // for.
        this.nbCondition(0);
        this.ninc(0);
    }
	
    protected  IPoint3D[] getPts_valeursApprochees() { return null; } ;
    protected boolean    checkPts_valeursApprochees( IPoint3D[] exts ) {return true;} ;
    
    protected  void   affecte_valeursApprochees( IPoint3D[] exts )   { };  
    protected  void   init_internalValues() {} ;
    protected  void   actualiserPara( Matrice sol ) {} ;
    protected  void   remplirAL( Matrice a, Matrice l, int i )	{};


    public  boolean   calculerEmq()  {
        // No residuals are measured for the box, so all four statistics are reported as 0.
        em(.0);
        emq(.0);
        emax(.0);
        emin(.0);
        return true;
    } ;
    public  void      calculerExtremites() {} 	;
    protected  boolean	   checkHomologue(ItemGeometrique p )
    {
        // Only null or a PolyedreM passes this check, so the casts in polyedreMHomologue and
        // getPolyedreM hold for any result that passed it.
        return (( p == null ) || ( p instanceof PolyedreM ));
    } 

    protected  String defaultName()
    {
        return    "BoiteE"	;
    } 

    private PolyedreM polyedreMHomologue()
    {
        return (PolyedreM) this.homologue();
    } 

    public PolyedreM getPolyedreM() {
        return (PolyedreM) this.getHomologue();
    }

    public int  nequ()
    {
        // One equation per measured point.
        return   nbMesures();
    }

    /*
     * 
     *  a partir de l enveloppe des points en parametre, cree un polyedre 
     */
    protected  boolean  optimiser( boolean avecAffichage ) 
    {
        // An empty set sets ERROR with DEFINI_SANSPOINT and returns false; any non-empty set
        // builds a box, even with fewer than minimumPointToCompute points.
        if ( nbMesures() > 0 ) {
     
            // creer un parallepipede
            IPoint3D[] points = new IPoint3D[ 8 ];
            int[] faces = new int[ 5 * 6 ];
            IPoint3D  p = newPoint3D() ;
            // The bounds start at ±1e10, so they are exact only when every coordinate lies within
            // that range.
            double xMax  = -1e10;
            double xMin  =  1e10;
            double zMax  = -1e10;
            double zMin  =  1e10;
            double yMax  = -1e10;
            double yMin  =  1e10;
            
            // Walks the points through getObserv with indices 1 to nbMesures.
            for ( int i = 1; i <= nbMesures(); i++ ) {
                p = getObserv( i );
                if ( p.x() > xMax ) xMax = p.x();
                if ( p.x() < xMin ) xMin = p.x();
                if ( p.y() > yMax ) yMax = p.y();
                if ( p.y() < yMin ) yMin = p.y();
                if ( p.z() > zMax ) zMax = p.z();
                if ( p.z() < zMin ) zMin = p.z();
            }
            
            // Vertices 0 to 3 form the zMin face in the order (xMin,yMin), (xMax,yMin),
            // (xMax,yMax), (xMin,yMax); vertices 4 to 7 repeat that order at zMax.
            points[ 0 ] = newPoint3D( xMin, yMin, zMin );
            points[ 1 ] = newPoint3D( xMax, yMin, zMin );
            points[ 2 ] = newPoint3D( xMax, yMax, zMin );
            points[ 3 ] = newPoint3D( xMin, yMax, zMin );
            points[ 4 ] = newPoint3D( xMin, yMin, zMax );
            points[ 5 ] = newPoint3D( xMax, yMin, zMax );
            points[ 6 ] = newPoint3D( xMax, yMax, zMax );
            points[ 7 ] = newPoint3D( xMin, yMax, zMax );


            // creer les faces
            faces[ 0 ] = 0;
            // Each face is four vertex indices followed by -1, so six faces fill 30 entries. The
            // bottom face runs 0,3,2,1 and the top face runs 4,5,6,7, the reverse order.
            faces[ 1 ] = 3;
            faces[ 2 ] = 2;
            faces[ 3 ] = 1;
            faces[ 4 ] = -1;
            faces[ 5 ] = 4;
            faces[ 6 ] = 0;
            faces[ 7 ] = 1;
            faces[ 8 ] = 5;
            faces[ 9 ] = -1;
            faces[ 10 ] = 5;
            faces[ 11 ] = 1;
            faces[ 12 ] = 2;
            faces[ 13 ] = 6;
            faces[ 14 ] = -1;
            faces[ 15 ] = 7;
            faces[ 16 ] = 6;
            faces[ 17 ] = 2;
            faces[ 18 ] = 3;
            faces[ 19 ] = -1;
            faces[ 20 ] = 4;
            faces[ 21 ] = 7;
            faces[ 22 ] = 3;
            faces[ 23 ] = 0;
            faces[ 24 ] = -1;
            faces[ 25 ] = 4;
            faces[ 26 ] = 5;
            faces[ 27 ] = 6;
            faces[ 28 ] = 7;
            faces[ 29 ] = -1;

            // On the first run the new polyhedron is stored; on later runs it is copied into the
            // existing homologue.
            this.homologue( new PolyedreM( this.getOwner(), points, faces ) );

            // The box takes the Ego's name and is marked valid before the state is set to
            // CALCUL_OK.
            this.homologue().setName( this.getName() );
            this.homologue().valid( true );

            this.etatOptimisation( CALCUL_OK );

            this.setErreurOptimisation( NONE );

            return true;
        } else
        {
            this.etatOptimisation( ERROR );
            this.setErreurOptimisation( DEFINI_SANSPOINT );
            return false;
        }
    }	
    
    public  int  minimumPointToCompute()
    {
        // optiPossible uses this value, while optimiser itself needs only one point.
        return	3 ;
    }
	
    public  IPoint3D	ori()
    {
        // Null until a box has been computed.
        PolyedreM poly = polyedreMHomologue();
        if  ( poly != null )
            return 	poly.origine();
        return  null;
    }
    protected  void   setOptimisationResult() {};
    
    // edition
    public String toString() {
        
        new String("Probleme de conversion numerique");
        StringBuffer rapport = new StringBuffer();
        
        try {


            NumberFormat formCoord = NumberFormat.getNumberInstance(
                Locale.ENGLISH);
            formCoord.setGroupingUsed(false);	
            formCoord.setMaximumFractionDigits(3);
            formCoord.setMinimumFractionDigits(3);
					
            // English locale gives a dot as the decimal separator; with five fixed decimals and no
            // grouping, 0 prints as "0.00000".
            NumberFormat formCoef = NumberFormat.getNumberInstance(
                Locale.ENGLISH);
            formCoef.setGroupingUsed(false);
            formCoef.setMaximumFractionDigits(5);
            formCoef.setMinimumFractionDigits(5);
			
            rapport.append("\r\nRapport d'optimisation de BoiteE \r\n");

            rapport.append("Nombre de points mesures   : " 
                           + nbMesures() + "\r\n");
			
            rapport.append("\r\nAlpha  Num   X       Y      Z     \r\n");
			
            // Each point row is prefixed with its 0-based index.
            for (int i=0;i<nbMesures();i++) {
                String item = 
                    new String(i + "  " 
                               + getMesures(i).toString() +"\r\n");
                rapport.append(item);
            }

            rapport.append("\r\n  Resultats :\r\n");
			
            rapport.append("\r\nPolyedre calcule    \r\n");
            // StringBuffer.append(Object) writes "null" when no box has been computed yet.
            rapport.append(polyedreMHomologue());
            rapport.append("\r\n\r\n  Residus  dans l'espace :\r\n");
            rapport.append("  Moyenne des residus .................. : " 
                           + formCoef.format(em())  + "\r\n");
            rapport.append("  Residu maximum ....................... : ");
            rapport.append(formCoef.format(emax())+ "\r\n");
            rapport.append("  Residu minimum ....................... : ");
            rapport.append(formCoef.format(emin()) + "\r\n");
            rapport.append("  Residu moyen quadratique ............. : ");
            rapport.append(formCoef.format(emq()) + "\r\n");
            rapport.append("  \r\n      ------- E O F ---------\r\n");
        }
        catch (Exception pe) {}

        // If an exception occurs, the report built up to that point is still returned.
        return rapport.toString();
    }

}
