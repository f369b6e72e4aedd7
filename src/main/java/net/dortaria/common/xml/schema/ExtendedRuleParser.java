/*
 * Extends the XML rule parser with two element types. call-factory-method-rule builds a
 * CallFactoryMethodRule from the element's attributes, scopes its nested rules under its pattern
 * attribute, and hands the new rule to the object below it through add. import-rule registers a
 * class alias or converter, either deferred through an ExtendedDigester target or at once in
 * ClassUtils. getAttributeValue and parseParameters handle attribute reading for both.
 */
package net.dortaria.common.xml.schema;

import net.dortaria.common.util.StringHelper;

import org.apache.commons.digester.AbstractObjectCreationFactory;
import org.xml.sax.Attributes;

/**
 * This class overide the org.apache.commons.digester.xmlrules.DigesterRuleParser
 * to add extended rules to the digester : like factory methods
 */
public class ExtendedRuleParser extends org.apache.commons.digester.xmlrules.DigesterRuleParser {

    /**
     * Parameter type name for the setNext call in addPatternRule, so add is looked up with a Rule
     * argument.
     */
    private final String ruleClassName =  org.apache.commons.digester.Rule.class.getName();

    public	void addRuleInstances(org.apache.commons.digester.Digester digester) {
        super.addRuleInstances(digester);
        // The wildcard prefix matches these elements at any nesting depth.
        addPatternRule(digester,"*/call-factory-method-rule",new CallFactoryMethodRuleFactory());
        digester.addRule("*/import-rule",new ImportRule());
    }

    /**
     * Rejects an import with no classname, and one that has neither an alias nor a converter,
     * before anything is registered.
     */
    protected class ImportRule extends org.apache.commons.digester.Rule {
        public void begin(Attributes attributes) throws Exception {
            String fullClassName = getAttributeValue(attributes,"classname");
            if (fullClassName==null || fullClassName.length()==0) {
                throw new IllegalArgumentException(
                    "Import rule must specify a valid full class name ! (" + fullClassName + ")");
            }
            String customClassName = getAttributeValue(attributes,"alias");
            String converter = getAttributeValue(attributes,"converter");
            if ((customClassName==null || customClassName.length()==0) &&
                (converter==null || converter.length()==0)) {
                throw new IllegalArgumentException(
                    "Import rule must specify an alias or a converter for the imported class ! (" +
                    fullClassName + ")");
            }
            // With an ExtendedDigester target the import is only recorded and takes effect when
            // that digester configures. Any other digester gets it in ClassUtils at once, under
            // the default class loader.
            if (ExtendedRuleParser.this.targetDigester instanceof ExtendedDigester) {
                ((ExtendedDigester)ExtendedRuleParser.this.targetDigester).registerClass(
                    customClassName,fullClassName,converter);
            } else {
                ClassUtils.registerClass(customClassName,fullClassName,converter);
            }
        }
    }

    /**
     * Returns null when the attribute is absent and the trimmed value otherwise. For example, "
     * int " becomes "int".
     */
    static String getAttributeValue(final Attributes attributes, final String attrName) {
        String result = attributes.getValue(attrName);
        if (result!=null) {
            result = result.trim();
        }
        return result;
    }

    /**
     * Three rules share the pattern: the factory creates the rule object, PatternRule scopes the
     * nested patterns, and setNext passes the created rule to add on the object beneath it.
     */
    protected void addPatternRule(org.apache.commons.digester.Digester p_Digester,
        String p_Pattern, org.apache.commons.digester.ObjectCreationFactory p_Factory) {
        p_Digester.addFactoryCreate(p_Pattern,p_Factory);

        p_Digester.addRule(p_Pattern,new PatternRule(p_Digester,"pattern"));
        p_Digester.addSetNext(p_Pattern,"add",ruleClassName);
    }

    /**
     * The pattern attribute is pushed on patternStack in begin and popped in end, only when
     * present. The stack stays balanced and the prefix holds only while the element is open.
     */
    private class PatternRule extends org.apache.commons.digester.Rule {
        private java.lang.String attrName;
        private java.lang.String pattern = null;
        public PatternRule(org.apache.commons.digester.Digester digester, java.lang.String attrName) {
            this.attrName = attrName;
        }
        public void	begin(Attributes attributes) {
            pattern = attributes.getValue(attrName);
            if (pattern!=null) {
                ExtendedRuleParser.this.patternStack.push(pattern);
            }
        }
        public void	end() {
            if (pattern!=null) {
                ExtendedRuleParser.this.patternStack.pop();
            }
        }
    }

    /**
     * Reads the attributes into a new CallFactoryMethodRule.
     */
    protected class CallFactoryMethodRuleFactory extends AbstractObjectCreationFactory {
        public Object createObject(Attributes attributes) {
            final String methodName = getAttributeValue(attributes,"methodname");
            final String paramTypes = getAttributeValue(attributes,"paramtypes");
            final String paramNames = getAttributeValue(attributes,"paramnames");
            CallFactoryMethodRule result = null;
            // If paramnames is given, the types and names are passed as two parsed lists.
            // Otherwise the rule gets the types and the paramdelimiter.
            if (paramNames != null) {
                result = new CallFactoryMethodRule(methodName,
                    ExtendedRuleParser.this.parseParameters(paramTypes), ExtendedRuleParser.this.parseParameters(paramNames));
            } else {
                // Read without getAttributeValue, so it is not trimmed and a whitespace delimiter
                // is kept.
                final String delimiter = attributes.getValue("paramdelimiter");
                result = new CallFactoryMethodRule(methodName,
                    ExtendedRuleParser.this.parseParameters(paramTypes), delimiter);
            }

            // The optional string settings are applied only when present, and the rule keeps its
            // own values otherwise.
            String caller = getAttributeValue(attributes,"caller");
            if (caller != null) {
                result.setFactoryCaller(caller);
            }
            String context = getAttributeValue(attributes,"ctx-call");
            if (context != null) {
                result.setCallerContext(context);
            }
            String stackop = getAttributeValue(attributes,"paramstack");
            if (stackop != null) {
                result.setStackOp(stackop);
            }
            String exactMatch = getAttributeValue(attributes,"exactmatch");
            // Only a case-insensitive TRUE turns this on. Any other value leaves the rule's
            // default.
            if (exactMatch!=null && "TRUE".equalsIgnoreCase(exactMatch)) {
                result.setUseExactMatch(true);
            }
            String pushit = getAttributeValue(attributes,"pushit");
            if (pushit!=null && "TRUE".equalsIgnoreCase(pushit)) {
                result.setPushResult(true);
            }
            String popend = getAttributeValue(attributes,"popend");
            // Inverted test: only FALSE changes popend, and any other value leaves the rule's
            // default.
            if (popend!=null && "FALSE".equalsIgnoreCase(popend)) {
                result.setPopEnd(false);
            }
            return result;
        }
    }

    /**
     * Passes space, tab, newline, carriage return and comma as the separator set to
     * StringHelper.parseParameters.
     */
    private String[] parseParameters(String p_Params) {
        return StringHelper.parseParameters(p_Params," \t\n\r,");
    }
}
