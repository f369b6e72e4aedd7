package net.dortaria.common.util.collections;

import java.io.Serializable;
import java.util.Enumeration;

/**
* l'interface pour des collections d'objets.<BR>
*
* Ses methodes reprennent celles de java.util.Vector.<BR>
* Elle decrit l'ensemble des operations necessaires a une collection<BR>
* d'elements.<BR>
* 
* @see java.util.Vector
*/
public interface ICollection extends Cloneable, Serializable {

	/**
	* Copie dans le tableau specifie les elements de cette collection.<BR>
	* 
	* @param anArray : le tableau dans lequel on copie les elements de la collection.<BR>
	* son nombre d'elements doit etre superieur au nombre d'elements de la collection.<BR>
	*/
	public void copyInto(Object anArray[]);
	
	/**
	* Positionne la capacite de cette collection au nombre d'elements de la collection afin de liberer les objets non utilises.<BR>
	*/
	public void trimToSize();
	
	/**
	* Assure la capacite de cette collection.<BR>
	* Si la capacite necessaire est superieure a la capacite actuelle,<BR>
	* la capacite est doublee par defaut, ou augmentee du minimum specifie.<BR>
	* 
	* @param minCapacity : le minimum de la capacite de cette collection.<BR>
	*/
	public void ensureCapacity(int minCapacity);
	
	/**
	* Force le nombre d'elements de cette collection au nombre specifie.<BR>
	* 
	* @param newSize : la nouvelle taille de cette collection.<BR>
	*/
	public void setSize(int newSize);
	
	/**
	* Retourne la capacite courante de cette collection.<BR>
	* 
	* @return capacite de cette collection<BR>
	*/
	public int capacity();
	
	/**
	* Retourne le nombre d'elements de cette collection.<BR>
	* 
	* @return nombre d'elements de cette collection<BR>
	*/
	public int size();
	
	/**
	* Teste si cette collection est vide ou non.<BR>
	* 
	* @return true si la collection ne contient aucun element<BR>
	*/
	public boolean isEmpty();
	
	/**
	* Retourne une enumeration des composants du vecteur.<BR>
	* 
	* @see java.util.Enumeration
	* @return enumeration appropriee<BR>
	*/
	public Enumeration elements();
	
	/**
	* Teste si un element donne est present dans la collection.<BR>
	* 
	* @param anElement : un element devant etre present ou non<BR>
	* @return true si l'element est present dans la collection<BR>
	*/
	public boolean contains(Object anElement);
	
	/**
	* Recherche la position d'un element donne dans la collection, en partant du debut de la collection.<BR>
	* 
	* @param anElement : un element dont on cherche la position<BR>
	* @return la position de l'element, -1 si l'element n'est pas dans la collection<BR>
	*/
	public int indexOf(Object anElement);
	
	/**
	* Recherche la position d'un element donne dans la collection, en partant d'un certain indice jusqu'a la fin de la collection.<BR>
	* 
	* @param anElement : un element dont on cherche la position<BR>
	* @param index : la position ou la recherche commence<BR>
	* @return la position de l'element a partir de index, -1 si l'element ne se trouve pas dans la collection<BR>
	*/
	public int indexOf(Object anElement, int index);
	
	/**
	* Recherche la derniere position d'un element donne dans la collection, en partant de la fin de la collection.<BR>
	* 
	* @param anElement : un element dont on cherche la derniere position<BR>
	* @return la derniere position de l'element, -1 si l'element n'est pas dans la collection<BR>
	*/
	public int lastIndexOf(Object anElement);
	
	/**
	* Recherche la derniere position d'un element donne dans la collection, en partant de l'indice place en argument.<BR>
	* 
	* @param anElement : un element dont on cherche la derniere position<BR>
	* @param index : la position de commencement de la recherche<BR>
	* @return la derniere position de l'element, -1 si l'element ne se trouve pas dans la collection<BR>
	*/
	public int lastIndexOf(Object anElement, int index);
	
	/**
	* Retourne l'element Object associe a l'indice specifie.<BR>
	* 
	* @param index : la position de l'element a retourner<BR>
	* @return l'element Object associe a l'indice specifie s'il existe, sinon ---> exception thrown !!!<BR>
	*/
	public Object elementAt(int index);
	
	/**
	* Retourne le premier element Object de la collection.<BR>
	* 
	* @return le premier element Object de la collection s'il existe, sinon ---> exception thrown !!!<BR>
	*/
	public Object firstElement();
	
	/**
	* Retourne le dernier element Object de la collection.<BR>
	* 
	* @return le dernier element Object de la collection s'il existe, sinon ---> exception thrown !!!<BR> 
	*/
	public Object lastElement();
	
	/**
	* Positionne l'element Object d'indice donne a l'element Object specifie.<BR>
	* 
	* @param anObject : l'element a placer a la position specifiee<BR>
	* @param index : la position a laquelle l'element doit etre place<BR>
	*/
	public void setElementAt(Object anObject, int index);
	
	/**
	* Efface l'element Object d'indice donne.<BR>
	* 
	* @param index : la position ou doit etre realise l'effacement<BR>
	*/
	public void removeElementAt(int index);
	
	/**
	* Insere l'element Object specifie a la position donnee.<BR> 
	* 
	* @param anObject : l'element a inserer<BR>
	* @param index : la position ou doit etre realise l'insertion<BR>
	*/
	public void insertElementAt(Object anObject, int index);
	
	/**
	* Ajoute l'element Object specifie a la fin de la collection, positionnant le nombre d'elements a l'element +1<BR>
	* 
	* @param anObject : l'element a ajouter a la fin<BR>
	*/
	public void addElement(Object anObject);
	
	/**
	* Efface l'argument specifie de la collection.<BR>
	* 
	* @param anObject : l'element a supprimer<BR>
	* @return true si l'element a effectivement ete trouve et supprime<BR>
	*/
	public boolean removeElement(Object anObject);
	
	/**
	* Retire tous les elements de la collection.<BR>
	*/
	public void removeAllElements();
	
	/**
	* Clone la collection.<BR>
	* 
	* @see java.lang.Cloneable
	* @return le clone de la collection<BR>
	*/
	public Object clone();
	
	/**
	* Retourne un string representant la collection.<BR>
	* 
	* @see java.lang.String
	* @return le string representant la collection.<BR>
	*/
	public String toString();
}
