/*
 * Runs Student and Fisher significance tests on pairs of Statistics summaries, using commons-math
 * distributions. One DistributionFactory and one TTest are created lazily and shared by all
 * callers, while each distribution getter builds a new distribution object per call. Each boolean
 * test computes a statistic from the summaries' means, variances and counts, turns it into a tail
 * probability, and compares that probability strictly with the given alpha.
 */
package net.dortaria.common.calcul.stats;

import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.DistributionFactory;
import org.apache.commons.math.distribution.FDistribution;
import org.apache.commons.math.distribution.TDistribution;
import org.apache.commons.math.stat.inference.TTest;
import org.apache.commons.math.stat.inference.TTestImpl;

public class StatisticalTests {

    /**
     * Built on first use; the synchronized getter stops two threads from each creating one.
     */
    private static DistributionFactory c_DistributionFactory;
    public static synchronized DistributionFactory getDistributionFactory() {
        if (c_DistributionFactory == null) {
            c_DistributionFactory = DistributionFactory.newInstance();
        }
        return c_DistributionFactory;
    }

    public static TDistribution getTDistribution(double p_DegreesOfFreedom) {
        DistributionFactory df = getDistributionFactory();
        return df.createTDistribution(p_DegreesOfFreedom);
    }

    public static FDistribution getFDistribution(double p_NumeratorFree, double p_DenominatorFree) {
        DistributionFactory df = getDistributionFactory();
        return df.createFDistribution(p_NumeratorFree, p_DenominatorFree);
    }

    static private TTest c_StudentTest;
    public static synchronized TTest getTTest() {
        if (c_StudentTest == null) {
            c_StudentTest = new TTestImpl();
        }
        return c_StudentTest;
    }

    public static double tStudent(Statistics p_Stats1, Statistics p_Stats2) {
        // The commons-math statistic is computed from each summary's mean, variance and count;
        // taking the absolute value drops the sign of the mean difference.
        return Math.abs(getTTest().t(p_Stats1, p_Stats2));
    }

    /**
     * Student test with 500 degrees of freedom: the Student distribution tends
     * to the normal distribution when the degrees of freedom grow.
     */
    public static boolean tStudent(Statistics p_Stats1, Statistics p_Stats2,
                                        double p_Alpha, boolean p_OneSided) throws MathException {
        return tStudent(p_Stats1, p_Stats2, 500D, p_Alpha, p_OneSided);
    }

    /**
     * Returns true when the p-value of the Student test is below p_Alpha.
     */
    public static boolean tStudent(Statistics p_Stats1, Statistics p_Stats2,
                                        double p_DegreesOfFreedom, double p_Alpha, boolean p_OneSided) throws MathException {

        double te2 = getStudentPValue(p_Stats1, p_Stats2, p_DegreesOfFreedom, p_OneSided);

        // Prints the p-value to standard output on every call.
        System.out.println("To reject use a factor of:" + te2);
        return te2 < p_Alpha;
    }

    public static double getStudentPValue(Statistics p_Stats1, Statistics p_Stats2,
            double p_DegreesOfFreedom, boolean p_OneSided) throws MathException {
        double stest = tStudent(p_Stats1, p_Stats2);
        TDistribution tDis = getTDistribution(p_DegreesOfFreedom);

        // Two-sided p-value, 1 - P(-t ≤ T ≤ t). For example, t = 1.96 with 500 degrees of freedom
        // gives about 0.05, which is halved to about 0.025 when one-sided.
        double te2 = 1.0 - tDis.cumulativeProbability(-stest, stest);
        if(p_OneSided) {
            te2 = te2 / 2.0;
        }
        return te2;

    }


    /**
     * Student statistic for two gaussian samples sharing the same variance.
     */
    public static double tStudentGaussWithSameVariance(Statistics p_Stats1, Statistics p_Stats2) {
        double mx = p_Stats1.getMean();
        double my = p_Stats2.getMean();
        double vx = p_Stats1.getVariance();
        double vy = p_Stats2.getVariance();
        double nx = p_Stats1.getN();
        double ny = p_Stats2.getN();

        // Folds sqrt(nx·ny/(nx+ny)) and the pooled degrees of freedom nx+ny-2 into one factor.
        double f = Math.sqrt(nx*ny*(nx+ny-2)/(nx+ny));
        // Statistics.getVariance divides by n, so n·v is the sum of squared deviations. For
        // example, {1,3} against {5,7} gives f = √2, g = 4/√4 = 2 and t ≈ 2.83.
        double g = Math.abs(my-mx) / Math.sqrt((nx*vx+ny*vy));

        return f * g;
    }

    public static boolean tStudentGaussWithSameVariance(Statistics p_Stats1,
                Statistics p_Stats2, double p_Alpha, boolean p_OneSided) throws MathException {

        // The count is the number of values; two groups of 10 give 18 degrees of freedom.
        double degree = p_Stats1.getN()+p_Stats2.getN()-2;
        TDistribution tDis = getTDistribution(degree);
        double t = tStudentGaussWithSameVariance(p_Stats1, p_Stats2);
        double ue = 1.0 - tDis.cumulativeProbability(-t, t);
        if(p_OneSided) {
            ue = ue / 2.0;
        }

        return ue < p_Alpha;
    }

    /**
     * Ratio of the unbiased variances of two gaussian samples.
     */
    public static double tStudentGaussianVariance(Statistics p_Stats1, Statistics p_Stats2) {
        // Multiplying by n/(n-1) turns the divide-by-n variance into the unbiased one. A count of
        // 1 divides by zero.
        double x = p_Stats1.getVariance() * p_Stats1.getN() / (p_Stats1.getN() - 1);
        double y = p_Stats2.getVariance() * p_Stats2.getN() / (p_Stats2.getN() - 1);
        return x/y;
    }

    public static boolean tStudentGaussianVariance(Statistics p_Stats1, Statistics p_Stats2,
            double p_Alpha) throws MathException {
        double degreeNum = p_Stats1.getN() - 1;
        double degreeDen = p_Stats2.getN() - 1;

        FDistribution fDis = getFDistribution(degreeNum, degreeDen);

        double t = tStudentGaussianVariance(p_Stats1, p_Stats2);
        // An F value is never negative, so this is the upper tail P(F > t). A ratio below 1
        // therefore gives a large value and is not rejected.
        double ue = 1.0 - fDis.cumulativeProbability(-t, t);
        return ue < p_Alpha;
    }

}
