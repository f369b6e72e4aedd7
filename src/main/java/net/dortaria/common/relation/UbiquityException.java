/*
 * Reports a forbidden ubiquity in a connection; the detail text is appended to a fixed message.
 */
package net.dortaria.common.relation;

public class UbiquityException
    extends RuntimeException
{
    public UbiquityException()
    {
        this("");
    }
    public UbiquityException(String s)
    {
        super("Ubiquite non autorisee dans une connexion !!" + s);
    }
}
