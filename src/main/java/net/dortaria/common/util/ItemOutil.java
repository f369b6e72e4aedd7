/*
 * An empty marker interface with no methods, implemented by ChaineFormat and InstanceOf.
 */
package net.dortaria.common.util;

public interface ItemOutil
{
}
