package net.dortaria.graphic.ustn.streamCEL;

import java.io.IOException;
import java.util.Enumeration;

import net.dortaria.common.util.collections.TSortedCollection;
import net.dortaria.graphic.ustn.BadElementException;
import net.dortaria.graphic.ustn.CelLib_hdr;
import net.dortaria.graphic.ustn.CelluleCEL;
import net.dortaria.graphic.ustn.FichierMicroStation;
import net.dortaria.graphic.ustn.Radix;

/**
 * Classe pour lire les fichier que .cel ou .cl2
 * elle dérive de la classe FichierMicroStation à laquelle elle délègue une partie de ses fonctions
 * L'utilité est de lire les cellules
 * chaque cellule est stockée dans une TSortedCollection
 * et la liste des cellules dans une TSortedCollection
 */
public class StreamCEL extends FichierMicroStation {
	//contiendra toutes les cellules lues
	private TSortedCollection cellules;

	//contient la liste des noms de cellule
	private TSortedCollection listCells;

	/**
	 * ouvre la bibliothèque de cellules en lecture et lit toutes ses cellules
	 * @param nom le nom du fichier
	 * @param Units les unités
	 */
	public StreamCEL(String nom, long Units) throws IOException {
		super(nom, "r");
		// UO is set before affecteCellules reads the cells.
		UO = Units;
		cellules = new TSortedCollection();
		affecteCellules();
	}

	/**
	 * permet de lire toutes les cellules présentes dans le fichier
	 * elle lit toutes les cellules grâce au scanFor
	 * elle stocke les cellules et leurs noms dans deux collections
	 * puis les affecte à cellules et listCells
	 */
	private void affecteCellules() throws IOException {
		long pos, words;
		pos = 0;
		words = 0;
		TSortedCollection v = new TSortedCollection();
		TSortedCollection l = new TSortedCollection();
		CelluleCEL cel;
		getFilePointer();
		seek(0);
		do {
			cel = new CelluleCEL();
			// A result of -1 ends the loop.
			pos = scanFor((byte) 1);
			if (pos >= 0) {
				seek(pos);
				try {
					cel.readCEL(this);
					cel.setCreated(true);
				} catch (BadElementException be) {
					// A cell that fails to read is still stored, with its name, but is not marked
					// as created.
					System.out.println(be);
				}
				v.addElement(cel);
				l.addElement(cel.getName());
				words = cel.getHeader().words;
				// This skips past the cell: 4 bytes plus words 16-bit words. For example, a cell
				// at 1024 with words = 100 puts the next scan at 1228.
				pos = pos + 4 + words * 2;
				seek(pos);
			}
		}
		while (pos >= 0);

		cellules = v;
		listCells = l;
	}

	/**
	 * permet de recuperer la liste de toutes les cellules lues dans le fichier
	 * @return la liste des cellule
	 */
	public TSortedCollection getListeCell() {
		return listCells;
	}

	/**
	 * permet de retourner la cellule dont on sait le nom
	 * @param nomCel le nom de la cellule à retourner
	 * @return la cellule
	 * @throws CelNotFoundException exception si la cellule n'est pas trouvée
	 */
	public CelluleCEL getCellule(String nomCel) throws CelNotFoundException {
		Enumeration e = cellules.elements();
		CelluleCEL eTmp;
		while (e.hasMoreElements()) {
			eTmp = (CelluleCEL) e.nextElement();
			// This is a case-insensitive prefix match, so "ABC" matches a stored name "abcd". The
			// first match in collection order is returned.
			if (eTmp.getName().regionMatches(true, 0, nomCel, 0, nomCel.length()))
				return eTmp;
		}
		throw new CelNotFoundException();
	}

	/**
	 * permet de lire la cellule située à la position
	 * @param pos la position dans le fichier
	 * @param Header contient l'entete de la cellule
	 * @return true si réussi
	 */
	public boolean lireCelLib_hdr(long pos, CelLib_hdr Header) {
		try {
			// A failed seek is ignored, and reading continues from the current position.
			seek(pos);
		} catch (IOException e) {
		}
		lireElm_Hdr(Header.ehdr);
		// Returns false at end of file, before any cell field is read.
		if (finFichier(Header.ehdr, pos)) {
			return false;
		}
		Header.cellType = shortRead();
		Header.attIndx = shortRead();
		Header.name = intRead();
		Header.numWords = shortRead();

		Header.props.setProp(shortRead());

		Header.dispSymb = shortRead();
		Header.classe = shortRead();
		// The header holds 4 level words followed by 9 description words.
		for (int i = 0; i < 4; i++) {
			Header.level[i] = shortRead();
		}
		for (int i = 0; i < 9; i++) {
			Header.descrip[i] = shortRead();
		}
		return true;
	}

	/**
	 * fonction pour crechercher une cellule par son nom
	 * @param celName le nom de la cellule
	 * @return true si trouvée
	 * @throws IOException exception si fichier esr corrompu
	 */
	public boolean scanForCel(String celName) throws IOException {
		int tab = new Radix(celName).nameCell(); //nom de la cellule Radixé
		return scanForCel(tab);
	}

	/**
	 * permet de trouver si une cellule existe dans le fichier
	 * @param celName nom de la cellule (radixé)
	 * @return true si trouvé
	 */
	public boolean scanForCel(int celName) {
		// This searches the cells loaded at construction, not the file itself.
		Enumeration e = cellules.elements();
		CelluleCEL cTmp;
		while (e.hasMoreElements()) {
			cTmp = (CelluleCEL) e.nextElement();
			if (cTmp.getNameRadix() == celName) {
				return true;
			}
		}
		return false;
	}
}
