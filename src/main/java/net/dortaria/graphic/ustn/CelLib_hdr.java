/*
 * Holds a cell library header, which is an element header followed by the cell fields, and writes
 * every field in one fixed order through write.
 */
package net.dortaria.graphic.ustn;

public class CelLib_hdr implements ItemMicroStation
{
  public Elm_hdr ehdr;
  public short cellType;
  public short attIndx;
  public int name;
  public int numWords;
  public SProps props;
  public short dispSymb;
  public short classe;
  public short level[];
  public short descrip[];
  
  public CelLib_hdr()
  {
    ehdr = new Elm_hdr();
    cellType = 0;
    attIndx = 0;
    name = 0;
    numWords = 0;
    props = new SProps();
    dispSymb = 0;
    classe = 0;
    level = new short[4];
    descrip = new short[9];
  }

  /**
   * level must hold at least 4 entries and descrip at least 9, because the loops index those
   * counts; numWords is cast to short on output.
   */
  public void write(FichierMicroStation f)
  {
    ehdr.write(f);
    f.shortWrite(cellType);
    f.shortWrite(attIndx);
    f.intWrite(name);
    f.shortWrite((short)numWords);
    f.shortWrite(props.getProp());
    f.shortWrite(dispSymb);
    f.shortWrite(classe);
    for(int i=0;i<4;i++) f.shortWrite(level[i]); 
    for(int i=0;i<9;i++) f.shortWrite(descrip[i]); 
  }
}
