/*
 * A checked exception that only carries a message, which it passes to Exception.
 */
package net.dortaria.common.geometry.mesh;

class FileFormatException extends Exception {

   public FileFormatException(String s) {
      super(s);
   }
}
