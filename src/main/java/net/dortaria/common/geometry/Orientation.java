/*
 * Empty marker interface; implementing it adds no methods.
 */
package net.dortaria.common.geometry;

public interface Orientation
{
}
