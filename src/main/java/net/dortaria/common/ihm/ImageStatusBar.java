/*
 * Status strip laid out in one GridBagLayout row. The row holds coordinate, value and info labels,
 * then three check boxes: image assignment and two result display toggles. Callers push text
 * through setCoordMessage, setInfoMessage or setText, and coordinate strings are split at the
 * first '|' into coordinates and value. Check box states go through accessors and the listeners
 * given to addCheckListener. Coordinate updates and resizes revalidate the bar so the grid
 * measures the labels again.
 */
package net.dortaria.common.ihm;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Titre : Dortaria</p>
 *
 * <p>Description : Valideurs et zone d'information</p>
 */

public class ImageStatusBar
  extends JPanel {



  /**
   * An X alignment of 0 asks parents that honour alignment to place the bar against the left edge.
   */
  private class StatusGridBagLayout extends GridBagLayout {

    public StatusGridBagLayout() {
      super();
    }
    public float getLayoutAlignmentX(Container parent) { return 0f; }
  }

  private JLabel coordXY, coordVal, info, memoryInfo;
  private GridBagLayout gridBagLayout = new StatusGridBagLayout();
  private JCheckBox checkboxAssignImage, checkboxDspResBLW, checkboxDspResColor;

  public ImageStatusBar() {
    jbInit();
  }

  /**
   * The first listener watches the "Res. NBL" box and the second the "Res. COL" box.
   */
  public void addCheckListener(ItemListener l1, ItemListener l2) {
    checkboxDspResBLW.addItemListener(l1);
    checkboxDspResColor.addItemListener(l2);
  }

  private void checkPlace() {
  }
  // Les coordonnees et la valeur sont separees par '|'
  private void coordSetText(String coords) {
    // "12,34|255" puts "12,34" in coordXY and "255" in coordVal; "12,34" with no bar updates
    // coordXY only, so coordVal keeps its old text. A null string throws NullPointerException.
    int pos = coords.indexOf('|');
    String  sCoord = pos < 0 ? coords : coords.substring(0, pos);
    coordXY.setText(sCoord);
    if(pos >= 0) {
      String  sValue = coords.substring(pos + 1);
      coordVal.setText(sValue);
    }
  }
  public boolean getAssignImage() {
    return checkboxAssignImage.isSelected();
  }
  public String getInfoMessage() {
    return info.getText();
  }
  /**
   * Shows free and total JVM heap in bytes; does nothing while memoryInfo is null.
   */
  private void infoMemory() {
    if (memoryInfo == null)
      return;
    long free, total;
    free = Runtime.getRuntime().freeMemory();
    total = Runtime.getRuntime().totalMemory();
    memoryInfo.setText("Free= " + free + "  " + total);
  }
  /**
   * True once the two coordinate labels together are wider than 220 pixels.
   */
  private boolean placePourInfo() {
    return (coordXY.getSize().width + coordVal.getSize().width) > 220;
  }
  public void setAssignImage(boolean b) {
    checkboxAssignImage.setSelected(b);
  }
  /**
   * Refreshes memory, then text, then revalidates so the grid accounts for the new label text.
   */
  public void setCoordMessage(String coords) {
    infoMemory();
    coordSetText(coords);
    checkPlace();
    revalidate();
  }
  public void setDspResult(boolean b) {
    checkboxDspResBLW.setSelected(b);
    repaint();
  }
  public void setDspResultColor(boolean b) {
    checkboxDspResColor.setSelected(b);
    repaint();
  }
  public void setInfoMessage(String infos) {
    infoMemory();
    info.setText(infos);
  }
  /**
   * Unlike setInfoMessage, this does not refresh the memory figure.
   */
  public void setText(String infos, String coords) {
    info.setText(infos);
    coordSetText(coords);
    revalidate();
  }

  private void jbInit() {
    setBackground(Color.lightGray);
    setLayout(gridBagLayout);

    coordXY = new JLabel();
    coordVal = new JLabel();
    info = new JLabel();

    // All cells are 21 pixels high; coordVal is preferred at 225 wide but may shrink to 90.
    coordXY.setMinimumSize(new Dimension(115, 21));
    coordVal.setMinimumSize(new Dimension(90, 21));
    info.setMinimumSize(new Dimension(40, 21));

    coordXY.setPreferredSize(new Dimension(115, 21));
    coordVal.setPreferredSize(new Dimension(225, 21));
    info.setPreferredSize(new Dimension(70, 21));

    // Columns 0 to 5 each get weight 1.0, so extra width is shared equally; cells are anchored
    // west, not filled, with a 5-pixel left gap.
    add(coordXY, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
    add(coordVal, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
    add(info, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));

    // Assignment and NBL start selected and COL unselected; the 5-pixel minimum width lets the
    // boxes shrink on narrow windows.
    checkboxAssignImage = new JCheckBox("Affect. image", true);
    checkboxDspResBLW = new JCheckBox("Res. NBL", true);
    checkboxDspResColor = new JCheckBox("Res. COL", false);
    checkboxAssignImage.setMinimumSize(new Dimension(5, 21));
    checkboxDspResBLW.setMinimumSize(new Dimension(5, 21));
    checkboxDspResColor.setMinimumSize(new Dimension(5, 21));
    add(checkboxAssignImage, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
    add(checkboxDspResBLW, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));
    add(checkboxDspResColor, new GridBagConstraints(5, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 1, 0), 0, 0));


    // On resize the bar revalidates through this_componentResized.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        this_componentResized(e);
      }
    });
  }

  void this_componentResized(ComponentEvent e) {
    checkPlace();
    revalidate();
  }

}
