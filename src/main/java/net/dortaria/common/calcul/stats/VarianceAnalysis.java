/*
 * Performs a one-way analysis of variance over several group summaries. OneFactor validates the
 * groups once, then stores the total count, the group count, the between-group and within-group
 * sums of squares, and their F ratio W. The static methods turn W into an F-distribution tail
 * probability, or turn one pairwise mean difference into a Student test using the pooled
 * within-group variance. W, Qa and Qr are computed only by the constructor and setQr, while getU
 * reads the groups' means and counts each time it is called.
 */
package net.dortaria.common.calcul.stats;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.FDistribution;
import org.apache.commons.math.distribution.TDistribution;

/**
 * Analyse de variance à un facteur.
 */
public class VarianceAnalysis {

    public static final class OneFactor {

        private Statistics[] m_Stats;
        private double m_W;
        private double m_N;
        private double m_S;
        private double m_Qa;
        private double m_Qr;

        public OneFactor(Statistics[] p_Stats) {
            super();
            m_Stats = p_Stats;
            init();
        }

        private void init() {
            if (m_Stats == null || m_Stats.length == 0)
                throw new IllegalArgumentException(
                        "Need a non null and non empty array of statistics.");

            if (m_Stats.length == 1)
                throw new IllegalArgumentException(
                        "At least two statistics are needed.");

            double n = 0D;
            // The number of groups, kept as a double so it enters the degrees of freedom directly.
            double s = m_Stats.length;
            double x = 0D;
            double sNiXi2 = 0D;
            double sXij2 = 0D;
            for (int i = 0; i < m_Stats.length; i++) {
                if (m_Stats[i] == null)
                    throw new IllegalArgumentException(
                            "Null statistic not allowed.");
                n += m_Stats[i].getN();
                x += m_Stats[i].getN() * m_Stats[i].getMean();
                // Accumulates ni·mean_i², the part of the raw sum of squares explained by the
                // group means.
                sNiXi2 += m_Stats[i].getN() * m_Stats[i].getMean()
                        * m_Stats[i].getMean();
                // getSumsq is the sum of the squared raw values, not of deviations.
                sXij2 += m_Stats[i].getSumsq();
            }

            // Keeps n - s, the within-group degrees of freedom, positive. Two groups holding one
            // value each give n = s = 2 and are rejected.
            if (n <= s)
                throw new IllegalArgumentException(
                        "Total Number of samples must be > than number of statistics");

            double xMean = x / n;
            double Qr = sXij2 - sNiXi2;
            double Qa = sNiXi2 - n * xMean * xMean;
            // For example, {1,3} and {5,7} give sXij2 = 84, sNiXi2 = 80 and xMean = 4. That yields
            // Qr = 4, Qa = 16 and W = (16/1)/(4/2) = 8.
            double W = (Qa / (s - 1)) / (Qr / (n - s));
            m_Qa = Qa;
            m_Qr = Qr;
            m_N = n;
            m_S = s;
            m_W = W;
        }

        public double getN() {
            return m_N;
        }

        public double getQa() {
            return m_Qa;
        }

        public double getQr() {
            return m_Qr;
        }

        void setQr(double p_Qr) {
            m_Qr = p_Qr;
            // Recomputes W from the stored Qa, S and N, so only the within-group sum changes.
            m_W = (m_Qa / (m_S - 1)) / (m_Qr / (m_N - m_S));
        }

        public double getS() {
            return m_S;
        }

        public double getW() {
            return m_W;
        }

        private double getV(int i, int j) {
            Statistics I = m_Stats[i];
            Statistics J = m_Stats[j];

            double XiMinusXj = I.getMean() - J.getMean();
            // The pooled standard deviation sqrt(Qr/(n-s)).
            double pooledStdDev = Math.sqrt(getQr() / (getN() - getS()));
            double f = Math
                    .sqrt((I.getN() + J.getN()) / (I.getN() * (double) J.getN()));

            return (f * XiMinusXj / pooledStdDev);
        }

        public double getU(int i, int j) {
            Statistics I = m_Stats[i];
            Statistics J = m_Stats[j];

            double XiMinusXj = I.getMean() - J.getMean();
            double pooledStdDev = Math.sqrt(getQr() / (getN() - getS()));
            double f = Math
                    .sqrt((I.getN() + J.getN()) / (I.getN() * (double) J.getN()));

            // f² = (ni+nj)/(ni·nj) = 1/ni + 1/nj, so this is the mean difference over its standard
            // error; its sign follows mean i minus mean j.
            return (XiMinusXj / (f * pooledStdDev));
        }
    }

    static OneFactor computeW_oneFactor(Statistics[] p_Stats) {
        return new OneFactor(p_Stats);
    }

    public static boolean testOneFactor(Statistics[] p_Stats, double p_Alpha)
            throws MathException {
        OneFactor onef = computeW_oneFactor(p_Stats);
        return testOneFactor(onef, p_Alpha);
    }

    public static double getPValue(OneFactor p_Onef) throws MathException {
        FDistribution fDist = StatisticalTests.getFDistribution(p_Onef.getS() - 1.0,
                p_Onef.getN() - p_Onef.getS());
        // F is never negative, so this equals the upper tail P(F > W) with s-1 and n-s degrees of
        // freedom.
        return (1.0 - fDist.cumulativeProbability(-p_Onef.getW(), p_Onef.getW()));
    }

    public static boolean testOneFactor(OneFactor p_Onef, double p_Alpha)
            throws MathException {
        double ue = getPValue(p_Onef);
        // Prints the p-value to standard output on every call.
        System.out.println("To reject use a factor of:" + ue);
        return (ue < p_Alpha);
    }

    public static boolean testOneFactor(OneFactor p_Onef, int p_I, int p_J, double p_Alpha)
            throws MathException {
        TDistribution tDis = StatisticalTests.getTDistribution(p_Onef.getN() - p_Onef.getS());
        double u = Math.abs(p_Onef.getU(p_I, p_J));
        // Two-sided Student test on the pairwise U, with the same n-s degrees of freedom as the
        // pooled variance.
        double ue = 1.0 - tDis.cumulativeProbability(-u, u);
        return (ue < p_Alpha);
    }
}
