/*
 * Reads and writes a design file of variable-length elements, each a 4-byte prefix (level byte,
 * type byte, little-endian word count) followed by that many 16-bit words, starting with a range
 * box and a display header. chercheFin, scanFor and nextElement all walk this chain through
 * lireHeader, stepping 4 + 2 × words bytes. Each walk stops at an end marker (level and type both
 * -1) or at an element running past the file length. posFinDgn caches the end offset: element
 * writers call goToFinConnue to position, append, then call updatePosFin to record the new end.
 * The other methods convert integers, points, matrices and doubles to and from the file's byte
 * order and floating layout.
 */
package net.dortaria.graphic.ustn;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;

import net.dortaria.common.calcul.matrice.DifferentSizeMatrixException;
import net.dortaria.common.calcul.matrice.Matrice;
import net.dortaria.common.calcul.matrice.MatrixArrayIndexOutOfBoundsException;
import net.dortaria.common.calcul.matrice.MatrixNullPointerException;
import net.dortaria.common.calcul.matrice.ScratchMatrixException;
import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;

/**
 * Extends RandomAccessFile, so callers such as readDGN also use its getFilePointer, seek and
 * readFully alongside the helpers here.
 */
public class FichierMicroStation extends RandomAccessFile implements
		Serializable {
	private String nomFichier;
	/**
	 * Scale factor: element writers multiply coordinates by it before IPoint3DWrite and readers
	 * divide by it after IPoint3DRead; nothing in this class assigns it.
	 */
	protected long UO;
	/**
	 * Cached offset just past the last element; 0 means not yet known and makes goToFinConnue scan
	 * the file.
	 */
	protected long posFinDgn;

	public FichierMicroStation(String nom, String access) throws IOException {
		super(nom, access);
		nomFichier = new String(nom);
	}

	/**
	 * Moves the pointer to the cached end, scanning once with goToFinReelle on first use; a failed
	 * seek is ignored and leaves the pointer where it was.
	 */
	public void goToFinConnue() {
		if (posFinDgn == 0) {
			posFinDgn = goToFinReelle();
		} else {
			try {
				seek(posFinDgn);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Scans from offset 0 whatever the cache holds, leaves the pointer at the offset found and
	 * also returns it.
	 */
	public long goToFinReelle() {
		long p = chercheFin();
		try {
			seek(p);
		} catch (IOException e) {
		}
		return p;
	}

	/**
	 * Steps through elements from offset 0 while lireHeader accepts them; a line element with
	 * words = 28 moves pos from 0 to 60. The result is the first offset that is past the file,
	 * holds an end marker or starts an element overrunning the file; an IOException returns the
	 * offset reached so far.
	 */
	private long chercheFin() {
		long pos = 0;
		THeader elem = new THeader();
		elem.ehdr.level = 0;
		try {
			while (pos < this.length() && lireHeader(pos, elem))
				pos += 4 + (2 * elem.ehdr.words);
		} catch (IOException e) {
		}
		return (pos);
	}

	public boolean lireHeader(long pos, THeader Header) {
		try {
			// A failed seek is ignored, so the reads below then start from the current pointer.
			this.seek(pos);
		} catch (IOException e) {
		}
		this.lireElm_Hdr(Header.ehdr);
		// The display header is read only when the element is not an end marker and fits inside
		// the file.
		if (!finFichier(Header.ehdr, pos)) {
			this.lireDisp_hdr(Header.dhdr);
			return true;
		}
		return false;
	}

	/**
	 * At offset 0 only the end marker ends the file; elsewhere an element also counts as the end
	 * when its last byte passes the length, e.g. pos 100 and words 28 give an end of 160, beyond a
	 * 150-byte file.
	 */
	protected boolean finFichier(Elm_hdr test, long pos) {
		if (pos == 0)
			return endOfDesign(test.level, test.elmType);
		else {

			long posFinElem = test.words;
			posFinElem = posFinElem * 2 + 4 + pos;
			try {
				return (endOfDesign(test.level, test.elmType) || posFinElem > this
						.length());
			} catch (IOException e) {
				return false;
			}
		}
	}

	/**
	 * Both bytes equal to -1 (0xFF) mark the end; lireInfosElem also sets these values when too
	 * few bytes remain.
	 */
	private boolean endOfDesign(byte LVL, byte TYP) {
		return (LVL == -1 && TYP == -1);
	}

	/**
	 * Each field is stored little-endian while readShort reads big-endian, so reverseBytes swaps
	 * it. An IOException leaves the unread fields unchanged.
	 */
	public void lireDisp_hdr(Disp_hdr Disp) {
		try {
			Disp.grphgrp = Short.reverseBytes(readShort());
			Disp.attindx = Short.reverseBytes(readShort());
			Disp.props = Short.reverseBytes(readShort());
			Disp.symb = Short.reverseBytes(readShort());
		} catch (IOException e) {
		}
	}

	/**
	 * Reads level, type and word count, then the six range-box integers that follow them.
	 */
	public void lireElm_Hdr(Elm_hdr Elm) {
		long pos = lireInfosElem(Elm);
		lireHiLo(pos, Elm);
	}

	/**
	 * Searches from the current pointer. TypeElem 0 matches any type. For types 4 to 11 other than
	 * 9, a match also needs a positive word after the display header. Returns the offset of the
	 * match, or -1 when nothing matched.
	 */
	public long scanFor(byte TypeElem) throws IOException {
		THeader Elem = new THeader();
		long pos = this.getFilePointer();
		boolean stop = false;
		Elem.ehdr.level = 0;
		long memo = 0;

		while (!stop && pos < this.length() && lireHeader(pos, Elem)) {
			memo = pos;
			if (Elem.ehdr.elmType == TypeElem || TypeElem == 0) {
				if (Elem.ehdr.elmType <= 3 || Elem.ehdr.elmType > 11
						|| Elem.ehdr.elmType == 9) {
					stop = true;
				} else {
					// After lireHeader the pointer sits just past the display header, so this
					// reads the first body word, which LigneBrisee3DDGN writes as its vertex
					// count.
					int NbVtx = shortRead();
					// A count such as 3 stops the search; 0 or a negative short makes the walk
					// skip the element.
					if (NbVtx > 0 && NbVtx < 65535) {
						stop = true;
					}
				}
			}
			int words = Elem.ehdr.words;
			if (!stop)
				pos = pos + 4 + (2 * words);
		}
		// Leaves the pointer on the last header examined. The result is -1 when nothing matched.
		this.seek(memo);
		if (!stop)
			memo = -1;
		return memo;
	}

	/**
	 * Same walk as scanFor with every type accepted: returns the type of the last header read and
	 * leaves the pointer on the element found, or on the last accepted header if nothing stopped
	 * the loop.
	 */
	public int nextElement() throws IOException {
		THeader Elem = new THeader();
		long pos = this.getFilePointer();
		boolean stop = false;
		Elem.ehdr.level = 0;
		long memo = 0;

		while (!stop && pos < this.length() && lireHeader(pos, Elem)) {
			memo = pos;
			if (Elem.ehdr.elmType <= 3 || Elem.ehdr.elmType > 11
					|| Elem.ehdr.elmType == 9) {
				stop = true;
			} else {
				int NbVtx = shortRead();
				if (NbVtx > 0 && NbVtx < 65535) {
					stop = true;
				}
			}
			int words = Elem.ehdr.words;
			if (!stop)
				pos = pos + 4 + (2 * words);
		}
		// When no header was accepted, memo is still 0 and the pointer goes back to the start of
		// the file.
		this.seek(memo);
		if (!stop)
			memo = 0;
		// If the walk ended on an end marker this is -1, because lireHeader has already
		// overwritten the type.
		return Elem.ehdr.elmType;

	}

	// 32-bit integer stored as two little-endian words, high word first
	public int intRead() {
		int LR = 0;
		try {
			int carlu = shortRead();
			// Example: words 0x0001 then 0x0002 give 0x00010002 (65538).
			LR = ((carlu & 0xFFFF) << 16);
			carlu = shortRead();
			// Masking stops a low word such as 0x8000, negative as a short, from sign-extending
			// over the high half.
			LR |= (carlu & 0xFFFF);
		}

		catch (Exception e) {
			System.out.println(e);
		}

		return LR;
	}

	/**
	 * Low word first, so words 0x0002 then 0x0001 give 0x00010002, plain 32-bit little-endian.
	 */
	public int intRead2() {
		int LR = 0;
		try {
			int carlu = shortRead();
			LR |= (carlu & 0xFFFF);
			carlu = shortRead();
			LR |= (carlu & 0xFFFF) << 16;
		}

		catch (Exception e) {
			System.out.println(e);
		}
		return LR;
	}

	/**
	 * Inverse of intRead: high word then low word, each little-endian; for -1 both words are
	 * 0xFFFF.
	 */
	public void intWrite(int nb) {
		try {
			int mask = nb & 0xFFFF0000;
			// The arithmetic shift sign-fills, but the cast to short keeps only the 16 bits that
			// matter.
			mask >>= 16;
			shortWrite((short) mask);
			mask = nb & 0x0000FFFF;
			shortWrite((short) mask);
		}

		catch (Exception e) {
		}
	}

	/**
	 * Overrides RandomAccessFile.write(byte[]) and catches its IOException, so writeDGN methods
	 * can call it without a throws clause.
	 */
	public void write(byte[] b) {
		try {
			super.write(b);
		}

		catch (Exception e) {
		}
	}

	/**
	 * Inverse of intRead2: low word first, then high word.
	 */
	public void intWrite2(int nb) {
		try {
			int mask = nb & 0x0000FFFF;
			shortWrite((short) mask);
			mask = nb & 0xFFFF0000;
			mask >>= 16;
			shortWrite((short) mask);
		}

		catch (Exception e) {
		}
	}

	public short shortRead() {
		// Reads the low byte then the high byte: bytes 0x34, 0x12 give 0x1234. If either read
		// fails, 0 is returned.
		int LR = 0;
		try {
			short carlu1 = (short) this.readByte();
			short carlu2 = (short) this.readByte();
			LR = ((carlu2 & 0xFF) << 8) | (carlu1 & 0xFF);
		} catch (IOException e) {
			System.out.println(e);
		}
		return ((short) LR);
	}

	/**
	 * Writes the low byte then the high byte, the order shortRead expects; writeByte keeps only
	 * the low 8 bits of each value.
	 */
	public void shortWrite(short nb) {
		try {
			this.writeByte((byte) (nb & 0xFFFF));
			this.writeByte((byte) (nb >> 8));
		} catch (IOException e) {
		}
	}

	public void byteWrite(int nb) {
		try {
			this.writeByte((byte) nb);
		} catch (IOException e) {
		}
	}

	/**
	 * Returns 0 when the read fails.
	 */
	public byte byteRead() {
		short ret = 0;
		try {
			ret = (short) this.readByte();
		}

		catch (IOException e) {
		}
		return ((byte) (ret & 0xFF));
	}

	/**
	 * Writes the converted bits as four 16-bit words, highest first, each word low byte first like
	 * intWrite; writeByte keeps only the low 8 bits, so the unmasked shift by 56 is enough.
	 */
	public void doubleWrite(double nb) {
		long tmp = convertDouble(nb);
		try {

			this.writeByte((short) ((tmp >> 48) & 0xFF));
			this.writeByte((short) ((tmp >> 56)));
			this.writeByte((short) ((tmp >> 32) & 0xFF));
			this.writeByte((short) ((tmp >> 40) & 0xFF));
			this.writeByte((short) ((tmp >> 16) & 0xFF));
			this.writeByte((short) ((tmp >> 24) & 0xFF));
			this.writeByte((short) ((tmp) & 0xFF));
			this.writeByte((short) ((tmp >> 8) & 0xFF));
		} catch (IOException e) {
		}
	}

	/**
	 * Reassembles the byte order doubleWrite uses; a read failure resets the bits to 0, which
	 * convertLong turns into 0.0.
	 */
	public double doubleRead() {
		long tmp = 0;
		try {

			tmp |= (((long) this.readByte() & 0xFF) << 48);
			tmp |= (((long) this.readByte() & 0xFF) << 56);
			tmp |= (((long) this.readByte() & 0xFF) << 32);
			tmp |= (((long) this.readByte() & 0xFF) << 40);
			tmp |= (((long) this.readByte() & 0xFF) << 16);
			tmp |= (((long) this.readByte() & 0xFF) << 24);
			tmp |= (((long) this.readByte() & 0xFF));
			tmp |= (((long) this.readByte() & 0xFF) << 8);

		}

		catch (IOException e) {
			tmp = 0;
		}

		return convertLong(tmp);
	}

	// Converts IEEE double bits to the DGN floating-point layout (exponent bias 129)
	public long convertDouble(double d) {
		short posi = 0;
		short nega = (short) 0x8000;
		long ExpM = 0;
		// Values closer to zero than 1E-7 become all-zero bits, which convertLong reads back as
		// 0.0.
		if (d < 1E-7 && d > -1E-7)
			return 0;
		long dM = Double.doubleToLongBits(d);


		long w4 = (dM >> 48);
		long w3 = (dM >> 32) & 0xFFFF;
		long w2 = (dM >> 16) & 0xFFFF;
		long w1 = dM & 0xFFFF;

		long LR1 = w4 << 16;
		LR1 = (int) (LR1 | w3);
		long LR2 = (w2 << 16) | w1;

		ExpM = w4;
		boolean signe = ((ExpM & nega) != 0);
		// Extracts the 11-bit IEEE exponent from bits 4-14 of the top word.
		ExpM = (ExpM >> 4) & 0x7FF;
		// Rebiases from 1023 to 129 keeping 8 bits: 1.0 has exponent 1023, giving 129 (0x81),
		// which the next line places in bits 7-14 as 0x4080.
		w4 = (ExpM - 1023 + 129) & 0xFF;
		w4 = w4 << 7;
		if (signe)
			w4 |= nega;
		// Moves the 20 mantissa bits of the top half up 3 places and keeps 23, then bits 0-2 take
		// the top 3 bits of the low half.
		LR1 = LR1 << 3;
		LR1 &= 0x007FFFFF;
		w3 = (LR2 >> 16) & 0xE000;
		w3 >>= 13;
		LR1 |= w3;

		LR1 |= (w4 << 16);
		// The 3 bits shifted past bit 31 equal those already ORed into bits 0-2 of LR1, so the OR
		// below adds nothing there; 1.0 ends as 0x4080000000000000.
		LR2 = LR2 << 3;


		dM = (LR1 << 32);
		dM |= (LR2);
		return dM;
	}

	/**
	 * Debug helper: prints s, a space and the 64 bits of d, most significant first.
	 */
	public void l2s(String s, long d) {
		char[] c = { '0', '1' };
		char[] st = new char[64];
		for (int i = 0; i < 64; i++) {
			st[(63 - i)] = c[(int) (d & 1)];
			d >>= 1;
		}
		System.out.println(s + " " + new String(st));
	}

	// Inverse of convertDouble: DGN floating-point bits back to an IEEE double
	public double convertLong(long d) {
		short posi = 0;
		short nega = (short) 0x8000;
		long expM = 0, expB = 0;
		long LR1 = 0, LR2 = 0;
		if (d == 0)
			return 0.;
		// The arithmetic shift sign-extends negative values; the masks below remove those extra
		// bits.
		long w4 = d >> 48;
		long w3 = (d >> 32) & 0xFFFF;
		long w2 = (d >> 16) & 0xFFFF;
		long w1 = d & 0xFFFF;

		boolean signe = ((w4 & nega) != 0);

		// Doubling the top word moves exponent bits 7-14 to bits 8-15: 0x4080 becomes 0x8100,
		// giving 129, then 1023, placed as 0x3FF0.
		expB = (int) (w4 << 1);
		expM = expB;
		expM &= 0xFF00;
		expM >>= 8;
		expB = expM - 129;
		expB = (expB + 1023) << 4;
		w4 = w4 & 0x7F;
		LR1 = (w2 << 16) | w1;
		// The three lowest bits, which convertDouble always leaves zero, are dropped here.
		LR1 = LR1 >> 3;

		LR2 = w3 & 0x7;
		// The low 3 bits of w3 become bits 29-31 of the new low half.
		LR1 |= ((LR2 & 0xFFFF) << 29);
		LR2 = (w4 << 16) | w3;
		// The 7 mantissa bits of the top word plus w3 shift down into the 20 mantissa bits of the
		// IEEE top half.
		LR2 = LR2 >> 3;
		w4 = (LR2 >> 16) & 0xFFFF;
		w3 = (LR2) & 0xFFFF;
		w2 = (LR1 >> 16) & 0xFFFF;
		w1 = LR1 & 0xFFFF;
		w4 |= expB;
		if (signe)
			w4 |= nega;

		long dM = w4 << 48;
		dM |= w3 << 32;
		dM |= w2 << 16;
		dM |= w1;
		return Double.longBitsToDouble(dM);
	}

	/**
	 * Writes x, y and z as 32-bit integers via intWrite, 12 bytes in all; the cast truncates
	 * toward zero, so 12.7 becomes 12, and callers scale by UO first.
	 */
	public void IPoint3DWrite(IPoint3D p) {
		intWrite((int) p.x());
		intWrite((int) p.y());
		intWrite((int) p.z());
	}

	/**
	 * Same as IPoint3DWrite with each coordinate written low word first.
	 */
	public void IPoint3DWrite2(IPoint3D p) {
		intWrite2((int) p.x());
		intWrite2((int) p.y());
		intWrite2((int) p.z());
	}

	/**
	 * Reads three intRead values in x, y, z order, the counterpart of IPoint3DWrite.
	 */
	public IPoint3D IPoint3DRead() {
		IPoint3D p = new Pt();
		p.x(intRead());
		p.y(intRead());
		p.z(intRead());
		return p;
	}

	/**
	 * Counterpart of IPoint3DWrite2.
	 */
	public IPoint3D IPoint3DRead2() {
		IPoint3D p = new Pt();
		p.x(intRead2());
		p.y(intRead2());
		p.z(intRead2());
		return p;
	}

	public void matWrite(Matrice m)
			throws DifferentSizeMatrixException,
					MatrixArrayIndexOutOfBoundsException,
					MatrixNullPointerException {
		int off = Integer.MIN_VALUE;
		// Integer division gives |-2147483648 / 10000| = 214748, so a coefficient of 1.0 is stored
		// as 214748 and magnitudes up to about 10000 fit an int.
		int coef = Math.abs(off / 10000);

		// Only 3x3 matrices are accepted; coefficients go row by row with 1-based indices.
		if (m.l() != 3 || m.c() != 3)
			throw new DifferentSizeMatrixException(
					"ecriture de matrice dans un fichier DGN");

		intWrite((int) (m.outmat(1, 1) * coef));
		intWrite((int) (m.outmat(1, 2) * coef));
		intWrite((int) (m.outmat(1, 3) * coef));
		intWrite((int) (m.outmat(2, 1) * coef));
		intWrite((int) (m.outmat(2, 2) * coef));
		intWrite((int) (m.outmat(2, 3) * coef));
		intWrite((int) (m.outmat(3, 1) * coef));
		intWrite((int) (m.outmat(3, 2) * coef));
		intWrite((int) (m.outmat(3, 3) * coef));
	}

	/**
	 * Inverse of matWrite: a stored 214748 reads back as 1.0, so each coefficient keeps about
	 * 1/214748 of precision.
	 */
	public Matrice matRead()
			throws DifferentSizeMatrixException,
					MatrixArrayIndexOutOfBoundsException,
					MatrixNullPointerException, ScratchMatrixException {
		int off = Integer.MIN_VALUE;
		int coef = Math.abs(off / 10000);
		Matrice m = new Matrice(3, 3);

		m.inmat(1, 1, ((double) intRead()) / coef);
		m.inmat(1, 2, ((double) intRead()) / coef);
		m.inmat(1, 3, ((double) intRead()) / coef);

		m.inmat(2, 1, ((double) intRead()) / coef);
		m.inmat(2, 2, ((double) intRead()) / coef);
		m.inmat(2, 3, ((double) intRead()) / coef);

		m.inmat(3, 1, ((double) intRead()) / coef);
		m.inmat(3, 2, ((double) intRead()) / coef);
		m.inmat(3, 3, ((double) intRead()) / coef);
		return m;
	}


	/**
	 * Reads the low corner then the high corner of the range box, each coordinate via intRead.
	 */
	public void lireHiLo(long posDebutElem, Elm_hdr Elm) {
		Elm.xlow = intRead();
		Elm.ylow = intRead();
		Elm.zlow = intRead();

		Elm.xhigh = intRead();
		Elm.yhigh = intRead();
		Elm.zhigh = intRead();

	}

	public long UO() {
		return UO;
	}

	/**
	 * Returns the pointer position before reading. Level and type stay -1, the end marker, when
	 * fewer than 3 bytes remain, so a truncated tail stops the scans.
	 */
	public long lireInfosElem(Elm_hdr Elm) {
		long pos = 0;
		try {
			pos = this.getFilePointer();
			Elm.level = -1;
			Elm.elmType = -1;
			if (pos + 3 <= this.length()) {
				Elm.level = this.readByte();
				Elm.elmType = this.readByte();
				Elm.words = shortRead();

			}
		} catch (IOException e) {

		}
		return pos;
	}

	/**
	 * Records the current pointer as the end; writeDGN methods call this after appending so the
	 * next goToFinConnue lands after the new element.
	 */
	public void updatePosFin() {
		try {
			posFinDgn = this.getFilePointer();
		} catch (IOException e) {
		}

	}
}
