/*
 * Window that hosts a magnifier: the LoupePanel built by newImagePanel fills the centre, and an
 * east panel holds a vertical zoom scrollbar above a small lock square. Moving the scrollbar sets
 * the panel's zoom; clicking the square toggles the lock kept by the LoupePanel, and dragging it
 * resizes the loupe canvas and then the window to fit. The window sizes itself from its parts'
 * preferred sizes plus insets.
 */
package net.dortaria.common.ihm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class LoupeFrame
        extends Window
{
    private ImageStatusBar statusBar = null;

    /**
     * Fields initialise in declaration order, so statusBar is still null here and the panel gets
     * no bar; this also calls the overridable newImagePanel before any subclass field is set.
     */
    private ImagePanel imagePanel = newImagePanel(statusBar);

    private Panel zoomPanel;

    protected class LockPanel
            extends Panel
    {
        private LoupeFrame frame;

        private Point dragPoint;

        protected LockPanel(LoupeFrame aFrame, boolean isResizer, boolean isLocker)
        {
            super();
            frame = aFrame;
            if (isLocker) {
                // The LoupePanel holds the lock state this square displays and toggles.
                frame.getLoupePanel().setLocker(this);
            }


            if (isResizer) {
                setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
            }

            addMouseListener(new MouseAdapter() {
                // AWT also reports a click after a press and release without movement, so a plain
                // click on the resize corner toggles the lock as well.
                public void mouseClicked(MouseEvent e) {
                    e.consume();
                    LockPanel.this.setLocked(!LockPanel.this.isLocked());
                }

                public void mousePressed(MouseEvent e) {
                    e.consume();
                    if (isResizer)
                    {
                        LockPanel.this.beginResize(e.getPoint());
                    }
                }

                public void mouseReleased(MouseEvent e) {
                    e.consume();
                    if (isResizer)
                    {
                        LockPanel.this.endResize(e.getPoint());
                    }
                }
            });

            addMouseMotionListener(new MouseMotionAdapter() {
                public void mouseDragged(MouseEvent e) {
                    e.consume();
                    if (isResizer)
                    {
                        LockPanel.this.resizeFrame(e.getPoint());
                    }
                }
            });
        }


        private void endResize(Point p)
        {
            dragPoint = null;
            frame.endResize();
        }

        private void beginResize(Point p)
        {
            // Drag offsets are measured from this press point in the square's own coordinates.
            dragPoint = p;
        }

        protected LoupeFrame getFrame() { return frame; }

        private void resizeFrame(Point p)
        {
            // dragPoint was set by mousePressed, which precedes any drag on a resizer.
            frame.updateSize((p.x - dragPoint.x), (p.y - dragPoint.y));
        }

        protected boolean isLocked()
        {
            return frame.getLoupePanel().isLocked();
        }

        public void paint(Graphics g) {
            // Either branch covers the whole square, so update can call paint without clearing
            // first.
            if (isLocked()) {
                Color old = g.getColor();
                g.setColor(Color.red);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(old);
            }
            else
                g.clearRect(0, 0, getWidth(), getHeight());
        }

        protected void setLocked(boolean value) { frame.setLocked(value); }

        public void update(Graphics g) { paint(g); }
    }

    private void initialize() {
        setLayout(new BorderLayout());
        add(imagePanel, "Center");
        if (statusBar != null) {
            add(statusBar, "South");
        }
        zoomPanel = newZoomPanel();
        add(zoomPanel, "East");
        setSize(getPreferredSize());

    }

    protected LoupePanel getLoupePanel()
    {
        // A subclass overriding newImagePanel must return a LoupePanel, or this cast throws
        // ClassCastException.
        return (LoupePanel)imagePanel;
    }

    public Dimension getPreferredSize() {
        Insets ins;
        // Example: a 201 x 201 image panel, a 16-pixel-wide zoom panel and zero insets give 217 x
        // 201.
        Dimension d = imagePanel.getPreferredSize();
        if (statusBar != null) {
            Dimension d2 = statusBar.getPreferredSize();
            d.height += d2.height;
        }
        if (zoomPanel != null) {
            Dimension d2 = zoomPanel.getPreferredSize();
            d.width += d2.width;
        }

        ins = this.getInsets();
        d.width = ins.left + d.width + ins.right;
        d.height = ins.top + d.height + ins.bottom;

        return d;
    }

    protected Panel getZoomPanel() {
        return zoomPanel;
    }

    public LoupeFrame(Window parentWindow, ImagePanel parentPanel) {
        this(parentWindow);
        getLoupePanel().setSourcePanel(parentPanel);
    }

    protected LoupeFrame(Window parentWindow) {
        super(parentWindow);
        initialize();
    }

    protected ImagePanel newImagePanel(ImageStatusBar bar) {
        return new LoupePanel(bar);
    }

    protected Panel newLockPanelLoupe() {
        return new LockPanel(this, true, true);
    }

    protected Panel newZoomPanel()
    {
        Panel zPanel = new Panel(new BorderLayout());

        // Arguments are orientation, initial value 85, visible amount 0, minimum 0 and maximum
        // 100.
        Scrollbar zoomSlider = new Scrollbar(Scrollbar.VERTICAL, 85, 0, 0, 100);

        zPanel.add(zoomSlider, "Center");
        zoomSlider.addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                zoomSlider_changed(e.getValue());
            }
        }
        );

        Panel l = newLockPanelLoupe();
        if (l != null) {
            zPanel.add(l, "South");
        }

        return zPanel;
    }

    public void update(Graphics g) { paint(g); }
    /**
     * An empty paint, with update routed to it, leaves all drawing to the child components.
     */
    public void paint(Graphics g) {;}

    private void endResize()
    {
        // Focus goes back to the loupe panel once a resize drag ends.
        getLoupePanel().requestFocus();
    }


    public void setLocked(boolean value)
    {
        getLoupePanel().setLocked(value);
    }

    private void updateSize(int dx, int dy)
    {
        LoupeCanvas l = getLoupePanel().getLoupeCanvas();

        Dimension dim = l.getPreferredSize();
        // The copy changes nothing until setPreferredSize passes it back and the canvas recrops.
        dim.width += dx; dim.height += dy;

        l.setPreferredSize(dim);

        setSize(getPreferredSize());
        validate();
    }

    private void zoomSlider_changed(int value)
    {
        // Slider value v gives zoom (100 - v) / 5: the initial 85 gives 3.0, matching
        // LoupeCanvas.DEFAULT_ZOOM, value 0 gives 20, and 100 gives 0, which is raised to the 0.2
        // floor.
        double zoomValue = (float)(100 - value) / 5.0f;
        if (zoomValue < 0.2)
        {
            zoomValue = 0.2;
        }
        imagePanel.setZoom(zoomValue);
    }
}
