package net.dortaria.common.relation;

/**
 * Compare deux objets quelconques par leur identite (code de hachage systeme): 0 pour le meme
 * objet.
 */
public class ObjectComparator extends TMemberComparator {

	public int compare(Object obj1, Object obj2) {
		return Integer.compare(System.identityHashCode(obj1), System.identityHashCode(obj2));
	}
}
