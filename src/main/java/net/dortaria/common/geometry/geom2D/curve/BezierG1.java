package net.dortaria.common.geometry.geom2D.curve;

import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;

/**
 * Courbe de Bézier dont les points de controle voisins des jonctions restent alignés (continuité G1).
 */
public class BezierG1 extends Bezier
{
    /**
     * Set by moveCtrlVertex before forceCollinear(int) runs, truncated to int.
     */
    int deltax; //pour suivre le déplacement
    int deltay; // idem
    private double deltaxExact; // déplacement non tronqué
    private double deltayExact; // idem

    public BezierG1(ControlCurve p_Control)
    {
        super(p_Control);
    }

    void forceCollinear(int i)
    {
        Polygon2D pts = getControlPolygon();
        // A junction vertex (index a multiple of 3, neither first nor last) moves its two
        // neighbours by the same delta, which keeps them aligned.
        if( i % 3 == 0 && i < pts.size() - 1 && i > 0 ) //si i était un PI
        {
            IPoint2D p01 = pts.getPoint(i - 1);
            p01.setX(p01.getX() + deltaxExact);
            p01.setY(p01.getY() + deltayExact);

            IPoint2D p11 = pts.getPoint(i + 1);
            p11.setX(p11.getX() + deltaxExact);
            p11.setY(p11.getY() + deltayExact);

        }
        else if( i % 3 == 1 && i > 1 ) //si i était un P0 gauche
        {
            // A vertex just after a junction moved: the vertex just before the junction is
            // realigned through it.
            forceCollinear(i, i - 1, i - 2);
        }
        else if( i % 3 == 2 && i < pts.size() - 2 ) // si i était un P1 droite
        {
            // A vertex just before a junction moved: the vertex just after it is realigned.
            forceCollinear(i, i + 1, i + 2);
        }

    }

    void forceCollinear(int i, int j, int k)
    {
        Polygon2D pts = getControlPolygon();
        IPoint2D pi = pts.getPoint(i);
        IPoint2D pj = pts.getPoint(j);
        IPoint2D pk = pts.getPoint(k);

        double ij = pi.distance(pj);
        double jk = pj.distance(pk);
        //pk est replacé sur la droite (pi,pj) en gardant sa distance à pj

        double r = jk / ij;

        // pk = pj + r*(pj - pi) puts pk on the far side of pj from pi, at its old distance jk: pi
        // (0,0), pj (2,0), jk 1 gives (3,0). If pi and pj coincide, ij is 0 and the coordinates
        // become infinite or NaN.
        pk.setX(pj.x() + r * (pj.x() - pi.x()));
        pk.setY(pj.y() + r * (pj.y() - pi.y()));

    }

    @Override
    public void addCtrlVertex(int x, int y)
    {
        super.addCtrlVertex(x, y);
        // The new last vertex is aligned according to its position in the polygon.
        forceCollinear(getCtrlVertexCount() - 1);
    }

    /**
     * déplace le sommet et translate ses voisins pour conserver l'alignement
     */
    @Override
    public void moveCtrlVertex(int p_Index, IPoint2D p)
    {
        Polygon2D pts = getControlPolygon();
        // The delta must be read before the move, while the old position is still in the polygon.
        deltaxExact = p.getX() - pts.getXPoint(p_Index);
        deltayExact = p.getY() - pts.getYPoint(p_Index);
        deltax = (int)deltaxExact;
        deltay = (int)deltayExact;
        super.moveCtrlVertex(p_Index, p);
        forceCollinear(p_Index);
    }

    /**
     * recollage après suppression
     * 
     */
    @Override
    public void removeCtrlVertex(int p_Index)
    {
        super.removeCtrlVertex(p_Index);
        Polygon2D pts = getControlPolygon();
        // Indexes 4, 7, 10... follow a junction; each one realigns the vertex two places before it
        // through the junction.
        for ( int i = 4 ; i < pts.size() ; i += 3 )
            forceCollinear(i);
    }

}
