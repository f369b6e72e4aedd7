package net.dortaria.common.ihm.geom2D.curve;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import net.dortaria.common.geometry.Geometry;
import net.dortaria.common.geometry.IPoint2D;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.Segment2D;
import net.dortaria.common.geometry.geom2D.curve.ControlledCurve;
import net.dortaria.common.geometry.geom2D.curve.Curve2D;

/**
 * Une classe pour permettre de peindre des courbes et pour les manipuler.
 * 
 */
public class CurvePainter
{

   /**
    * Interface géneralisant la classe pour pouvoir créer la page de propriété. Utilisée par {@link CurvePainterCtrlPanel}.
    */
   static public interface Holder
   {
      /**
       * The control panel casts its holder to JComponent in order to repaint it, so a holder used
       * there must also be a JComponent.
       */
      public CurvePainter getCurvePainter();
   }

   //=========================================
   //=========================================
   //====
   //==== CONSTANTES
   //====
   //=========================================
   //=========================================
   /**
    * Carré de la distance (en pixels) en deçà duquel un point de contrôle
    * peut être sélectionné.
    */
   static final int EPSILON = 9;
   //=========================================
   //=========================================
   //====
   //==== CHAMPS
   //====
   //=========================================
   //=========================================
   /**
    * La courbe est ouverte.
    */
   protected boolean m_Closed = false;
   /**
    * Gestion de la selection = point de controle selectionné. */
   protected int m_Selection = -1;
   /**
    * Le point de départ pour la manipulation des points pour les déplacer.
    */
   private IPoint2D m_StartMove = null;

   /**
    * Couleur par défaut de la courbe.
    */
   protected Color m_Color = Color.red;

   /** La police de caractère pour dessiner les IDs. */
   static Font c_Font = new Font("Courier", Font.PLAIN, 12);
   /** Pour dessiner les points de la courbes. */
   protected boolean m_DrawPoints = true;
   /** Pour dessiner les normales. */
   protected boolean m_DrawNormals = true;
   /** Est-ce que le controle est affiché. De  toute façon le contrôle n'est affiché que si la courbe est une {@link ControlledCurve}.
    * @see #paintCurve(Graphics)
    * @see #setPaintControl(boolean)
    */
   protected boolean m_PaintControl = true;

   /** Pour dessiner les points de controle. */
   protected boolean m_DrawCtrlPoints = false;
   /** Pour dessiner les normales au controle. */
   protected boolean m_DrawCtrlNormals = false;
   /** La taille des points en pixel */
   protected int m_PtSize = 2;
   /** La longueur des normales de la courbe. */
   protected int m_CurveNormalLength = 5;
   /** La longueur des normales du contrôle. */
   protected int m_CtrlNormalLength = 5;
   /** Cette courbe est peinte par cet objet. */
   private Curve2D m_Curve2D;
   //=========================================
   //=========================================
   //====
   //==== METHODES
   //====
   //=========================================
   //=========================================
   /**
   * Définit la courbe à peindre.
    */
   public void setCurve2D(Curve2D p_Curve2D)
   {
      m_Curve2D = p_Curve2D;
   }
   /**
    * La courbe que cette classe manipule.
    */
   public Curve2D getCurve2D()
   {
      return m_Curve2D;
   }
   // =================================================
   // === La taille des points à afficher en pixel. ===
   // =================================================
   public int getPtSize()
   {
      return m_PtSize;
   }
   public void setPtSize(int p_PtSize)
   {
      m_PtSize = p_PtSize;
   }
   // ==================================================
   // === Comment les points vont être peinty points ===
   // ==================================================
   /**
    * Définit la manière dont les points doivent être peints.
    * @see #isDrawPoints()
    * @see #isDrawNormals()
    */
   public void setDrawPoints(boolean p_DrawPoints, boolean p_DrawNormals)
   {
      m_DrawPoints = p_DrawPoints;
      m_DrawNormals = p_DrawNormals;
   }
   /**
    * Définit la manière dont les points de contrôle doivent être peints.
    * Invoquer <code>setDrawCtrlPoints(false, false)</code> pour que les points ne soient pas affichés.
    */
   public void setDrawCtrlPoints(boolean p_DrawPoints, boolean p_DrawNormals)
   {
      m_DrawCtrlPoints = p_DrawPoints;
      m_DrawCtrlNormals = p_DrawNormals;
   }
   /**
    * Doit-on dessiner les normales sur le controle.
    */
   public boolean isDrawCtrlNormals()
   {
      return m_DrawCtrlNormals;
   }
   /**
    * Voir {@linkplain #isDrawCtrlNormals()}.
    */
   public void setDrawCtrlNormals(boolean p_drawCtrlNormals)
   {
      m_DrawCtrlNormals = p_drawCtrlNormals;
   }
   /**
      * Doit-on afficher les points du controle.
    */
   public boolean isDrawCtrlPoints()
   {
      return m_DrawCtrlPoints;
   }
   /**
    * Voir {@linkplain #isDrawCtrlPoints()}.
    */
   public void setDrawCtrlPoints(boolean p_drawCtrlPoints)
   {
      m_DrawCtrlPoints = p_drawCtrlPoints;
   }
   /**
      * Doit-on dessiner les normales de la courbe.
    */
   public boolean isDrawNormals()
   {
      return m_DrawNormals;
   }
   public void setDrawNormals(boolean p_drawNormals)
   {
      m_DrawNormals = p_drawNormals;
   }
   /**
      * Doit-on dessiner les points de la courbe.
    */
   public boolean isDrawPoints()
   {
      return m_DrawPoints;
   }
   public void setDrawPoints(boolean p_drawPoints)
   {
      m_DrawPoints = p_drawPoints;
   }
   /**
    * Le controle est affiché si la courbe est une {@link ControlledCurve}.
    */
   public boolean isPaintControl()
   {
      return m_PaintControl;
   }
   /**
    * Détermine si le contrôle est affiché.
    */
   public void setPaintControl(boolean p_PaintControl)
   {
      m_PaintControl = p_PaintControl;
   }
   /**
    * La couleur de la courbe.
    */
   public Color getColor()
   {
      return m_Color;
   }
   /**
    * Voir {@link #getColor()}.
    */
   public void setColor(Color p_color)
   {
      m_Color = p_color;
   }
   /**
      * La longueur des normales du contrôle.
    */
   public int getCtrlNormalLength()
   {
      return m_CtrlNormalLength;
   }
   public void setCtrlNormalLength(int p_CtrlNormalLength)
   {
      m_CtrlNormalLength = p_CtrlNormalLength;
   }
   /**
      * La longueur des normales de la courbe.
    */
   public int getCurveNormalLength()
   {
      return m_CurveNormalLength;
   }
   public void setCurveNormalLength(int p_CurveNormalLength)
   {
      m_CurveNormalLength = p_CurveNormalLength;
   }
   //====
   //==== Manipulation des points
   //====
   
   /**
      * Ajoute un point à la courbe.
    */
   public int addPoint(int x, int y)
   {
      if (getCurve2D() == null)
         return -1;
      getCurve2D().addCtrlVertex(x,y);
      // The selection becomes the last index, count-1, where the new vertex is expected to sit.
      return m_Selection = getCurve2D().getCtrlVertexCount() - 1;
   }
   /**
    * Réinitialise la courbe.
    */
   public void clear()
   {
      // This only detaches the curve from the painter; the curve's vertices are not touched.
      m_Selection = -1;
      setCurve2D(null);
   }
   /**
    * Supprime le point de contrôle s'il y a une sélection.
    */
   public void removeSelectedPoint()
   {
      // The selection is cleared after the removal.
      if (m_Selection >= 0 && getCurve2D() != null)
      {
         getCurve2D().removeCtrlVertex(m_Selection);
         m_Selection = -1;
      }
   }

   /**
      * Sélectionne un point dans les point de controle.
      *
      * @return l'indice du point le plus proche dans les points de controle si le carré
      *         de sa distance est inférieur à {@link #EPSILON} sinon -1.
    */
   public int selectPoint(int x, int y)
   {
      if (getCurve2D() == null)
         return -1;
      double mind = Integer.MAX_VALUE;
      // The selection is cleared before the search, so a click far from every vertex deselects.
      m_Selection = -1;
      for (int i = 0; i < getCurve2D().getCtrlVertexCount(); i++)
      {
         IPoint2D pt = getCurve2D().getCtrlVertex(i);
         double d = sqr(pt.getX() - x) + sqr(pt.getY() - y);
         // The EPSILON test decides the hit, and mind then keeps the nearest vertex. Because of
         // the strict comparison, a tie keeps the lower index.
         if (d < mind && d < EPSILON)
         {
            mind = d;
            m_Selection = i;
         }
      }
      return m_Selection;
   }
   /**
    * Déplace le point sélectionné s'il y a une selection dans la courbne à l'origine.
    */
   public void moveSelectedPoint(int x, int y)
   {
      if (m_Selection >= 0 && getCurve2D() != null)
         getCurve2D().moveCtrlVertex(m_Selection, Geometry.newPoint2D(x, y));
   }
   /**
      * Initialise un point de départ pour la manipulation de la courbe.
    */
   public void startMove(int x, int y)
   {
      m_StartMove = Geometry.newPoint2D(x, y);
   }
   /**
      * Déplace tous les points de la courbe par rapport au point de départ.
    */
   public void moveCurve(int x, int y)
   {
      // Each call moves the curve by the offset from the previous call, then makes the current
      // position the new start. For example, start (10,10) and a call at (15,12) shift by (5,2);
      // the next call is measured from (15,12).
      IPoint2D current = Geometry.newPoint2D(x, y);
      // Without a prior startMove, the first call only records the position.
      if (m_StartMove != null && getCurve2D() != null)
         getCurve2D().moveAllCtrlVertex(current.moins(m_StartMove));
      m_StartMove = current;
   }
   
   //====
   //==== Forme de la courbe
   //====
   /** Pour fermer ou ouvrir.
    * @param p_Closed   doit-elle être fermée.
    */
   public void setClosed(boolean p_Closed)
   {
      // The flag is only stored here; painting in this class does not read it.
      m_Closed = p_Closed;
   }
   /**
    * La curve est-elle fermée ?
    */
   public boolean isClosed()
   {
      return m_Closed;
   }
   /**
    * Une chaîne représentation la courbe.
    */
   public String toString()
   {
      StringBuffer result = new StringBuffer();
      // The coordinates come from the integer Polygon of the curve. With no curve the result is
      // empty.
      Polygon pts = getCurve2D() != null ? getCurve2D().getPolygon2D().getPolygon() : new Polygon();
      for (int i = 0; i < pts.npoints; i++)
         result.append(" " + pts.xpoints[i] + " " + pts.ypoints[i]);
      return result.toString();
   }
   //====
   //==== Peindre
   //====
   /**
    * Peint la courbe post la suite des ses points.
    */
   public void paintCurve(Graphics g)
   {
      if (getCurve2D() == null)
         return;
         
      Curve2D curve = getCurve2D();
      // The control is painted first, in the current Graphics color, so the curve in m_Color is
      // drawn over it. The Graphics passed in must be a Graphics2D.
      if ((curve instanceof ControlledCurve) && m_PaintControl)
      {
         Curve2D control = ((ControlledCurve)curve).getControlCurve();
         paintCurve(control, m_DrawCtrlPoints, m_DrawCtrlNormals, m_PtSize, m_CtrlNormalLength, (Graphics2D)g);
         Polygon2D pts = control.getPolygon2D();
         // affichage des indices des points de contrôle.
         if (pts != null)
         {
            FontMetrics fm = g.getFontMetrics(c_Font);
            // The font set here is not restored afterwards.
            g.setFont(c_Font);
            // Labels are centred on each control point. A label 14 pixels wide is shifted 7 pixels
            // left, and it is lowered by half the font ascent.
            int h = fm.getAscent() / 2;
            double[] xpts = pts.getXPoints();
            double[] ypts = pts.getYPoints();
            for (int i = 0; i < pts.size(); i++)
            {
               String s = Integer.toString(i);
               int w = (fm.stringWidth(s)/2);
               g.drawString(s, (int) xpts[i] - w, (int)ypts[i] + h);
            }
         }
         // With zero or one control point the curve itself is not painted. The return comes before
         // the color change, so there is nothing to restore.
         if (pts == null || pts.size() <= 1)
            return;
      }
      Color old = g.getColor();
      g.setColor(m_Color);
      paintCurve(curve, m_DrawPoints, m_DrawNormals, m_PtSize, m_CurveNormalLength, (Graphics2D)g);
      g.setColor(old);
   }

   /**
    * Peint la courbe post la suite de ses points.
    */
   public static void paintCurve(Curve2D p_Curve, Graphics2D p_Graphics)
   {   
      Polygon2D p2D = p_Curve.getPolygon2D();
      // A null or empty polygon draws nothing.
      if (p2D != null && p2D.size() > 0)
         p_Graphics.draw(p2D);
   }
   /** Pour peindre les points. */
   static Color[] SPAN_COLORS = new Color[] { Color.BLUE, Color.RED, Color.GREEN };

   /**
    * Peint les points de la courbe.
    * @param p_Curve      la courbe à peindre.
    * @param p_PtSize     la taille des points à peindre.
    * @param p_Graphics   où peindre.
    */
   public static void paintCurveByPoints(Curve2D p_Curve, int p_PtSize, Graphics2D p_Graphics)
   {
      Color old = p_Graphics.getColor();
      if (p_Curve.getSpansCount() > 0)
      {
         for (int i = 0; i < p_Curve.getSpansCount(); i++)               
         {
            // Colors cycle every three spans, so span 3 is blue again, like span 0.
            p_Graphics.setColor(SPAN_COLORS[i % SPAN_COLORS.length]);
            // The parameter runs from i to i+1 inclusive in steps of 1/strokes. With 4 strokes it
            // takes i, i+0.25, …, i+1, so each span end is drawn again as the next span's start.
            for (double j = 0; j <= p_Curve.getStrokePerSpan(); j++)
            {
               IPoint2D p = p_Curve.getPointAt(i + (j / p_Curve.getStrokePerSpan()));
               // The point is the rectangle's top-left corner, not its centre.
               p_Graphics.drawRect((int)Math.round(p.getX()), (int)Math.round(p.getY()), p_PtSize, p_PtSize);
            }
         }
      }
      p_Graphics.setColor(old);
   }
   /**
    * Peint des points.
    * @param p_Points   les points.
    * @param p_PtSize   leur taille.
    * @param p_Graphics où peindre.
    */
   public static void paintPoints(IPoint2D[] p_Points, int p_PtSize, Graphics2D p_Graphics)
   {
      for (int j=0; j<p_Points.length; j++)
      {
         IPoint2D p = p_Points[j];
         p_Graphics.drawRect((int)Math.round(p.getX()), (int)Math.round(p.getY()), p_PtSize, p_PtSize);
      }
   }
   /**
      * Peint des segments.
    * @param p_Lines   les segments à peindre.
    * @param p_Graphics   où les peindre.
    */
   public static void paintSegments(Segment2D[] p_Lines, Graphics2D p_Graphics)
   {
      for (int j=0; j<p_Lines.length; j++)
      {
         IPoint2D p0 = p_Lines[j].getFirstEnd();
         IPoint2D p1 = p_Lines[j].getSecondEnd();
         p_Graphics.drawLine((int)Math.round(p0.getX()), (int)Math.round(p0.getY()), (int)Math.round(p1.getX()), (int)Math.round(p1.getY()));
      }
   }   
   /**
    * Peint les normales à la courbe.
    * @param p_Curve   la courbe.
    * @param p_CurveNormalLength  la taille des normales.
    * @param p_Graphics   où peindre.
    */
   public static void paintCurveNormals(Curve2D p_Curve, int p_CurveNormalLength, Graphics2D p_Graphics)
   {
      Color old = p_Graphics.getColor();
      if (p_Curve.getSpansCount() > 0)
      {
         for (int i = 0; i < p_Curve.getSpansCount(); i++)               
         {
            p_Graphics.setColor(SPAN_COLORS[i % SPAN_COLORS.length]);
            for (double j = 0; j <= p_Curve.getStrokePerSpan(); j++)
            {
               IPoint2D[] n = p_Curve.getNormalAt(i + (j / p_Curve.getStrokePerSpan()), p_CurveNormalLength);
               // Parameters with no normal give null and are skipped. Otherwise n[0] and n[1] are
               // the segment ends.
               if (n != null)
                  p_Graphics.drawLine((int)Math.round(n[0].getX()), (int)Math.round(n[0].getY()), (int)Math.round(n[1].getX()), (int)Math.round(n[1].getY()));
            }
         }
      }
      p_Graphics.setColor(old);
   }
   /**
    * Peint la courbe dont la suite des points a été calculée.
    */
   public static void paintCurve(
      Curve2D p_Curve, 
      boolean p_ShowPoints, 
      boolean p_ShowNormals, 
      int p_PtSize, 
      int p_CurveNormalLength, 
      Graphics2D p_Graphics2D
   )
   {
      // The drawing order is points, then the polyline, then the normals on top.
      if (p_ShowPoints)
         paintCurveByPoints(p_Curve, p_PtSize, p_Graphics2D);
      paintCurve(p_Curve, p_Graphics2D);
      if (p_ShowNormals)
         paintCurveNormals(p_Curve, p_CurveNormalLength, p_Graphics2D);
   }

   //====
   //==== Fonction de base.
   //====
   static double sqr(double x)
   {
      return x * x; 
   }
}
