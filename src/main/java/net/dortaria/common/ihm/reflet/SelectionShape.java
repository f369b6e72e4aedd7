package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.geom.Point2D;

import net.dortaria.common.ihm.SelectionerReflet;

/**
 * <p>Objet Réflet de sélection issu du dessin d'un polygone </p>
 *
 * <p>Ils vérifient les propriétés suivantes :</p>
 * <ul>
 * <li>Ce sont des reflets</li>
 * <li>Ils sont contruit à partir d'un point. Le contour est fermé quand la mise à jour
 * dynamique s'arrête.</li>
 * </ul>
 * 
 */
public class SelectionShape extends DigitizablePolygon implements SelectionerReflet
{ 
	/** Indique si le reflet est un sélectionneur */
	private boolean isSelection;
	
	// Creator /////////////////////////////////////////////////////////////////
	
    protected SelectionShape( Color aColor,
		Point2D p,
		boolean moveable,
		boolean resizable,
		int refletType,
		boolean isSelection )
	{
        // Moveability, resizability and reflet type go to the parent. This constructor has no
        // terminal line.
        super( aColor, p, moveable, resizable, refletType );
		
		// C'est un shape Dessinable
		this.ustnType = DIGIT_TYPE_SHAPE;
		
		this.isSelection = isSelection;
	}

    /**
     * Crée un reflet de sélection.
	 *
     * @param aColor couleur du reflet (de dessin).
     * @param p Premier point du réflet
     * @param isSelection
     * @param terminator Code pour la ligne terminale du Shape. Si -1, il n'y en pas.
     * @param termColor Couleur de la ligne terminale du Shape.
     * @param termWidth Épaisseur de la ligne terminale du Shape.
     */
    public SelectionShape( Color aColor,
		Point2D p,
		boolean isSelection,
        int terminator,
        Color termColor,
        int termWidth )
	{
        super( aColor, p, terminator, termColor, termWidth );
		
		// C'est un shape Dessinable
		this.ustnType = DIGIT_TYPE_SHAPE;
		
		this.isSelection = isSelection;
	}
	
	/**
     * Crée un reflet de sélection sans ligne terminale.
	 *
     * @param aColor couleur du reflet (de dessin).
     * @param p Premier point du réflet
     * @param isSelection
     */
    public SelectionShape( Color aColor, Point2D p, boolean isSelection )
	{
        // A terminator of -1 means no terminal line, so its colour and width are unused.
        this( aColor, p, isSelection, -1, null, 0 );
    }


    /** Vrai si le point pt appartient à la figure */
    @Override
    public boolean contains( double x, double y )
	{
		boolean result = false;

		// With no edges yet, no point is contained.
		if( this.edges != null )
		{
			result = this.edges.contains( new Point2D.Double( x, y ) );
		}
		return result;
    }

    /**
     * Vrai si le reflet a au moins trois sommets.
     */
    @Override
    public boolean hasMinimumPoint()
	{
        // Fewer than three vertices cannot enclose an area, so the selection is not usable yet.
        return this.getEdges().size() >= 3;
    }

    /** Indique si le reflet est un sélectionneur */
    @Override
    public boolean isSelectioner()
	{
        return this.isSelection;
    }
	
    /**
     * Dessin des bords du Shape.
     * @param poly polygone à dessiner
     * @param g graphics context
     */
    @Override
    protected void drawPolygon( Polygon poly, Graphics g )
	{
		// A null polygon or null graphics context draws nothing instead of failing.
		if( poly != null && g != null )
		{
				g.drawPolygon( poly );
		}
    }

    /**
     * Simule le fait que le Shape est dynamique. Ie il est incomplet et dessinante et sera
     * dessiné selon les nouvelles coordonnées de la souris.
     * @param value indique si le shape sera dessiné dynamiquement
     */
    @Override
    public void setDynamicUpdate( boolean value )
	{
        super.setDynamicUpdate( value );
		
        // Ending the dynamic update closes the outline. This needs edges to be set, unlike
        // contains, which checks for null. Turning the update back on does not reopen the outline.
        if( ! value )
            this.edges.setClosed( true );
    }

	/** Indique si le reflet est un sélectionneur */
    public void setSelectioner( boolean value )
	{
        this.isSelection = value;
    }
}
