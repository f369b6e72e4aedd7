/*
 * Exercises the matrix class through JUnit. The helper m() copies a rectangular Java array into a
 * Matrice with the zero-based in(); the tests then check algebra, a least-squares solve with and
 * without linear conditions, and both partial pivoting and 3x3 eigen decomposition. Indexing
 * differs between accessor pairs: in/out take zero-based indices, while inmat/outmat are used
 * one-based, as the loops from 1 to 3 and from 1 to 4 and the product check show.
 */
package net.dortaria.common.calcul.matrice;

import static org.junit.Assert.*;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

import org.junit.Test;

public class MatriceTest {

	/**
	 * Row and column counts come from v and v[0], so every row must be at least as long as the
	 * first, and an empty outer array fails on v[0].
	 */
	static Matrice m(double[][] v) throws Exception {
		Matrice r = new Matrice(v.length, v[0].length);
		for (int i = 0; i < v.length; i++)
			for (int j = 0; j < v[0].length; j++) r.in(i, j, v[i][j]);
		return r;
	}

	/** Products, transpose, inverse, stacking; results keep the receiver's type */
	@Test
	public void algebra() throws Exception {
		Matrice a = m(new double[][] { { 2, 1, 0 }, { 1, 3, 1 }, { 0, 1, 4 } });
		// The inverse times the matrix must give the identity to 1e-12, and the product must still
		// be a ScratchMatrix.
		ScratchMatrix i = a.inv().mul(a);
		assertTrue(i instanceof ScratchMatrix);
		for (int r = 1; r <= 3; r++)
			for (int c = 1; c <= 3; c++) assertEquals(r == c ? 1 : 0, i.outmat(r, c), 1e-12);
		Matrice q = new Matrice(3, 3);
		// inversion() writes its result into the caller's q, so q must already be 3x3; its entries
		// must match those of inv().
		a.inversion(q);
		assertEquals(a.inv().out(0, 1), q.out(0, 1), 1e-12);
		// Taking two rows and three columns and transposing gives 3 rows, and t(0,1) is a(1,0) =
		// 1.
		ScratchMatrix t = a.submat(0, 0, 2, 3).transposee();
		assertEquals(3, t.l());
		assertEquals(1, t.out(0, 1), 0);
		// One-based (2,1) is row {1,3,1} times column {2,1,0}, giving 2 + 3 + 0 = 5.
		assertEquals(1 * 2 + 3 * 1 + 1 * 0, a.mul(a).outmat(2, 1), 1e-12);
		// 2 + 3 + 4 = 9.
		assertEquals(9, a.trace(), 0);
		// stack() puts a above a (6x3), and adjoin() appends twice that on the right (6x6);
		// zero-based (5,5) is the last diagonal entry of the doubled block, 2 * 4 = 8.
		ScratchMatrix s = a.stack(a).adjoin(a.stack(a).mul(2.0));
		assertEquals(6, s.l());
		assertEquals(6, s.c());
		assertEquals(8, s.out(5, 5), 0);
		assertTrue(new MatriceRotation().transposee() instanceof MatriceRotation);
		try { a.mul(new Matrice(2, 2)); fail(); } catch (DifferentSizeMatrixException e) { }
		// The determinant of {1,2},{2,4} is 1*4 - 2*2 = 0: inv() throws, and invertInPlace()
		// returns null instead.
		try { m(new double[][] { { 1, 2 }, { 2, 4 } }).inv(); fail(); } catch (SingularMatrixException e) { }
		assertNull(m(new double[][] { { 1, 2 }, { 2, 4 } }).invertInPlace(0.0, false));
	}

	/** least squares y = a x + b, free then under the condition b = 1; a 0-row condition matrix is legal */
	@Test
	public void constrainedLeastSquares() throws Exception {
		// Each row of a is one observation (x, 1), so the unknowns are the slope and the
		// intercept; l holds the measured y.
		Matrice a = new Matrice(4, 2), l = new Matrice(4, 1), sol = new Matrice(2, 1);
		double[] y = { 1.1, 2.9, 5.1, 6.9 };
		for (int i = 1; i <= 4; i++) { a.inmat(i, 1, i - 1); a.inmat(i, 2, 1); l.inmat(i, 1, y[i - 1]); }
		// Conditions given as 0-row matrices mean a free fit. With x = 0..3 (mean 1.5) and y mean
		// 4.0, Sxy = 9.8 and Sxx = 5, so the slope is 1.96 and the intercept is 4 - 1.96 * 1.5 =
		// 1.06.
		assertTrue(sol.solution(a, new Matrice(0, 2), l, new Matrice(0, 1), new Matrice(1, 2), 3));
		assertEquals(1.96, sol.outmat(1, 1), 1e-9);
		assertEquals(1.06, sol.outmat(2, 1), 1e-9);
		// The row {0, 1} with right-hand side {1} imposes intercept = 1.
		Matrice b = m(new double[][] { { 0, 1 } }), c = m(new double[][] { { 1 } });
		assertTrue(sol.solution(a, b, l, c, null, 3));
		assertEquals(1.0, sol.outmat(2, 1), 1e-12);
		// An all-zero design matrix leaves nothing to solve, and the solver reports this by
		// returning false.
		assertFalse(sol.solution(new Matrice(4, 2), new Matrice(0, 2), l, new Matrice(0, 1), null, 3));
	}

	/** the axis of a rotation solves the singular system (R - I) x = 0; eigen elements of a symmetric matrix */
	@Test
	public void pivotAndEigen() throws Exception {
		// Per the asserts below, this rotation's axis is z.
		MatriceRotation r = new MatriceRotation(MatriceRotation.AERIENNE_KRAUS, 0, 0, 0.5);
		Matrice rmi = new Matrice(3, 3), id = new Matrice(3, 3), x = new Matrice(3, 1);
		id.identite();
		rmi.affecte(r);
		// rmi becomes R - I, whose null space is the rotation axis.
		rmi.addmat(id.mul(-1.0));
		// The right-hand side is zero, so the solution must be the axis of this singular system,
		// normalised to length 1 along z.
		x.pivotPartiel(rmi, new Matrice(3, 1));
		assertEquals(0, Math.hypot(x.out(0, 0), x.out(1, 0)), 1e-9);
		assertEquals(1, Math.abs(x.out(2, 0)), 1e-9);

		double[][] s = { { 4, 1, 2 }, { 1, 3, 0 }, { 2, 0, 5 } };
		// The rotation object is reused only as a 3x3 container for the symmetric matrix s.
		for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) r.in(i, j, s[i][j]);
		r.calculValeurEtVecteurPropres3x3();
		double prev = -1e9;
		// Eigenvalues are expected in increasing order, and each pair must satisfy S v = lambda v
		// componentwise.
		for (int k = 0; k < 3; k++) {
			double lambda = (Double) r.valeursPropres3x3().elementAt(k);
			IPoint3D v = (IPoint3D) r.vecteursPropres3x3().elementAt(k);
			assertTrue(lambda > prev);
			prev = lambda;
			double[] w = { v.x(), v.y(), v.z() };
			for (int i = 0; i < 3; i++)
				assertEquals(lambda * w[i], s[i][0] * w[0] + s[i][1] * w[1] + s[i][2] * w[2], 1e-9);
		}
	}
}
