/*
 * Unchecked exception whose message is a fixed prefix followed by the caller's text.
 */
package net.dortaria.common.relation;

public class OvercrowdedException extends RuntimeException{
  public OvercrowdedException(){
   this("");
  }

  public OvercrowdedException(String s){
   super("Reles satures dans une connexion !!"+s);
  }
}
