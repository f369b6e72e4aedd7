/*
 * Exercises links between objects: roles declared as public fields, cardinality limits, message
 * routing with forEach and firstThat, an inclusion link with components, a spatial relation, and
 * two main methods that must set up configuration and logging on their own. Every test except the
 * last calls Logging.init first. The last clears Logging.log so that each main has to initialise
 * logging itself. The nested classes are minimal participants and links built only for these
 * tests.
 */
package net.dortaria.common.relation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import net.dortaria.common.event.NoReponseException;
import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

import org.junit.Test;

public class TLinkTest {

	/**
	 * Counts its ping calls so a test can tell which members a message reached. left_hello takes
	 * the receiving member as its first argument, and the test reaches it with the selector
	 * left.hello.
	 */
	public static class Part extends TControlledObject {
		public int hits;
		public String name;
		public Part(String n) { name = n; }
		public String ping() { hits++; return "pong-" + name; }
		public String left_hello(Part self, String x) { return x + " from left " + self.name; }
	}

	public static class Pair extends TLink {
		public Part left;
		public Part right;
		/**
		 * getCardinalite("left") reads this field back as 2, so the field name pairs the limit
		 * with the role left.
		 */
		public int card_left = 2;
		/**
		 * startConnexion runs only after both role fields are set, and isStarted is true once
		 * construction ends.
		 */
		public Pair(Part a, Part b) { super(true); left = a; right = b; startConnexion(); }
	}

	/** Roles come from public fields; forEach/firstThat route messages to the role's members */
	@Test
	public void messagesReachRoleMembers() {
		Logging.init();
		Part a = new Part("a"), b = new Part("b");
		Pair pair = new Pair(a, b);
		assertTrue(pair.isStarted());
		assertEquals(2, pair.getCardinalite("left"));
		// Only a is in left, so ping reaches a once and b never, and forEach returns a's answer.
		assertEquals("pong-a", pair.forEach("left", "ping", null));
		assertEquals(1, a.hits);
		assertEquals(0, b.hits);
		// firstThat returns the member that answered, here b itself, not the string that ping
		// returned.
		assertSame(b, pair.firstThat("right", "ping", null));
		assertEquals("w from left a", pair.forEach("left", "left.hello", "w"));
		// Part has no right_hello, so the right.hello message finds no handler and must throw
		// NoReponseException.
		try {
			pair.forEach("right", "right.hello", "w");
			fail();
		} catch (NoReponseException e) {
		}
	}

	/** A role at its cardinality refuses one more member and keeps its count */
	@Test
	public void fullRoleKeepsItsCardinality() {
		Logging.init();
		Pair pair = new Pair(new Part("a"), new Part("b"));
		// left already holds a, so adding c brings it to its cardinality of 2. Adding d must throw
		// and leave the count at 2.
		pair.addObjectInLink("left", new Part("c"));
		try {
			pair.addObjectInLink("left", new Part("d"));
			fail();
		} catch (RuntimeException e) {
		}
		assertEquals(2, pair.getObjectsCountInRoleNamed("left"));
	}

	public static class Talker extends TConnectableObject {
		public int hits;
		public String name;
		public Talker(String n) { name = n; }
		/**
		 * Returns null for the wheel, so firstThat passes over the wheel and stops at the door.
		 */
		public String ping() { hits++; return name.equals("wheel") ? null : name; }
	}

	public static class Car extends TInclusionLink {
		public Car(Talker car, Talker wheel, Talker door) { owner = car; startConnexion(); addComponent(wheel); addComponent(door); }
		/**
		 * Answers the owner.count selector with the number of components, which is 2 for the wheel
		 * and the door.
		 */
		public int owner_count(Talker o) { return getComponentsCount(); }
	}

	public static class Near extends TRelationSpatiale {
		public Near(Talker a, Talker b) { super(a, b); }
	}

	/** forEach and firstThat reach each member, a field participant's link answers,
	 *  Near relates two objects that are in no relation yet */
	@Test
	public void membersOwnerAndNewSpatialRelation() {
		Logging.init();
		Talker car = new Talker("car"), wheel = new Talker("wheel"), door = new Talker("door");
		Car link = new Car(car, wheel, door);
		link.forEach("components", "ping", null);
		assertEquals(1, wheel.hits);
		assertEquals(1, door.hits);
		assertSame(door, link.firstThat("components", "ping", null));
		// The wheel sends owner.count to the car through talkTo, and the Car link answers with 2.
		assertEquals(2, wheel.talkTo(car, "owner.count", null));
		assertEquals(2, new Near(new Talker("a"), new Talker("b")).getObjectsCountInRoleNamed("connexes"));
	}

	/** slip: the mains that log first start the configuration and the logging themselves */
	@Test
	public void mainsThatLogFirstStartLogging() throws Exception {
		// A fresh home and appendLog TRUE are set before SystemConfig.setDefault. The finally
		// block clears both properties so later tests don't inherit them.
		File home = Files.createTempDirectory("dhome").toFile();
		System.setProperty("dortaria.home", home.getPath());
		System.setProperty("dortaria.logging.appendLog", "TRUE");
		try {
			SystemConfig.setDefault();
			// Logging.log is nulled before each main, so the log text can only appear if that main
			// starts logging itself.
			Logging.log = null;
			tstControl.main(new String[0]);
			Logging.log = null;
			net.dortaria.common.calcul.quaternion.Quaternion.main(new String[0]);
		} finally {
			System.clearProperty("dortaria.home");
			System.clearProperty("dortaria.logging.appendLog");
		}
		String log = "";
		// All files under home/log are concatenated, so the two expected strings are found
		// whichever log file holds them.
		for (File f : new File(home, "log").listFiles())
			log += new String(Files.readAllBytes(f.toPath()));
		assertTrue(log.contains("net.dortaria.common.relation.tstControl@"));
		assertTrue(log.contains("q4 : "));
	}
}
