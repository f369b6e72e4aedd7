package net.dortaria.graphic.translation;

/**
 * Base of the translators that write an ItemGraphique as X3D (XML) text.
 */
public abstract class ToX3D extends ItemTranslator {
}
