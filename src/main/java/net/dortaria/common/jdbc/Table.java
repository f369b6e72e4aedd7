package net.dortaria.common.jdbc;

/**
 * A table of a database, as SQLToolkit lists and reads it.
 */
public class Table {
}
