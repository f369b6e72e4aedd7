/*
 * Action event carrying a MsgActionEvent info object, with six ID constants from 2099 to 2104 for
 * image command kinds. ImageFrame sends TOOL_CMD and CTRL_CMD events on to its panel and passes
 * TOOL_INFO to infoTool.
 */
package net.dortaria.common.ihm;

import java.awt.event.ActionEvent;

import net.dortaria.common.event.MsgActionEvent;

/**
 * <p>Title: Dortaria</p>
 */

public class ImgActionEvent
  extends MsgActionEvent {

  public static final int VUE_CMD = 2099,
  DSP_CMD = 2100,
  ACT_CMD = 2101,
  TOOL_CMD = 2102,
  TOOL_INFO = 2103,
  CTRL_CMD = 2104;

  /**
   * Copies source, ID, modifiers and info, and replaces only the command.
   */
  public ImgActionEvent(ImgActionEvent e, String newCommand) {
    this(e.getSource(), e.getID(), newCommand, e.getModifiers(), e.getInfoPtr());
  }

  /**
   * Keeps the command and modifiers, sets the new ID, and leaves the info null.
   */
  public ImgActionEvent(ActionEvent e, int newID) {
    this(e.getSource(), newID, e.getActionCommand(), e.getModifiers());
  }

  public ImgActionEvent(Object source, int id, String command, int modifiers) {
    this(source, id, command, modifiers, null);
  }

  public ImgActionEvent(Object source, int id, String command, int modifiers, Object info) {
    super(source, id, command, modifiers, info);
  }
}
