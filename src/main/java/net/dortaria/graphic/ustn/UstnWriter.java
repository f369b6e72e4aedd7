package net.dortaria.graphic.ustn;

import java.io.File;
import java.io.IOException;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.graphic.ustn.streamCEL.StreamCEL;
import net.dortaria.graphic.ustn.streamDGN.StreamDGN;

/**
 * Writes IUstnWritable objects to a DGN file built from a seed file. It works in two ways: a
 * one-shot write that opens and closes the file itself, or openUstnFile, then writes, then
 * closeUstnFile, which the fileOpen flag guards.
 */
public class UstnWriter {
  private StreamDGN ficUstn = null;
  private StreamCEL fichCelUstn = null;
  private String nomFich = null;
  /**
   * The default seed and cell library paths come from the dortaria.dgn system property. The
   * three-argument constructor can replace them.
   */
  private String seed = SystemConfig.getProperty("dortaria.dgn")+File.separator+"dortaria.dgn";
  private String bibCellule = SystemConfig.getProperty("dortaria.dgn")+File.separator+"dortariaItem.cel";
  private boolean fileOpen=false;

  public UstnWriter(String name,String _seed,String _bibCellule) {
    if (_seed != null) { seed = _seed; }
    if (_bibCellule!=null) { bibCellule=_bibCellule; }
    // A null name falls back to a fixed file name at the file system root.
    if (name==null) { nomFich = "/DortariaDgnFile"; }
    else {
      nomFich = name;
      File f = new File(nomFich);
      try {
        System.out.println(f.getPath());
        // This creates an empty file if none exists. An IOException is only printed, so
        // construction never fails here.
        f.createNewFile();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * This constructor always keeps the default seed and cell library.
   */
  public UstnWriter(String name) {
    if (name == null) { nomFich = "/DortariaDgnFile"; }
    else {
      nomFich = name;
      File f = new File(nomFich);
      try {
        f.createNewFile();
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * To access the file for particular action
   * @return StreamDGN
   */
  public StreamDGN getFicUstn() throws UstnFileException {
      if (!fileOpen) throw new UstnFileException("Ustn File not open");
      return ficUstn;
  }

  /**
   * Write The UstnObject to File and close it
   * @param elements the IUstnWritable element to write
   * @throws UstnFileException Exception for Ustn file
   */
  public void writeUstnFileAndCloseIt(IUstnWritable elements) throws UstnFileException {
    StreamDGN dgn = null;
    try {
        // The one-shot writes never set fileOpen, so getFicUstn and writeToUstnFile still refuse
        // afterwards. Any exception becomes a UstnFileException without a cause.
        dgn=new StreamDGN(nomFich,seed);
        ficUstn=dgn;
        elements.ecritureUstn(ficUstn);
        ficUstn.ecritFin();
        ficUstn.close();
      }
    catch (Exception e) {
      closeAfterError(dgn);
      throw new UstnFileException();
    }
  }

  /**
   * Write The UstnObject to File and close it with Cel lib
   * @param elements the IUstnWritable element to write
   * @throws UstnFileException Exception for Ustn file
   */
  public void writeUstnFileAndCloseItWithLib(IUstnWritable elements) throws UstnFileException {
    StreamDGN dgn = null;
    StreamCEL cel = null;
    try {
        dgn=new StreamDGN(nomFich,seed);
        ficUstn=dgn;
        // The cell library is opened for reading with units of 1000, the same value openUstnFile
        // uses.
        cel=new StreamCEL(bibCellule, 1000L);
        fichCelUstn=cel;
        elements.ecritureUstn(ficUstn,fichCelUstn);
        ficUstn.ecritFin();
        ficUstn.close();
        fichCelUstn.close();
      }
    catch (Exception e) {
      closeAfterError(dgn);
      closeAfterError(cel);
      throw new UstnFileException();
    }
  }

  /**
   * Write the UstnObject to Ustn File
   * @param elements the IUstnWritable element to write
   * @throws UstnFileException Exception for Ustn file
   */
  public void writeToUstnFile(IUstnWritable elements) throws UstnFileException {
      if (!fileOpen) throw new UstnFileException("Ustn File not open");
      try { elements.ecritureUstn(ficUstn); }
        catch (Exception e) { throw new UstnFileException(); }
  }

  /**
   * Write the UstnObject to Ustn File with Lib
   * @param elements the IUstnWritable element to write
   * @throws UstnFileException Exception for Ustn file
   */
  public void writeToUstnFileWithLib(IUstnWritable elements) throws UstnFileException {
      if (!fileOpen) throw new UstnFileException("Ustn File not open");
      try { elements.ecritureUstn(ficUstn,fichCelUstn); }
        catch (Exception e) { throw new UstnFileException(); }
  }

  /**
   * Open the file to write
   * @throws UstnFileException Exception for Ustn file
   */
  public void openUstnFile() throws UstnFileException {
      try {
        ficUstn=new StreamDGN(nomFich,seed);
        try { fichCelUstn=new StreamCEL(bibCellule, 1000L); }
        catch (Exception e) {
          closeAfterError(ficUstn);
          throw e;
        }
        // fileOpen is set only after both the DGN stream and the cell library opened without
        // error.
        fileOpen=true;
      }
      catch (Exception e) {
        e.printStackTrace();
        throw new UstnFileException();
      }
  }

  /**
   * Close the Ustn File
   * @throws UstnFileException Exception for Ustn file
   */
  public void closeUstnFile() throws UstnFileException {
      if (!fileOpen) throw new UstnFileException("Ustn File not open");
      fileOpen=false;
      try {
        // The end of the file is written before the stream is closed.
        ficUstn.ecritFin();
        ficUstn.close();
        fichCelUstn.close();
      }
      catch (Exception e) { throw new UstnFileException(); }
  }

  /** Closes a stream left open by a failed write; a failure to close is ignored. */
  private static void closeAfterError(FichierMicroStation f) {
    if (f != null) { try { f.close(); } catch (IOException e) { } }
  }
}
