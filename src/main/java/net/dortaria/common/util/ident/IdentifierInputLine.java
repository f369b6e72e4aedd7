/*
 * Base input line for identifiers. It defines the allowed-character sets and keeps a list of
 * identifier managers that subclasses notify when the text changes.
 */
package net.dortaria.common.util.ident;

import javax.swing.event.EventListenerList;
import javax.swing.text.Document;

import net.dortaria.common.util.ihm.InputLine;

public abstract class IdentifierInputLine extends InputLine {

   final public static String ALPHA  = "ABCDEFGHIJKLMNOPQRSTUVWXYZ_";
   final public static String ID_ALPHA= "0123456789"+ALPHA;
   final public static String ID_NUM   = "0123456789";

   /**
    * Managers are stored under the IdentifierManager class key, and subclasses walk this list to
    * notify them.
    */
   protected EventListenerList idListenerList = new EventListenerList();

   public IdentifierInputLine(String validChar) {
      this(null,null,0,validChar);
   }

   public IdentifierInputLine(Document doc, String text, int columns, String validChar) {
      super(doc,text,columns,validChar);
   }

   public void addIdentifierManager(IdentifierManager l) {
      idListenerList.add(IdentifierManager.class,l);
   }

   public void removeIdentifierManager(IdentifierManager l) {
      idListenerList.remove(IdentifierManager.class,l);
   }

}
