/*
 * Reads a whole file into the public string lu, either from the local file system or from the web
 * application URL, and then lets callers walk its lines with readln until eof. Read errors never
 * escape; instead lu is set to a message starting with "[ERREUR_LECTURE]". readln builds its
 * tokenizer from lu on its first call, so lecture must run first. A later lecture does not reset
 * that tokenizer.
 */
package net.dortaria.common.util.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

/********************** Permet de lire un fichier en local ou sur le serveur ***********/

public class LectureFichier extends ItemIO {
 public String lu;
 public boolean local=true;
 public LectureFichier(String nomFich)
 {
     lecture(nomFich);
  }
 public LectureFichier()
 {
 }

 public LectureFichier(boolean isLocal)
 {
 	local=isLocal;
 }
 
 public LectureFichier(String nomFich, boolean local) {
     this.local = local ; 
     lecture(nomFich) ; 
 }
 
/**
 * this(...) reads the file before lineSep is set, which works because only readln uses lineSep.
 */
public LectureFichier(String nomFich, boolean local , String lineSepar) {
	this(nomFich,local);
	this.lineSep = lineSepar;
}	
 
 public String lecture(String nomFich){
	Socket socket = null;
	
	int taille=0;
	lu = new String("Probleme de lecture du fichier : " + nomFich);

	try
	{
		if (local)
		{
		    File file = new File( PathUtil.URIToPath(nomFich) );
		    // The char buffer is sized from the file length in bytes. chars_read records how much
		    // of it was actually filled.
		    int size = (int) file.length();
		    int chars_read = 0;
		    FileReader in = new FileReader(file);
		    char[] data = new char[size];
		    try {
		    // Reading stops once ready() reports no buffered input, and only the first chars_read
		    // chars go into lu.
		    while(in.ready()) {
		    		chars_read += in.read( data, chars_read, size-chars_read);

		    }
		    } finally {
		    	in.close();
		    }
		    lu = new String(data,0,chars_read);		
		}
		else
		{
			// The name is appended to the web application base URL after a slash.
			URL url = new URL(SystemConfig.getWebAppURL()+"/"+nomFich);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setUseCaches(false);
			urlConnection.connect() ;
			InputStream is = urlConnection.getInputStream() ;
			byte data[] ;
			try {
			// getContentLength is -1 when the server sends no length; the stream is then read
			// to its end.
			taille=urlConnection.getContentLength();
			if (taille < 0) {
				data = is.readAllBytes();
				taille = data.length;
			} else {
			// With a known length, reading repeats until taille bytes are in, because one read may
			// return fewer.
			data = new byte[taille] ;
			int octetLus=0;
			while (octetLus < taille)
			{
			octetLus +=is.read( data,octetLus,taille-octetLus);
			}
			}
			} finally {
			is.close();
			}
			
            // The bytes are decoded with the platform default charset.
            lu = new String(data,0,taille);
		}
	}
	catch (FileNotFoundException ex1) {
		System.out.println("Fichier inexistant : "+ nomFich);
		lu =new String("[ERREUR_LECTURE] Fichier inexistant "+ex1);
	}

	catch (Exception ex) {
		System.out.println("Probleme lors de la lecture du fichier "+ex);
		lu =new String("[ERREUR_LECTURE] Probleme lors de la lecture du fichier "+ex);
	}
  	return lu;
 }
    
    /**
     * Created on the first readln from whatever lu holds at that moment.
     */
    private StringTokenizer token = null;  
    private String lineSep = null ;

    /**
     * Returns false before the first readln, since token is still null then.
     */
    public boolean eof() {
   		return ( token != null && ! token.hasMoreElements() ) ;
    }
    
	/**
	 * Returns the next line, or null when none remain. StringTokenizer treats each character of
	 * lineSep as a separate delimiter, so empty lines are skipped: "a\n\nb" yields "a" and then
	 * "b".
	 */
	public String readln() {
		
		String result = null;

		if (lineSep == null) {

			// This default is used if reading the system property throws.
			lineSep = "\n\r";

			try {
				lineSep = System.getProperty("line.separator");
			} catch (Exception e) {
				lineSep = "\n\r";
			}
		}

		if (token == null) {
			token = new StringTokenizer(lu, lineSep);
		}
		if (token.hasMoreTokens()) {
			result = token.nextToken();

		}

		return result;
	}
  
}
