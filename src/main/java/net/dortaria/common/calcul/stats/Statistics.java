package net.dortaria.common.calcul.stats;

import org.apache.commons.math.stat.descriptive.StatisticalSummary;

/**
 * Keeps count, sum and sum of squares together with the mean and variance derived from them. The
 * variance is divided by n, not n-1. Implementing StatisticalSummary lets instances go straight to
 * the commons-math TTest.
 */
public class Statistics implements StatisticalSummary {

    private int m_Count;
    private double m_Sum;
    private double m_SumSq;
    private double m_Min;
    private double m_Max;

    private double m_Mean;
    private double m_Variance;

    /**
     * constructeur vide
     */
    public Statistics() {
        this(0, 0.0, 0.0);
    }
    /**
     * constructeur à partir de mean et variance.
     * @param p_Count nombre de données.
     * @param p_Mean moyenne
     * @param p_Variance variance
     */
    public Statistics(int p_Count, double p_Mean, double p_Variance) {
        this(p_Count, p_Mean, p_Variance, 0d, 0d);
    }
    /**
     * constructeur complet
     * @param p_Count
     * @param p_Mean
     * @param p_Variance
     * @param p_Min
     * @param p_Max
     */
    public Statistics(int p_Count, double p_Mean,
            double p_Variance, double p_Min, double p_Max) {
        m_Count = p_Count;
        m_Mean = p_Mean;
        m_Variance = p_Variance;
        m_Min = p_Min;
        m_Max = p_Max;
        // Rebuilds the totals from mean and variance so that later adds and merges work. Example:
        // count 4, mean 2, variance 1 give sum 8 and sum of squares 4*(1+4) = 20.
        m_Sum = m_Mean * m_Count;
        m_SumSq = m_Count * (m_Variance+(m_Mean*m_Mean));
    }

    private void init(int p_Count, double p_Sum, double p_SumSq,
            double p_Min, double p_Max) {
        m_Count = p_Count;
        m_Sum = p_Sum;
        m_SumSq = p_SumSq;
        m_Min = p_Min;
        m_Max = p_Max;
        m_Mean = 0.0;
        m_Variance = 0.0;
        if (m_Count > 0) {
            m_Mean = m_Sum / m_Count;
            // Example: values 1, 2, 3 give sum 6, sum of squares 14, mean 2 and variance 14/3 - 4
            // ≈ 0.667. With count 0, mean and variance stay 0.
            m_Variance = (m_SumSq / m_Count) - (m_Mean * m_Mean);
        }
    }
    
    /**
     * Reuses m_Mean as the running sum and m_Variance as the running sum of squares until
     * changeEnd. The two calls must always be paired, and in between the getters return totals.
     * Example: count 2, mean 3, variance 1 give 6 and 2*(1+9) = 20.
     */
    private void changeBegin() {
        m_Variance = ((m_Variance+(m_Mean*m_Mean)) * m_Count);
        m_Mean = m_Mean*m_Count;
    }
    
    /**
     * Extremes with value v, the n-th one counted from 0: the first value sets both.
     */
    private void minMax(double v, int n) {
        m_Min = (n == 0 || v < m_Min) ? v : m_Min;
        m_Max = (n == 0 || v > m_Max) ? v : m_Max;
    }

    /**
     * With count 0 the extremes are reset to 0 and this returns early, so mean and variance keep
     * the raw totals the loop left.
     */
    private void changeEnd() {
        // m_Count != 0
        if (m_Count == 0) { m_Min = m_Max = 0; return; }
        
        m_Mean = m_Mean / m_Count;
        m_Variance = ((m_Variance / m_Count)-(m_Mean*m_Mean));
        // Recomputes the totals from the new mean and variance so all four fields agree.
        m_Sum = m_Mean * m_Count;
        m_SumSq = m_Count * (m_Variance+(m_Mean*m_Mean));
    }

    /**
     * @formatter:off
xm = ∑x(n)/m
x2m = ∑(x*x)(n)/m
maj n = N+m
sn = sn + sm    sn = N*xn
s2n = s2n + s2m s2n = N*(var(xn)+xn*xn)
xn = sn / n
var(xn) = (s2n/n)-xn*xn
If (m = 0) then
xn = 0
var(xn) = 0
sn = 0
s2n = 0
End if
     * @formatter:on
     * @param p_Statistics
     */
    public void add(Statistics p_Statistics) {
        // Merges by adding the raw totals, which works for groups of any size. A null argument is
        // ignored. If the combined count is 0, mean and variance are left unchanged.
        if (p_Statistics == null) 
            return;
        
        m_Count += p_Statistics.m_Count;
        m_Sum += p_Statistics.m_Sum;
        m_SumSq += p_Statistics.m_SumSq;
        
        // The extremes of an empty side (whose min and max are 0) take no part in the comparison.
        if (m_Count == p_Statistics.m_Count || (p_Statistics.m_Count > 0 && p_Statistics.m_Min < m_Min)) m_Min = p_Statistics.m_Min;
        if (m_Count == p_Statistics.m_Count || (p_Statistics.m_Count > 0 && p_Statistics.m_Max > m_Max)) m_Max = p_Statistics.m_Max;
        if (m_Count != 0) {
            m_Mean = m_Sum / m_Count;
            m_Variance = ((m_SumSq / m_Count)-(m_Mean*m_Mean));
        }
    }
    
    public void add(DataProvider p_Provider) {
        if (p_Provider == null) 
            return;
        
        if (p_Provider instanceof DataProvider.IntArray) {
            add(((DataProvider.IntArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.ArrayOfIntArray) {
            add(((DataProvider.ArrayOfIntArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.DoubleArray) {
            add(((DataProvider.DoubleArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.ArrayOfDoubleArray) {
            add(((DataProvider.ArrayOfDoubleArray)p_Provider).getDatas());
        }
        else {
            throw new IllegalArgumentException("Don't know how to get datas from this provider: "+p_Provider);            
        }
    }
    
    
    public void remove(DataProvider p_Provider) {
        if (p_Provider == null) 
            return;
        
        if (p_Provider instanceof DataProvider.IntArray) {
            remove(((DataProvider.IntArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.ArrayOfIntArray) {
            remove(((DataProvider.ArrayOfIntArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.DoubleArray) {
            remove(((DataProvider.DoubleArray)p_Provider).getDatas());
        }
        else if (p_Provider instanceof DataProvider.ArrayOfDoubleArray) {
            remove(((DataProvider.ArrayOfDoubleArray)p_Provider).getDatas());
        }
        else {
            throw new IllegalArgumentException("Don't know how to get datas from this provider: "+p_Provider);            
        }
    }    

    /**
     * Adds data to the statistical.
     * @formatter:off
xm = ∑x(n)/m
x2m = ∑(x*x)(n)/m
maj n = N+m
sn = sn + sm    sn = N*xn
s2n = s2n + s2m s2n = N*(var(xn)+xn*xn)
xn = sn / n
var(xn) = (s2n/n)-xn*xn
If (m = 0) then
xn = 0
var(xn) = 0
sn = 0
s2n = 0
End if
     * @formatter:on
     * @param p_Value la donnée à ajouter
     */
    public void add(double p_Value) {
        add(new double[] { p_Value });
    }
    public void add(double[] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;
        
        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            minMax(p_Value[i], m_Count + i);
            m_Mean += p_Value[i];
            m_Variance += (p_Value[i]*p_Value[i]);
        }
        m_Count += p_Value.length;
        // After the loop m_Mean holds the plain total. It is copied here because changeEnd then
        // divides it.
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void add(int p_Value) {
        add(new int[] { p_Value });
    }
    public void add(int[] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;

        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            minMax(p_Value[i], m_Count + i);
            m_Mean += p_Value[i];
            // The square is computed in double, so it does not wrap for values above 46340 in
            // magnitude.
            m_Variance += ((double) p_Value[i]*p_Value[i]);
        }
        m_Count += p_Value.length;
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void add(double[][] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;
        
        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            double[] val = p_Value[i];
            for (int j = 0; j < val.length; j++) {
                minMax(val[j], m_Count + j);
                m_Mean += val[j];
                m_Variance += (val[j]*val[j]);
            }
            // Count grows per row, so empty rows add nothing. A null row throws
            // NullPointerException.
            m_Count += val.length;
        }
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void add(int[][] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;

        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            int[] val = p_Value[i];
            for (int j = 0; j < val.length; j++) {
                minMax(val[j], m_Count + j);
                m_Mean += val[j];
                m_Variance += ((double) val[j]*val[j]);
            }
            m_Count += val.length;
        }
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }

    public void remove(double p_Value) {
        this.remove(new double[] { p_Value });
    }
    public void remove(double[] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;
        
        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            m_Mean -= p_Value[i];
            m_Variance -= (p_Value[i]*p_Value[i]);
        }
        // The removed values must be ones previously added; the totals are subtracted without any
        // check.
        m_Count -= p_Value.length;
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void remove(int p_Value) {
        this.remove(new int[] { p_Value });
    }
    public void remove(int[] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;

        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            m_Mean -= p_Value[i];
            m_Variance -= ((double) p_Value[i]*p_Value[i]);
        }
        m_Count -= p_Value.length;
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void remove(double[][] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;

        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            double[] val = p_Value[i];
            for (int j = 0; j < val.length; j++) {
                m_Mean -= val[j];
                m_Variance -= (val[j]*val[j]);
            }
            m_Count -= val.length;
        }
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }
    public void remove(int[][] p_Value) {
        if (p_Value == null || p_Value.length == 0) return;

        changeBegin();
        for (int i = 0; i < p_Value.length; i++) {
            int[] val = p_Value[i];
            for (int j = 0; j < val.length; j++) {
                m_Mean -= val[j];
                m_Variance -= ((double) val[j]*val[j]);
            }
            m_Count -= val.length;
        }
        m_Sum = m_Mean;
        m_SumSq = m_Variance;
        changeEnd();
    }

    /**
     * Returns the mean of the available values.
     *
     * @return The mean, or 0.0 if no values have been added.
     */
    public double getMean() {
        return m_Mean;
    }

    /**
     * Returns the variance of the available values, computed as
     * sum(x_i^2) / n - mean^2.
     *
     * @return The variance, or 0.0 if no values have been added.
     */
    public double getVariance() {
        return m_Variance;
    }

    public int getCount() {
        return m_Count;
    }

    public void addValue(double v) {
        this.add(v);
    }

    public double getStandardDeviation() {
        return Math.sqrt(getVariance());
    }

    public double getMax() {
        return m_Max;
    }

    public double getMin() {
        return m_Min;
    }

    /**
     * StatisticalSummary and the tests read the count through this method.
     */
    public long getN() {
        return getCount();
    }

    public double getSum() {
        return m_Sum;
    }

    public double getSumsq() {
        return m_SumSq;
    }

    public void clear() {
        init(0, 0d, 0d, 0d, 0d);
    }

    @Override
    public String toString() {
        return "Statistics: N=" + getN() + ", mean=" + getMean() + ", var="
                + getVariance();
    }
    
    /**
     * A null array gives an empty summary. Null elements are skipped by add.
     */
    public static Statistics merge(Statistics[] p_Statistics) {
        Statistics result = new Statistics();
        if (p_Statistics == null) return result;
        
        for (int i = 0; i < p_Statistics.length; i++) {
            result.add(p_Statistics[i]);
        }
        
        return result;
    }

}
