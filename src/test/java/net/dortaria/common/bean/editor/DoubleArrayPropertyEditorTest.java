/*
 * Registers DoubleArrayPropertyEditor for double[] in a property sheet's registry and checks a
 * round trip: a set array shows as space-separated text, and comma-separated text typed in its
 * text field comes back as a double[].
 */
package net.dortaria.common.bean.editor;

import static org.junit.Assert.*;

import java.beans.PropertyEditor;

import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import org.junit.Test;

public class DoubleArrayPropertyEditorTest {

	/** The editor registered for double[] properties takes and gives double[] values */
	@Test
	public void exchangesDoubleArrays() {
		PropertyEditorRegistry reg = new PropertySheetPanel().getEditorRegistry();
		reg.registerEditor(double[].class, DoubleArrayPropertyEditor.class);
		PropertyEditor ed = reg.getEditor(double[].class);
		ed.setValue(new double[] {1, 2.5});
		assertEquals("1 2.5", ((DoubleArrayPropertyEditor) ed).getEditor().getText());
		((DoubleArrayPropertyEditor) ed).getEditor().setText("3, 4");
		// A delta of 0 requires the parsed values to match exactly.
		assertArrayEquals(new double[] {3, 4}, (double[]) ed.getValue(), 0);
	}
}
