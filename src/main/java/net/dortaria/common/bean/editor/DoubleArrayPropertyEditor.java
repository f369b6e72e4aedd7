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
		 String val = getEditor().getValueAsText();
	    // getValue never returns null: a null text from the editor becomes the empty string.
	    if (val == null) {
	      val = "";
	    }
	    return val;
	    }

	  public void setValue(Object p_Value) {
		  // Only String values are accepted; any other type throws ClassCastException at this
		  // cast.
		  String  value =(String) p_Value;
		  EditArrayOfDouble editor = getEditor();
		  editor.setValueAsText(value);
	    }

}
