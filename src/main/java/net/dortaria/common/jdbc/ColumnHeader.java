package net.dortaria.common.jdbc;

/**
 * The header of a table column, as SQLToolkit.getTableHeader gives it.
 */
public class ColumnHeader {
}
