/*
 * Anything that can be reduced to a single boolean truth value.
 */
package net.dortaria.common.logic;


public interface IItemLogic {
    boolean evaluate();
}
