package net.dortaria.common.util.ihm;

import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

import net.dortaria.common.geometry.referentiel.BlocRef3D;

/**
 * L'arbre des referentiels de ReferentielWindow: un noeud par bloc, affiche par son nom
 * ("." pour la racine de race 65535), une seule selection a la fois.
 */
class RefViewer extends JTree {

	public RefViewer(RefViewerModel model) {
		super(model);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setShowsRootHandles(true);
	}

	public String convertValueToText(Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (value instanceof BlocRef3D) {
			BlocRef3D bloc = (BlocRef3D) value;
			return bloc.getRace() == 65535 ? "." : String.valueOf(bloc.getName());
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}
}
