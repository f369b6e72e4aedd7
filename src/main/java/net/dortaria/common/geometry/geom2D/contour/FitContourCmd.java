/*
 * Runs an iterative contour fit. Each fit call builds a FittingContour, prepares it with the
 * regulariser, the invariance space and the detector, then repeats fitContour until endFit says to
 * stop. A successful iteration writes its control points back into the contour, so the next one
 * searches from the moved shape. A failure can widen the detector's search widths by a factor.
 * With posterior confidence on, each result's posteriors become the next iteration's detection
 * widths. The Observer supplies the limits and receives per-iteration and final results, and the
 * loop can run on a separate thread while the caller waits.
 */
package net.dortaria.common.geometry.geom2D.contour;

public final class FitContourCmd {

	/**
	 * This wraps any exception thrown during an iteration, together with that iteration's index.
	 * Being unchecked, it also passes through Fitter.
	 */
	public static final class FittingContourException extends RuntimeException {

		FittingContourException(String p_Message, Throwable p_Throwable) {
			super(p_Message, p_Throwable);
		}
	}

	public static interface Observer {
		double getExpectedEmq();
		double getMoveThreshold();
		int getMaxIt();

		/**
		 * Tests if we must stop the iterations.
		 */
		boolean userRequestStop();

		/**
		 * This method will be call when the fit failed too.
		 */
		void endIteration(ContourDetector p_Detect, int p_It, FitContourResult p_Result);

		/**
		 * This method will be call when the fit failed too.
		 */
		void endFit(Contour p_Fitted, FitContourResult p_Result);
	}

	/**
	 * These defaults read the static c_ fields at call time, so changing those statics affects
	 * later fits. The default observer never asks to stop.
	 */
	public static class User implements Observer {
		@Override
		public double getExpectedEmq() {
			return c_DefaultExpectedEmq;
		}

		@Override
		public double getMoveThreshold() {
			return c_SmallestMove;
		}

		@Override
		public int getMaxIt() {
			return c_Maxit;
		}

		@Override
		public void endIteration(ContourDetector p_Detect, int p_It, FitContourResult p_Result) {
			// Do nothing
		}

		@Override
		public void endFit(Contour p_Fitted, FitContourResult p_Result) {
			// Do nothing
		}

		@Override
		public boolean userRequestStop() {
			return false;
		}
	}

	/**
	 * This is a non-static inner class, so it runs the enclosing instance's fitImpl. It holds any
	 * RuntimeException so that doFit can rethrow it on the calling thread.
	 */
	private class Fitter implements Runnable {

		private FittingContour m_Fit;
		private Observer m_Observer;
		private FitContourResult m_Result;
		private RuntimeException m_Error;

		public Fitter(FittingContour p_Fit, Observer p_Observer) {
			m_Fit = p_Fit;
			m_Observer = p_Observer;
		}

		@Override
		public void run() {
			try {
				m_Result = fitImpl(m_Fit, m_Observer);
			} catch (RuntimeException e) {
				m_Error = e;
			}
		}

		public FitContourResult getResult() {
			return m_Result;
		}
	}

	/**
	 * Default limits for User: at most 10 iterations, and a successful fit stops once it moves
	 * less than 1.0.
	 */
	public static int c_Maxit = 10;
	public static double c_SmallestMove = 1.0;
	public static double c_DefaultExpectedEmq = 10.0;

	private Contour m_Contour;
	private ShapeSpaceType m_ShapeSpaceType;
	private ShapeSpaceType m_SpaceInvariance;
	private double m_RlsRegulariser;
	private boolean m_UsePosteriorConfidense;
	/**
	 * A null value disables widening on failure, and endFit then stops after the first failed
	 * iteration.
	 */
	private Double m_SearchLengthFactorOnFailure;
	private ContourDetector m_Detector;

	public FitContourCmd(Contour p_Contour, ShapeSpaceType p_ShapeSpaceType, ShapeSpaceType p_SpaceInvariance,
			double p_RlsRegulariser, boolean p_UsePosteriorConfidence, Double p_SearchLengthFactorOnFailure,
			ContourDetector p_Detector) {
		m_Contour = p_Contour;
		m_ShapeSpaceType = p_ShapeSpaceType;
		m_SpaceInvariance = p_SpaceInvariance;
		m_RlsRegulariser = p_RlsRegulariser;
		m_UsePosteriorConfidense = p_UsePosteriorConfidence;
		m_SearchLengthFactorOnFailure = p_SearchLengthFactorOnFailure;
		m_Detector = p_Detector;
	}

	public FitContourResult fit() throws Exception {
		return fit(null);
	}

	public FitContourResult fit(Observer p_Observer) throws FittingContourException {
		return fit(p_Observer, true);
	}

	public FitContourResult fit(Observer p_Observer, boolean p_OnOtherThread) throws FittingContourException {
		if (p_Observer == null) {
			p_Observer = new User();
		}

		// A new FittingContour is built on every call, so nothing carries over between fit calls
		// except the contour's points and the detector's widths.
		FittingContour fit = new FittingContour(m_Contour, m_ShapeSpaceType);

		// Positionnement des paramètres communs à tous les fits possibles.
		fit.prepareFit(m_RlsRegulariser, m_SpaceInvariance, m_Detector);

		return doFit(fit, p_Observer, p_OnOtherThread);
	}

	private FitContourResult doFit(FittingContour p_Fit, Observer p_Observer, boolean p_OnOtherThread)
			throws FittingContourException {

		if (p_OnOtherThread) {
			Fitter fitter = new Fitter(p_Fit, p_Observer);
			Thread t = new Thread(fitter);
			t.start();
			boolean interrupted = false;
			// An interrupt does not cut the wait short. It is recorded and the interrupt flag is
			// restored after the fit thread ends, so the fit always runs to completion.
			while (true) {
				try { t.join(); break; } catch (InterruptedException e) { interrupted = true; }
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
			if (fitter.m_Error != null) {
				throw fitter.m_Error;
			}
			return fitter.getResult();
		} else {
			return fitImpl(p_Fit, p_Observer);
		}
	}

	/* We execute also contour change if necessary. */
	private FitContourResult fitImpl(FittingContour p_Fit, Observer p_Observer) throws FittingContourException {
		int iteration = 0;
		double[] leftDetectWidth = null, rightDetectWidth = null;
		FitContourResult result = null;
		do {
			try {
				// leftDetectWidth and rightDetectWidth start as null, so the first iteration runs
				// without posterior widths.
				p_Fit.reset();

				// We set the posterior if we have already result.
				result = p_Fit.fitContour(true, m_UsePosteriorConfidense, leftDetectWidth, rightDetectWidth);

				if (result.isSuccessfull()) {
					m_Contour.setTemplatePoints(result.getControlPoints());
				}

				if (m_UsePosteriorConfidense) {
					// A failed result from failedResult carries null posteriors, so the widths
					// become null and multiplyLength leaves them alone.
					leftDetectWidth = result.getLeftPosteriors();
					rightDetectWidth = result.getRightPosteriors();
				}

				if (!result.isSuccessfull() && m_SearchLengthFactorOnFailure != null) {
					// Resize the search line.
					double f = m_SearchLengthFactorOnFailure.doubleValue();

					// Change the original length side (left, right).
					m_Detector.setDetectionWidths(m_Detector.getDetectionWidth(ContourDetector.LEFT) * f,
							m_Detector.getDetectionWidth(ContourDetector.RIGHT) * f);

					// Apply on posterior too.
					multiplyLength(leftDetectWidth, f);
					multiplyLength(rightDetectWidth, f);
				}

				// The observer sees the detector after any resizing done in this iteration.
				p_Observer.endIteration(m_Detector, iteration, result);

			} catch (Exception e) {
				throw new FittingContourException("Exception at iteration <" + iteration + "> in doFit.", e);
			}
		} while (!endFit(p_Fit, iteration++, result, p_Observer));

		p_Observer.endFit(m_Contour, result);

		return result;
	}

	/**
	 * The checks run in order: stop on a null result or at index maxIt − 1 (maxIt 10 allows
	 * iterations 0–9, and maxIt ≤ 1 allows one); stop on failure if there is no widening factor;
	 * stop if the user asks; stop on success if the moved distance is under the threshold. A
	 * failure with a factor set continues.
	 */
	private boolean endFit(FittingContour p_Fit, int p_CurrentIteration, FitContourResult p_Result, Observer p_Observer) {
		boolean endFit = p_Result == null || p_CurrentIteration >= p_Observer.getMaxIt() - 1;

		if (!endFit && !p_Result.isSuccessfull()) {
			endFit = m_SearchLengthFactorOnFailure == null;
		}

		// Arrêt demandé par l'utilisateur
		if (!endFit) {
			endFit = p_Observer.userRequestStop();
		}

		// Seuil de convergence
		if (!endFit && p_Result.isSuccessfull()) {
			endFit = p_Result.getMovedDistance() < p_Observer.getMoveThreshold();
		}

		return endFit;
	}

	/**
	 * Scales the array in place; null is a no-op.
	 */
	private static void multiplyLength(double[] p_V, double p_Factor) {
		if (p_V == null) {
			return;
		}

		for (int i = 0; i < p_V.length; i++) {
			p_V[i] *= p_Factor;
		}
	}

}
