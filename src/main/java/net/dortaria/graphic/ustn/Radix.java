/*
 * Packs text into 16-bit values three characters at a time and back, using the 40-character table
 * tabRadix: each value is i1*1600 + i2*40 + i3 with each i a table index, so the largest is 63999.
 * A pair of such values also converts to and from a single int through the int constructor and
 * nameCell.
 */
package net.dortaria.graphic.ustn;

public class Radix implements ItemMicroStation {
    private static String tabRadix = new String(" ABCDEFGHIJKLMNOPQRSTUVWXYZ$._0123456789");
    private int[] retour;

    public Radix(String s) {
        retour = new int[s.length() / 3 + ((s.length() % 3 != 0) ? 1 : 0)];
        int j = 0, index;
        s = s.toUpperCase();
        for (int i = 0; i < s.length(); i += 3) {
            index = tabRadix.indexOf(s.charAt(i));
            // Characters missing from the table after upper-casing count as index 0, the space; a
            // short final group is padded the same way, so "ABCD" gives two values and decodes to
            // "ABCD  ".
            if (index < 0) index = 0;
            // Example: "CEL" is 3*1600 + 5*40 + 12 = 5012, and toString turns 5012 back into
            // "CEL".
            retour[j] = index * 1600;
            if (i + 1 < s.length()) {
                index = tabRadix.indexOf(s.charAt(i + 1));
                if (index < 0) index = 0;
                retour[j] += index * 40;
            }
            if (i + 2 < s.length()) {
                index = tabRadix.indexOf(s.charAt(i + 2));
                if (index < 0) index = 0;
                retour[j] += index;
            }
            j++;
        }
    }

    public Radix(int[] tab) {
        retour = new int[tab.length];
        for (int i = 0; i < tab.length; i++)
            retour[i] = tab[i];
    }

    public Radix(int r) {
        retour = new int[2];
        retour[0] = r >>> 16;
        retour[1] = r & 0xFFFF;
    }

    public int nameCell() {
        return (retour.length < 2) ? (retour[0] << 16) : ((retour[0] << 16) | retour[1]);
    }

    public int[] toTableau() {
        return retour;
    }

    public String toString() {
        String chaine = new String();
        char[] chain = new char[3];
        int i1, i2, i3;

        for (int i = 0; i < retour.length; i++) {
            if (retour[i] > 63999)
                System.out.println("Radix non valide lors de la conversion");
            else {
                i1 = retour[i] / 1600;
                i2 = (retour[i] - i1 * 1600) / 40;
                i3 = retour[i] - (i1 * 1600 + i2 * 40);
                chain[0] = tabRadix.charAt(i1);
                chain[1] = tabRadix.charAt(i2);
                chain[2] = tabRadix.charAt(i3);
                chaine = chaine + new String(chain);
            }
        }
        return chaine;
    }
}
