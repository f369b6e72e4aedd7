/*
 * Declares an empty public class with no fields or methods, so it carries no behavior.
 */
package net.dortaria.common.util.io.test;

public class IOTest 
{
}
