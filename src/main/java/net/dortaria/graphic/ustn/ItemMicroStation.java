/*
 * Empty interface extending Serializable, so implementers are serializable.
 */
package net.dortaria.graphic.ustn;

import java.io.Serializable;

public interface ItemMicroStation extends Serializable {

}
