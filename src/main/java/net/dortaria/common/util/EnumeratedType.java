package net.dortaria.common.util;

import java.io.ObjectStreamException;

/**
 * Base class for typed constants, identified by their concrete class and int value. The prefix
 * separates lists of constants used for different purposes.
 */
public abstract class EnumeratedType {

  private int m_IntValue;
  private String m_StringValue;
  private String m_Prefix;

  protected EnumeratedType(int p_IntValue, String p_StringValue, String p_Prefix) {
    m_IntValue = p_IntValue;
    // Only null is rejected here, so an empty string is accepted.
    if (p_StringValue == null) {
      throw new java.lang.IllegalArgumentException("EnumeratedType must be constructed with non null and non empty String values !");
    }
    m_StringValue = p_StringValue;
    m_Prefix = p_Prefix;
  }

  // returns a wrapped int value representing the enumerated type
  public int getIntValue() {
    return m_IntValue;
  }

  // returns the String value associated with the enumerated type
  public String getStringValue() {
    return m_StringValue;
  }

  // returns the prefix reserved for the enumerated type
  // (permits to create distinct lists of enumerated types for distinct usages)
  public String getPrefix() {
    return m_Prefix;
  }

  // returns the name of the enumerated type built from its prefix and String value
  public String getName() {
    return m_Prefix + "." + m_StringValue;
  }

  // returns true if the tested object has the same class and the same int value
  public boolean equals(Object anObject) {
    // Quick and obvious test
    if (this == anObject) {
      return true;
    }
    // Check
    if ((anObject == null) || (!(anObject instanceof EnumeratedType))) {
      return false;
    }
    // Second test
    EnumeratedType et = (EnumeratedType) anObject;
    if (getClass() != et.getClass()) {
      return false;
    } else {
      return (getIntValue() == et.getIntValue());
    }
  }

  // returns a hash code consistent with equals (same class and same int value)
  public int hashCode() {
    return 31 * getClass().hashCode() + getIntValue();
  }

  // returns the String value associated with the enumerated type
  public String toString() {
    return getStringValue();
  }

  // Use to maintain Object uniqueness for enums during deserialization
  protected Object readResolve() throws ObjectStreamException {
    Object resolved = this;
    try {
      resolved = getClass()
          .getMethod("to"+getClass().getName().substring(
              getClass().getName().lastIndexOf(".")+1),new Class[]{Integer.TYPE})
          .invoke(null,new Object[]{new Integer(getIntValue())});
    } catch (Exception e) {
       e.printStackTrace();
    }
    return resolved;
  }
}
