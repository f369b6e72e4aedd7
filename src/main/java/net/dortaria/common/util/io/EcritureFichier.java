/*
 * Writes a text buffer either to a local file or, when local is false, to a server socket using a
 * line-based protocol, and then sets the inherited completion flag. The (buffer, name) constructor
 * writes at once in local mode. The boolean constructor only chooses the mode for later ecriture
 * calls.
 */
package net.dortaria.common.util.io;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

import net.dortaria.common.util.logging.Logging;

/********************** Permet d'ecrire un fichier en local ou sur le serveur ***********/

public class EcritureFichier extends ItemIO implements java.io.Serializable {
 /**
  * Read by ecriture on each call, so it must be set before writing. It defaults to writing on the
  * local file system.
  */
 public boolean local=true;
 public EcritureFichier(String buffer,String nomFich )
 {
     ecriture(buffer,nomFich);
  }
 public EcritureFichier()
 {
 }
 public EcritureFichier(boolean isLocal)
 {
 	local=isLocal;
 }
 
 /**
  * Errors are logged, not thrown, and fini(true) is set on both paths whatever happens. A true
  * flag therefore means the attempt ended, not that the data arrived.
  */
 public void ecriture(String buffer,String nomFich){
	Socket socket = null;
	
	int taille=0;
	
	if (local) {
		try {
			File file = new File(nomFich);
			FileWriter out = new FileWriter(file);
			String text=buffer;
			 try {
			 out.write(text);
			 } finally {
			 out.close();
			 }
			}
			catch( IOException ex ){
				Logging.log.println("Erreur lors de l'enregistrement"+nomFich);
				System.err.println( ex.getMessage() );
				ex.printStackTrace( System.err );
			}
			fini(true);

	}
	else {
  		 try {
			// Host and port come from SystemConfig properties. If connecting fails, socket stays
			// null and nothing is sent.
			socket = new Socket( 
			    (String)	SystemConfig.getProperty("dortaria.server.ip"),
			    Integer.parseInt(
				(String)SystemConfig.getProperty("dortaria.server.port")));
		} catch (java.net.UnknownHostException e) {
		    Logging.log.println("Impossible d'obtenir l'adresse internet: Unknown host:\n" + e + "\n");
		} catch (IOException e) {
		   Logging.log.println("IO Error:" + e + "\n");
	   }
		if (socket != null) {
		try{
	    	// Protocole : commande, nom du fichier, puis contenu
	    	PrintWriter os=new PrintWriter(socket.getOutputStream(),true);
	    	os.println("Ecriture");	    	
	    	os.println(nomFich);
	    	os.flush();

	    	// The content follows the command and file name on the same stream, and println adds a
	    	// line separator after it.
	    	os.println(buffer);
			os.close();
			socket.close();
			}
			catch( IOException e )
			{Logging.log.println("IO Error:" + e);
			   }
		}
			fini(true);
		}
 }
}
