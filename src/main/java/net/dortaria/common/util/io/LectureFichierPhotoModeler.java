/*
 * Converts a comma-separated point file into lines holding an id and X, Y, Z values separated by
 * spaces and ending in CRLF. Each input line is split on commas. A group of exactly seven
 * remaining fields is read as an id plus three numbers written with a decimal comma, and each
 * number's integer and fraction parts are rejoined with a dot. Otherwise the next four fields are
 * taken as id, X, Y and Z. Read errors and a missing file are reported only as an empty or partial
 * result.
 */
package net.dortaria.common.util.io;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.StringTokenizer;

 /**
 * Permet de lire un fichier type photomodeler
 * 
 */
public class LectureFichierPhotoModeler{
	
    /**
     * Opens nomFich as a local path and decodes it with the platform default charset. For example,
     * "P1,12,5,3,25,7,0" becomes "P1   12.5    3.25   7.0", while "P1,12.5,3.25,7.0" becomes "P1
     * 12.5   3.25   7.0".
     */
    public static StringBuilder lecturePhotoModeler(String nomFich){
    	
        //Lecture du fichier comme un fichier classique et conversion au format des points dortaria
    	
    	StringBuilder pointsConvert = new StringBuilder();
        Socket socket = null;
        
        int taille=0;
        String lu = new String("Probleme de lecture du fichier : " + nomFich);

        BufferedReader dis=null;
       
                try{
                    InputStream is = new FileInputStream(nomFich);
                    dis = new BufferedReader(new InputStreamReader(is)); 
                try {
                    String l ;
                    while ((l = dis.readLine()) != null) {
                    	//Tokenizer separation virgule : ID + 3 nombres a virgule (7 champs) ou ID + X,Y,Z
                        StringTokenizer st = new StringTokenizer(l, ",");
                        	// Blank lines produce nothing. The loop runs while tokens remain, so a
                        	// line of eight fields is converted as two groups of four. A line
                        	// whose last group has fewer than four fields leaves the method with
                        	// NoSuchElementException, after the finally block closes the reader.
                        	while ( st.hasMoreTokens()) {
                                	
                        		// countTokens counts only the fields still unread on this line. An
                        		// eleven-field line therefore takes the four-field branch first
                        		// and then the seven-field branch.
                        		if(st.countTokens()==7){
                                	String id = st.nextToken();                              
                                   
                                	//X Nombre à virgule
                                   String xEnt =st.nextToken();       
                                   String xDeci = st.nextToken();  
                                   
                                   //Y Nombre à virgule
                                   String yEnt =st.nextToken();       
                                   String yDeci = st.nextToken();  
                                   
                                   //Z Nombre à virgule
                                   String zEnt =st.nextToken();       
                                   String zDeci = st.nextToken();  
                                	
                                   //Ligne.point dortaria
                                   String lignePoint = id + "   "+ xEnt +"."+xDeci +"    "+ yEnt +"."+yDeci +"   "+ zEnt +"."+zDeci+"\r\n";
                                    
                                   //StringBuilder lignes pointsConvert
                                   pointsConvert.append(lignePoint);
                        			
                        		}else{//Format ID,X,Y,Z
                                	String id = st.nextToken();                              
                                   
                                	//X
                                   String x =st.nextToken();        
                                   
                                   //Y
                                   String y =st.nextToken();       
                                   
                                   //Z
                                   String z =st.nextToken();       
                                	
                                   //Ligne.point dortaria
                                   String lignePoint = id + "   "+ x + "   "+ y +"   "+ z +  "\r\n";
                                    
                                   //StringBuilder lignes pointsConvert
                                   pointsConvert.append(lignePoint);
                        			
                        		}                          
                        	}
                        }
                	} catch (IOException e) {
                	} finally {
                		// dis is assigned before this try starts, so it is not null here.
                		try { dis.close(); } catch (IOException e) {}
                	}
      
            } catch (FileNotFoundException e) {
            	// A missing file is printed, and the method returns an empty builder.
            	System.out.println(e);
           	}
         
        return pointsConvert;
     }
    
	/**
	 * Runs the conversion on a fixed test path and prints the result.
	 */
	public static void main(String[] args){
		LectureFichierPhotoModeler lp = new LectureFichierPhotoModeler();
		StringBuilder g = LectureFichierPhotoModeler.lecturePhotoModeler("C:/dev/user/testdata/testsZ3/pointsZ3Brut.txt");
		System.out.println(g);
	}  
}
