/*
 * Read-only Swing table model listing each point of a RegularMeshRect's terrain. Each row holds
 * name, Idn, X, Y and Z, plus the two values getIJ returns for that point's position.
 */
package net.dortaria.common.geometry.mesh;

import javax.swing.table.AbstractTableModel;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.manager.PointManager;

public class TablePointsGrille extends AbstractTableModel
{

   Object[][] donnees ;
   String[] titres ;

   public TablePointsGrille()
   {
     
   }

   /**
    *
    * Inititalisation avec les points de la grille
    *
    * @param grille
    */

   public TablePointsGrille ( RegularMeshRect grille )
   {
       PointManager points =  grille.getTerrain();
      int nbLignes = points.size();
      donnees = new Object[nbLignes][7];

      String[] titreColonnes = {"Ida", "IdN", "X", "Y", "Z" , "Indice ligne", "Indice colonne"} ;
      titres = new String[7] ;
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

      // Element 0 of getIJ(i) goes under "Indice ligne" and element 1 under "Indice colonne".
      // getIJ is called once for each of them.
      donnees[i][5] = grille.getIJ( i )[0] ;
      donnees[i][6] = grille.getIJ( i )[1]     ;
	}

   }


   public int getColumnCount()
   {
      // Reads the column titles, so the grid terrain may hold no point.
      return titres.length ;
   }

   public Object getValueAt(int x, int y)
   {
      // x selects the point's row and y one of the seven columns.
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
      new TablePointsGrille() ;
   }
}
