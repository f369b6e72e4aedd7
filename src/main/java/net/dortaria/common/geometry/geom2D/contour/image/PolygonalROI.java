/*
 * Builds polygon statistics whose per-cell data are image pixels. The constructor hands
 * PolygonStats a QuadTreeGobbler. Whenever the statistics ask for a quad tree node's data, the
 * gobbler points its one shared ROIDataProvider at that node's rectangle and returns it. The
 * provider then fetches the pixels only when getDatas is called, reusing its buffer while node
 * sizes match. Because every node gets the same provider object, a node's data must be read before
 * the next getData call moves the bounds.
 */
package net.dortaria.common.geometry.geom2D.contour.image;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import net.dortaria.common.calcul.stats.DataProvider;
import net.dortaria.common.geometry.geom2D.Polygon2D;
import net.dortaria.common.geometry.geom2D.quad.PolygonStats;
import net.dortaria.common.geometry.geom2D.quad.QuadTree;
import net.dortaria.common.geometry.geom2D.quad.QuadTreeStats;

public class PolygonalROI extends PolygonStats
{
    public PolygonalROI(double p_Resolution, Rectangle2D p_BoundingBox, Polygon2D p_Polygon2D, PixelProvider p_PixelProvider)
    {
        // Convenience form that passes true for p_SingleStats.
        this(p_Resolution, p_BoundingBox, p_Polygon2D, p_PixelProvider, true);
    }
    
    public PolygonalROI(double p_Resolution, Rectangle2D p_BoundingBox, Polygon2D p_Polygon2D, PixelProvider p_PixelProvider, boolean p_SingleStats)
    {
        super(p_Resolution, p_BoundingBox, p_Polygon2D, new QuadTreeGobbler(p_PixelProvider, p_SingleStats), false);
        reset();
    }

    static class QuadTreeGobbler extends QuadTreeStats.Abstract
    {
        /**
         * One provider for the whole tree, created once per gobbler and repointed for each node.
         */
        private ROIDataProvider m_DataProvider;
        
        public QuadTreeGobbler(PixelProvider p_PixelProvider, boolean p_IsSingle)
        {
            super(p_IsSingle);
            m_DataProvider = new ROIDataProvider(p_PixelProvider);
        }

        @Override
        protected DataProvider getData(QuadTree p_QuadTree)
        {
            // The lock only covers moving the bounds; the same instance goes back to every caller,
            // so what it holds afterwards depends on the last setBounds.
            synchronized(m_DataProvider)
            {
                m_DataProvider.setBounds(p_QuadTree.getRectBounds());
                return m_DataProvider;
            }
        }
    }
    
    static class ROIDataProvider implements DataProvider.ArrayOfIntArray
    {
        private PixelProvider m_PixelProvider;
        private Rectangle     m_Bounds;
        /**
         * Pixel buffer passed back into getPixels so a node of the same size can refill it instead
         * of allocating a new one.
         */
        private transient int[][] m_Datas;
        
        ROIDataProvider(PixelProvider p_PixelProvider)
        {
            m_PixelProvider = p_PixelProvider;
        }
        
        void setBounds(Rectangle p_Bounds)
        {
            m_Bounds = p_Bounds;
            if( m_Datas != null )
            {
                // The buffer is kept only when its row count equals the height and its first row
                // equals the width. For example, a 4x8 buffer is kept for bounds of height 4 and
                // width 8, but bounds of width 16 set it to null. The length 0 test runs first so
                // m_Datas[0] is never read on an empty array.
                if( m_Datas.length == 0 || m_Datas.length != m_Bounds.height || m_Datas[0].length != m_Bounds.width )
                {
                    m_Datas = null;
                }
            }
        }

        public int[][] getDatas()
        {
            try
            {
                // Passes the current buffer, possibly null, and keeps whatever getPixels returns
                // so the next node of the same size can reuse it.
                m_Datas = m_PixelProvider.getPixels(m_Bounds, m_Datas);
                return m_Datas;
            }
            catch(PixelProvider.PixelNotFoundException ex)
            {
                // A missing pixel prints the trace and yields null data, so callers of getDatas
                // have to handle null.
                ex.printStackTrace();
                return null;
            }
        }
    }
}
