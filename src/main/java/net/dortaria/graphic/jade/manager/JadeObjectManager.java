package net.dortaria.graphic.jade.manager;

import net.dortaria.common.manager.GenericManager;

/**
* Gestionnaire d'objets Jade.
*/
public class JadeObjectManager extends GenericManager {
}
