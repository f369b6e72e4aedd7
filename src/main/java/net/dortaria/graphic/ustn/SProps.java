/*
 * Holds the class and eight flags of an element's properties word and converts them to and from
 * the 16-bit value: the class fills the low byte and each flag one bit of the high byte, from
 * 0x8000 for complex down to 0x0100 for solid. setProp is the inverse of getProp.
 */
package net.dortaria.graphic.ustn;

/**
 * Les proprietes sont les proprietes generales de tous les elements MicroStation
 * octet de poids faible : classe de l'element
 * octet de poids fort :
 * 1 bit     : complex chain
 * 1 bit     : element lock
 * 1 bit     : new
 * 1 bit     : modified
 * 1 bit     : independant par view
 * 1 bit     : planar
 * 1 bit     : snapable
 * 1 bit     : solid
 */
public class SProps  implements ItemMicroStation {
    public byte DefClass;
    public boolean DefComplex;
    public boolean DefLocked;
    public boolean DefNew;
    public boolean DefModified;
    public boolean DefViewIndep;
    public boolean DefPlanar;
    public boolean DefSnapable;
    public boolean DefSolid;

    /**
     * A new object has every flag clear except snapable, so getProp returns 0x0200; after
     * setDefClass(3) it returns 0x0203.
     */
    public SProps() {
        DefClass = 0;
        DefComplex = false;
        DefLocked = false;
        DefNew = false;
        DefModified = false;
        DefViewIndep = false;
        DefPlanar = false;
        DefSnapable = true;
        DefSolid = false;
    }

    public void setDefClass(int c) {
        // Only the low eight bits survive the byte cast, so setDefClass(300) stores 44.
        DefClass = (byte) c;
    }

    public void setDefComplex(boolean b) {
        DefComplex = b;
    }

    public void setDefLocked(boolean b) {
        DefLocked = b;
    }

    public void setDefNew(boolean b) {
        DefNew = b;
    }

    public void setDefModified(boolean b) {
        DefModified = b;
    }

    public void setDefViewIndep(boolean b) {
        DefViewIndep = b;
    }

    public void setDefPlanar(boolean b) {
        DefPlanar = b;
    }

    public void setDefSnapable(boolean b) {
        DefSnapable = b;
    }

    public void setDefSolid(boolean b) {
        DefSolid = b;
    }

    public short getProp() {
        short retour = 0;
        retour = (short) DefClass;
        if (DefComplex)
            retour |= 0x8000;
        if (DefLocked)
            retour |= 0x4000;
        if (DefNew)
            retour |= 0x2000;
        if (DefModified)
            retour |= 0x1000;
        if (DefViewIndep)
            retour |= 0x0800;
        if (DefPlanar)
            retour |= 0x0400;
        if (DefSnapable)
            retour |= 0x0200;
        if (DefSolid)
            retour |= 0x0100;
        return retour;
    }

    public void setProp(short p) {
        // Masking with 0xFF keeps just the class byte; each flag is true when its own bit is set,
        // whatever the other bits hold.
        DefClass = (byte) (p & 0x000000FF);
        DefComplex = ((p & 0x00008000) != 0) ? true : false;
        DefLocked = ((p & 0x00004000) != 0) ? true : false;
        DefNew = ((p & 0x00002000) != 0) ? true : false;
        DefModified = ((p & 0x00001000) != 0) ? true : false;
        DefViewIndep = ((p & 0x00000800) != 0) ? true : false;
        DefPlanar = ((p & 0x00000400) != 0) ? true : false;
        DefSnapable = ((p & 0x00000200) != 0) ? true : false;
        DefSolid = ((p & 0x00000100) != 0) ? true : false;
    }
}
