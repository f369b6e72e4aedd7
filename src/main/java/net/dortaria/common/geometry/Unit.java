/*
 * Base for typed enumerations of units. Each instance has an int value, a string value and a
 * prefix naming its kind, and subclasses supply the ISO unit. Two units are equal when they share
 * a class and an int value. On deserialization, the object read is replaced by the canonical
 * instance from the subclass's static to<ClassName>(int) lookup.
 */
package net.dortaria.common.geometry;

import java.io.ObjectStreamException;

public abstract class Unit
{
    protected Unit(int p_IntValue, String p_StringValue, String p_Prefix)
    {
        m_IntValue = p_IntValue;
        if (p_StringValue == null)
        {
		    throw new IllegalArgumentException(
			 	"Unit must be constructed with non null and non empty String values !");
        }
		m_StringValue = p_StringValue;
		m_Prefix = p_Prefix;
    }

    public abstract Unit getIso();
    
    public boolean hasIsoConversion() 
    {
        return true;
    }
    
    public int getIntValue()
    {
        return m_IntValue;
    }
    
    public String getStringValue()
    {
        return m_StringValue;
    }
    
    public String getPrefix()
    {
        return m_Prefix;
    }
    
    public String getName()
    {
        // Joins prefix and string value with a dot, e.g. length.mm for Length.MILLIMETER.
        return m_Prefix+"."+m_StringValue;
    }
    
    public boolean equals(Object anObject)
    {
        boolean result = (this == anObject);
        if (!result)
        {
            if (anObject != null && anObject instanceof Unit)
            {
                Unit unit = (Unit)anObject; 
                // Compares exact classes, so a unit never equals one from another subclass with
                // the same int value.
                if (this.getClass() == unit.getClass())
                    result = this.getIntValue() == unit.getIntValue(); 
            }
        }
        return result;
    }
   
    protected Object readResolve()
    	throws ObjectStreamException
    {
        Object resolved = this;
        getIntValue();
        try
        {
            // Resolve to the canonical instance through the subclass's static "to<ClassName>(int)" factory
            resolved = getClass().getMethod("to"+getClass().getName().substring(getClass().getName().lastIndexOf(".")+1),
                                            new Class[] {int.class}).invoke(null,new Object[]{new Integer(getIntValue())}); 
        }
        catch (Exception e)
        {
            // On any reflection failure the stack trace is printed and the deserialized object
            // itself is returned.
            e.printStackTrace();
        }
        return resolved;
    }
    private String m_Prefix;
    
	private String m_StringValue;

	private int m_IntValue;
}
