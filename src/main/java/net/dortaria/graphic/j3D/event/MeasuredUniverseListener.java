/*
 * Single-method listener interface: measuredUniverseChanged receives a MeasuredUniverseEvent whose
 * source is a MeasuredUniverse.
 */
package net.dortaria.graphic.j3D.event;

import java.util.EventListener;

abstract public interface MeasuredUniverseListener extends EventListener{

public void measuredUniverseChanged(MeasuredUniverseEvent ui);
}
