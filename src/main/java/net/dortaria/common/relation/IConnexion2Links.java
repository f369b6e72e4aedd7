package net.dortaria.common.relation;

/**
 * Classe de base pour toutes les liaisons (connexion)
 */

public interface IConnexion2Links extends IConnexion{}
