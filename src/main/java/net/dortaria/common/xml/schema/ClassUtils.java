package net.dortaria.common.xml.schema;

import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.beanutils.Converter;

/**
 * Handles object class : creation, caching, etc..
 */
public class ClassUtils {

    private ClassUtils() { }

    /**
     * Maps each resolved ClassLoader to its ClassRegistry. A null loader is first resolved by
     * getClassLoader, so it is keyed under the thread context loader of the calling thread.
     */
    private static Map c_ClassRegistry = new Hashtable();

    static {
        // register Date convertor
        org.apache.commons.beanutils.ConvertUtils.register(
            new DateConverter(),
            java.util.Date.class);
    }

    /**
     * Apache Converter used to parse String dates
     */
    public static class DateConverter implements org.apache.commons.beanutils.Converter {

        private java.text.DateFormat m_DateFormat;

        public DateConverter() {
            this("yyyy-MM-dd'T'HH:mm:ssXXX");
        }

        public DateConverter(String p_Format) {
            if(p_Format == null || p_Format.length()==0) {
                throw new IllegalArgumentException("DateConverter should be constructed with non null and non empty string format !");
            }
            m_DateFormat = new java.text.SimpleDateFormat(p_Format);
        }

        public DateConverter(java.text.DateFormat p_Format) {
            m_DateFormat = p_Format;
        }

        /**
         * A null value gives the current date rather than null. A Date is returned as is, and any
         * type other than String raises a ConversionException.
         */
        public Object convert(Class type, Object value) {
            if (value == null) {
                return new java.util.Date();
            } if (value instanceof java.util.Date) {
                // already converted
                return value;
            } else if (value instanceof String) {
                // A parse failure is wrapped in ConversionException so callers see the beanutils
                // conversion error type. The format is shared by every caller of the registered
                // converter, so one parse runs at a time.
                try {
                    synchronized (m_DateFormat) {
                        return m_DateFormat.parse((String)value);
                    }
                } catch (java.text.ParseException ex) {
                    throw new org.apache.commons.beanutils.ConversionException(
                        "ClassUtils.DateConverter : Unparseable date ",ex);
                }
            }
            throw new org.apache.commons.beanutils.ConversionException(
                "ClassUtils.DateConverter : not supported conversion for : " + value);
        }
    }

    public static final String NULL      = "null";
    public static final String INTEGER = "integer";
    public static final String STRING  = "string";
    public static final String DATE    = "date";
    public static final String TIME    = "time";
    public static final String FILENAME= "filename";
    public static final String URL     = "url";
    public static final String ARRAY_STR = "[]";

    public static final String BYTE    = "byte";
    public static final String DOUBLE  = "double";
    public static final String FLOAT   = "float";
    public static final String INT     = "int";
    public static final String LONG    = "long";
    public static final String SHORT   = "short";
    public static final String BOOLEAN = "boolean";
    public static final String CHAR    = "char";
    public static final String VOID    = "void";
    /**
     * Must keep the same order as _PRIMITIVES: getClassType uses an index into this array as an
     * index into PRIMITIVES_CLASSES.
     */
    public static final String[] PRIMITIVES =
      { BYTE, DOUBLE, FLOAT, INT, LONG, SHORT, BOOLEAN, CHAR};

    /**
     * Returns the index of the primitive type name in PRIMITIVES, or -1 if it is not one
     */
    public static int isPrimitive(String key) {
        for(int i=0;i<PRIMITIVES.length;i++) {
            if (PRIMITIVES[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    static final Class _BYTE      =   byte.class;
    static final Class _DOUBLE    = double.class;
    static final Class _FLOAT     =  float.class;
    static final Class _INT       =    int.class;
    static final Class _LONG      =   long.class;
    static final Class _SHORT     =  short.class;
    static final Class _BOOLEAN   =boolean.class;
    static final Class _CHAR      =   char.class;
    /**
     * Order matters. WRAPPERS uses the same order, and isNumericPrimitive skips the last two
     * entries, so BOOLEAN and CHAR must stay last.
     */
    static final Class[] _PRIMITIVES = {
        _BYTE,_DOUBLE,_FLOAT,_INT,_LONG,_SHORT,_BOOLEAN,_CHAR};

    static final Class[] WRAPPERS = {
        Byte.class, Double.class, Float.class, Integer.class,
        Long.class, Short.class, Boolean.class, Character.class };

    static final Class[] _INTEGERS = {
        _BYTE,_INT,_LONG,_SHORT,
        Byte.class, Integer.class, Long.class, Short.class };

    public static boolean isPrimitive(Class cl) {
        return getPrimitive(cl) >= 0;
    }

    private static int getPrimitive(Class cl) {
        for(int i=0;i<_PRIMITIVES.length;i++) {
            if (_PRIMITIVES[i].equals(cl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns true if the specified class is a numeric primitive class :
     *   byte, double, float, int, long, short
     */
    public static boolean isNumericPrimitive(Class cl) {
        // Stops before the last two entries of _PRIMITIVES (boolean, char), so only the six
        // numeric types match.
        for(int i=0;i<_PRIMITIVES.length-2;i++) {
            if (_PRIMITIVES[i].equals(cl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches both the integral primitives and their wrapper classes, e.g. int.class and
     * Integer.class.
     */
    public static boolean isInteger(Class cl) {
        for(int i=0;i<_INTEGERS.length;i++) {
            if (_INTEGERS[i].equals(cl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Translate an array of classes names as string to the array of classes
     */
    public static Class[] getClasses(String[] p_Names) throws ClassNotFoundException {
        return getClasses(p_Names, null);
    }
    /**
     * Translate an array of classes names as string to the array of classes
     */
    public static Class[] getClasses(String[] p_Names, ClassLoader p_Loader) throws ClassNotFoundException {
        // A null or empty array gives null, not an empty array. The same holds in getObjectClasses
        // and getClassNames.
        if (p_Names==null || p_Names.length==0)
            return null;
        Class[] result = new Class[p_Names.length];
        for(int i=0;i<p_Names.length;i++) {
            result[i]=getClassType(p_Names[i],p_Loader);
        }
        return result;
    }

    /**
     * Relies on WRAPPERS matching _PRIMITIVES index for index, e.g. int.class at index 3 gives
     * Integer.class. Non-primitive classes come back unchanged.
     */
    private static Class wrapPrimitive(Class p_Class) {
        int cl = getPrimitive(p_Class);
        if (cl >= 0 ) {
            return WRAPPERS[cl];
        }
        return p_Class ;
    }

    public static Class[] getObjectClasses(Class[] p_Classes) {
        if (p_Classes == null || p_Classes.length ==0) {
            return null ;
        }
        Class[] result = new Class[p_Classes.length];
        for(int i=0;i<p_Classes.length;i++) {
            result[i] = wrapPrimitive(p_Classes[i]);
        }
        return result;
    }

    /**
     * Returns the class from the name specified in the descriptor file.
     *
     * If the className is null then returns null
     *
     * Otherwise the class is loaded using the current's thread class loader,
     * or as a last possibility the current's class classloader.
     *
     * @param sClass String The class name (ie "int",...) to load
     */
    public static Class getClassType(String sClass) throws ClassNotFoundException {
        return getClassType(sClass, null);
    }

    /**
     * Returns the class from the name specified in the descriptor file.
     * If the className is null then returns null
     * Otherwise the class is loaded
     * first with the p_Loader's class loader if specified, otherwise the current's thread
     * class loader context is first used. As a last possibility the current's class classloader
     * (this child is loaded using) is used.
     */
    public static Class getClassType(String sClass, ClassLoader loader) throws ClassNotFoundException {
        // The "null" check runs before trimming, so only the exact string "null" maps to null
        // here.
        if(sClass==null || sClass.length()==0 || NULL.equals(sClass))
            return null;
        sClass=sClass.trim();
        if(sClass.length()==0)
            return null;

        int prim;
        Class result = null;
        // An alias is the whole name, with or without "[]"; names that merely contain it (such as
        // "java.lang.Runtime") are left alone. Example: "integer[]" becomes "int[]", whose base
        // "int" gives int.class, which becomes int[].class.
        int pos = sClass.replace(ARRAY_STR,"").equals(INTEGER) ? 0 : -1;
        if (pos>=0) {
            sClass = sClass.substring(0,pos) + INT
                + sClass.substring(pos+INTEGER.length(),sClass.length());
        }
        pos = sClass.replace(ARRAY_STR,"").equals(STRING) ? 0 : -1;
        if (pos>=0) {
            sClass = sClass.substring(0,pos) + "java.lang.String"
                + sClass.substring(pos+STRING.length(),sClass.length());
        }
        pos = sClass.replace(ARRAY_STR,"").equals(DATE) ? 0 : -1;
        if (pos>=0) {
            String s = "java.util.Date";
            sClass = sClass.substring(0,pos) + s
                + sClass.substring(pos+DATE.length(),sClass.length());
        }
        // The name "time" resolves to String.class and skips loading and array handling.
        pos = sClass.replace(ARRAY_STR,"").equals(TIME) ? 0 : -1;
        if (pos>=0) {
            result = String.class;
        }
        if (result == null) {
            boolean isArray = (sClass!=null) && (sClass.indexOf(ARRAY_STR)>=0);
            // Everything from the first "[]" onward is dropped, and exactly one array level is
            // added below.
            sClass = isArray ? sClass.substring(0,sClass.indexOf(ARRAY_STR)) : sClass;

            prim = isPrimitive(sClass);
            // Registered keys are checked before the loader inside loadClass, so an alias such as
            // "PERSON" resolves to its registered class.
            result = prim<0 ? loadClass(sClass,loader) : PRIMITIVES_CLASSES[prim];

            if(isArray) {
                // trick to return the Array class !
                result=java.lang.reflect.Array.newInstance(result,0).getClass();
            }
        }
        return result;
    }

    private static Class loadClass(String className, ClassLoader cl) throws ClassNotFoundException {
        ClassLoader loader = cl = getClassLoader(cl) ;
        Class result = getRegisteredClass(className, loader);
        if (result == null) {
            // A null loader is possible only if ClassUtils itself has no class loader.
            // Class.forName is used in that case.
            result = (loader != null) ? loader.loadClass(className)
                : Class.forName(className);
        }
        return result;
    }

    private static ClassLoader getClassLoader(ClassLoader loader) {
        if (loader != null) {
            return loader;
        }
        // Order of lookup: the explicit loader, then the thread context loader, then the loader of
        // ClassUtils.
        loader = java.lang.Thread.currentThread().getContextClassLoader();
        if(loader==null) {
            loader = ClassUtils.class.getClassLoader();
        }
        return loader;
    }

    /**
     * Public constant array for easy getClassType
     */
    public static final Class[] PRIMITIVES_CLASSES = _PRIMITIVES;

    public static String[] getClassNames(Class[] p_Classes) {
        if (p_Classes == null || p_Classes.length ==0) {
            return null ;
        }
        String[] result = new String[p_Classes.length];
        for(int i=0;i<p_Classes.length;i++) {
            result[i]=p_Classes[i].getName();
        }
        return result;
    }

    /**
     * Return only the class name (without package) for this class
     */
    public static String getShortClassName(Class clazz) {
        if (clazz == null)
            return null;
        String result = clazz.getName();
        // Keeps the text after the last dot, e.g. "java.util.Map$Entry" gives "Map$Entry". A name
        // with no dot gives the whole name, since -1 + 1 is 0.
        result = result.substring(result.lastIndexOf(".")+1, result.length());
        return result;
    }

    private static class ClassRegister {
        private String m_KeyName;
        private Class  m_Class;
        private Converter m_Converter;
        public ClassRegister( String p_KeyName, Class p_Class ) {
            m_KeyName = p_KeyName ;
            m_Class   = p_Class;
        }
        public String getKeyName() { return m_KeyName; }
        public Class  getRegisteredClass() { return m_Class; }
        public Converter getConverter() { return m_Converter; }
        public void setConverter(Converter p_Converter) { m_Converter = p_Converter; }
    }
    private static class ClassRegistry extends Hashtable {
        public ClassRegistry() { }

        public ClassRegister putClass( String p_KeyName, Class p_Class )
            throws ClassNotFoundException {
            return putClass(p_KeyName,p_Class,null,null);
        }

        public ClassRegister putClass( String p_KeyName, Class p_Class,
            String p_ConverterClass, ClassLoader p_Loader )
            throws ClassNotFoundException {

            ClassRegister result = null;
            ClassRegister register = null;
            // An empty key stores no entry, but a converter is still registered below. This lets
            // an import declare only a converter.
            if (p_KeyName!=null && p_KeyName.length()>0) {
                register = new ClassRegister(p_KeyName,p_Class);
                // Hashtable.put returns the entry previously stored under this key, so a non-null
                // result means the key was already in use.
                result = (ClassRegister)super.put(p_KeyName,register);
            }
            if (p_ConverterClass!=null && p_ConverterClass.length()>0) {
                Class cnvClass = ClassUtils.getClassType(p_ConverterClass,p_Loader);
                try {
                    // The converter class needs an accessible no-arg constructor. Any failure here
                    // is rethrown as a RuntimeException.
                    Converter converter = (Converter)cnvClass.newInstance();
                    // Registered with ConvertUtils for the class itself, so it applies to every
                    // conversion to that class, not only this key.
                    org.apache.commons.beanutils.ConvertUtils.register(converter,p_Class);
                    if (register!=null) {
                        register.setConverter(converter);
                    }
                } catch(Exception ex) {
                    throw new RuntimeException("ClassUtils.registerClass failed for Converter :"
                        + p_ConverterClass, ex);
                }
            }
            return result;
        }

        public Class getClass(String p_KeyName) {
            ClassRegister reg = (ClassRegister)get(p_KeyName);
            return reg!=null ? reg.getRegisteredClass() : null;
        }

        public ClassRegister removeClass(String p_KeyName) {
            ClassRegister result = (ClassRegister)super.remove(p_KeyName);
            // Deregistered from ConvertUtils only when the removed entry carries a converter.
            if (result!=null && result.getConverter()!=null) {
                org.apache.commons.beanutils.ConvertUtils.deregister(result.getRegisteredClass());
            }
            return result;
        }
    }
    private static ClassRegistry getClassRegistry(ClassLoader p_Loader) {
        return (ClassRegistry)c_ClassRegistry.get(getClassLoader(p_Loader));
    }
    private static ClassRegistry putClassRegistry(ClassLoader p_Loader, ClassRegistry p_Registry) {
        return (ClassRegistry)c_ClassRegistry.put(getClassLoader(p_Loader),p_Registry);
    }
    private static ClassRegistry removeClassRegistry(ClassLoader p_Loader) {
        return (ClassRegistry)c_ClassRegistry.remove(getClassLoader(p_Loader));
    }
    public static Class getRegisteredClass(String p_Name, ClassLoader p_Loader) {
        ClassRegistry registry = getClassRegistry(p_Loader);
        return registry != null ? registry.getClass(p_Name) : null;
    }

    public static void registerClass(String p_KeyName, String p_FullName, String p_ConverterClass)
        throws ClassNotFoundException {
        registerClass(p_KeyName,p_FullName,p_ConverterClass,null);
    }

    /**
     * Register a class's key that could be used in the descriptor (ie "PERSON")
     * instead of defining always the full path ("my.package.sub.Person")
     * ie : registerClass("PERSON", "my.package.sub.Person","my.package.sub.PersonConverter");
     */
    public static void registerClass(String p_KeyName, String p_FullName, String p_ConverterClass, ClassLoader p_Loader)
        throws ClassNotFoundException {

        ClassRegistry reg = getClassRegistry(p_Loader);
        if (reg==null) {
            reg = new ClassRegistry();
            ClassRegistry old = putClassRegistry(p_Loader,reg);
            // A non-null previous value means another registry was stored for the same loader
            // between the lookup and the put.
            if (old!=null) {
                throw new IllegalStateException(
                    "ClassUtils.registerClass has already registered classLoader :" + p_Loader);
            }
        }
        // The full name goes through getClassType, so it may itself be an alias or a registered
        // key.
        Class clazz = getClassType(p_FullName,p_Loader);
        ClassRegister clr = reg.putClass(p_KeyName, clazz, p_ConverterClass, p_Loader);
        // Reusing a key within one loader raises IllegalStateException.
        if (clr!=null) {
            throw new IllegalStateException(
                "ClassUtils.registerClass : trying to register different class with the same key name ! \n" +
                "  current is " + p_KeyName + " for " + p_FullName + "\n" +
                "  previous : " + clr.getKeyName() + " for " + clr.getRegisteredClass().getName()
                );
        }
    }

    public static void unregisterClass(String p_KeyName, ClassLoader p_Loader) {
        getRegisteredClass(p_KeyName,p_Loader);
        ClassRegistry reg = getClassRegistry(p_Loader);
        if (reg==null) {
            return;
        }
        reg.removeClass(p_KeyName);
        // An emptied registry is removed so the map no longer holds its loader.
        if (reg.size()==0) {
            removeClassRegistry(p_Loader);
        }
    }
}
