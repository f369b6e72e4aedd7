/*
 * Swing panel that plots sampled 1D functions as polylines over a fixed grid, with an optional
 * gray auxiliary curve and detected features, and lets the user edit the Y values of the last
 * added function. X maps to pixels as 5*x+T_X and Y is flipped about MAX_Y+1. edit() copies that
 * function into m_EditedSamples and creates four cursors. Painting then shows the copy, which
 * mouse drags and first/next/previous/last change. getEditedFunction builds a SampledArray from
 * the copy between the min and max cursors; cancel() drops the copy.
 */
package net.dortaria.common.ihm.geom1D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import net.dortaria.common.geometry.geom1D.Sample;
import net.dortaria.common.geometry.geom1D.SampleIterator;
import net.dortaria.common.geometry.geom1D.SampledArray;
import net.dortaria.common.geometry.geom1D.SampledFunction;
import net.dortaria.common.geometry.geom1D.feature.Feature;

public class FunctionViewer extends JPanel
{
    /**
     * Font for the Y-axis labels drawn by paintGrid.
     */
    static Font c_Font=new Font("Courier", Font.PLAIN, 9);

    /**
     * Top of the plotted Y range: getY maps it to pixel row 1.
     */
    final static int MAX_Y=255;

    /**
     * Pixel column of x=0, leaving room on the left for the Y labels centred at column 6.
     */
    final static int T_X=15;

    /**
     * Two-instance axis marker; cursors compare it by identity with X_AXIS and Y_AXIS.
     */
    private static class Axis
    {
        private int m_Axis;

        private Axis(int p_Axis)
        {
            m_Axis=p_Axis;
        }

        public int getAxis()
        {
            return m_Axis;
        }
    }

    public static final Axis X_AXIS=new Axis(0);

    public static final Axis Y_AXIS=new Axis(1);

    /**
     * Function i is drawn in m_Colors[i % 4], so a fifth function is black again.
     */
    private Color[] m_Colors={ Color.black, Color.red, Color.green, Color.blue };

    /**
     * Holds SampledFunction instances only; getSampledFunction casts each element.
     */
    private List m_Functions=new ArrayList(2);

    private Feature[] m_Detected;

    private SampledFunction m_Auxiliary;

    /**
     * Default multiplier for feature strengths: strength 3 is plotted at y=30.
     */
    static final int SCALE_DETECTED=10;
    
    /**
     * Min and max cursors are created by the first edit() and kept across later edits, so the
     * selected range carries over; the current X/Y cursors are rebuilt on each edit().
     */
    private EditingCursor m_MinCursor;

    private EditingCursor m_MaxCursor;

    private EditingCursor m_CurrXCursor;

    private EditingCursor m_CurrYCursor;

    /**
     * Index in m_Functions of the function being edited; cancel() sets it to -1, and
     * paintComponent uses it only while isEditing() is true.
     */
    private int m_EditedIndex;

    private SampledFunction m_EditedFunction;

    /**
     * Working copy of the edited function's samples; non-null means editing mode.
     */
    private Sample[] m_EditedSamples;

    private CursorMouseHandler m_MouseHandler;

    private double m_DetectionScale;

    /**
     * Half-size of a cursor's triangle and hit box, in pixels.
     */
    static int CURSOR_WIDTH=4;

    class EditingCursor
    {
        private double m_Value;

        private Axis m_Axis;

        private Color m_BorderColor;

        private Color m_FillColor;

        public EditingCursor(double p_CurrentValue, Axis p_Axis, Color p_BorderColor,
                Color p_FillColor)
        {
            m_Value=p_CurrentValue;
            m_Axis=p_Axis;
            m_BorderColor=p_BorderColor;
            m_FillColor=p_FillColor;
        }

        /**
         * An X-axis cursor keeps its old value when the new one is outside [getXMin(), getXMax()];
         * a Y-axis cursor accepts any value. getXMax reads m_EditedFunction, so X cursors can only
         * be set after edit() has assigned it.
         */
        public void setValue(double p_Value)
        {
            if (m_Axis==X_AXIS)
            {
                if (p_Value>=getXMin()&&p_Value<=getXMax())
                {
                    m_Value=p_Value;                    
                }
            } else
            {
                m_Value=p_Value;                
            }
        }

        public double getValue()
        {
            return m_Value;
        }

        /**
         * X cursors sit at their value; Y cursors are pinned to the x=0 column, pixel 15.
         */
        public int getXCoord()
        {
            return (m_Axis==X_AXIS) ? getX(getValue()) : getX(0.0);
        }

        /**
         * X cursors sit on the y=0 baseline, pixel row 256.
         */
        public int getYCoord()
        {
            return (m_Axis==Y_AXIS) ? getY(getValue()) : getY(0.0);
        }

        /**
         * 8x8 box centred on the anchor; an anchor at (65,256) catches clicks from x 61 to 69 and
         * y 252 to 260.
         */
        public boolean isInside(int p_X, int p_Y)
        {
            Rectangle r=new Rectangle(getXCoord()-CURSOR_WIDTH,
                    getYCoord()-CURSOR_WIDTH, CURSOR_WIDTH * 2, CURSOR_WIDTH * 2);

            return r.contains(p_X, p_Y);
        }

        /**
         * The inverse mapping rounds, so X cursors snap to whole positions: mouse x 68 gives
         * round((68-15)/5)=round(10.6)=11.
         */
        public void moveTo(Point p_Point)
        {
            if (m_Axis==X_AXIS)
            {
                setValue(getInvX(p_Point.getX()));
            } else
            {
                setValue(getInvY(p_Point.getY()));
            }
        }

        /**
         * Upward triangle with its apex on the anchor and its base CURSOR_WIDTH pixels below it.
         */
        void draw(Graphics2D p_Graphics)
        {
            p_Graphics.setColor(m_BorderColor);
            int x=getXCoord();
            int y=getYCoord();
            int[] xs= { x-CURSOR_WIDTH, x, x+CURSOR_WIDTH };
            int[] ys= { y+CURSOR_WIDTH, y, y+CURSOR_WIDTH };
            p_Graphics.drawPolygon(xs, ys, 3);
            p_Graphics.setColor(m_FillColor);
            p_Graphics.fillPolygon(xs, ys, 3);
        }
    }

    class CursorMouseHandler extends MouseAdapter implements MouseListener,
            MouseMotionListener
    {
        /**
         * Cursor grabbed on press; it stays null when the press missed every cursor, so that drag
         * does nothing.
         */
        private EditingCursor m_Curr;

        public void mouseDragged(MouseEvent p_e)
        {
            if (m_Curr!=null)
            {
                m_Curr.moveTo(p_e.getPoint());
                repaint();
            }
        }

        public void mouseMoved(MouseEvent p_e)
        {
        }

        public void mousePressed(MouseEvent p_e)
        {
            m_Curr=getEditingCursor(p_e);
        }

        public void mouseReleased(MouseEvent p_e)
        {
            m_Curr=null;
        }

        /**
         * When hit boxes overlap, the first match in this order wins. Min and current X both start
         * at x=0, so a press there grabs the min cursor.
         */
        EditingCursor getEditingCursor(MouseEvent p_e)
        {
            if (!isEditing())
            {
                return null;
            }
            if (m_MinCursor.isInside(p_e.getX(), p_e.getY()))
            {
                return m_MinCursor;
            }
            if (m_MaxCursor.isInside(p_e.getX(), p_e.getY()))
            {
                return m_MaxCursor;
            }
            if (m_CurrXCursor.isInside(p_e.getX(), p_e.getY()))
            {
                return m_CurrXCursor;
            }
            if (m_CurrYCursor.isInside(p_e.getX(), p_e.getY()))
            {
                return m_CurrYCursor;
            }
            return null;
        }
    }

    public FunctionViewer()
    {
        // One handler instance serves both the click and the drag callbacks.
        setPreferredSize(new Dimension(384, 256));
        m_MouseHandler=new CursorMouseHandler();
        addMouseListener(m_MouseHandler);
        addMouseMotionListener(m_MouseHandler);
        m_DetectionScale=SCALE_DETECTED;
    }

    public double getDetectionScale()
    {
        return m_DetectionScale;
    }

    public void setDetectionScale(double p_detectionScale)
    {
        m_DetectionScale=p_detectionScale;
        repaint();
    }

    public SampledFunction getSampledFunction(int p_Index)
    {
        if (p_Index>=0&&p_Index<m_Functions.size())
        {
            return (SampledFunction)m_Functions.get(p_Index);
        }
        return null;
    }

    public int getFunctionsCount()
    {
        return m_Functions.size();
    }

    public void setAuxiliary(SampledFunction p_Aux)
    {
        m_Auxiliary=p_Aux;
        repaint();
    }

    public void addSampledFunction(SampledFunction p_Function)
    {
        m_Functions.add(p_Function);
        repaint();
    }

    public void setDetectedFeature(Feature[] p_Detected)
    {
        m_Detected=p_Detected;
        repaint();
    }

    public void clearAll()
    {
        clear();
        repaint();
    }

    /**
     * Leaves any edit in progress untouched and does not repaint; clearAll adds the repaint.
     */
    public void clear()
    {
        m_Functions.clear();
        m_Detected=null;
        m_Auxiliary=null;
    }

    /**
     * Layers are drawn grid, auxiliary, functions, features, then cursors, so later layers cover
     * earlier ones. The caller's colour is restored at the end.
     */
    protected void paintComponent(Graphics p_Graphics)
    {
        super.paintComponent(p_Graphics);
        Graphics2D g2D=(Graphics2D)p_Graphics;
        Color c=g2D.getColor();
        paintGrid(g2D);

        if (m_Auxiliary!=null)
        {
            g2D.setColor(Color.gray);
            paintFunction(g2D, m_Auxiliary);
        }
        for (int i=0; i<m_Functions.size(); i++)
        {
            g2D.setColor(m_Colors[i%m_Colors.length]);
            // The edited function is drawn from the working copy so unsaved edits show.
            if (i==m_EditedIndex&&isEditing())
            {
                paintSamples(g2D, m_EditedSamples);
            } else
            {
                paintFunction(g2D, getSampledFunction(i));
            }
        }
        paintDetected(g2D);
        paintEdition(g2D);
        g2D.setColor(c);
    }

    /**
     * Vertical grid lines every 10 units from x=0 to 100 span y -100 to 255. Axis ticks every 5
     * units reach 4 units down at multiples of 10 and 2 otherwise. Horizontal lines and labels
     * every 10 units from -100 to 255 are darker at multiples of 50.
     */
    void paintGrid(Graphics2D p_Graphics)
    {
        int maxX=100;
        int xmax=getX(maxX);
        int y255=getY(FunctionViewer.MAX_Y);
        int x0=getX(0.0);
        int y0=getY(0.0);
        int y_100=getY(-100.0);
        for (int i=0; i<=maxX; i+=5)
        {
            int x=getX(i);
            if (i%2==0)
            {
                p_Graphics.setColor(Color.lightGray);
                p_Graphics.drawLine(x, y_100, x, y255);
            }
            int y=(i%2==0) ? getY(-4) : getY(-2);
            p_Graphics.setColor(Color.gray);
            p_Graphics.drawLine(x, y0, x, y);
        }
        FontMetrics fm=p_Graphics.getFontMetrics(c_Font);
        p_Graphics.setFont(c_Font);
        int h=fm.getAscent()/2;
        for (int i=-100; i<=255; i+=10)
        {
            int y=getY(i);
            String s=Integer.toString(i);
            if (i%50==0)
            {
                p_Graphics.setColor(Color.gray);
            } else
            {
                p_Graphics.setColor(Color.lightGray);
            }
            p_Graphics.drawLine(x0, y, xmax, y);
            int w=fm.stringWidth(s)/2;
            p_Graphics.drawString(s, 6-w, y+h);
            p_Graphics.setColor(Color.darkGray);
            p_Graphics.drawLine(x0, y0, xmax, y0);
        }
    }

    /**
     * y=0 gives row 256, y=255 gives row 1, y=-100 gives row 356.
     */
    int getY(double p_Y)
    {
        return (int)Math.round(MAX_Y+1-p_Y);
    }

    /**
     * Inverse of getY: row 56 gives 200.
     */
    int getInvY(double p_Y)
    {
        return -(int)Math.round(p_Y-(MAX_Y+1));
    }

    /**
     * x=10 gives column 65, x=100 gives column 515.
     */
    int getX(double p_X)
    {
        return (int)Math.round(p_X*5)+T_X;
    }

    /**
     * Inverse of getX with rounding: column 65 gives 10.
     */
    int getInvX(double p_X)
    {
        return (int)Math.round((p_X-T_X)/5);
    }

    /**
     * Any exception while converting the samples is printed, and that function is not drawn.
     */
    protected void paintFunction(Graphics2D p_Graphics, SampledFunction p_Function)
    {
        try
        {
            paintSamples(p_Graphics, SampleIterator.ToArray.convert(p_Function.iterator()));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Samples are joined in array order; a null array draws nothing.
     */
    private void paintSamples(Graphics2D p_Graphics, Sample[] p_Samples)
    {
        if (p_Samples==null)
        {
            return;
        }
        int[] xpoints=new int[p_Samples.length];
        int[] ypoints=new int[p_Samples.length];
        int i;
        for (i=0; i<p_Samples.length; i++)
        {
            xpoints[i]=getX(p_Samples[i].getX());
            ypoints[i]=getY(p_Samples[i].getY());
        }
        p_Graphics.drawPolyline(xpoints, ypoints, p_Samples.length);
    }

    /**
     * A red vertical marker stands at the first feature's position. Each feature is a small square
     * at its position and strength times the detection scale, and a gray polyline joins the
     * features in array order.
     */
    protected void paintDetected(Graphics2D p_Graphics)
    {
        if (m_Detected==null||m_Detected.length==0)
        {
            return;
        }
        int x=getX(m_Detected[0].getPosition());
        p_Graphics.setColor(Color.red);
        p_Graphics.drawLine(x, getY(0), x, getY(MAX_Y));
        int[] detX=new int[m_Detected.length];
        int[] detY=new int[m_Detected.length];
        for (int i=0; i<m_Detected.length; i++)
        {
            detX[i]=getX(m_Detected[i].getPosition());
            detY[i]=getY(m_Detected[i].getStrength()*getDetectionScale());
            p_Graphics.drawRect(detX[i]-1, detY[i]-1, 2, 2);
        }
        p_Graphics.setColor(Color.gray);
        p_Graphics.drawPolyline(detX, detY, m_Detected.length);
    }

    protected void paintEdition(Graphics2D p_Graphics)
    {
        if (m_EditedSamples==null)
        {
            return;
        }
        m_MinCursor.draw(p_Graphics);
        m_MaxCursor.draw(p_Graphics);
        m_CurrXCursor.draw(p_Graphics);
        m_CurrYCursor.draw(p_Graphics);
    }

    public boolean isEditing()
    {
        return m_EditedSamples!=null;
    }

    /**
     * Compares original and working Y values sample by sample with a 0.01 tolerance, so 10.0
     * against 10.005 counts as unchanged.
     */
    public boolean isModified()
    {
        if (isEditing())
        {
            Sample[] ori=null;
            try
            {
                ori=SampleIterator.ToArray.convert(m_EditedFunction.iterator());
            } catch (Exception e)
            {}
            Sample[] edi=m_EditedSamples;
            for (int i=0; i<ori.length; i++)
            {
                if (Math.abs(ori[i].getY()-edi[i].getY())>0.01)
                {
                    return true;
                }
            }
        }
        return false;
    }

    public SampledFunction getEditedFunction()
    {
        // Returns only the samples between the min and max cursors, inclusive, including unsaved
        // edits: min 2 and max 5, in either order, give 4 samples from indexes 2 to 5. Cursor
        // values are truncated and used directly as array indexes.
        int nb=(int)Math.abs(m_MaxCursor.getValue()-m_MinCursor.getValue())+1;
        int first=(int)Math.min(m_MinCursor.getValue(), m_MaxCursor.getValue());
        double[] samples=new double[nb];
        for (int i=0; i<nb; i++)
        {
            samples[i]=m_EditedSamples[first+i].getY();
        }
        SampledArray result=new SampledArray(first, samples);
        result.setTargetX(new Double(m_CurrXCursor.getValue()));
        return result;
    }

    /**
     * m_EditedFunction and all four cursors keep their last state.
     */
    public void cancel()
    {
        m_EditedSamples=null;
        m_EditedIndex=-1;
        repaint();
    }

    /**
     * Always edits the last added function. It returns false when there is none, or when setup
     * throws, after calling cancel().
     */
    public boolean edit()
    {
        if (getFunctionsCount()==0)
        {
            return false;
        }
        try
        {
            m_EditedIndex=getFunctionsCount()-1;
            m_EditedFunction=getSampledFunction(m_EditedIndex);
            if (m_MinCursor==null||m_MaxCursor==null)
            {
                m_MinCursor=new EditingCursor(0.0, X_AXIS, Color.blue, Color.blue)
                {
                    void draw(Graphics2D p_Graphic)
                    {
                        super.draw(p_Graphic);
                        p_Graphic.setColor(Color.gray);
                        p_Graphic.drawLine(getXCoord(), getY(0.0), getXCoord(),
                                getY(MAX_Y));
                    }
                };
                m_MaxCursor=new EditingCursor(m_EditedFunction.getSupport().getMax(),
                        X_AXIS, Color.blue, Color.blue)
                {
                    void draw(Graphics2D p_Graphic)
                    {
                        super.draw(p_Graphic);
                        p_Graphic.setColor(Color.gray);
                        p_Graphic.drawLine(getXCoord(), getY(0.0), getXCoord(),
                                getY(MAX_Y));
                    }
                };
            }
            // Kept cursors are clamped to a shorter new function: a max of 80 becomes 50 when the
            // new support ends at 50.
            if (m_MaxCursor.getValue()>getXMax())
            {
                m_MaxCursor.setValue(getXMax());
            }
            if (m_MinCursor.getValue()>getXMax())
            {
                m_MinCursor.setValue(getXMax());
            }
            // The constructors assign m_Value directly, so these setValue overrides do not run
            // before m_EditedSamples exists. Moving current X reloads current Y from the sample at
            // that index; moving current Y writes into the working copy.
            m_CurrXCursor=new EditingCursor(0.0, X_AXIS, Color.blue, Color.red)
            {
                public void setValue(double p_currValue)
                {
                    super.setValue(p_currValue);
                    int x=(int)m_EditedFunction.getSampleIndex(m_CurrXCursor
                            .getValue());
                    // This calls the Y cursor's override, which writes the same value back into
                    // that sample.
                    m_CurrYCursor.setValue(m_EditedSamples[x].getY());
                    repaint();
                }
            };
            m_CurrYCursor=new EditingCursor(
                    (m_EditedFunction.getSamples())[0], Y_AXIS, Color.blue, Color.red)
            {
                public void setValue(double p_currValue)
                {
                    super.setValue(p_currValue);
                    int x=(int)m_EditedFunction.getSampleIndex(m_CurrXCursor
                            .getValue());
                    // A Y change edits the working sample at the current X cursor's index.
                    m_EditedSamples[x].setY(p_currValue);
                    repaint();
                }
            };
            // Assigned last, so isEditing() turns true only after the cursors exist.
            m_EditedSamples=SampleIterator.ToArray.convert(m_EditedFunction.iterator());
            repaint();
            return true;
        } catch (Exception e)
        {
            cancel();
            return false;
        }
    }

    public int getXMin()
    {
        return 0;
    }

    public int getXMax()
    {
        // The support maximum truncated to an int.
        return (int)m_EditedFunction.getSupport().getMax();
    }

    /**
     * The navigation methods need a prior edit(), because the cursors are null before it.
     */
    public void first()
    {
        int x=0;
        m_CurrXCursor.setValue(x);
        m_CurrYCursor.setValue(m_EditedSamples[x].getY());
        repaint();
    }

    public void next()
    {
        int x=(int)m_CurrXCursor.getValue();
        // Stops at getXMax(); e.g. with a support maximum of 50, next() at 50 leaves the cursor
        // there.
        if (x>=getXMax())
        {
            return;
        }
        m_CurrXCursor.setValue(x+1);
        m_CurrYCursor.setValue(m_EditedSamples[x+1].getY());
        repaint();
    }

    public void previous()
    {
        int x=(int)m_CurrXCursor.getValue();
        // Stops at 0, so previous() at the first sample does nothing.
        if (x<=getXMin())
        {
            return;
        }
        m_CurrXCursor.setValue(x-1);
        m_CurrYCursor.setValue(m_EditedSamples[x-1].getY());
        repaint();
    }

    public void last()
    {
        int x=getXMax();
        m_CurrXCursor.setValue(x);
        m_CurrYCursor.setValue(m_EditedSamples[x].getY());
        repaint();
    }
}
