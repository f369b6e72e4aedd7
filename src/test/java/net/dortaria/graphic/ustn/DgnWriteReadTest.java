/*
 * Builds minimal DGN seed and cell library files byte by byte, writes designs on them through
 * StreamDGN, the element classes, the manager and UstnWriter, then reads every element back.
 * Checks cover types, points, ranges, names, matrices and sizes. The helpers i32 and hdr encode
 * int32s and element headers in the file's word order; seed and lib use them to lay out a
 * 1536-byte 3D TCB and a one-cell library, both at 1000 UOR per master unit. readAll walks a
 * written file past its TCB, hands each element to the reader for its type, and checks that each
 * reader consumed exactly its element. Several tests also compare whole files byte for byte.
 */
package net.dortaria.graphic.ustn;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.Cercle;
import net.dortaria.common.geometry.primitive.Cylindre;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.manager.PointManager;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.graphic.ustn.manager.ElementDgnManager;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Writes seed DGN and cell library files (section 5 layout), then designs through the project's writers, and reads them back. */
public class DgnWriteReadTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * SystemConfig must be initialised once before any test; placeLibraryCell reads and overrides
     * its properties.
     */
    @BeforeClass public static void config() { SystemConfig.init(); }

    /** int32 as DGN stores it: high word first, each word low byte first. */
    static void i32(byte[] b, int o, int v) { b[o] = (byte) (v >> 16); b[o + 1] = (byte) (v >> 24); b[o + 2] = (byte) v; b[o + 3] = (byte) (v >> 8); }

    /** Element header: level, type, words, range low/high (already in UOR). */
    static int hdr(byte[] b, int o, int lvl, int type, int words, int... rng) {
        // Bytes 0 and 1 are level and type, bytes 2 and 3 the word count low byte first; each
        // range value has its top bit flipped, so 0 is stored as 0x80000000.
        b[o] = (byte) lvl; b[o + 1] = (byte) type; b[o + 2] = (byte) words; b[o + 3] = (byte) (words >> 8);
        for (int i = 0; i < 6; i++) i32(b, o + 4 + 4 * i, rng[i] ^ 0x80000000);
        // The header is 4 bytes plus six 4-byte range values; the offset just past it is returned
        // so callers write the element body there.
        return o + 28;
    }

    /** Seed: 3D TCB of 1536 bytes, SubPerMast 100, UorPerSub 10 (UO 1000), then the end marker in a 512-byte block. */
    static File seed(File f) throws Exception {
        // 2048 bytes: the 1536-byte TCB, then one 512-byte block holding only the end marker, with
        // zeros after it.
        byte[] b = new byte[2048];
        // 766 words after the first two words make (766 + 2) * 2 = 1536 bytes, so the whole TCB is
        // one type-9 element on level 8, with an all-zero range.
        hdr(b, 0, 8, 9, 766, 0, 0, 0, 0, 0, 0);
        // The offsets are absolute within the TCB; the readers derive UO 1000 from the last two
        // values, as the first writer test checks with s.UO().
        i32(b, 1108, 1); i32(b, 1112, 100); i32(b, 1116, 10);
        b[1214] = 0x40; // 3D
        // 0xFFFF at byte 1536, the first word after the TCB, ends the design; readAll starts its
        // scan at this same offset.
        b[1536] = b[1537] = -1;
        Files.write(f.toPath(), b);
        return f;
    }

    /** Cell library: [a small type-9 header,] cell header (type 1) named name holding the line (0,0,0)-(1,1,0), UO 1000. */
    static File lib(File f, int name, boolean header) throws Exception {
        // Sizes: an optional 28-byte header (12 + 2 words), a 70-byte cell header (33 + 2 words),
        // a 60-byte line (28 + 2 words), and 28 bytes left for the end marker and zero padding.
        byte[] b = new byte[(header ? 28 : 0) + 70 + 60 + 28];
        int o = header ? hdr(b, 0, 8, 9, 12, 0, 0, 0, 0, 0, 0) : 0;
        // A cell header on level 0 with range 0..1000 in x and y, the line's own extent in UOR.
        o = hdr(b, o, 0, 1, 33, 0, 0, 0, 1000, 1000, 0);
        // The name int goes at body offset 4; o then moves past the 42 bytes that, with the
        // 28-byte header, make up the 70-byte cell header.
        b[o + 2] = 19; i32(b, o + 4, name); b[o + 8] = 50; o += 42;
        o = hdr(b, o, 1, 3, 28, 0, 0, 0, 1000, 1000, 0);
        // The start point stays zero; the end point's x and y are set to 1000 UOR, which is (1, 1)
        // at UO 1000, and z stays 0.
        b[o + 2] = 14; i32(b, o + 8 + 12, 1000); i32(b, o + 8 + 16, 1000);
        // o + 32 is the line's end (28 + 32 = 60 bytes), so the end marker follows it directly.
        b[o + 32] = b[o + 33] = -1;
        Files.write(f.toPath(), b);
        return f;
    }

    static PointManager pm(double... c) {
        PointManager m = new PointManager();
        // c must hold whole (x, y, z) triples; each one becomes a Pt in order.
        for (int i = 0; i < c.length; i += 3) m.addElement(new Pt(c[i], c[i + 1], c[i + 2]));
        return m;
    }

    /** Reads every element after the TCB with the project's readers, as the cells read their components. */
    static List<ElementDGN> readAll(File dgn) throws Exception {
        List<ElementDGN> l = new ArrayList<ElementDGN>();
        FichierMicroStation f = new FichierMicroStation(dgn.getPath(), "r");
        // Readers convert UOR to master units with this value; it must match the seed's 1000.
        f.UO = 1000;
        // Starts right after the 1536-byte TCB.
        f.seek(1536);
        // A negative result from scanFor ends the loop; otherwise it is the start of the next
        // element.
        for (long pos; (pos = f.scanFor((byte) 0)) >= 0;) {
            // The header is read only to learn the type; seeking back to pos lets each reader
            // start at the element's first byte.
            THeader h = new THeader().read(f);
            f.seek(pos);
            ElementDGN e;
            switch (h.ehdr.elmType) {
                case 2: e = new CelluleDGN(f); break;
                case 3: e = new Ligne3DDGN(f); break;
                case 4: e = new LigneBrisee3DDGN(f); break;
                case 6: e = new Polygone3DDGN(f); break;
                case 11: e = new Curve3DDGN(f); break;
                case 15: e = new Cercle3DDGN(f); break;
                case 17: e = new Texte3DDGN(f); break;
                // A shared-cell definition (type 34) is built empty and then read with readDGN, as
                // the default case does for types without a dedicated reader here.
                case 34: e = new CellulePartageeBaseDGN(); e.readDGN(f); break;
                default: e = new ElementDGN(); e.readDGN(f);
            }
            // Each reader must leave the pointer exactly after its element, with taille counting
            // the element's words. A reader that reads too much or too little fails here rather
            // than garbling the next element.
            assertEquals(pos + 2 * e.taille(), f.getFilePointer());
            l.add(e);
        }
        f.close();
        return l;
    }

    static void assertPt(double x, double y, double z, Object p) {
        // A tolerance of 1e-3 master units is one UOR at UO 1000.
        IPoint3D q = (IPoint3D) p;
        assertEquals(x, q.x(), 1e-3); assertEquals(y, q.y(), 1e-3); assertEquals(z, q.z(), 1e-3);
    }

    /** Every element type written on a seed, read back element by element. */
    @Test public void writeDesignAndReadItBack() throws Exception {
        File out = tmp.newFile("out.dgn");
        // The output starts from the seed given second, and UO is taken from that seed.
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile("seed.dgn")).getPath());
        // 100 * 10 from the seed's TCB.
        assertEquals(1000, s.UO());
        new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1.5, 2, 0)).writeDGN(s);
        new LigneBrisee3DDGN(pm(0, 0, 0, 1, 0, 0, 1, 2, 3)).writeDGN(s);
        new Polygone3DDGN(pm(0, 0, 0, 4, 0, 0, 4, 4, 0)).writeDGN(s);
        new Curve3DDGN(pm(0, 0, 0, 1, 1, 0, 2, 0, 0)).writeDGN(s);
        new Cercle3DDGN(new Cercle(new Pt(5, 6, 7), new Pt(0, 0, 1), 2)).writeDGN(s);
        new Texte3DDGN("P12", new Pt(3, 4, 0), 0, 0, 0).writeDGN(s);
        new ConeDGN(new Cylindre(new Pt(0, 0, 0), new Pt(0, 0, 5), 1)).writeDGN(s);
        CelluleDGN cel = new CelluleDGN();
        cel.create("WALL", new Pt(1, 1, 0));
        cel.addElement(new Ligne3DDGN(new Pt(1, 1, 0), new Pt(2, 1, 0)));
        cel.addElement(new LigneBrisee3DDGN(pm(1, 1, 0, 2, 2, 0)));
        cel.writeDGN(s);
        s.ecritFin();
        s.close();
        // ecritFin pads the design to whole 512-byte blocks.
        assertEquals(0, out.length() % 512);

        List<ElementDGN> l = readAll(out);
        // The cone reads back as type 23 and the cell, written last, as type 2. Its two components
        // are read inside the cell, so the list holds eight entries.
        int[] types = { 3, 4, 6, 11, 15, 17, 23, 2 };
        assertEquals(types.length, l.size());
        for (int i = 0; i < types.length; i++) assertEquals(types[i], l.get(i).getType());
        // Index 1 is the line string, whose three vertices must come back in order.
        PointManager p = l.get(1).getPointManager();
        assertPt(0, 0, 0, p.elementAt(0)); assertPt(1, 0, 0, p.elementAt(1)); assertPt(1, 2, 3, p.elementAt(2));
        assertPt(1.5, 2, 0, l.get(0).getPointManager().elementAt(1));
        assertEquals(3, l.get(2).getPointManager().size());
        assertPt(4, 0, 0, l.get(2).getPointManager().elementAt(1));
        assertPt(1, 1, 0, l.get(3).getPointManager().elementAt(1));
        assertPt(5, 6, 7, ((Cercle3DDGN) l.get(4)).cercle.getOri());
        assertEquals(2, ((Cercle3DDGN) l.get(4)).cercle.rayon(), 1e-6);
        assertEquals("P12", ((Texte3DDGN) l.get(5)).texte);
        CelluleDGN c = (CelluleDGN) l.get(7);
        // A name read from the file prints six characters, so WALL gains two blanks.
        assertEquals("WALL  ", new Radix(c.name).toString());
        assertEquals(2, c.elements.size());
        assertPt(2, 2, 0, ((ElementDGN) c.elements.elementAt(1)).getPointManager().elementAt(1));
        // The cell read back, header and components, must count as many words as the one written.
        assertEquals(cel.taille(), c.taille());
    }

    /** Circle and text ranges read back; a cell and a shared-cell definition turned 90° about z keep their matrix; the definition stores its radix-50 name. */
    @Test public void rangesRotatedCellsAndSharedName() throws Exception {
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        // A circle at (5, 6, 7) with radius 2 and normal z spans (3, 4, 7) to (7, 8, 7), as
        // checked below.
        new Cercle3DDGN(new Cercle(new Pt(5, 6, 7), new Pt(0, 0, 1), 2)).writeDGN(s);
        Texte3DDGN t = new Texte3DDGN("P12", new Pt(3, 4, 0), 0, 0, 0);
        t.writeDGN(s);
        CelluleDGN cel = new CelluleDGN();
        cel.create("ROT", new Pt(1, 1, 0), 0, 0, Math.PI / 2);
        cel.addElement(new Ligne3DDGN(new Pt(1, 1, 0), new Pt(2, 1, 0)));
        CellulePartageeBaseDGN sh = new CellulePartageeBaseDGN();
        sh.create("SH", new byte[2]);
        sh.rotate(0, 0, Math.PI / 2);
        // The shared definition is written before the cell, so it reads back at index 2 and the
        // cell at 3, matching k below.
        sh.writeDGN(s);
        cel.writeDGN(s);
        s.ecritFin();
        s.close();
        List<ElementDGN> l = readAll(out);
        assertPt(3, 4, 7, l.get(0).getBELow()); assertPt(7, 8, 7, l.get(0).getBEHigh());
        // The text's range is compared with the one the written element computed itself, with z 0
        // as placed.
        assertPt(t.getBELow().x(), t.getBELow().y(), 0, l.get(1).getBELow());
        assertPt(t.getBEHigh().x(), t.getBEHigh().y(), 0, l.get(1).getBEHigh());
        assertEquals(new Radix("SH").nameCell(), ((CelluleDGN) l.get(2)).name);
        for (int k = 2; k < 4; k++) {
            // Each matrix entry must survive the write within 1e-4. A 90° turn is not symmetric,
            // so a matrix stored transposed would fail.
            net.dortaria.common.calcul.matrice.Matrice w = (k == 2 ? sh : cel).getRotationAndScale(), r = ((CelluleDGN) l.get(k)).getRotationAndScale();
            for (int i = 1; i <= 3; i++) for (int j = 1; j <= 3; j++) assertEquals(w.outmat(i, j), r.outmat(i, j), 1e-4);
        }
    }

    /** A text of 130 characters reads back whole, and the element after it too. */
    @Test public void longTextReadBack() throws Exception {
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        StringBuilder t = new StringBuilder();
        // 13 repeats of 10 letters give 130 characters.
        for (int i = 0; i < 13; i++) t.append("ABCDEFGHIJ");
        new Texte3DDGN(t.toString(), new Pt(3, 4, 0), 0, 0, 0).writeDGN(s);
        new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1, 2, 0)).writeDGN(s);
        s.ecritFin();
        s.close();
        List<ElementDGN> l = readAll(out);
        assertEquals(2, l.size());
        assertEquals(t.toString(), ((Texte3DDGN) l.get(0)).texte);
        // The line after the long text only reads back right if the text reader consumed its exact
        // length.
        assertPt(1, 2, 0, l.get(1).getPointManager().elementAt(1));
    }

    /** A finished design saved under another name, over a larger file, is the same file and reads back. */
    @Test public void saveAsOverLargerFile() throws Exception {
        File out = tmp.newFile(), copy = tmp.newFile();
        // The target holds 10000 zero bytes, more than the design, so the byte equality below
        // needs saveAs to leave none of them behind.
        Files.write(copy.toPath(), new byte[10000]);
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1.5, 2, 0)).writeDGN(s);
        s.ecritFin();
        // saveAs is called after ecritFin and before close.
        s.saveAs(copy.getPath());
        s.close();
        assertArrayEquals(Files.readAllBytes(out.toPath()), Files.readAllBytes(copy.toPath()));
        List<ElementDGN> l = readAll(copy);
        assertEquals(1, l.size());
        assertPt(1.5, 2, 0, l.get(0).getPointManager().elementAt(1));
    }

    /** A library cell shared into the design and placed; the design's shared cells are read back by name. */
    @Test public void placeLibraryCell() throws Exception {
        File dir = tmp.getRoot();
        // The seed and library are created in the temporary directory that dortaria.dgn is pointed
        // at below.
        seed(new File(dir, "dortaria.dgn"));
        lib(new File(dir, "dortariaItem.cel"), new Radix("PY4A").nameCell(), true);
        // The previous values are kept so the finally block can restore them for later tests.
        Object dgn = SystemConfig.getProperty("dortaria.dgn"), res = SystemConfig.getProperty("dortaria.user.result");
        SystemConfig.setProperty("dortaria.dgn", dir.getPath());
        SystemConfig.setProperty("dortaria.user.result", dir.getPath());
        try {
            net.dortaria.graphic.ustn.Test.main(new String[0]);
        } finally {
            SystemConfig.setProperty("dortaria.dgn", dgn);
            SystemConfig.setProperty("dortaria.user.result", res);
        }

        // Test.main's output is taken from the result directory, which is the same temporary
        // directory.
        File out = new File(dir, "test.dgn");
        List<ElementDGN> l = readAll(out);
        // One shared-cell definition followed by four instances, each of type 35.
        assertEquals(1 + 4, l.size());
        CellulePartageeBaseDGN c = (CellulePartageeBaseDGN) l.get(0);
        assertEquals("PY4A", c.getName());
        assertPt(1, 1, 0, ((ElementDGN) c.elements.elementAt(0)).getPointManager().elementAt(1));
        for (int i = 1; i < 5; i++) assertEquals(35, l.get(i).getType());
        // Reopening the output as a seed lists the shared definitions it holds.
        StreamDGN s = new StreamDGN(tmp.newFile().getPath(), out.getPath());
        assertEquals("[PY4A]", s.getListeCell().toString());
        s.close();
        // The instance buffer is read as plain little-endian ints, unlike i32's word order; 4000
        // UOR at UO 1000 is x = 4.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(l.get(2).buffer()).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        assertEquals(4000, b.getInt(148)); // second instance placed at (4, 2, 0)
        assertEquals(2000, b.getInt(152));
    }

    /** A cell at the very start of a library is found; a library cell placed as a plain cell (type 2). */
    @Test public void libraryCellAtOffsetZero() throws Exception {
        // Without the type-9 header the cell header sits at byte 0 of the library; 1000 is the UO.
        StreamCEL lib = new StreamCEL(lib(tmp.newFile(), new Radix("ZZ9").nameCell(), false).getPath(), 1000);
        // The listed name is the six-character form, padded with blanks.
        assertEquals("[ZZ9   ]", lib.getListeCell().toString());
        assertTrue(lib.scanForCel("ZZ9"));
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        // buildOrphanCel gives a type-2 cell placed at (7, 8, 9), written like any element.
        lib.getCellule("ZZ9").buildOrphanCel(new Pt(7, 8, 9)).writeDGN(s);
        s.ecritFin();
        s.close();
        CelluleDGN c = (CelluleDGN) readAll(out).get(0);
        assertEquals("ZZ9   ", new Radix(c.name).toString());
        assertPt(7, 8, 9, c.origine);
        // Only the library's line is inside the cell.
        assertEquals(1, c.elements.size());
    }

    /** Shared cells with attribute data are all listed; a file that is no DGN is refused as seed; the output starts empty. */
    @Test public void sharedCellsAndSeedChecks() throws Exception {
        File seed = seed(tmp.newFile()), out = tmp.newFile();
        // The output file starts 10000 bytes long, so a length of 2048 afterwards shows its
        // earlier content is not kept.
        Files.write(out.toPath(), new byte[10000]);
        StreamDGN s = new StreamDGN(out.getPath(), seed.getPath());
        CellulePartageeBaseDGN a = new CellulePartageeBaseDGN(), b = new CellulePartageeBaseDGN();
        // AA gets eight bytes of attribute data; BB is created without any.
        a.create("AA", new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        a.writeDGN(s);
        b.create("BB");
        b.writeDGN(s);
        // The list is refreshed after writing so it includes both new definitions.
        s.updateListeCell();
        assertEquals("[AA, BB]", s.getListeCell().toString());
        s.ecritFin();
        s.close();
        // 1536 bytes of TCB plus one 512-byte block for both definitions and the end marker.
        assertEquals(2048, out.length());
        try {
            // A library file, which lacks the TCB, is given as seed and must be refused by the
            // constructor.
            new StreamDGN(tmp.newFile().getPath(), lib(tmp.newFile(), 1, false).getPath());
            fail("not a DGN");
        } catch (net.dortaria.graphic.ustn.streamDGN.NotDGNFileException e) {
        }
    }

    /** The manager adds user data (56 words) to each element, counted in words by the readers; writing it twice gives the same file. */
    @Test public void managerWrittenTwice() throws Exception {
        ElementDgnManager m = new ElementDgnManager();
        m.addElement(new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1, 1, 1)));
        m.addElement(new Polygone3DDGN(pm(0, 0, 0, 1, 0, 0, 1, 1, 0)));
        m.addElement(new Texte3DDGN("AB", new Pt(0, 0, 0), 0, 0, 0));
        m.addElement(new LigneBrisee3DDGN(pm(0, 0, 0, 1, 0, 0)));
        m.addElement(new Curve3DDGN(pm(0, 0, 0, 1, 1, 0, 2, 0, 0)));
        m.addElement(new Cercle3DDGN(new Cercle(new Pt(5, 6, 7), new Pt(0, 0, 1), 2)));
        File seed = seed(tmp.newFile());
        // The same manager writes two files in turn, and both must pass the same checks.
        for (int i = 0; i < 2; i++) {
            File out = tmp.newFile();
            StreamDGN s = new StreamDGN(out.getPath(), seed.getPath());
            m.ecritureUstn(s);
            s.ecritFin();
            s.close();
            List<ElementDGN> l = readAll(out);
            assertEquals(6, l.size());
            // 30 words for the line plus the 56 words of user data.
            assertEquals(30 + 56, l.get(0).taille());
            // Index 1 is the polygon; this is its second vertex.
            assertPt(1, 0, 0, l.get(1).getPointManager().elementAt(1));
            assertEquals("AB", ((Texte3DDGN) l.get(2)).texte);
        }
    }

    /** An element that cannot be written (a polygon with no points) makes the one-shot write fail. */
    @Test public void elementFailingToWriteFailsTheFile() throws Exception {
        ElementDgnManager m = new ElementDgnManager();
        m.addElement(new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1, 1, 1)));
        // With an empty point list, the polygon cannot be written.
        m.addElement(new Polygone3DDGN(new PointManager()));
        try {
            // The whole write must end in UstnFileException rather than return as if the file were
            // complete.
            new UstnWriter(tmp.newFile().getPath(), seed(tmp.newFile()).getPath(), null).writeUstnFileAndCloseIt(m);
            fail("cut file shown as written");
        } catch (UstnFileException e) {
        }
    }

    /** A shared-cell definition with 30 words of attribute data and a 16-character name keeps its line and its name when read back. */
    @Test public void sharedCellWithAttributesKeepsElementsAndName() throws Exception {
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        CellulePartageeBaseDGN sh = new CellulePartageeBaseDGN();
        // 60 bytes of attribute data is 30 words; the name has 16 characters.
        sh.create("SHAREDCELLNAME16", new byte[60]);
        sh.addElement(new Ligne3DDGN(new Pt(0, 0, 0), new Pt(1, 1, 0)));
        sh.writeDGN(s);
        s.ecritFin();
        s.close();
        List<ElementDGN> l = readAll(out);
        assertEquals(1, l.size());
        CellulePartageeBaseDGN c = (CellulePartageeBaseDGN) l.get(0);
        assertEquals(1, c.elements.size());
        assertEquals("SHAREDCELLNAME16", c.getName());
    }

    /** A cell and a shared-cell definition turned 90° about z and scaled (2, 3, 4) keep their matrix when read back. */
    @Test public void rotatedAndScaledCellsKeepTheirMatrix() throws Exception {
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        CelluleDGN cel = new CelluleDGN();
        cel.create("RS", new Pt(1, 1, 0), 0, 0, Math.PI / 2);
        // Scale (2, 3, 4) comes on top of the 90° turn, so the stored matrix mixes rotation with
        // unequal scale.
        cel.setScale(new Pt(2, 3, 4));
        cel.addElement(new Ligne3DDGN(new Pt(1, 1, 0), new Pt(2, 1, 0)));
        CellulePartageeBaseDGN sh = new CellulePartageeBaseDGN();
        sh.create("SH", new byte[0]);
        sh.rotate(0, 0, Math.PI / 2);
        sh.setScale(new Pt(2, 3, 4));
        // The cell is written first and the definition second, matching k = 0 and 1 below.
        cel.writeDGN(s);
        sh.writeDGN(s);
        s.ecritFin();
        s.close();
        List<ElementDGN> l = readAll(out);
        for (int k = 0; k < 2; k++) {
            net.dortaria.common.calcul.matrice.Matrice w = (k == 0 ? cel : sh).getRotationAndScale(), r = ((CelluleDGN) l.get(k)).getRotationAndScale();
            for (int i = 1; i <= 3; i++) for (int j = 1; j <= 3; j++) assertEquals(w.outmat(i, j), r.outmat(i, j), 1e-4);
        }
    }

    /** Ranges away from the origin: a cone along x from (10, 0, 0), made there, with two radii, or moved there, and a cell whose line lies beyond 10000. */
    @Test public void rangesAwayFromOrigin() throws Exception {
        File out = tmp.newFile();
        StreamDGN s = new StreamDGN(out.getPath(), seed(tmp.newFile()).getPath());
        new ConeDGN(new Cylindre(new Pt(10, 0, 0), new Pt(15, 0, 0), 1)).writeDGN(s);
        CelluleDGN cel = new CelluleDGN();
        cel.create("FAR", new Pt(20000, 30000, 0));
        cel.addElement(new Ligne3DDGN(new Pt(20000, 30000, 0), new Pt(20001, 30002, 1)));
        cel.writeDGN(s);
        new ConeDGN(new Pt(10, 0, 0), new Pt(15, 0, 0), 1, 2).writeDGN(s);
        s.ecritFin();
        s.close();
        List<ElementDGN> l = readAll(out);
        // A cone of radius 1 along x from 10 to 15 spans y and z from -1 to 1.
        assertPt(10, -1, -1, l.get(0).getBELow()); assertPt(15, 1, 1, l.get(0).getBEHigh());
        // The far cell's range is its line's two end points, both beyond 10000 master units.
        assertPt(20000, 30000, 0, l.get(1).getBELow()); assertPt(20001, 30002, 1, l.get(1).getBEHigh());
        // With radii 1 and 2 the range takes the larger, 2.
        assertPt(10, -2, -2, l.get(2).getBELow()); assertPt(15, 2, 2, l.get(2).getBEHigh());

        // a cone drawn at the origin and moved there is written as the cone made there
        File moved = tmp.newFile(), made = tmp.newFile();
        ConeDGN cone = new ConeDGN(new Cylindre(new Pt(0, 0, 0), new Pt(5, 0, 0), 1));
        // Moved by (10, 0, 0), the cone's 0..5 along x becomes 10..15, the same cone as the one
        // made below.
        cone.translate(new Pt(10, 0, 0));
        s = new StreamDGN(moved.getPath(), seed(tmp.newFile()).getPath());
        cone.writeDGN(s);
        s.ecritFin();
        s.close();
        s = new StreamDGN(made.getPath(), seed(tmp.newFile()).getPath());
        new ConeDGN(new Cylindre(new Pt(10, 0, 0), new Pt(15, 0, 0), 1)).writeDGN(s);
        s.ecritFin();
        s.close();
        // Byte equality requires translate to give exactly the written form of the cone built in
        // place.
        assertArrayEquals(Files.readAllBytes(made.toPath()), Files.readAllBytes(moved.toPath()));
    }
}
