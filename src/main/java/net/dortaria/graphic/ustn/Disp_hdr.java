/*
 * Holds the four display-header shorts and writes or reads them in one fixed order: graphic group,
 * attribute index, properties, symbology.
 */
package net.dortaria.graphic.ustn;

public class Disp_hdr implements ItemMicroStation,Cloneable{
    public  short grphgrp=0;
    public  short attindx=0;
    public  short props=0;
    public  short symb=0;

    public Disp_hdr(){
    }

    public void write(FichierMicroStation f){
	f.shortWrite(grphgrp);
	f.shortWrite(attindx);
	f.shortWrite(props);
	f.shortWrite(symb);
    }

    /**
     * Overwrites the fields in place and returns this, so calls can be chained.
     */
    public Disp_hdr read(FichierMicroStation f){
	grphgrp=f.shortRead();
	attindx=f.shortRead();
	props=f.shortRead();
	symb=f.shortRead();
	return this;
    }
}
