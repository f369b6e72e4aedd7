package net.dortaria.graphic.ustn.streamDGN;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.graphic.ustn.BadElementException;
import net.dortaria.graphic.ustn.CellulePartageeBaseDGN;
import net.dortaria.graphic.ustn.CellulePartageeDGN;
import net.dortaria.graphic.ustn.Elm_hdr;
import net.dortaria.graphic.ustn.FichierMicroStation;
import net.dortaria.graphic.ustn.THeader;
import net.dortaria.graphic.ustn.streamCEL.CelNotFoundException;

/**
  *
  * StreamDGN etend FichierMicroStation
  * Constructeur : new StreamDGN("nomDeFichierDeSortie.DGN",null) cree un fichier
  * par duplication du fichier dortaria.DGN de la racine du SystemConfig
  * ou
  * new StreamDGN(nom,"nomDeFichierBase.dgn") cree un fichier par duplication
  * du fichier "nomDeFichierBase.dgn"
  *
  * ecritFin() : ecriture de l'element terminaison (obligatoire avant cloture du fichier)
  *
  */
public class StreamDGN extends FichierMicroStation
{
	private String nomDGN ;
	private byte ActiveFonte,ActiveJustification;
	private int MastUnits,SubPerMast,UorPerSub;
	private short MotsToAttribute,MotsInAttribute;
	private double hauteurFont,largeurFont ;
	private String seed = SystemConfig.getProperty("dortaria.dgn")
	+ "/" + "dortaria.dgn";
	private boolean finEcrite;
	private TSortedCollection listeCellShared = new TSortedCollection() ;
	private TSortedCollection listeNomCells = new TSortedCollection() ;

/**
 * The new file nom is filled with a copy of base, or of the seed file when base is null. It is
 * then read back for units, shared cells and the instance count, and the cursor is left at the
 * known end for appending.
 */
public StreamDGN(String nom,String base) throws IOException,NotDGNFileException
	{
	super(nom,"rw");
	setLength(0);
	if (base == null)
			copieBase(seed) ;  // lit le fichier DGN de base par defaut
		else
			copieBase(base) ;  // lit le fichier DGN de base specifie
	nomDGN = new String(nom);
	// These are only defaults. lectureUO overwrites MastUnits, SubPerMast, UorPerSub and UO from
	// the file header when it succeeds.
	ActiveFonte = 0 ;
	ActiveJustification = 2 ;
	UO = 100 ;
	MastUnits = 1 ;
	SubPerMast = 10000 ;
	UorPerSub = 1 ;
	MotsToAttribute = 0 ;
	MotsInAttribute = 0 ;
	posFinDgn = 0 ;
	largeurFont = 5. ;
	hauteurFont = 5. ;
	finEcrite = false ;
	// This must follow copieBase, since it reads the header from the copied bytes.
	if ( lectureUO() == -1) {
		close() ;
		throw new NotDGNFileException() ;
		}
	// Both scans seek from offset 0, so goToFinConnue has to come last to put the cursor back at
	// the write position.
	updateListeCell() ;
	setNombreInstance() ;
	goToFinConnue();
	}
/**
 * stream a partir d'un fichier "*.dgn"
 * @param nom nom du fichier à lire
 * @exception IOException erreur sur le flux à la lecture.
 */
private void copieBase(File nom) throws IOException
	/* copie le contenu de la base dans le fichier */
	{
		// The whole base is held in memory and its length is cast to int, so a base must stay
		// under 2 GB. Rewinding at the end lets later reads start at the file header.
		RandomAccessFile f = new RandomAccessFile(nom,"r") ;
		byte buffer[] = new byte[(int)f.length()];
		f.readFully(buffer) ;
		write(buffer) ;
		f.close() ;
		seek(0) ;
		}
private void copieBase(String nom) throws IOException
	/* copie le contenu de la base dans le fichier */
	{
	// This is the same copy as the File variant. Failures are printed to System.err and rethrown
	// as a plain IOException carrying only the message.
	try {
		File file = new File(nom);
		RandomAccessFile f = new RandomAccessFile(file,"r") ;
		byte buffer[] = new byte[(int)f.length()];
		f.readFully(buffer) ;
		write(buffer) ;
		f.close() ;
		seek(0) ;
		}
	catch (FileNotFoundException ex) {
	System.err.println(ex.getMessage()) ;
	ex.printStackTrace(System.err) ;
	throw new IOException(ex.getMessage());
	}
	catch (IOException ex) {
	System.err.println(ex.getMessage()) ;
	ex.printStackTrace(System.err) ;
	throw new IOException(ex.getMessage());
	}
	} 	//	copieBase(java.lang.String)
    /**
	 * LectureUO lit les paramètres de définition d'unités UO,MastUnits,
	 * SubPerMast et UorPerSub
	 * @return short
	 */
public short lectureUO()
	{
	// Returns -1 unless scanFor reports the type 9 element at offset 0, and 0 otherwise, including
	// when an IOException is swallowed. The cursor is restored only when every read succeeds.
	Elm_hdr element = new Elm_hdr() ;
	element.level = 0 ;
	short code = 0 ;
	long pos = 0 ;
	try {
		long memo = getFilePointer() ;
		seek(0) ;
		pos = scanFor((byte)9) ;
		if (pos != 0) {
			return -1 ;
			}
		seek(pos) ;
		lireElm_Hdr(element) ;
		pos = getFilePointer() ;
		// The three unit ints sit 1080 bytes past the end of that element header.
		seek(pos + 1080) ;
		MastUnits = intRead() ;
		SubPerMast = intRead() ;
		UorPerSub = intRead() ;
		// Example: SubPerMast 1000 and UorPerSub 10 give UO = 10000.
		UO = UorPerSub * SubPerMast ;
		seek(memo) ;
		}
		catch (IOException ex) {
			;
			}
	return code ;
	}
	/**
	 * saveAs sauve le fichier DGN avec un nom different
	 * @param nom new name of the file
	 * @throws java.io.IOException error with the stream.
	 */
public void saveAs(String nom) throws IOException {

	// Names are compared as exact strings, so two spellings of the same path are not caught.
	if (nom.equals(nomDGN) == true )
		throw new IOException("SaveAs impossible : noms de fichiers identiques") ;
	if (finEcrite == false)
		throw new IOException("SaveAs impossible : fin du fichier DGN non ecrite") ;
	// The whole file is copied through memory, and the cursor is put back where it was.
	RandomAccessFile f = new RandomAccessFile(nom,"rw") ;
	f.setLength(0) ;
	byte buffer[] = new byte[(int)length()];
	long pos = getFilePointer() ;
	seek(0) ;
	readFully(buffer) ;
	f.write(buffer) ;
	seek(pos) ;
	f.close() ;
	}
    /**
	 * ecritFin place le curseur à la position de fin de fichier connue
	 * et ecrit la marque de fin
	 */
public void ecritFin() {
	// The terminator is written as an element header whose level and type are both -1.
	goToFinConnue() ;
	Elm_hdr Elm = new Elm_hdr() ;
	Elm.level = -1 ;
	Elm.elmType = -1 ;
	Elm.write(this);
	finEcrite = true ;

	// Pads the file to the next 512-byte boundary, ending with two 0xFF bytes. Example: length
	// 1000 gives r = 24, so 22 zero bytes plus the two 0xFF bytes reach 1024. A length already on
	// a boundary gets no padding. I/O errors are ignored.
	try {
		long t = length() ;
		seek(t) ;
		long r = t/512 ;
		if (( t-r*512 ) > 0) {
			r++ ;
			r = r*512 - t ;
			byte b =0 ;
			for(long i=1 ;i<r-1;i++) {
				writeByte(b) ;
				}
		writeByte(-1) ;
		writeByte(-1) ;
		}
		}
		catch (IOException ex) {
			;
			}
  	} 	//	ecritFin()
	/* mise à jour automatique  de la liste des cellules du fichier DGN */
public  void updateListeCell() throws IOException {
	// Walks the type 34 elements from offset 0 and rebuilds both cell lists. The walk stops at the
	// first name already seen, or when scanFor returns -1. A cell whose readDGN fails is still
	// listed after the error is printed.
	long pos=0 ;
	long words=0;
	boolean continueScan = true ;
	TSortedCollection v = new TSortedCollection() ;
	TSortedCollection n = new TSortedCollection() ;
	long posmemo = getFilePointer() ;
	seek(0) ;
		do {
			CellulePartageeBaseDGN cel = new CellulePartageeBaseDGN() ;
			pos = scanFor((byte)34) ;
			if (pos >= 0) {
				seek(pos) ;
				try {
					cel.readDGN(this) ;
					cel.setShared(true) ;
              	} catch (BadElementException be) {
						System.out.println(be) ;
					}
				continueScan = n.contains(cel.getName()) == false;
				if (continueScan) {
					v.addElement(cel) ;
					n.addElement(cel.getName()) ;
					// mise à jour du pointeur du ptr de parcours
					words = cel.getHeader().ehdr.words ;
					// Moves to the next element: 4 bytes, plus 2 per header word (the words
					// already cover the cell's attribute data). Example: 10 words advance 24.
					pos += 4 + 2 * words ;
					seek(pos) ;
 					}
				}
			} while ((pos >= 0) && (continueScan));
	seek(posmemo) ;
	listeCellShared = v ;
	listeNomCells = n ;
	}
/**
 *
 * valeur du champ liste cell
 *
 * @return la liste des noms de cellules
 */
public TSortedCollection getListeCell() {
	// Callers keep the collection they received; updateListeCell installs a new one rather than
	// editing it.
	return listeNomCells ;
	}
/**
 * Counts the type 35 elements in the whole file and stores the total in the static
 * CellulePartageeDGN.IDAsso, which every stream shares. An unreadable header aborts with an
 * IOException. The cursor is restored on success.
 */
public  void setNombreInstance() throws IOException {
	long pos=0 ;
	long words=0;
	int nb=0 ;
	THeader hdr=new THeader() ;
	long posmemo = getFilePointer() ;
	seek(0) ;
	do  {
			pos = scanFor((byte)35) ;
			if (pos >= 0) {
				nb++ ;
				seek(pos) ;
				if (lireHeader(pos, hdr) == false)
					throw new IOException() ;
					// mise à jour du pointeur du ptr de parcours
				words = hdr.ehdr.words ;
				// Each element spans 4 bytes plus 2 per header word, so 12 words advance 28.
				pos += 4 + 2 * words  ;
				seek(pos) ;
			   }
			} while (pos >= 0);
	CellulePartageeDGN.IDAsso = nb ;
	seek(posmemo) ;
	}
public CellulePartageeBaseDGN getCellule(String nomCel)
		throws CelNotFoundException {
	CellulePartageeBaseDGN eTmp ;
	// The match is a case-insensitive prefix test: the stored name must start with nomCel, so "AB"
	// finds "abc". The first match in collection order wins, and an empty nomCel matches the first
	// cell.
	Enumeration e = listeCellShared.elements() ;
	while (e.hasMoreElements()) {
		eTmp = (CellulePartageeBaseDGN) e.nextElement()  ;
		if (eTmp.getName().regionMatches(true,0,nomCel,0,nomCel.length()))
			return eTmp ;
		}
	throw new CelNotFoundException() ;
	}
/**
 * Uses the same case-insensitive prefix rule as getCellule.
 */
public  boolean isShared(String nomCel) {
	CellulePartageeBaseDGN eTmp ;
	Enumeration e = listeCellShared.elements() ;
	while (e.hasMoreElements()) {
		eTmp = (CellulePartageeBaseDGN) e.nextElement()  ;
		if (eTmp.getName().regionMatches(true,0,nomCel,0,nomCel.length()))
			return true ;
		}
	return false;
	}
}
