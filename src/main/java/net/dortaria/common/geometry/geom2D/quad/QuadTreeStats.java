/*
 * Collects statistics over quadtree nodes: add and remove feed it, and getStatistics reads it.
 * Abstract turns each node into data through getData, and then either accumulates everything into
 * one Statistics or keeps a separate Statistics for each added node.
 */
package net.dortaria.common.geometry.geom2D.quad;

import java.util.HashMap;
import java.util.Map;

import net.dortaria.common.calcul.stats.DataProvider;
import net.dortaria.common.calcul.stats.Statistics;

public interface QuadTreeStats {

    void clear();
    void add(QuadTree p_QuadTree);
    void remove(QuadTree p_QuadTree);

    Statistics[] getStatistics();

    static abstract class Abstract implements  QuadTreeStats {

        /**
         * True means one Statistics stored under the null key, which HashMap allows, and updated
         * by add and remove; false means one entry per node.
         */
        private boolean m_IsSingle;
        private Map m_Statistics;

        protected Abstract(boolean p_IsSingle) {
            m_IsSingle = p_IsSingle;
            m_Statistics = new HashMap();
            // Creates the null-key entry in single mode, so add never finds it missing.
            clear();
        }

        public boolean isSingle() {
            return m_IsSingle;
        }

        protected abstract DataProvider getData(QuadTree p_QuadTree);

        public void clear() {
            m_Statistics.clear();
            if (isSingle()) {
                m_Statistics.put(null, new Statistics());
            }
        }

        /**
         * In per-node mode, adding the same node twice replaces its earlier entry.
         */
        public void add(QuadTree p_QuadTree) {
            Statistics s = isSingle()
                    ? (Statistics) m_Statistics.get(null)
                    : new Statistics()
                    ;
            s.add(getData(p_QuadTree));

            if (!isSingle()) {
                m_Statistics.put(p_QuadTree, s);
            }
        }

        /**
         * A null node is ignored; in per-node mode removal just drops the node's entry without
         * calling getData.
         */
        public void remove(QuadTree p_QuadTree) {
            if (p_QuadTree == null) {
                return;
            }
            if (isSingle()) {
                Statistics s = (Statistics) m_Statistics.get(null);
                s.remove(getData(p_QuadTree));
            }
            else {
                m_Statistics.remove(p_QuadTree);
            }
        }

        /**
         * Single mode yields one element; per-node mode yields one element per stored node, in
         * HashMap order.
         */
        public Statistics[] getStatistics() {
            return (Statistics[]) m_Statistics.values().toArray(new Statistics[m_Statistics.size()]);
        }
    }
}
