package net.dortaria.common.imageData;

import java.awt.Component;
import java.awt.Image;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

import net.dortaria.common.relation.TConnectableObject;

/**
 * Static entry points: ImageData factories and a registry of filter commands built by reflection.
 */
public class ImageDataFacade extends TConnectableObject {

  /**
   * Any Exception gives null. Grab failures, however, are swallowed inside ImageData, so a
   * non-null result can still have no pixels.
   */
  public static IDisplayImageData newDisplayImageData(String name, Component comp, boolean forceRGB) {
    IDisplayImageData result = null;
    try {
      return new ImageData(name, comp, forceRGB);
    } catch (Exception e) { // on envoie la reponse par defaut ...
      return result;
    }
  }

  public static IDisplayImageData newDisplayImageData(URL url, Component comp, boolean forceRGB) {
    IDisplayImageData result = null;
    try {
      return new ImageData(url, comp, forceRGB);
    } catch (Exception e) { // on envoie la reponse par defaut ...
      return result;
    }
  }

  public static IDisplayImageData newDisplayImageData(Image img, int x, int y, int w, int h, Component comp, boolean forceRGB) {
    IDisplayImageData result = null;
    try {
      return new ImageData(img, x, y, w, h, comp, forceRGB);
    } catch (Exception e) {
      return result;
    }
  }

// ServiceFiltres ========================================================================

  private static String packageName = "net.dortaria.common.imageData.";

  /**
   * Index-aligned with specificationFiltres; both hold four categories.
   */
  private static String[] nomsCategoriesFiltres = {
      "Filtres statistiques",
      "Detecteurs de bords",
      "Autres",
      "Essais",
  };

  /**
   * Each entry is {command name, class name in packageName, parameter text, default text}. Only
   * the first two fields are used here.
   */
  private static String[][][] specificationFiltres = { // [indexCategorie] [index commande]
      // ["NomDuFiltre", "nomDeLaClasse", "specification des parametres", "Eventuels parametres par défaut"]
      {  // indexCategorie 0
        {"LocalMean", "FLocalMeanFunction2D", "int kernelSize", "(3)"},
        {"LocalVariance", "FLocalVarianceFunction2D", "int kernelSize", "(3)"},
        {"LocalSkewness", "FLocalSkewnessFunction2D", "int kernelSize", "(3)"},
        {"LocalKurtosis", "FLocalKurtosisFunction2D", "int kernelSize", "(3)"},
        {"Local dispersion", "FLocalDispersionFunction2D", "int kernelSize", "(3)"},
      },
      {  // indexCategorie 1
        {"Laplacien", "FLaplacien", "boolean huitVoisins, double alpha [, boolean substract (false)]", "(true, 0.5)"},
        {"Sobel", "FSobelFunction2D", "", ""},
        {"Prewitt", "FPrewittFunction2D", "", ""},
        {"Isotropic", "FIsotropicFunction2D", "", ""},
        {"Roberts", "FRobertsFunction2D", "", ""},
        {"CannyDeriche", "FCannyDericheFunction2D", "double alpha", "(1.7)"},
      },
      {  // indexCategorie 2
        {"Binarisation", "FBinarisationRect", "double seuil [, int vMin, int vMax (0.0 , 1.0) ]", "(0.5, 50.0, 200.0)"},
        {"Quantif", "FQuantifRect", "double vMin, double vMax, int nbGris [, double destMin (0.0)], double valStep", "(50.0, 150.0, 10, 50.0, 20.0)"},
        {"Quantif Auto", "FQuantifRect", "(automatique : reechantillonage entre 0 et 255 suivant le nombre de gris)", ""},
        {"Blanchi approx", "FApproxBlanchi", "boolean huitVoisins, double alpha", "(true, 0.2)"},
        {"Quantile", "FQuantile", "int kernelSize, int quantile (fermeture (3,0) ouverture (3,8)", "(3, 0)"},
        {"Erosion geo infinie", "FGeodesiqueInfinie", "boolean huitVoisins, boolean erosion, ImageTag", "(false, true, imageTag)"},
        {"LPE", "FLignePartageEaux", "boolean huitVoisins, boolean drawLines[, boolean orderMin (true)]", "(false, true)"},
        {"TopHat", "FTopHat", "int kernelSize", "(3)"},
      },
      {  // indexCategorie 3
        {"ContourPierre", "FStoneDetect", "", ""},
        {"Essai pierres", "FStoneExtract", "[Point unPoint (barycentre de la fenetre de mesure)]", "(null)"},
        {"LPE z", "FLPE_imBassins", "boolean huitVoisins, boolean drawLines[, boolean orderMin (true)]", "(false, true)"},
        {"ERO GEO B", "FGeodesiqueB", "boolean huitVoisins, boolean erosion, TagPoints]", "(false, true, tagPoints)"},
      },
  };


  /**
   * Must stay below specificationFiltres: static initializers run in textual order, and
   * constructCommandes would otherwise read null.
   */
  private static Hashtable commandes = constructCommandes();

  /**
   * CONSTRUIT LA TABLE DE HACHAGE DES COMMANDES ASSOCIEES
   */
  private static Hashtable constructCommandes() {
    // calcul du nombre de commandes
    int nbCommandes = 0;
    int i, j;   // INDEXES DANS LES SPECIFICATION DE FILTRES ...

    for (i = 0; i < specificationFiltres.length; i++) {
      nbCommandes += specificationFiltres[i].length;
    }

    // construit la Hashtable
    Hashtable cmd = new Hashtable(nbCommandes, 0.2f);

    for (i = 0; i < specificationFiltres.length; i++) {
      for (j = 0; j < specificationFiltres[i].length; j++) {
        // Keyed by name; a repeated name would replace the earlier entry.
        cmd.put(specificationFiltres[i][j][0], specificationFiltres[i][j]);
      }
    }

    return cmd;
  }

  /**
   * SPECIFICATION DES COMMANDES DISPONIBLES DANS UNE CATEGORIE
   */
  public static String[][] filtersSpecification(int indexCategorie) {
    if (indexCategorie < nomsCategoriesFiltres.length && indexCategorie >= 0) {
      return specificationFiltres[indexCategorie];
    }

    return (String[][]) null;
  }

  /**
   *  RECUPERATION DE LA SPECIFICATION PAR SA COMMANDE ASSOCIEE
   */
  private static String[] getSpecificationCommand(String command) {
    if (command == null) {
      return null;
    }
    return (String[]) commandes.get(command);
  }

  /**
   * Nombre maximal de filtres par categorie.
   */
  public static int nbMaxFiltresParCategorie() {
    // A fixed bound; the largest category has eight entries.
    return 10;
  }

  /**
   * Retourne un outil de modification de l'image, ou null si la commande
   * ne donne pas un IImageDataFilter.
   */
  public static IImageDataFilter newImageDataHandler(String command, String params) {
    // An error String from validCommand also becomes null here.
    Object result = validCommand(command, params, null);

    if (! (result instanceof IImageDataFilter)) {
      result = null;
    }
    return (IImageDataFilter) result;
  }

  /**
   * Donne la liste des noms de categories de filtres.
   */
  public static String[] nomsCategoriesFiltres() {
    // The internal array is returned, so changes by callers are seen by everyone.
    return nomsCategoriesFiltres;
  }

  /**
   * Transformation d'une chaine d'entre en un tableau champs. Les parametres
   * sont separes par des espaces.
   *
   * Si params est null ou vide, le retour est null.
   */
  private static Object[] tokenizeParams(String params, Object objParams) {
    int cont = 0;
    StringTokenizer token = null;

    if (params != null) {
      token = new StringTokenizer(params, " ");
      cont = token.countTokens();
    }

    Object[] result = null;

    if (cont > 0) {
      result = new Object[cont];

      for (int i = 0; i < cont; i++) {
        String s = token.nextToken().trim();
        // Upper-casing makes "true", "True" and "imageTag" match.
        s = s.toUpperCase();

        if (s.equals("TRUE") || s.equals("FALSE")) {
          result[i] = new Boolean(s); // boolean

        } else if (s.equals("NULL")) { // null
          result[i] = null;

        } else if (isObjectParam(s)) {
          result[i] = objParams;

        } else if (s.indexOf(".") >= 0) {
          // A token holding a dot becomes a Double, any other a number parse as Integer. A bad
          // number throws NumberFormatException, which validCommand reports as a syntax error. For
          // example, "true 0.5" gives [TRUE, 0.5].
          result[i] = new Double(s); // double

        } else {
          result[i] = new Integer(s); // int ...
        }
      }
    }

    return result;
  }

  /**
   * Analyse dynamique un objet param&egrave;tre
   *
   * @param args objet params d'un constructeur
   *
   * @return un tableau de classes
   */
  private static Class[] getClassArgs(Object args) {
    Class[] result = null;

    if (args != null) {

      Class classArgs = args.getClass();


      if (classArgs.isArray()) { // tableau de parametres
        Object[] tabArgs = (Object[]) args;
        int nb = tabArgs.length;
        result = new Class[nb];

        for (int i = 0; i < nb; i++) {
          if (tabArgs[i] != null) {
            result[i] = tabArgs[i].getClass();
          } else {
            // A null class is matched loosely in getToolConstructor.
            result[i] = null; // compatible avec tout
          }
        }
      } else {
        result = new Class[1];
        result[0] = classArgs;
      }
    }

    return result;
  }

  /**
   * Rend un constructeur correspondant aux arguments
   *
   * @param classe
   * @param args
   * @return le constructeur ou null
   */
  private static Constructor getToolConstructor(Class classe, Object args) {

    Class[] classArgs = getClassArgs(args);
    Constructor result = null;

    try { // recherche : classes arguments

      // Exact match on the wrapper classes; constructors with primitive parameters are only found
      // by the search below.
      result = classe.getConstructor(classArgs);
      return result;
    } catch (NoSuchMethodException e) {
        // on ignore et on cherche compatible
    }

    result = null;

    Constructor[] builders =  classe.getConstructors();
    for (int i = 0; i < builders.length; i++) {
      Class[] params = builders[i].getParameterTypes();

      boolean matches = false;
      // The first public constructor of the same non-zero arity that fits is taken, in the order
      // getConstructors returns.
      if (classArgs.length == params.length && params.length > 0) {
        matches = true;
        // comparaison de la compatibilite objets ou primitifs
        for (int j = 0; j < classArgs.length; j++) {
          if (classArgs[j] != null && ! params[j].isPrimitive() &&
                  ! (params[j].isAssignableFrom(classArgs[j])) ) {
            matches = false;
            break;
          } else if (!params[j].isPrimitive() && classArgs[j] == null) {
            // A null argument for an object parameter ends the check as a match; later parameters
            // are not checked.
            matches = true;
            break;
          } else if (params[j].isPrimitive() && classArgs[j] == null) {
            matches = false;
            break;
          }

          // le type objet doit pouvoir se construire a partir du primitif
          else if (params[j].isPrimitive()) {
            Class[] prm = {params[j]};
            try {
              // A primitive parameter accepts a wrapper that has a constructor taking that
              // primitive. Integer has none taking double, so a double parameter needs "0.0", not
              // "0".
              matches = (classArgs[j].getConstructor(prm) != null);
            } catch (NoSuchMethodException es) {
                matches = false;
            }

            if (! matches) {
              break;
            }
          }
        }
      }

      if (matches) {
        result = builders[i];
        break;
      }
    }

    return result;
  }

  /**
   * Parametres associés specifiés par un param&egrave;tre <b>Object</b>
   */
  private static boolean isObjectParam(String s) {
    return s != null && (s.equals("IMAGETAG") || s.equals("TAGPOINTS"));
  }

  /**
   * Retourne un outil de modification de l'image, ou un message d'erreur.
   *
   * @param nomCommand le nom repris dans la table des commandes
   * @param params les parametres de la commande (ceux donnés dans le script).
   *
   */
  public static Object validCommand(String nomCommand, String params, Object objParams) {
    // The result is either the tool or an error String; callers must test its type.
    String error = null;
    Object tool = null;

    if (nomCommand != null) {

      // Recupere les specifications dans la table de hashage
      String[] spec = getSpecificationCommand(nomCommand);

      if (spec != null) { // la commande est  dans la table de hashachage
        // les classes avec leur pakage

        String className = packageName + spec[1];
        Class classe = null;

        try {
          classe = Class.forName(className);
        } catch (ClassNotFoundException e) {
          error = "Erreur dans la specification de classe !";
        }

        if (classe != null) {

          // Tokenise les parametres
          try {
            Object[] args = tokenizeParams(params, objParams);
            Constructor builder = getToolConstructor(classe, args);

            // classe installee, compatible avec les arguments en parametres
            if (builder != null) {
              tool = builder.newInstance(args);
            } else {
                error = "Impossible de trouver un outil : parametres incorrects !";
            }

          } catch (Exception e) {
            // Also covers exceptions thrown by the filter's own constructor.
            error = "Erreur de syntaxe !";
          }
        }
      } else {
        error = "Nom de commande incorrecte !";
      }
    } else {
      error = "Ligne de commande sans commande !";
    }

    if (error != null) {
      return error; // erreur
    }

    return tool; // Outil
  }

}
