/*
 * Groups an element header and a display header, always read and written in that order, element
 * header first.
 */
package net.dortaria.graphic.ustn;

public class THeader implements ItemMicroStation {
    public Elm_hdr ehdr = new Elm_hdr();
    public Disp_hdr dhdr = new Disp_hdr();

    public THeader() {
    }

    public void write(FichierMicroStation f) {
        ehdr.write(f);
        dhdr.write(f);
    }

    public THeader read(FichierMicroStation f) {
        ehdr.read(f);
        dhdr.read(f);
        return this;
    }

}
