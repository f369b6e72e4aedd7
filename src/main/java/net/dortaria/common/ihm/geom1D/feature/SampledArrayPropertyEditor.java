/*
 * Inherits the library's file property editor unchanged; CtorPanel registers it for SampledArray
 * values.
 */
package net.dortaria.common.ihm.geom1D.feature;

import com.l2fprod.common.beans.editor.FilePropertyEditor;

public class SampledArrayPropertyEditor extends FilePropertyEditor {

}
