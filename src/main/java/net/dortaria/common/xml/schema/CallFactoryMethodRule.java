/*
 * Defines a Digester rule that calls a named method on an object taken from the Digester stack,
 * from its root or from a new instance, and can push the returned value onto the stack. Parameter
 * values come either from attributes of the matched element, when parameter names are set (handled
 * in begin), or from the element's body text split on delimiters (handled in body). Each value is
 * converted to its configured class and may be preceded by an object fetched through a stack
 * operation. callFactoryMethod builds the arguments, finds the caller and invokes through
 * MethodUtils, and end pops the pushed result when pop-at-end is on.
 */
package net.dortaria.common.xml.schema;

import java.lang.reflect.InvocationTargetException;

import net.dortaria.common.util.StringHelper;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

public class CallFactoryMethodRule 
    extends Rule
{
    // stack operation describing the object the method is called on
    private String   m_FactoryCaller;

    /**
     * Parsed form of m_FactoryCaller; when null, getCaller falls back to the top of the stack.
     */
    private StackOperation m_CallerStackOperation;

    // methods successively invoked on the caller before the factory call
    private String m_CallerContext;
    private String  m_MethodName;
    private String[] m_ParamTypes;
    /**
     * Non-null selects attribute mode (begin fires the call); null selects body mode (body fires
     * the call).
     */
    private String[] m_ParamNames;
    /**
     * Characters the body text is split on; null means the whole body is one value.
     */
    private String   m_ParamDelimiter;
    protected boolean m_UseExactMatch = false;
    /**
     * When true, the method result is pushed and must not be null.
     */
    protected boolean m_Pushit        = false;
    /**
     * Only has an effect together with m_Pushit: end then pops the pushed result.
     */
    protected boolean m_Popend        = true;
    protected boolean m_Pushed        = false;
    protected String  m_Stackop       = null;
    /**
     * Parsed form of m_Stackop; its object, when non-null, becomes the first argument.
     */
    protected StackOperation m_ParamStackOperation;


    // Constants which defines what action should be taken on the stack
    // to retrieve parameters for the called method
    private static final String STACK_NOOP = "noop";
    private static final String POP_OP = "pop";
    private static final String PEEK_OP = "peek";
    private static final String ROOT_OP = "root";
    private static final String CLASS_OP = "class";
    /**
     * Order matters: getCaller treats codes strictly between NOOP and CLASS (POP, PEEK, ROOT) as
     * ones that can have a caller context applied.
     */
    private static final int NOOP = 0;
    private static final int POP = 1;
    private static final int PEEK = 2;
    private static final int ROOT = 3;
    private static final int CLASS = 4;

    /**
     * Parses a stack operation spec such as "pop", "peek=1", "root" or "class=a.B". The operation
     * is matched ignoring case; the class name keeps its case.
     */
    protected class StackOperation {
        protected int m_PeekRange   = 0;
        protected String  m_ClassName  = null;
        protected int m_Op          = NOOP;

        /**
         * The spec is split on whitespace, comma and '=', so "peek=1" and "peek 1" both give the
         * tokens peek and 1. Any unknown operation is rejected with IllegalArgumentException.
         */
        public StackOperation(String p_StackOp) {
            String[] ops = StringHelper.parseParameters(p_StackOp," \t\n\r,=");
            p_StackOp = ops[0 ];
            if (POP_OP.equalsIgnoreCase(p_StackOp))
                m_Op = POP;
            else if (PEEK_OP.equalsIgnoreCase(p_StackOp))
                m_Op = PEEK;
            else if ( STACK_NOOP.equalsIgnoreCase(p_StackOp) )
                m_Op = NOOP;
            else if ( ROOT_OP.equalsIgnoreCase(p_StackOp) )
                m_Op = ROOT;
            else if ( CLASS_OP.equalsIgnoreCase(p_StackOp) )
                m_Op = CLASS;
            else throw new java.lang.IllegalArgumentException(
                "CallFactoryMethodRule accept only 'peek' or 'pop' stack operation ! ");
            int  peekRange = 0;
            // A peek range that does not parse as an int is reported on stderr and left at 0,
            // which is the top of the stack.
            if (m_Op == PEEK && ops.length > 1 ) {
                try {
                    m_PeekRange = Integer.parseInt(ops[1 ]);
                }
                catch(NumberFormatException ex) {
                    System.err.println(
                        "CallFactoryMethodRule.setStackOp : " + ex.getMessage());
                }
            }
            // For class, the second token is required and is used as the class name.
            if (m_Op == CLASS)
                m_ClassName = ops[1];
        }

        public int getOp() { return m_Op;}

        public String getClassName() { return m_ClassName;}

        public int getPeekRange() { return m_PeekRange;}
    }

    public CallFactoryMethodRule(String p_MethodName)
    {
        // Passing a null delimiter selects body mode, with the whole body as a single value.
        this(p_MethodName, (String[])null, (String)null);
    }

    public CallFactoryMethodRule(String p_MethodName , String[] p_ParamTypes)
    {
        this(p_MethodName, p_ParamTypes, (String)null);
    }

    public CallFactoryMethodRule(String p_MethodName , Class[] p_Classes)
    {
        // The classes are reduced to their names and resolved again through the digester class
        // loader at call time.
        this(p_MethodName, ClassUtils.getClassNames(p_Classes), (String)null);
    }

    /**
     * Construct a CallFactoryMethodRule whose parameters are read from
     * the attributes of the matched element.
     *
     * @param p_MethodName name of the method to call
     * @param p_ParamTypes class names of the parameters
     * @param p_ParamNames attribute names holding the parameter values
     */
    public CallFactoryMethodRule(
        String p_MethodName , String[] p_ParamTypes, String[] p_ParamNames)
    {
        // Rejects a null or empty method name; this check is repeated in the delimiter
        // constructor.
        if (p_MethodName == null || p_MethodName.length() == 0)
            throw new 
            IllegalArgumentException(
                "CallFactoryMethodRule must be constructed with a " +
                "non null and non empty method name !");

        m_MethodName        = p_MethodName;
        m_ParamTypes        = p_ParamTypes;
        m_ParamNames        = p_ParamNames;
        m_ParamDelimiter    = null;
    }

    /**
     * Construct a CallFactoryMethodRule whose parameters are read from
     * the body text of the matched element.
     *
     * @param p_MethodName name of the method to call
     * @param p_ParamTypes class names of the parameters
     * @param p_ParamDelimiter delimiters separating values in the body text
     */
    public CallFactoryMethodRule(
        String p_MethodName , 
        String[] p_ParamTypes,
        String   p_ParamDelimiter)
    {
        if (p_MethodName == null || p_MethodName.length( ) == 0)
            throw new 
            IllegalArgumentException(
                "CallFactoryMethodRule must be constructed with " +
                "a non null and non empty method name !");

        m_MethodName        = p_MethodName;
        m_ParamTypes        = p_ParamTypes;
        m_ParamNames        = null;
        m_ParamDelimiter    = p_ParamDelimiter;
    }

    public String getMethodName() { return m_MethodName; }

    public String[] getParamNames() { return m_ParamNames; }

    /**
     * Set the attribute names holding the parameter values.
     *
     * @param p_ParamNames attribute names
     */
    public void setParamNames(String[] p_ParamNames) 
    { m_ParamNames = p_ParamNames; }

    public String[] getParamTypes() { return m_ParamTypes; }

    /**
     * Set the class names of the parameters.
     *
     * @param p_ParamTypes class names
     */
    public void setParamTypes(String[] p_ParamTypes) 
    { m_ParamTypes = p_ParamTypes; }

    public String getParamDelimiters() { return m_ParamDelimiter; }

    public String getFactoryCaller() { return m_FactoryCaller; }

    /**
     * Set the stack operation retrieving the object the method is called on.
     *
     * @param p_Caller stack operation (noop, pop, peek, root or class)
     */
    public void setFactoryCaller(String p_Caller) 
    {
        // Parsing happens first, so an invalid spec throws before m_FactoryCaller is changed.
        m_CallerStackOperation = new StackOperation(p_Caller);
        m_FactoryCaller = p_Caller; 
    }

    private StackOperation  getCallerStackOperation() { 
        return m_CallerStackOperation; }

    public String   getCallerContext() { return m_CallerContext; }

    public void     setCallerContext( String p_Context ) {
        m_CallerContext = p_Context; }


    public boolean getUseExactMatch() { return m_UseExactMatch; }

    /**
     * Set whether the method must match the parameter types exactly.
     *
     * @param useExactMatch true for an exact match
     */
    public void setUseExactMatch(boolean useExactMatch) { 
        m_UseExactMatch = useExactMatch; }


    public boolean  isPushResult() { return m_Pushit; }

    public void     setPushResult( boolean p_Value ) { m_Pushit = p_Value; }

    public void     setPopEnd( boolean p_Value ) { m_Popend = p_Value; }

    public boolean  isPopEnd() { return m_Popend; }

    // Does a stack operation supply the first parameter ?
    public boolean  hasStackOp() { 
        // NOOP counts as having no stack operation, so getParameters then fills arguments only
        // from the string values.
        return getParamStackOperation() != null &&
            getParamStackOperation().getOp() != NOOP; }

    public String   getStackOp() { return m_Stackop; }

    private StackOperation getParamStackOperation() {
        return m_ParamStackOperation; }

    public void     setStackOp( String p_Value ) { 
        // Parsed eagerly, so a malformed spec fails at configuration time rather than during
        // parsing.
        m_ParamStackOperation = new StackOperation(p_Value);
        m_Stackop = p_Value;
    }

    /**
     * Debug formatting of resolved parameter types.
     */
    private String getStr(Class [] cl)
    {
        StringBuffer buf = new StringBuffer("[");
        if (cl != null && cl.length > 0) {
            for(int i = 0; i < cl.length; i++)
            {
                buf.append(" " + cl[i].getName());
            }
            buf.append("]");
        }
        else buf.append("null");
        return buf.toString();
    }

    /**
     * Debug formatting of argument values; double arrays also have their length and contents
     * appended.
     */
    private String getStr(Object[] obj)
    {
        StringBuffer buf = new StringBuffer("[");
        if (obj != null && obj.length > 0) {
            for(int i = 0; i < obj.length; i++)
            {
                buf.append(" "+obj[i]+",");
                if (obj[i] instanceof double[] )
                {
                    double[] d = (double[])obj[i];
                    buf.append("[" + d.length + "]");
                    for( int j = 0; j < d.length; j++ )
                        buf.append("" + d[j]);
                }
            }
            buf.append("]");
        }
        else buf.append("null");
        return buf.toString();
    }

    protected void callFactoryMethod(String[] p_Params ) 
        throws NoSuchMethodException, ClassNotFoundException,
        IllegalAccessException, InstantiationException, 
        InvocationTargetException
    {
        if (digester.getLogger().isDebugEnabled())
            digester.getLogger().debug("[CallFactoryMethodRule] "+
                "callFactoryMethod with {" +
                getStr(p_Params)+"}");

        // Parameters are built before getCaller runs, so when both stack operations pop, the
        // parameter object is popped first and the caller comes from the next element down.
        Class[] parameterTypes = getParameterTypes();
        Object[] parameters = getParameters(parameterTypes, p_Params );

        // With no parameters, the type array is dropped as well, so the method is looked up with
        // no arguments. Trailing values dropped by squizParams drop their types too.
        if( parameters == null ) 
            parameterTypes = null;
        else if ( parameterTypes != null &&
            parameterTypes.length > parameters.length )
        {
            // Example: types [A, int, String] with arguments [obj, 5] keep only [A, int], so the
            // method lookup matches the number of arguments actually passed.
            Class[] tmp = new Class[ parameters.length ];
            System.arraycopy( parameterTypes, 0, tmp, 0, parameters.length );
            parameterTypes = tmp;
        }

        Object caller = getCaller( );

        Object result     = null;
        String methodName = getMethodName( );
        if (digester.getLogger().isDebugEnabled()) {
            digester.getLogger().debug("[CallFactoryMethodRule]"+
                "{"+digester.getMatch()+"} "+
                "call method " + methodName + " on " +
                caller.getClass().getName());
            digester.getLogger().debug("[CallFactoryMethodRule] with args "+
                  "types  :" + getStr(parameterTypes) );
            digester.getLogger().debug("[CallFactoryMethodRule] with args "+
                  "values :" + getStr(parameters) );
        }
        // The exact lookup is given the possibly null type array as is, while the loose path below
        // replaces null with an empty array before the call.
        if(getUseExactMatch() )
            result = MethodUtils.invokeExactMethod(
                caller, methodName, parameters, parameterTypes );
         else {
            if (parameterTypes == null)
                parameterTypes = new Class[0 ];
            result = MethodUtils.invokeMethod(caller, methodName, parameters, 
                parameterTypes );
        }

        if(isPushResult() )
        {
            // A null result cannot be pushed, so requesting a push for a method that returns null
            // (or void) ends the parse with a NullPointerException.
            if (result == null)
                throw new NullPointerException(
                    "CallFactoryMethodRule.callFactoryMethod "+
                    " Result of call to method " + methodName +
                    " is null though a push operation is requested !");
            digester.push(result);
            if (digester.getLogger().isDebugEnabled())
                digester.getLogger().debug("[CallFactoryMethodRule]"+
                    "{"+digester.getMatch()+"} "+
                    "pushed " + result.getClass().getName());
        }
    }

    /**
     * Returns null for null, empty or all-null input, so the method is then looked up without
     * arguments.
     */
    private Object[] squizParams(Object[] p_prms)
    {
        // Drop the trailing null parameters
        if (p_prms == null || p_prms.length == 0 ) return null;
        // pos marks the start of the current run of trailing nulls and is reset to -1 by any
        // non-null value. Example: [a, null, b, null, null] sets pos to 1, then -1, then 3, and
        // keeps it at 3, giving [a, null, b].
        int pos = -1;
        for (int i = 0; i < p_prms.length; i++) {
            if (p_prms[i] == null)  
                {
                if ( i <= 0 || p_prms[i-1] != null ) pos = i;
            }
            else
                pos = -1;
        }
        if (pos < 0) return p_prms;
        if (pos == 0) return null;
        Object[] result = new Object[pos];
        System.arraycopy(p_prms,0,result,0,pos);
        return result;
    }

    private Object callStackOperation(StackOperation p_StackOp) 
        throws ClassNotFoundException, InstantiationException, 
        IllegalAccessException
    {
        Object result = null;
        int op = p_StackOp.getOp();
        switch(op) {
            case NOOP: result = null; break;
            // Pop removes the object from the digester stack; peek and root leave the stack
            // unchanged.
            case POP : result = digester.pop(); break;
            case PEEK: result = digester.peek(p_StackOp.getPeekRange());
                       break;
            case ROOT: result = digester.getRoot(); break;
            case CLASS: {
                Class clazz = ClassUtils.getClassType( 
                    p_StackOp.getClassName(), digester.getClassLoader());
                // The class is loaded with the digester class loader and built through its
                // no-argument constructor, giving a fresh object for each call.
                result = clazz.newInstance();
                break; 
            }
        }
        return result;
    }

    protected Object[] getParameters(Class[] p_ParamTypes, String[] p_Params ) 
        throws ClassNotFoundException, InstantiationException, 
        IllegalAccessException
    {
        // With no configured types nothing is built, even when a stack operation is set, and any
        // string values are ignored.
        if (p_ParamTypes == null || p_ParamTypes.length == 0 ) return null;

        Object firstPrm = null;
        if(hasStackOp() )
            firstPrm = callStackOperation(getParamStackOperation() );
        Object[] result = new Object[p_ParamTypes.length];
        int  start = 0;
        // A null result from the stack operation does not take a slot, so the string values then
        // start at index 0.
        if(firstPrm != null ) result[start++ ] = firstPrm;

        if(p_Params != null && p_Params.length > 0 )
        {
           // Each value is converted to the type at the same argument position. Values beyond the
           // number of types are dropped, and missing ones stay null and are later trimmed if
           // trailing. Example: types [A, int], stack object obj, values ["5", "x"] give [obj, 5].
           for (int i = start; i < p_ParamTypes.length; i++) {
                int  j = i-start;
                if (j < p_Params.length)
                    result[i] = ConvertUtils.convert(p_Params[j ], 
                        p_ParamTypes[i] );
            }
        }
        return squizParams(result);
    }

    /**
     * Resolve the parameter class names with the digester class loader.
     *
     * @return array of Class objects corresponding to params types
     */
    protected Class[] getParameterTypes() throws ClassNotFoundException
    { 
        // Returns an array whose positions match m_ParamTypes, since getParameters pairs them by
        // index.
        return ClassUtils.getClasses(
            getParamTypes( ), digester.getClassLoader( ) );
    }

    public String getStringParameters() 
    {
        return  getStringFromArray(getParamNames());
    }

    private String getStringFromArray(Object[] prms)
    {
        if (prms == null) return null;
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < prms.length; i++) {
            result.append(prms[i]);
            // Joins the entries with " , ", for example [a, b] gives "a , b"; a null array gives
            // null.
            if (i < (prms.length-1) && prms.length > 1) result.append( " , " );
        }
        return result.toString();
    }

    /**
     * Should return the object which holds the method - defaults to top of
     * the digester stack.
     *
     * @return Object to call method on
     */
    protected Object getCaller( ) 
        throws ClassNotFoundException, InstantiationException, 
        IllegalAccessException, NoSuchMethodException,
        InvocationTargetException
    {
        // With no caller operation configured, the method is called on the top of the stack
        // without removing it.
        StackOperation stackop = getCallerStackOperation();
        if (stackop == null)
            return digester.peek( );

        Object result = callStackOperation(stackop);
        // The caller context is applied only to objects obtained by pop, peek or root, never to a
        // new class instance.
        if (result != null && stackop.getOp() > NOOP &&
            stackop.getOp() < CLASS && getCallerContext() != null ) 
        {
            // The context is split on whitespace, comma and '#', and each name is invoked as an
            // exact no-argument method on the previous result. For example, "getModel#getFactory"
            // calls caller.getModel().getFactory().
            String[] methods =
                StringHelper.parseParameters(getCallerContext(), " \t\n\r,#");
            if (methods != null && methods.length > 0)
                for (int i = 0; i < methods.length; i++) {
                    result = MethodUtils.invokeExactMethod(
                        result, methods[i], null);
            }
        }
        return result;
    }

    protected String[] getParameters(Attributes p_Attributes) {
        String[] paramNames = getParamNames();
        // One value per configured name, in the same order; an attribute that is missing yields
        // null, which squizParams later trims if it is trailing.
        String[] result = new String[paramNames.length];
        for (int i = 0; i < paramNames.length; i++)
            result[i] = p_Attributes.getValue(paramNames[i ]);
        return result;
    }

    protected String[] getParameters(String p_Text) {
        return StringHelper.parseParameters(p_Text,getParamDelimiters());
    }

    public void begin(Attributes attributes)
        throws Exception 
    {
       // Attribute mode only: in body mode the call waits for the text in body.
       if(m_ParamNames == null ) return;
       String[] params = getParameters(attributes);
       callFactoryMethod(params);
     }


    public void body(String text)
        throws Exception 
    {
       // Body mode only; otherwise the call was already made in begin, and making it again would
       // repeat the side effects.
       if(m_ParamNames != null ) return;

       // The body text is split on the delimiters; without delimiters it is one value.
       String[] params = getParamDelimiters() != null ? getParameters(text) : new String[] {text };
       callFactoryMethod(params);
    }

    public void end( )
        throws Exception 
    {
        // Pops only when a result was pushed, so the pop in end matches the push made in begin or
        // body.
        if(isPushResult() && isPopEnd() )
        {
            Object top = digester.pop( );
            if (digester.getLogger().isDebugEnabled() )
                digester.getLogger().debug("[CallFactoryMethodRule]"+
                    "{"+digester.getMatch()+"} "+
                    "Pop " + top.getClass().getName() );
        }
    }


    public void finish(  )
        throws Exception 
    {
    }


     /** 
     *  Render a printed representation of this rule. 
     */
     @Override
     public String toString() 
     {
         // Shows the short class name, the method name and the attribute names, for example
         // "CallFactoryMethodRule add ( a , b ) "; in body mode the names print as null.
         return ClassUtils.getShortClassName(getClass() ) + " "+
             getMethodName() +" ( " + getStringParameters() + " ) ";
     }
}
