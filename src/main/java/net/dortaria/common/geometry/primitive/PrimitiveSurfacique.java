package net.dortaria.common.geometry.primitive;

/**
 * une Primitive de surface. (Plan, Sphere, Cylindre, ...)
 */

public interface PrimitiveSurfacique {

}
