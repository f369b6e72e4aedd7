/*
 * An option pane preset as an error message with the default option and the given text; main shows
 * a sample dialog.
 */
package net.dortaria.common.geometry.mesh;

import javax.swing.JOptionPane;

// ------------------------------------------------------------------//
public class OPErreurParam extends JOptionPane
// ------------------------------------------------------------------//
{
    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Constructs a OPErreurParam
     */
    public OPErreurParam(String s)
    {
        message = s;
        setOptionType(JOptionPane.DEFAULT_OPTION);
        setMessageType(JOptionPane.ERROR_MESSAGE);
    }

    //~ Methods ------------------------------------------------------------------------------------

    public static void main(String[] args)
    {
        OPErreurParam op = new OPErreurParam("fatal error");
        // showConfirmDialog is static and builds its own pane, so only the text and option type
        // are reused, not the error message type.
        showConfirmDialog(null, op.message, "Erreur", op.optionType);
    }
}
