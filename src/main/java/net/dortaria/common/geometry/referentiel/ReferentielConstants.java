/*
 * Shared constants for reference frames: integer bit flags that classify a frame's family,
 * creation mode and transformation character, plus the tag and keyword strings that SimpleRef
 * writes in toText and searches for in fromText. The flags fall into 4-bit groups. The low group
 * holds the families, the next one the creation modes, and the upper two hold transformation
 * characters and differentiation. So one int such as SimpleRef.race can carry a value from several
 * groups at once, and a mask constant can test a whole group.
 */
package net.dortaria.common.geometry.referentiel;

/**
* Interface ReferentielConstants.
 */

public interface ReferentielConstants
{
  // Indicateurs de changement de reference (XML)
  static final String NBREFCHANGED = "nbRefChanged";
  static final String ERREUR_REFERENTIEL = "Erreur referentiel";
  static final String REF_ACTIF_UPDATE = "Ref Actif Update";


  // familles des calculs de referentiels
  static final int LAST = -1;
  static final int VIDE = 0;
  static final int THEODOLITE = 0x0001;
  static final int CAMERA = 0x0002;
  static final int ELEMENT = 0x0004;
  static final int CAPTEUR3D = 0x0008;
  /**
   * Union of the four family bits (0x1 + 0x2 + 0x4 + 0x8). SimpleRef.isStation tests race against
   * it, so any one family bit makes a node a station.
   */
  static final int SIMPLEREF = 0x000F;
  //
  static final int SURPOINTS = 0x0010;
  static final int LEASTSQUARE = 0x0020;
  static final int UNION = 0x0040;
  static final int SIMULATION = 0x0080;
  /**
   * Mask covering the four creation-mode bits 0x10 through 0x80.
   */
  static final int MODECREATION = 0x00F0;
  // caracteres des transformations
  static final int TRANSLATION = 0x0100;
  static final int ROTATION = 0x0200;
  static final int HOMOTHETIE = 0x0400;
  static final int FREE_T = 0x0800;
  /**
   * Sum of TRANSLATION, ROTATION and HOMOTHETIE (0x100 + 0x200 + 0x400).
   */
  static final int KA = 0x0700;
  /**
   * KA plus the LEASTSQUARE bit (0x0700 + 0x0020).
   */
  static final int ADAPTATION = 0x0720;
  /**
   * TRANSLATION + ROTATION + SURPOINTS (0x0100 + 0x0200 + 0x0010).
   */
  static final int QUELCONQUE = 0x0310;
  static final int RELATIVE = 0x1000;
  /**
   * RELATIVE combined with TRANSLATION and ROTATION (0x1000 + 0x0300).
   */
  static final int RELATIVE_CAMERA = 0x1300;
  static final int ABSOLUE = 0x2000;
  static final int CALIBRATION = 0x4000;
  static final int AJUSTEMENT = 0x8000;
  // caracteres de differenciation
  static final int ORIENTATION = 0xF000;
  // racine
  static final int ROOT = 0xFFFF;
  /**
   * A negative index distinct from the -1 used by LAST and NOT_IN_COLLECTION, so the root can be
   * told apart from an absent entry.
   */
  static final int ROOT_INDICE = -2;
  //
  static final int NOT_IN_COLLECTION = -1;

  //++++++++++++++  SERIALISATION   ++++++++++++++++

  // delimiteurs
  static final String LDELIM = "<";
  static final String RDELIM = ">";
  static final String ATTR = "\"";
  static final String END = "/";

  static final String REFCOLLECTION = "REFCOLLECTION";
  /**
   * Opening and closing tags are assembled from the delimiters, giving <REFCOLLECTION> and
   * </REFCOLLECTION>.
   */
  static final String REF_COLLECTION_BEGIN = LDELIM + REFCOLLECTION + RDELIM;
  static final String REF_COLLECTION_END = LDELIM + END + REFCOLLECTION + RDELIM;

  static final String PRODUCER = "PRODUCER";
  static final String PRODUCER_BEGIN = LDELIM + PRODUCER + RDELIM;
  static final String PRODUCER_END = LDELIM + END + PRODUCER + RDELIM;

  static final String SIZE = "SIZE";
  static final String REF_ACTIF = "REF_ACTIF";
  static final String LAST_BLOC = "LAST_BLOC";
  static final String NB_BLOCS = "NB_BLOCS";

  static final String BLOC_FACTORY = "BLOC_FACTORY";
  static final String BLOC_FACTORY_BEGIN = LDELIM + BLOC_FACTORY + RDELIM;
  static final String BLOC_FACTORY_END = LDELIM + END + BLOC_FACTORY + RDELIM;

  static final String REF = "REF";
  static final String REF_BEGIN = LDELIM + REF + RDELIM;
  static final String REF_END = LDELIM + END + REF + RDELIM;

  static final String BLOCREF = "BLOCREF";
  /**
   * END sits after the name here, so this is a single self-closing tag rather than a begin/end
   * pair.
   */
  static final String BL_BLOCREF = LDELIM + BLOCREF + END + RDELIM;

  static final String COMMENT_BEGIN = "<!--";
  static final String COMMENT_END = "-->";
  /**
   * Every line that SimpleRef.toText emits ends with this sequence.
   */
  static final String CRLF = "\r\n";
  static final String TAB = "\t";

  // donnees referentiel
  // transformation
  static final String OMEGA = "OMEGA";
  static final String PHI = "PHI";
  static final String KAPPA = "KAPPA";
  static final String X0 = "X0";
  static final String Y0 = "Y0";
  static final String Z0 = "Z0";
  static final String LAMBDA = "LAMBDA";
  // auxiliaires
  static final String EQU = " = ";
  /**
   * Tokenizer delimiters used by SimpleRef.fromText: whitespace, '=' and the double quote. A
   * written line such as NAME = "abc" therefore splits into just the tokens NAME and abc. A value
   * containing any of these characters would be split into several tokens.
   */
  static final String DELIMS = " \t\n\r\f=\"";

  // donnees amont et autres
  static final String CLASS = "CLASS";
  static final String RACE = "RACE";
  static final String NAME = "NAME";
  static final String NUMERO = "NUMERO";
  static final String ERASED = "ERASED";
  static final String INDICE = "INDICE";
  static final String DEFINITION = "DEFINITION";

  // pointeurs aval
  static final String PARENT = "PARENT";
  static final String FRERES = "FRERES";
  static final String DESCENDANTS = "DESCENDANTS";
  static final String PIVOT = "PIVOT";
  static final String MEMBRES = "MEMBRES";
  static final String PROPRIO = "PROPRIO";
  static final String VAL_IMP = "VAL_IMP";
  //
  static final String PARSE_ERROR = "PARSE ERROR";


}
