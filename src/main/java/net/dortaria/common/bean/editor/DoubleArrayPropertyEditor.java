package net.dortaria.common.bean.editor;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;

import net.dortaria.common.util.ihm.EditArrayOfDouble;

public class DoubleArrayPropertyEditor extends AbstractPropertyEditor {
	  public DoubleArrayPropertyEditor() {
	    editor = new EditArrayOfDouble();
	    }

	EditArrayOfDouble getEditor() {
	    return (EditArrayOfDouble) editor;
	    }

	 public Object getValue() {
		 double[] val = getEditor().getValue();
	    // getValue never returns null: text that does not parse becomes an empty array.
	    if (val == null) {
	      val = new double[0];
	    }
	    return val;
	    }

	  public void setValue(Object p_Value) {
		  // The property is a double[], as registered for the property sheet; null leaves the
		  // text unchanged.
		  double[]  value =(double[]) p_Value;
		  EditArrayOfDouble editor = getEditor();
		  editor.setValue(value);
	    }

}
