/*
 * Read-only Swing table model with one row per point of a PointManager. Its five columns are name,
 * Idn, X, Y and Z.
 */
package net.dortaria.common.geometry.mesh;

import javax.swing.table.AbstractTableModel;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

public class TablePoints extends AbstractTableModel
{

   Object[][] donnees ;
   String[] titres ;

   public TablePoints()
   {
     
   }

   /**
    *
    * Inititalisation avec les points du PointManager
    *
    * @param points
    */

   public TablePoints ( PointManager points )
   {
      // Rows are copied once here, so points added to the manager later do not appear.
      int nbLignes = points.size();
      donnees = new Object[nbLignes][5];

      String[] titreColonnes = {"Ida", "IdN", "X", "Y", "Z"} ;
      titres = new String[5] ;
      titres = titreColonnes ;

      IPoint3D pI ;
	for (int i=0 ; i<nbLignes; i++)
	{
		// recuperation du point i
		pI = points.getPointAt(i)  ;

      donnees[i][0] = pI.getName()  ;
		donnees[i][1] = pI.getIdn()  ;
		donnees[i][2] = pI.getX()  ;
		donnees[i][3] = pI.getY()  ;
		donnees[i][4] = pI.getZ()  ;
	}

   }


   public int getColumnCount()
   {
      // Column count comes from the titles, so an empty model still works.
      return titres == null ? 0 : titres.length ;
   }

   public Object getValueAt(int x, int y)
   {
      // x selects the point's row and y the column, in the order of titres.
      return donnees[x][y] ;
   }

   public int getRowCount()
   {
      return donnees.length ;
   }

   public String getColumnName(int col)
   {
      return titres[col] ;
   }

   public boolean isCellEditable(int row, int col)
   {
      return false ;
   }

   public static void main(String[] argv){
      new TablePoints() ;
   }
}
