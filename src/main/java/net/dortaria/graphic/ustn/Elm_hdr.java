/*
 * Holds the element header (level, type, word count and bounding box) and converts it to and from
 * the file. Coordinates are multiplied by the file's UO factor, truncated to int and XORed with
 * 0x80000000 on write; read undoes both steps in reverse order.
 */
package net.dortaria.graphic.ustn;

import java.io.IOException;

/**
USTN element Header

*/
public class Elm_hdr implements ItemMicroStation,Cloneable{
    public byte level=0;
    public byte elmType=0;
    public short  words=0;
    public double xlow=0;
    public double ylow=0;
    public double zlow=0;
    public double xhigh=0;
    public double yhigh=0;
    public double zhigh=0;

    public Elm_hdr(){}

    public void write(FichierMicroStation f ) {
	int off=0x80000000;
	try{
	    f.writeByte(level);
	    f.writeByte(elmType);
	}catch (IOException e) {}
	f.shortWrite(words);
	// Flipping the sign bit stores offset values; 2.5 with UO 1000 gives 2500, written as
	// 0x800009C4 and read back as 2.5.
	f.intWrite( (int) (xlow*f.UO()) ^ off);
	f.intWrite( (int) (ylow*f.UO()) ^ off);
	f.intWrite( (int) (zlow*f.UO()) ^ off);
	f.intWrite( (int) (xhigh*f.UO()) ^ off);
	f.intWrite( (int) (yhigh*f.UO()) ^ off);
	f.intWrite( (int) (zhigh*f.UO()) ^ off);
    }

    public Elm_hdr read(FichierMicroStation f){
	int off=0x80000000;
	try{
	    level=f.readByte();
	    elmType=f.readByte();
	}catch (IOException e) {
	    // Unlike write, which ignores a failed byte write, read stops with an unchecked exception.
	    throw new RuntimeException("element header read failed", e);
	}
	words=f.shortRead();
	xlow=(double) (f.intRead() ^ off)/f.UO();
	ylow=(double) (f.intRead() ^ off)/f.UO();
	zlow=(double) (f.intRead() ^ off)/f.UO();
	xhigh=(double) (f.intRead() ^ off)/f.UO();
	yhigh=(double) (f.intRead() ^ off)/f.UO();
	zhigh=(double) (f.intRead() ^ off)/f.UO();
	return this;
    }

}
