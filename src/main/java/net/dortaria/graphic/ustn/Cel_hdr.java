/*
 * Holds a cell header record (type header, length, name, class, level mask, range corners,
 * rotation matrix and origin) and writes those fields in that order through write.
 */
package net.dortaria.graphic.ustn;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.geometry.primitive.point.Pt;
import net.dortaria.common.geometry.referentiel.MatriceRotation;

public class Cel_hdr implements ItemMicroStation
{
  public THeader thdr;
  public int length;
  public int name;
  public short classe;
  public short level[];
  public IPoint3D rnglow;
  public IPoint3D rnghigh;
  public MatriceRotation matTrans;
  public IPoint3D origine;
  
  public Cel_hdr()
  {
    thdr = new THeader();
    length = 0;
    name = 0;
    classe = 0;
    level = new short[4];
    rnglow = new Pt();
    rnghigh = new Pt();
    try {matTrans = new MatriceRotation();} catch (Exception e){}
    origine = new Pt();
  }
  
  public void write(FichierMicroStation f)
  {
    thdr.write(f);
    f.shortWrite((short)length);
    f.intWrite(name);
    f.shortWrite(classe);
    for(int i=0;i<4;i++) f.shortWrite(level[i]);
    // The range corners are multiplied by f.UO() before they are written, while origine on the
    // last line is written without that factor.
    f.IPoint3DWrite(rnglow.multiplie(f.UO()));
    f.IPoint3DWrite(rnghigh.multiplie(f.UO()));
    try {f.matWrite(matTrans);} catch (Exception e){}
    f.IPoint3DWrite(origine);
  }

}
