/*
 * Read and write access to the possibility weight that Atom and Operator share.
 */
package net.dortaria.common.logic;

public interface Balance {

    double getBalance();

    void setBalance(double b);
}
