/*
 * Shows a double property in the property sheet through an EditDouble field: setValue puts a
 * Number or String into the field as text, and getValue returns the field's value as a Double.
 */
package net.dortaria.common.bean.editor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import net.dortaria.common.util.ihm.EditDouble;

public class DoublePropertyEditor extends AbstractPropertyEditor {

	public DoublePropertyEditor() {
		editor =new EditDouble();
	}
	
	EditDouble getEditor() {
		return (EditDouble)editor;
	}
	
	@Override
	public void setValue(Object p_Object) {
		// Null or any other type shows "0.0".
		String value = "0.0";
		if (p_Object instanceof Number) {
			value = "" + ((Number) p_Object).doubleValue();
			}
		else if (p_Object instanceof String) {
			value = (String) p_Object;
			}
		getEditor().setText(value);
		}

	@Override
	public Object getValue() {
		return new Double(getEditor().getValue());
	}
}
