/*
 * Identifier text field whose first character must be a letter or underscore, with later
 * characters drawn from letters, digits or underscore. Lowercase letters pass the first-character
 * check because the character is upper-cased before lookup. Every document change is pushed to the
 * registered identifier managers with the current text and the number -1.
 */
package net.dortaria.common.util.ident;

import java.awt.event.KeyEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.text.Document;

public class EditName extends IdentifierInputLine {

   public EditName() {
      this(null, null, 0);
   }

   public EditName(Document doc, String text, int columns) {
      super(doc,text,columns,ID_ALPHA);
   }

   @Override
   protected void lineChanged(DocumentEvent e) {
      Object[] listeners = idListenerList.getListenerList();
      // The listener list holds class/listener pairs, so stepping by two from the end visits each
      // listener just after its class key.
      for (int i=listeners.length-2; i>=0; i-=2) {
	 if (listeners[i]==IdentifierManager.class) {
	    ((IdentifierManager)listeners[i+1]).identifierChanged(getText(),-1);
	 }
      }
   }

   public void keyTyped(KeyEvent e) {
      if ( (getCaretPosition()==0) && !validAlpha(e.getKeyChar()) ) {
	 e.consume();
      }
      super.keyTyped(e);
   }

   // Verifie que le charact. est un lettre ou '_'
   private boolean validAlpha(char c) {
      return ALPHA.indexOf(new String(new char[] {c}).toUpperCase())>=0;
   }


   protected boolean validChar(char c, int place) {
      if (place==0) return validAlpha(c);
      else return validChar(c);
   }

}
