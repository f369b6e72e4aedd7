package net.dortaria.common.util.ihm;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.dortaria.common.geometry.IPoint3D;
import net.dortaria.common.util.DoubleFormater;
import net.dortaria.common.util.ident.IIdentifiedObject;

/**
 * Rendu des mesures d'une ListePoint: nom, numero et coordonnees (3 decimales) d'un point,
 * nom et numero d'un autre objet identifie, texte de tout autre objet.
 */
public class MeasureCellRenderer extends DefaultListCellRenderer {

	private DoubleFormater df = new DoubleFormater(10, 3);

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		String text;
		if (value instanceof IPoint3D) {
			IPoint3D p = (IPoint3D) value;
			text = p.getName() + " " + p.getIdn() + " " + df.toString(p.x(), p.y(), p.z());
		} else if (value instanceof IIdentifiedObject) {
			IIdentifiedObject o = (IIdentifiedObject) value;
			text = o.getName() + " " + o.getIdn();
		} else
			text = String.valueOf(value);
		super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		setFont(new Font("Monospaced", Font.PLAIN, 12));
		return this;
	}
}
