package net.dortaria.photogrammetry.ioSetting;

import net.dortaria.common.util.io.SystemConfig;

/**
 * Chemins des fichiers MicroStation utilises pour les sorties DGN, pris dans la propriete
 * "dortaria.dgn" de la configuration (vide avant SystemConfig.init()).
 */
public class IOSetting {

    /** Le nom du fichier 3D écrit avec Dortaria */
    public static String seed3DMicroStation = SystemConfig.getPathProperty("dortaria.dgn") + "/" +
        "dortaria.dgn";

    /** La bibliothèque de cellule 3D pour Dortaria sous MicroSation */
    public static String bibliothequeDeCelluleMicroStation =
        SystemConfig.getPathProperty("dortaria.dgn") + "/" + "dortariaItem.cel";
}
