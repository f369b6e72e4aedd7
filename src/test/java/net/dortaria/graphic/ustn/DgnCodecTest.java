/*
 * Round-trips the DGN file layer's number and name encodings. A FichierMicroStation opened
 * read-write writes an int, then VAX doubles, seeks back and reads them, and its raw bytes are
 * compared. SProps, the display-header read and Radix cell names are checked the same way, by
 * encoding then decoding.
 */
package net.dortaria.graphic.ustn;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The DGN number and name codecs. */
public class DgnCodecTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test public void middleEndianIntsVaxDoublesAndProps() throws Exception {
        File file = tmp.newFile();
        FichierMicroStation f = new FichierMicroStation(file.getPath(), "rw");
        f.intWrite(0x00010002);
        f.doubleWrite(1.0);
        f.doubleWrite(-2.5);
        f.doubleWrite(1234.5678);
        new THeader().write(f);
        f.seek(0);
        assertEquals(0x00010002, f.intRead());
        assertEquals(1.0, f.doubleRead(), 0);
        assertEquals(-2.5, f.doubleRead(), 0);
        assertEquals(1234.5678, f.doubleRead(), 0);
        byte[] b = Files.readAllBytes(file.toPath());
        // The first 14 bytes are the int, the eight bytes of 1.0 and the first word of -2.5. The
        // int is stored high word first, each word low byte first, so 0x00010002 gives 1 0 2 0.
        assertArrayEquals(new byte[] { 1, 0, 2, 0, (byte) 0x80, 0x40, 0, 0, 0, 0, 0, 0, 0x20, (byte) 0xC1 }, java.util.Arrays.copyOf(b, 14));
        SProps p = new SProps();
        p.setProp((short) 0x8203);
        // Only the class is checked out of the packed word; getProp must give the whole word back
        // unchanged.
        assertEquals(3, p.DefClass);
        assertEquals((short) 0x8203, p.getProp());
    }

    /** A third word with its top bit set is not sign-extended into the high bits. */
    @Test public void vaxDoublesReadBackExactly() throws Exception {
        FichierMicroStation f = new FichierMicroStation(tmp.newFile().getPath(), "rw");
        double[] d = { 123.456, 0.1, 1000000.3 };
        for (double x : d) f.doubleWrite(x);
        f.seek(0);
        // A delta of 0 demands exact equality of each value read with the double written.
        for (double x : d) assertEquals(x, f.doubleRead(), 0);
    }

    /** The display header read while scanning uses the same word order as Disp_hdr.write. */
    @Test public void scanReadsDisplayHeaderLittleEndian() throws Exception {
        FichierMicroStation f = new FichierMicroStation(tmp.newFile().getPath(), "rw");
        THeader h = new THeader();
        h.ehdr.words = 30;
        h.dhdr.attindx = 14;
        h.dhdr.symb = 0x0308;
        h.write(f);
        // Zero bytes follow the header, so the file extends past what THeader.write put out.
        f.write(new byte[24]);
        THeader r = new THeader();
        // lireHeader reads the header at offset 0 into r and must report success.
        assertTrue(f.lireHeader(0, r));
        assertEquals(14, r.dhdr.attindx);
        assertEquals(0x0308, r.dhdr.symb);
    }

    @Test public void radixNames() {
        assertEquals(0x680A0640, new Radix("PY4A").nameCell());
        Radix a = new Radix("AB");
        for (String s : new String[] { "ZZZ1", "U", "$._", "9A", "PY4A" }) {
            // Each name goes string to int to string. A Radix built from an int prints six
            // characters, so names shorter than six are trimmed before comparing.
            Radix r = new Radix(new Radix(s).nameCell());
            assertEquals(s, r.toString().trim());
        }
        // Built from a string, the two-character name prints padded only to three.
        assertEquals("AB ", a.toString());
    }
}
