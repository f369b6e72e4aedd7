/*
 * Stand-in for Borland JBCL's com.borland.jbcl.control.Filer, which no registry serves:
 * a file dialog (java.awt.FileDialog) with setDirectory, show, getDirectory and getFile.
 */
package com.borland.jbcl.control;

import java.awt.FileDialog;
import java.awt.Frame;

public class Filer {
  private final Frame frame;
  private String directory;
  private String file;

  public Filer() {
    this(null);
  }

  public Filer(Frame frame) {
    this.frame = frame;
  }

  public void setDirectory(String directory) { this.directory = directory; }
  public String getDirectory() { return directory; }
  public String getFile() { return file; }

  /** Shows the modal dialog; getDirectory and getFile then give the choice. */
  public void show() {
    FileDialog dialog = new FileDialog(frame, "", FileDialog.LOAD);
    dialog.setDirectory(directory);
    dialog.setFile(file);
    dialog.setVisible(true);
    directory = dialog.getDirectory();
    file = dialog.getFile();
    dialog.dispose();
  }
}
