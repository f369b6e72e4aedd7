package net.dortaria.common.xml.schema;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.digester.Digester;
import org.junit.Test;

public class SchemaRuleSetTest {

	/** Object the rules call, with a one- and a two-argument form */
	public static class Target {
		public String log = "";
		public void f(String a) { log += " f1:" + a; }
		public void f(String a, String b) { log += " f2:" + a + b; }
	}

	/** Converter registered with a class key */
	public static class TargetConverter implements org.apache.commons.beanutils.Converter {
		public Object convert(Class type, Object value) { return new Target(); }
	}

	/** A key registered with a converter keeps it, so unregistering the key deregisters the converter */
	@Test
	public void unregisterClassDeregistersItsConverter() throws Exception {
		ClassUtils.registerClass("TARGET_CNV", Target.class.getName(), TargetConverter.class.getName());
		assertTrue(org.apache.commons.beanutils.ConvertUtils.lookup(Target.class) instanceof TargetConverter);
		assertEquals(Target.class, ClassUtils.getRegisteredClass("TARGET_CNV", null));
		ClassUtils.unregisterClass("TARGET_CNV", null);
		assertNull(ClassUtils.getRegisteredClass("TARGET_CNV", null));
		assertNull(org.apache.commons.beanutils.ConvertUtils.lookup(Target.class));
	}

	/** main lists the rules of a rules file (standard PUBLIC DOCTYPE) found beside the class */
	@Test
	public void mainListsRules() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setProperty("dortaria.home", Files.createTempDirectory("dhome").toString());
		System.setOut(new PrintStream(buf));
		try {
			SchemaRuleSet.main(new String[] {"Test-DIGESTER.xml"});
		} finally {
			System.setOut(out);
			System.clearProperty("dortaria.home");
		}
		assertTrue(buf.toString(), buf.toString().contains("[CallFactoryMethodRule f ( a , b ) , CallFactoryMethodRule f ( null ) ]"));
	}

	/**
	 * A digester built from the rules calls the factory methods: a missing last attribute picks
	 * the shorter overload, a body is split on its delimiter, and the import alias still resolves
	 * for a second document.
	 */
	@Test
	public void digesterCallsFactoryMethods() throws Exception {
		Digester d = SchemaRuleSet.createDigester(getClass().getResource("Test-DIGESTER.xml"));
		for (int i = 0; i < 2; i++) {
			Target t = new Target();
			d.push(t);
			d.parse(new StringReader("<doc><w a=\"x\"/><w a=\"y\" b=\"z\"/><b>p,q</b></doc>"));
			assertEquals(" f1:x f2:yz f2:pq", t.log);
		}
	}

	/** Type names are aliases only as a whole name, dates keep their time and zone, class names keep their case */
	@Test
	public void typeNamesDatesAndStackOperations() throws Exception {
		assertEquals(Runtime.class, ClassUtils.getClassType("java.lang.Runtime"));
		assertEquals(int[].class, ClassUtils.getClassType("integer[]"));
		assertEquals(String.class, ClassUtils.getClassType("string"));
		assertEquals(Date.from(Instant.parse("2004-05-12T12:30:00Z")),
			new ClassUtils.DateConverter().convert(Date.class, "2004-05-12T10:30:00-02:00"));
		// the registered converter is shared: dates read on several threads at once stay right
		final List<Object> wrong = Collections.synchronizedList(new ArrayList<Object>());
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			final String day = "200" + t + "-0" + (t + 1) + "-1" + t + "T1" + t + ":30:00Z";
			final Date expected = Date.from(Instant.parse(day));
			threads[t] = new Thread(() -> {
				for (int i = 0; i < 500; i++) {
					Object d;
					try { d = ConvertUtils.convert(day, Date.class); } catch (RuntimeException e) { d = e; }
					if (!expected.equals(d)) wrong.add(d);
				}
			});
			threads[t].start();
		}
		for (Thread th : threads) th.join();
		assertEquals(0, wrong.size());
		CallFactoryMethodRule rule = new CallFactoryMethodRule("append");
		assertEquals("java.lang.StringBuilder", rule.new StackOperation("CLASS=java.lang.StringBuilder").getClassName());
	}
}
