/*
 * Marker interface for data sources. Statistics.add and Statistics.remove dispatch on its four
 * nested subtypes, each of which exposes a double array, an int array, or an array of either.
 */
package net.dortaria.common.calcul.stats;

public interface DataProvider {
    public static interface DoubleArray extends DataProvider {
        public double[] getDatas();
    }
    public static interface ArrayOfDoubleArray extends DataProvider {
        public double[][] getDatas();
    }
    public static interface IntArray extends DataProvider {
        public int[] getDatas();
    }
    public static interface ArrayOfIntArray extends DataProvider {
        public int[][] getDatas();
    }
}
