/*
 * Static helpers for file pickers and message boxes. File choice goes through one general
 * FileDialog method that remembers the last directory per file kind and direction in public static
 * fields, so later dialogs of the same kind reopen there. The kind-specific entries only pick the
 * title, filter pattern and starting directory. Message and question helpers wrap JOptionPane and
 * return its option codes.
 */
package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

import javax.swing.JOptionPane;

public class Dialogue {

  /**
   * These values match the JOptionPane codes returned by the dialog helpers: YES/OK 0, NO 1,
   * CANCEL 2 and CLOSED -1.
   */
  final public static int REPONSE_ANNULER = 2;
  final public static int REPONSE_OUI     = 0;
  final public static int REPONSE_NON     = 1;
  final public static int REPONSE_OK    = 0;
  final public static int REPONSE_FERMER= -1;

  final public static int FICHIER_TOUS   =-1;
  final public static int FICHIER_IMAGE  = 0;
  final public static int FICHIER_CLASS  = 1;
  final public static int FICHIER_POINTS = 2;

  /**
   * Aliases of FileDialog's mode constants, passed as typeAction.
   */
  final public static int LOAD = FileDialog.LOAD;
  final public static int SAVE = FileDialog.SAVE;

  /**
   * Remembered directories, null until first set and shared by all callers.
   */
  public static String lastDirAny;
  public static String lastDirReadingClass;
  public static String lastDirReadingImg;
  public static String lastDirWritingImg;
  public static String lastDirReadingPts;
  public static String lastDirWritingPts;

  /**
   * Dispatches on the file kind; unknown kinds return null without showing a dialog. Points files
   * start in the reading or writing directory depending on the action.
   */
  public static String getFileName_dialog(Frame parent, int typeFic,int typeAction) {
    switch(typeFic) {

    case FICHIER_TOUS:
      return getFileName_dialog(parent,typeFic,typeAction,"Choisir un fichier","*.*",lastDirAny);
    case FICHIER_IMAGE:
      return getImgFileName_dialog(parent,typeAction);
    case FICHIER_CLASS:
      return getClassFileName_dialog(parent,"Choisir une classe");
    case FICHIER_POINTS:
      return getFileName_dialog(parent,typeFic,typeAction,"Choisir un fichier","*.pts",(typeAction==LOAD)?lastDirReadingPts:lastDirWritingPts);
    default:
      return null;
    }
  }

  public static String getFileName_dialog(Frame parent, int typeFic, int typeAction, String title, String exts, String lastDir) {
    FileDialog filer=new FileDialog(parent,title,typeAction);

    // With no pattern given, all files are proposed.
    if (exts==null) exts="*.*";
    filer.setFile(exts);
    if (lastDir!="") filer.setDirectory(lastDir);
    filer.setFilenameFilter(null);
    filer.setVisible(true);
    // A cancelled dialog yields a null or empty name, which leads to a null result.
    String name=filer.getFile();
    if (name!=null && name.length()>0) {
      if (typeAction==LOAD) {
	// On load the chosen file must exist; otherwise the result is null and the remembered
	// directory keeps its prior value.
	if ((new File(filer.getDirectory(),filer.getFile())).exists())
	  lastDir=filer.getDirectory();
	else
	  name=null;
      } else {
	lastDirWritingImg=filer.getDirectory();
	lastDir=lastDirWritingImg;
      }
      // Stores the directory back into the field that matches the kind and action. For example, a
      // points load that picks a.pts sets lastDirReadingPts to the dialog's directory.
      switch(typeFic) {
      case FICHIER_TOUS:
	lastDirAny = lastDir;
	break;
      case FICHIER_IMAGE:
	if (typeAction==LOAD) lastDirReadingImg = lastDir; else lastDirWritingImg = lastDir;
	break;
      case FICHIER_CLASS:
	lastDirReadingClass    = lastDir;
	break;
      case FICHIER_POINTS:
	if (typeAction==LOAD) lastDirReadingPts = lastDir; else lastDirWritingPts = lastDir;
	break;
      }
      // The result is the directory string followed by the file name, concatenated exactly as the
      // dialog returned them.
      if (name!=null) name=lastDir+name;
    } else name=null;
    return name;
  }

  public static String getImgFileName_dialog(Frame parent, int typeAction) {
    String title="Choix image ",exts=null,lastDir=null;
    // Save and load offer different image patterns; any other action returns null.
    switch(typeAction) {
    case SAVE:
      lastDir = lastDirWritingImg;
      title = "Sauvegarder une image sous..";
      exts="*.bmp;*.jpg;*.jpeg;*.tif;*.png;*.pnm";
      break;
    case LOAD:
      lastDir = lastDirReadingImg;
      title = "Ouvrir une image";
      exts="*.bmp;*.gif;*.jpg;*.jpeg;*.tif;*.fpx;*png;*.pnm";
      break;
    default:
      return null;
    }
    return getFileName_dialog(parent,FICHIER_IMAGE,typeAction,title,exts,lastDir);
  }

  public static String getClassFileName_dialog(Frame parent, String title) {
    return getFileName_dialog(parent,FICHIER_CLASS,LOAD,title,"*.class",lastDirReadingClass);
  }

  public static void errorMessage(Component parentComponent,String title, String text) {
    JOptionPane.showMessageDialog(parentComponent,text,title,JOptionPane.ERROR_MESSAGE);
  }

  public static void informationMessage(Component parentComponent,String title, String text) {
    JOptionPane.showMessageDialog(parentComponent,text,title,JOptionPane.INFORMATION_MESSAGE);
  }

  public static void warningMessage(Component parentComponent,String title, String text) {
    JOptionPane.showMessageDialog(parentComponent,text,title,JOptionPane.WARNING_MESSAGE);
  }

  public static int errorDialog(Component parentComponent, String title, String text, boolean cancel) {
    return messageDialog(parentComponent,title,text,cancel,JOptionPane.ERROR_MESSAGE);
  }

  public static int informationDialog(Component parentComponent, String title, String text, boolean cancel) {
    return messageDialog(parentComponent,title,text,cancel,JOptionPane.INFORMATION_MESSAGE);
  }

  public static String inputDialog(Component parentComponent, String title, String message, String initialValue) {
      // Returns the typed text, or null when the dialog is cancelled or closed.
      return (String)JOptionPane.showInputDialog(parentComponent,message,title,JOptionPane.INFORMATION_MESSAGE,null,null,initialValue);
  }

  public static int messageDialog(Component parentComponent, String title, String text, boolean cancel,int typeMessage) {
    // The cancel flag chooses between yes/no/cancel and yes/no buttons. The return is the pressed
    // option code, matching the REPONSE_ constants.
    return JOptionPane.showConfirmDialog(parentComponent,text,title,(cancel?JOptionPane.YES_NO_CANCEL_OPTION:JOptionPane.YES_NO_OPTION),typeMessage);
  }

  public static int questionDialog(Component parentComponent, String title, String text, boolean cancel) {
    return messageDialog(parentComponent,title,text,cancel,JOptionPane.QUESTION_MESSAGE);
  }

  public static int warningDialog(Component parentComponent, String title, String text, boolean cancel) {
    return messageDialog(parentComponent,title,text,cancel,JOptionPane.WARNING_MESSAGE);
  }
}
