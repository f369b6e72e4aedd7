package net.dortaria.common.ihm.reflet;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.ihm.SelectionerReflet;

/**
 * <p>Rectangle de sélection issu du dessin</p>
 *
 *
 * <p>Ils vérifient les propriétés suivantes :</p>
 * <ul>
 * <li>Ce sont des reflets</li>
 * <li>Ils sont contruit à partir d'un point. Le rectangle se fait tant que le bouton est
 * enfoncé, quand il relâche, il est fermé.</li>
 * </ul>
 *
 */
public class SelectionRect extends Digitizable implements SelectionerReflet
{

    /** utilisé pour construire le rect */
    double orgX = 0d;
    /**
     * orgX and orgY form the anchor corner. While dragging, the opposite corner follows the mouse.
     * After endDefinition or setLocation they equal x and y.
     */
    double orgY = 0d;


	private boolean complet = false;
	private boolean isSelection = true;
	private boolean moveable = true;
	private boolean resizable = true;
	
    /**
     * Unlike the public constructor, this one does not call beginDefinition, so the anchor stays
     * at 0,0 until it is called.
     */
    SelectionRect(Color aColor)
	{
        super( aColor, false );
        ustnType = DIGIT_TYPE_BLOCK;
    }
    
    /**
     * Constructor for SelectionRect
     * @param aColor couleur du reflet (de dessin).
     * @param p Point d'origine du rectangle
     * @param isSelection
     */
    public SelectionRect(Color aColor, Point2D p, boolean isSelection)
	{
        super( aColor, true );
        ustnType = DIGIT_TYPE_BLOCK;
        this.isSelection = isSelection;
        this.beginDefinition( p );
    }
    
	
	/**
     * Renvoie vrai si le pt p est dans la zone d'agrandissement du coin bas - droit du rect.
     *
     * @param p Point en World Base
     * @return vrai si le rectangle peut être agrandi à partir de p
     */
    public boolean acceptGrowing( Point2D p )
	{
        boolean result = false;

        /*
        Surface de tolérence par rapport au cote du rectangle. Seul ces deux cotés
        permettent d'agrandir la sélection.
        Dans le sens bas - droit
        */
        int deltaL = 20;
        int deltaE = DIST_SELECT;

        // Only points inside the rectangle qualify, so the grip bands are the inner strips along
        // the bottom and right edges.
        if( contains( p.getX(), p.getY() ) )
		{
            // This assumes orgX and orgY equal the top-left corner. Example: orgX=100 and width=50
            // give rBas spanning x 130 to 150.
            Rectangle2D rBas = new Rectangle2D.Double( this.orgX + this.width - deltaL,
				this.orgY + this.height - deltaE,
				deltaL,
				deltaE );
            Rectangle2D rDroit = new Rectangle2D.Double( this.orgX + this.width - deltaE,
				this.orgY + this.height - deltaL,
				deltaE,
				deltaL );

            result = rBas.contains( p.getX(), p.getY() ) || rDroit.contains( p.getX(), p.getY() );
        }

        return result;
    }
    
    @Override
	public void addPoint( Point2D p )
	{
        // The second point closes the rectangle. The anchor then moves to the top-left corner so
        // that later moves and growing measure from there.
        this.dragTo( p );
        this.complet = true;
        this.endDefinition();
    }
    
    @Override
    public void removePoint(Point2D p) throws Exception
	{
        // This always throws an unchecked exception; a rectangle has no removable vertex.
        throw new RuntimeException( "SelectionRect.removePoint : Not appropriate !" );
    }
    
    void beginDefinition( Point2D p )
	{
        this.orgX = p.getX();
        this.orgY = p.getY();

        this.x = p.getX();
        this.y = p.getY();

        this.width  = 0d;
        this.height = 0d;
    }
	
	/**
     * Déplace le rectangle de delta par rapport à son origine.
     *
     * @param delta Déplacement en World Base
     */
    public void dragMove( Point2D delta )
	{
        // setLocation resets the anchor, so each delta moves the rectangle from its current
        // position. Deltas must be incremental steps, not totals since the drag began.
        this.setLocation( this.orgX + delta.getX(),
            this.orgY + delta.getY() );
    }
	
    public void dragTo( Point2D p )
	{
        // Width and height are kept non-negative on either side of the anchor. Example: orgX=100
        // and p.x=60 give x=60 and width=40.
        if( p.getX() < this.orgX )
		{
            x = p.getX();
            width = this.orgX - x;
        }
        else
		{
            x = this.orgX;
            width = p.getX() - x;
        }
        if( p.getY() < this.orgY )
		{
            y = p.getY();
            height = this.orgY - y;
        }
        else
		{
            y = this.orgY;
            height = p.getY() - y;
        }
    }

	void endDefinition()
	{
        // The normalised top-left corner becomes the new anchor.
        this.orgX = this.x;
        this.orgY = this.y;
    }
	
    /**
     * Retraçage du reflet quand change de dessin de réf.
	 *
     * @param g Le graphics context sur lequel retracer
     * @param newBounds nouvelle boite englobante
     * @param transform transformation courante
     */
    @Override
    public void drawReflet( Graphics g, Rectangle2D newBounds, AffineTransform transform )
	{
		// A rotated rectangle cannot use drawRect, so its four edges are drawn corner to corner,
		// first to fourth and back, rounded to the nearest pixel.
		if( newBounds instanceof RotatableRect )
		{
			RotatableRect r = ( RotatableRect ) newBounds;
			g.drawLine(
				( int ) Math.round( r.getFirstCorner().getX() ),
				( int ) Math.round( r.getFirstCorner().getY() ),
				( int ) Math.round( r.getSecondCorner().getX() ),
				( int ) Math.round( r.getSecondCorner().getY() ) );
			g.drawLine( ( int ) Math.round( r.getSecondCorner().getX() ),
				( int ) Math.round( r.getSecondCorner().getY() ),
				( int ) Math.round( r.getThirdCorner().getX() ),
				( int ) Math.round( r.getThirdCorner().getY() ) );
			g.drawLine( ( int ) Math.round( r.getThirdCorner().getX() ),
				( int ) Math.round( r.getThirdCorner().getY() ),
				( int ) Math.round( r.getFourthCorner().getX() ),
				( int ) Math.round( r.getFourthCorner().getY() ) );
			g.drawLine( ( int ) Math.round( r.getFourthCorner().getX() ),
				( int ) Math.round( r.getFourthCorner().getY() ),
				( int ) Math.round( r.getFirstCorner().getX() ),
				( int ) Math.round( r.getFirstCorner().getY() ) );
		}
		else
		{
			Rectangle rbounds = round( newBounds );
			g.drawRect( rbounds.x, rbounds.y, rbounds.width, rbounds.height );
		}
    }
    
    @Override
	public Point2D[] getVertices()
	{
        Rectangle2D r = this.getBounds2D();
        // Vertex order is location, +width, +width+height, +height.
        Point2D p0 = this.getLocation();

        Point2D[] vertices = new Point2D []
			{  
                new Point2D.Double( p0.getX(), p0.getY() ),
                new Point2D.Double( p0.getX() + r.getWidth(), p0.getY() ),
                new Point2D.Double( p0.getX() + r.getWidth(), p0.getY() +r.getHeight() ),
                new Point2D.Double( p0.getX(), p0.getY() + r.getHeight() )
            };
        return vertices;
		
    }

    @Override
	public boolean isComplete()
	{
        return this.complet;
    }

    public boolean isMoveable()
	{
		return this.moveable;
	}

	public boolean isResizable()
	{
		return this.resizable;
	}
	
    /** Indique si le reflet est un sélectionneur */
    @Override
    public boolean isSelectioner()
	{
        return this.isSelection;
    }

	@Override
	public void setCurrent( Point2D p )
	{
		// This follows the mouse without completing the rectangle. Only addPoint sets complet.
		this.dragTo( p );
	}

    @Override
    public void setLocation( double x, double y )
	{
        // The anchor is kept in step with the location for dragMove and acceptGrowing.
        super.setLocation( x, y );

        this.orgX = x;
        this.orgY = y;
    }

	public void setMoveable( boolean value )
	{
		this.moveable = value;
	}

	public void setResizable( boolean value )
	{
		this.resizable = value;
	}

	/** Indique si le reflet est un sélectionneur */
    public void setSelectioner( boolean value )
	{
        this.isSelection = value;
    }
}

// EOF
