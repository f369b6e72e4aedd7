/*
 * Collects class imports while rules are added, then registers them with ClassUtils just before
 * parsing configures the rules, under this digester's class loader. registerClass only records the
 * key, full class name and converter class name, and no class is loaded at that point. configure
 * then registers every record before the base configuration runs. clear unregisters the same keys
 * and resets the configured flag, so the next parse registers them again.
 */
package net.dortaria.common.xml.schema;

/**
 * Extended Digester for supporting more advanced features...
 */
public class ExtendedDigester extends org.apache.commons.digester.Digester {
    /**
     * Simple class for handling classes registration during the descriptor parsing
     */
    private class ClassRegRecord {
        private String m_KeyName;
        private String m_FullClassName;
        private String m_ConverterClass;
        public ClassRegRecord( String p_KeyName, String p_FullClassName, String p_ConverterClass ) {
            m_KeyName = p_KeyName;
            m_FullClassName = p_FullClassName;
            m_ConverterClass = p_ConverterClass;
        }

        public String getKeyName() { return m_KeyName; }
        public String getFullClassName() { return m_FullClassName; }
        public String getConverterClass() { return m_ConverterClass; }
    }

    /**
     * Records are kept in the order they were added. They are never removed, so every
     * clear/configure cycle registers the same set again.
     */
    private java.util.List m_ClassRegistry = new java.util.ArrayList();

    public void addRule(java.lang.String pattern, org.apache.commons.digester.Rule rule) {
        super.addRule(pattern, rule);
        if ( log.isDebugEnabled() ) {
            log.debug("Adding rule " + rule + " with pattern " + pattern);
        }
    }

    /**
     * Only records the import. A wrong class name therefore fails later, in configure, and not
     * here.
     */
    public void registerClass( String p_KeyName, String p_FullName, String p_ConverterClass ) {
        m_ClassRegistry.add(new ClassRegRecord(p_KeyName,p_FullName,p_ConverterClass));
    }

    /**
     * The configured check keeps the imports from being registered twice. A second
     * ClassUtils.registerClass for a key that is already registered under the same loader throws
     * IllegalStateException.
     */
    protected void configure() {
        if (configured) {
            return;
        }
        try {
            // Runs before super.configure, so any key is already resolvable through ClassUtils
            // when the base configuration runs.
            registerClasses();
            super.configure();
        } catch(ClassNotFoundException ex) {
            // A class or converter that cannot be found surfaces as an unchecked exception,
            // because configure declares no checked exception.
            throw new RuntimeException("ExtendedDigester.configure : ClassNotFoundException ",ex);
        }
    }

    public void clear() {
        super.clear();
        // Unregisters the keys from ClassUtils but keeps the records, and lets the next parse
        // configure again, so the imports are registered anew for each document.
        unregisterClasses();
        configured = false;
    }

    /**
     * Each key, class name and converter goes to ClassUtils.registerClass with getClassLoader(),
     * so the registry is held per loader. A repeated key in the list makes the call for that
     * record throw IllegalStateException.
     */
    protected void registerClasses() throws ClassNotFoundException {
        for( int i=0; i < m_ClassRegistry.size(); i++ ) {
            ClassRegRecord rec = (ClassRegRecord)m_ClassRegistry.get(i);
            ClassUtils.registerClass(
                rec.getKeyName(),rec.getFullClassName(),rec.getConverterClass(),
                getClassLoader());
        }
    }

    /**
     * Walks the same records and removes each key from the registry of getClassLoader(), matching
     * registerClasses.
     */
    protected void unregisterClasses() {
        for( int i=0; i < m_ClassRegistry.size(); i++ ) {
            ClassRegRecord rec = (ClassRegRecord)m_ClassRegistry.get(i);
            ClassUtils.unregisterClass(rec.getKeyName(),getClassLoader());
        }
    }
}
