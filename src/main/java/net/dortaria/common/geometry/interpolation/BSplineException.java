/*
 * Checked throwable raised when a B-spline sampling start index is below two.
 */
package net.dortaria.common.geometry.interpolation;

class BSplineException extends Throwable
{
}
