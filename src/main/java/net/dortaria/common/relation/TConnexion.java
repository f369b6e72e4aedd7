/*
 * Builds a relation between controlled objects, with its roles, cardinalities, statuses,
 * comparators and commands read by reflection from the public fields and methods of the concrete
 * subclass. startConnexion first calls defineRoles, which turns public object fields into roles,
 * using fields with the card, status and comparing prefixes as settings for each role and the
 * generic and inherit prefixes for generic and specialised roles. It then calls defineCommands,
 * which lists the caller's public method names with any leading role names removed.
 * addObjectInLink checks incompatible links and duplicate membership before it stores a
 * participant, and it gives that participant a controller that the connexion observes. concern
 * filters incoming messages, and hasComportmentFor dispatches them to a method named from the
 * source role, the destination role and the command, plus an optional after_ method.
 */
package net.dortaria.common.relation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.StringTokenizer;

import net.dortaria.common.event.IMessageSender;
import net.dortaria.common.util.collections.TStringCollection;
import net.dortaria.common.util.logging.Logging;

abstract class TConnexion extends TConnectableObject implements
		IConnexion,
		IConnectableObject {
	// Prefixes recognised in public field and method names when roles and commands are built by reflection
	protected static String[] keyWords = { "after", "card", "comparing",
			"generic", "inherit", "status" };

	/**
	 * Set only by defineConnexion once both roles and commands are built; cleared by stopConnexion
	 * so the next start rebuilds them.
	 */
	private boolean defined = false;
	private boolean started = false;
	private boolean paused = false;
	/**
	 * When false, addObjectInLink refuses to create a new role once the connexion is started;
	 * existing roles still accept members.
	 */
	private boolean addDynamicRoleOk = true;
	/**
	 * Ubiquity lets one object sit in several roles; role lookups then go through checkUbiquity
	 * instead of a direct search.
	 */
	private boolean ubiquityOk = false;
	private boolean isTransitive = false;
	private boolean reflexive = false;

	private static STATIC_connexionController STATIC_CTRL = null;
	/**
	 * Exact classes of other connexions a participant must not already belong to; compared with
	 * equals, so subclasses of an excluded class are not excluded.
	 */
	private Class[] incompatibles = null;

	protected TRolesCollection roles = null;

	private TStringCollection commands = null;

	/**
	 * Every public constructor chains here, so a connexion that is itself an IControlledObject
	 * always starts with the shared static controller.
	 */
	private TConnexion() {
		setNewController(null);
	}

	TConnexion(boolean addDynamicRoles) {
		this(addDynamicRoles, null);
	}

	TConnexion(boolean addDynamicRoles, Class[] excludes) {
		this(addDynamicRoles, excludes, false);
	}

	TConnexion(boolean addDynamicRoles, Class[] excludes, boolean ubiquity) {
		this();
		addDynamicRoleOk = addDynamicRoles;
		incompatibles = excludes;
		ubiquityOk = ubiquity;
	}

	/**
	 * The argument is ignored; the controller is set only when this connexion is itself an
	 * IControlledObject.
	 */
	protected void setNewController(Object arg) {
		if (this instanceof IControlledObject) {
			setController(getSTATIC_connexionController());
		}
	}

	public synchronized boolean isDefined() {
		return defined;
	}

	public synchronized boolean isDynamicRolesAdd() {
		return addDynamicRoleOk;
	}

	protected void setDynamicRolesAdd(boolean value) {
		addDynamicRoleOk = value;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Reports false before start whatever was set, since setPaused refuses changes until then.
	 */
	public boolean isPaused() {
		if (isStarted()) {
			return paused;
		} else {
			return false;
		}
	}

	public boolean setPaused(boolean value) {
		if (isStarted()) {
			paused = value;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Roles must exist before commands, because defineCommands strips leading method-name tokens
	 * only when they name a known role.
	 */
	protected synchronized boolean defineConnexion() {
		if (defineRoles()) {
			defineCommands();
			defined = true;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the int value of the first public field named card... whose remainder contains
	 * roleName, or -2 if none. Example: role "child" with field card_child = 3 gives "_child",
	 * which contains "child", so 3 is returned; the containment test also lets card_children
	 * match. defineRoles raises anything below CARDN to CARDN.
	 */
	private synchronized int cardinaliteFor(
		String roleName,
		java.lang.reflect.Field[] fields) {

		int result = -2;

		for (int i = 0; i < fields.length; i++) {
			java.lang.reflect.Field f = fields[i];
			String name = f.getName();
			if (name.startsWith(keyWords[1])) {
				name = name.substring(4);
				if (name.indexOf(roleName) >= 0) {
					Class type = f.getType();
					if (type.isPrimitive() && type.equals(Integer.TYPE)) {
						try {
							result = f.getInt(this);
							break;
						} catch (IllegalAccessException e) {
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Same search as cardinaliteFor over fields prefixed comparing; a matching field whose value
	 * is not a TMemberComparator, including null, is passed over and the search continues.
	 */
	private synchronized TMemberComparator comparateurFor(
		String roleName,
		java.lang.reflect.Field[] fields) {

		TMemberComparator result = null;

		for (int i = 0; i < fields.length; i++) {
			java.lang.reflect.Field f = fields[i];
			String name = f.getName();
			if (name.startsWith(keyWords[2])) {
				name = name.substring(9);
				if (name.indexOf(roleName) >= 0) {
					try {
						Object value = f.get(this);
						if (value instanceof TMemberComparator) {
							result = (TMemberComparator) value;
							break;
						}
					} catch (IllegalAccessException e) {
					}
				}
			}
		}

		return result;
	}

	/**
	 * Every public method of the comportment caller, inherited ones included, becomes a command.
	 * Example: with roles parent and child, parent_child_greet gives "greet", child_greet gives
	 * "greet", and toString stays "toString".
	 */
	private synchronized void defineCommands() {
		commands = new TStringCollection(25, false);
		Object caller = getComportmentCaller(null, null, null);
		Class callerClass = caller.getClass();
		java.lang.reflect.Method[] callerMethods = callerClass.getMethods();
		for (int i = 0; i < callerMethods.length; i++) {
			String methodName = callerMethods[i].getName();
			StringTokenizer tokens =
				new StringTokenizer(methodName.trim(), "_");
			String[] mots = new String[tokens.countTokens()];
			int count = 0;
			while (tokens.hasMoreTokens()) {
				mots[count] = tokens.nextToken();
				count++;
			}
			// Leading role names (source/destination) are stripped from the command name
			String commandName = "";
			for (int pos = 0; pos < count; pos++) {
				// Only the first two tokens can be dropped, and only if each names a role; later
				// tokens are kept even when they match a role name.
				if ((pos >= 2)
					|| ((pos < 2) && (getRoleNamed(mots[pos]) == null))) {
					if (commandName.length() > 0) {
						commandName += '_';
					}
					commandName += mots[pos];
				}
			}
			commands.addElement(commandName);
		}
	}

	/**
	 * Two passes over the public fields. The first registers plain and generic roles. The second
	 * specialises roles that must already exist. Any exception, including the ones thrown here, is
	 * logged and turns into a false return, which keeps the connexion undefined.
	 */
	private synchronized boolean defineRoles() {
		java.lang.reflect.Field[] myFields;
		int len = 0;
		try {
			Class myClass = this.getClass();
			myFields = myClass.getFields();
			len = myFields.length;
			if (roles == null) {
				roles = new TRolesCollection(len);
			}
			for (int i = 0; i < len; i++) {
				java.lang.reflect.Field f = myFields[i];
				Class fClazz = f.getDeclaringClass();
				String fName = f.getName();
				Class fType = f.getType();
				Object value = f.get(this);
				// Skips primitives (the card and status settings), non-null values that are not
				// controlled objects, inherit fields left for the second pass, and String fields.
				if (fType.isPrimitive()
					|| !(value == null || value instanceof IControlledObject)
					|| isRefined(fName)
					|| fType.getName().equals("java.lang.String")) {
					continue;
				}
				byte status = statusFor(fName, myFields);
				int cardinalite = cardinaliteFor(fName, myFields);
				TMemberComparator comp = comparateurFor(fName, myFields);
				// Zero means no status field matched; the default then makes the role usable as
				// both source and destination.
				if (status == 0) {
					status = TConnexionRole.ANY;
				}
				if (cardinalite < TConnexionRole.CARDN) {
					cardinalite = TConnexionRole.CARDN;
				}
				if (!isGeneric(fName)) {
					TConnexionRole role = getRoleNamed(fName);
					// A role that already holds members from earlier addObjectInLink calls gets
					// the field settings applied before the field value is added to it.
					if (role != null) {
						role.modifyRole(status, cardinalite, comp);
					}
					// A null field value still declares the role, because the field type is
					// supplied as the element type.
					addObjectInLink(
						fName,
						fClazz,
						fType,
						(IControlledObject) value,
						status,
						cardinalite,
						comp);
				} else {
					addGenericRole(fName, fClazz, fType);
				}
			}
			// Second pass: specialise roles already defined through "inherit" fields
			for (int i = 0; i < len; i++) {
				java.lang.reflect.Field f = myFields[i];
				Class fClazz = f.getDeclaringClass();
				String fName = f.getName();
				Class fType = f.getType();
				Object value = f.get(this);
				// Fields already turned into roles by the first pass are ignored here.
				if (fType.isPrimitive() || getRoleNamed(fName) != null) {
					continue;
				}
				if (!(value == null || value instanceof IControlledObject)
					|| !isRefined(fName)) {
					continue;
				}
				byte status = statusFor(fName, myFields);
				int cardinalite = cardinaliteFor(fName, myFields);
				TMemberComparator comp = comparateurFor(fName, myFields);
				// Removes "inherit" and an optional underscore, so inherit_child and inheritchild
				// both refine role "child"; the settings above were looked up under the unstripped
				// field name.
				fName = fName.substring(7);
				if (fName.startsWith("_")) {
					fName = fName.substring(1);
				}
				TConnexionRole role = getRoleNamed(fName);
				if (role == null) {
					throw new RuntimeException(
						"TConnexion.defineRoles() : "
							+ "vous tentez de specialiser un rele inexistant ( "
							+ fName
							+ " )");
				} else {
					role.specializeRole(fType, status, cardinalite, comp);
				}
			}
			return true;
		} catch (Throwable t) {
			Logging.log.println(t);
		}
		return false;
	}

	/**
	 * Registers at most one generic role per element type: the same name again is a no-op, and a
	 * different name for that type throws. The role gets cardinality 0, no participant and the ANY
	 * status.
	 */
	private void addGenericRole(
		String roleName,
		Class clazz,
		Class elementType) {

		if (elementType == null) {
			return;
		}
		String genericRoleName = roleName.substring(7);
		if (genericRoleName.startsWith("_")) {
			genericRoleName = genericRoleName.substring(1);
		}
		String rn = roles.getGenericRoleName(elementType);
		if ((rn != null) && (!rn.equals(genericRoleName))) {
			throw new RuntimeException(
				" TConnexion.addGenericRole : "
					+ "un rele generique ("
					+ rn
					+ ") est deje defini e l'aide de"
					+ " la classe "
					+ elementType);
		} else {
			if (rn == null) {
				roles.addElement(
					newConnexionRole(
						genericRoleName,
						clazz,
						elementType,
						null,
						TConnexionRole.ANY,
						0,
						true,
						null));
			}
		}
	}

	private boolean isGeneric(String roleName) {
		return roleName.startsWith(keyWords[3]);
	}

	private boolean isRefined(String roleName) {
		if (roleName != null) {
			return roleName.startsWith(keyWords[4]);
		}
		return false;
	}

	private synchronized byte statusFor(
		String roleName,
		java.lang.reflect.Field[] fields) {

		byte result = 0;

		for (int i = 0; i < fields.length; i++) {
			java.lang.reflect.Field f = fields[i];
			String name = f.getName();
			if (name.startsWith(keyWords[5])) {
				name = name.substring(6);
				if (name.indexOf(roleName) >= 0) {
					Class type = f.getType();
					if (type.isPrimitive() && type.equals(Byte.TYPE)) {
						try {
							result = f.getByte(this);
							break;
						} catch (IllegalAccessException e) {
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Returns false for an object that already belongs to a role of a matching type, or that is in
	 * every role under ubiquity. It throws when the object is present but not an instance of its
	 * role's type. With ubiquity allowed, an object found in several roles is accepted. A null
	 * participant has no role and passes.
	 */
	protected synchronized boolean checkAllowed(IControlledObject newParticipant) {

		TConnexionRole role = null;
		try {
			role = getRoleWith(newParticipant);
		} catch (UbiquityException e) {
			if (ubiquityOk) {
				return true;
			}
		} catch (OvercrowdedException e) {
			return false;
		}
		if (role != null) {
			if (role.getType().isInstance(newParticipant)) {
				return false;
			} else {
				throw new RuntimeException(
					"TConnexion.addObjectInLink() : "
						+ "Tentative d'ajouter un participant deje present, "
						+ "e l'aide d'un rele incorrect !!");
			}
		}
		return true;
	}

	/**
	 * Walks every connexion known to the participant's controller and stops at the first whose
	 * class is in incompatibles; true when there is no participant, no controller or no exclusion
	 * list.
	 */
	protected synchronized boolean checkIncompatiblesLinks(IControlledObject participant) {
		boolean result = true;
		if (participant != null) {
			IConnexionController ctrl = participant.getController();
			if (ctrl != null && incompatibles != null) {
				IConnexion[] links = ctrl.getConnexions();
				for (int i = 0; i < links.length; i++) {
					Class linkClass = links[i].getClass();
					for (int j = 0; j < incompatibles.length; j++) {
						Class ex = incompatibles[j];
						if (linkClass.equals(ex)) {
							result = false;
							break;
						}
					}
					if (result == false) {
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Hook called by concern after the role and command checks; this default lets every message
	 * through.
	 */
	protected synchronized boolean checkMessage(
		Object receiver,
		TMessageEvent msg) {
		return true;
	}

	/**
	 * The incompatibility check throws rather than returning false, so callers see a refused link
	 * as an exception and a duplicate as false.
	 */
	protected synchronized boolean checkRoleFor(IControlledObject newParticipant) {

		if (!checkIncompatiblesLinks(newParticipant)) {
			throw new RuntimeException(
				"TConnexion.addObjectInLink() : "
					+ "Tentative d'ajouter un participant deje "
					+ "lie e une relation incompatible !!");
		}
		return checkAllowed(newParticipant);
	}

	/**
	 * Counts the roles holding obj. Zero gives null, one gives that role, and more than one
	 * throws. Example with three roles: membership in two raises UbiquityException, and membership
	 * in all three raises OvercrowdedException.
	 */
	protected synchronized TConnexionRole checkUbiquity(Object obj) {
		TConnexionRole role = null;
		if ((ubiquityOk) && (roles != null)) {
			int count = 0;
			for (int i = 0; i < roles.size(); i++) {
				TConnexionRole r = roles.roleAt(i);
				if (r.contains(obj)) {
					role = r;
					count++;
				}
			}
			if (count > 1) {
				role = null;
				if (count == roles.size()) {
					throw new OvercrowdedException(
						"TConnexionRole.checkUbiquity : l'objet e inserer "
							+ "participe deje e tous les reles !!");
				} else {
					throw new UbiquityException(
						"TConnexionRole.checkUbiquity : acces e un objet "
							+ "multi-reference sans preciser son rele !!");
				}
			}
		}
		return role;
	}

	/**
	 * An explicit selector role must exist; without one the receiver's own role is used and must
	 * carry the DST bit. Returns null when the receiver has no role, and hasComportmentFor then
	 * gives no comportment.
	 */
	protected synchronized String destRoleName(
		Object receiver,
		TSelector selector) {

		String roleName = selector.getRole();
		if (roleName != null && getRoleNamed(roleName) == null) {
			roleName = null;
			throw new RuntimeException(
				"TConnexion.destRoleName() : nom de r"
					+ "ele incorrect");

		}
		if (roleName == null) {
			roleName =
				getNameOfRoleWith(receiver, TConnexionRole.DST);
		}
		if (roleName != null) {
			TConnexionRole role = getRoleNamed(roleName);
			if (role != null
				&& ((role.getStatus() & TConnexionRole.DST)
					== 0)) {
				throw new RuntimeException(
					"TConnexion.destRoleName() : acces "
						+ "e un rele avec statut incorrect (src/dst)");
			}
		}
		return roleName;
	}

	protected synchronized TComportment[] findComportment(
		String srcName,
		String dstName,
		TMessageEvent msgEv) {

		// getComportmentMethod rewrites the message arguments when a prefixed method matches, so
		// working on a clone keeps the caller's message unchanged.
		TMessageEvent msg = (TMessageEvent) msgEv.clone();

		TComportment[] result = null;
		Object caller = getComportmentCaller(srcName, dstName, msg);
		Class callerClass = caller != null ? caller.getClass() : null;
		Method method = null;

		method = callerClass != null
			? getComportmentMethod(callerClass, srcName, dstName, msg)
			: null;
		if (method == null) {
			// Fall back on the generic role matching the receiver's class
			dstName =
				roles.getGenericRoleName(msg.getReceiver().getClass());
			method = callerClass != null
				? getComportmentMethod(callerClass, srcName, dstName, msg)
				: null;
		}

		if (method != null) {
			int count = 1;
			// The follow-up method is looked up by plain name only, e.g. after_parent_child_greet,
			// and receives the same possibly extended argument list as the main method.
			String afterCommand = keyWords[0] + "_" + method.getName();
			TMessageEvent afterMsg =
				new TMessageEvent(
					msg.getSource(),
					msg.getReceiver(),
					afterCommand,
					msg.getObjectArguments());
			Method after =
				getComportmentMethod(callerClass, null, null, afterMsg);
			if (after != null) {
				count++;
			}
			result = new TComportment[count];
			result[0] =
				new TComportment(caller, method, msg.getObjectArguments());
			if (after != null) {
				result[1] =
					new TComportment(caller, after, afterMsg.getObjectArguments());
			}
		}

		return result;
	}

	protected synchronized Object getComportmentCaller(
		String srcName,
		String dstName,
		TMessageEvent msg) {

		return this;
	}

	/**
	 * Lookup order, example with roles parent and child, command greet and one String argument:
	 * parent_child_greet(srcClass, dstClass, String), then child_greet(dstClass, String), then
	 * greet(String). A prefixed match prepends source and/or receiver to the message arguments.
	 * Being static synchronized, it locks the class rather than an instance.
	 */
	public static final synchronized Method getComportmentMethod(
		Class callerClass,
		String srcName,
		String dstName,
		TMessageEvent msg) {

		Object src = msg.getSource();
		Object dst = msg.getReceiver();
		String command = msg.getCommand();
		Object[] params = msg.getObjectArguments();

		Method method = null;
		String methodName = null;
		int len = msg.getArgumentsLength();
		Class[] classArgs = msg.getClassArguments();
		// Lookup order: src_dst_command(src, dst, ...), dst_command(dst, ...), command(...)
		if (srcName != null) {
			Class[] classArgs2 = new Class[len + 2];
			classArgs2[0] = src.getClass();
			if (dst != null) {
				classArgs2[1] = dst.getClass();
			} else {
				classArgs2[1] = null;
			}
			if (classArgs != null) {
				System.arraycopy(classArgs, 0, classArgs2, 2, len);
			}
			methodName = srcName + '_' + dstName + '_' + command;
			method = getMethodOf(callerClass, methodName, classArgs2);
			if (method != null) {
				Object[] newArgs = new Object[len + 2];
				newArgs[0] = src;
				newArgs[1] = dst;
				if (params != null) {
					System.arraycopy(params, 0, newArgs, 2, len);
				}
				msg.setArguments(newArgs);
			}
		}
		if (method == null && dstName != null) {
			Class[] classArgs1 = new Class[len + 1];
			if (dst != null) {
				classArgs1[0] = dst.getClass();
			} else {
				classArgs1[0] = null;
			}
			if (classArgs != null) {
				System.arraycopy(classArgs, 0, classArgs1, 1, len);
			}
			methodName = dstName + '_' + command;
			method = getMethodOf(callerClass, methodName, classArgs1);
			if (method != null) {
				Object[] newArgs = new Object[len + 1];
				newArgs[0] = dst;
				if (params != null) {
					System.arraycopy(params, 0, newArgs, 1, len);
				}
				msg.setArguments(newArgs);
			}
		}
		if (method == null) {
			methodName = command;
			method = getMethodOf(callerClass, methodName, classArgs);
		}
		return method;
	}

	/**
	 * Exact signature first; failing that, the first public method of that name whose parameter
	 * types accept the argument classes. Because isAssignableFrom is used, primitive parameters
	 * never match boxed argument classes.
	 */
	private static final Method getMethodOf(
		Class callerClass,
		String methodName,
		Class[] classArgs) {
		Method method = null;
		if (callerClass != null) {
			try {
				method = callerClass.getMethod(methodName, classArgs);
			} catch (NoSuchMethodException ex) {
				method = null;
				Method[] callerMethods = callerClass.getMethods();
				for (int i = 0; i < callerMethods.length; i++) {
					if (methodIsCompatible(
						callerMethods[i],
						methodName,
						classArgs)) {
						method = callerMethods[i];
						break;
					}
				}
			}
		}
		return method;
	}

	/**
	 * Created on first use and then shared by every connexion that is itself a controlled object.
	 */
	public static final STATIC_connexionController getSTATIC_connexionController() {
		if (STATIC_CTRL == null) {
			STATIC_CTRL = new STATIC_connexionController();
		}
		return STATIC_CTRL;
	}

	private static final boolean methodIsCompatible(
		Method methodTestee,
		String methodName,
		Class[] classArgs) {

		if (methodTestee == null
			|| !(methodTestee instanceof Method)
			|| !methodName.equals(methodTestee.getName())) {
			return false;
		}
		Class[] params = methodTestee.getParameterTypes();
		if (classArgs.length != params.length) {
			return false;
		}
		for (int i = 0; i < classArgs.length; i++) {
			if (!params[i].isAssignableFrom(classArgs[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws when the object's role lacks every bit of accessStatus; returns null when the object
	 * has no role.
	 */
	protected synchronized String getNameOfRoleWith(
		Object instance,
		byte accessStatus) {

		TConnexionRole role = getRoleWith(instance);
		String result = null;
		if (role != null) {
			result = role.getName();
			if ((role.getStatus() & accessStatus) == 0) {
				throw new RuntimeException(
					"TConnexion." + "getNameOfRoleWith() : acces "
						+ "e un rele avec statut incorrect (src/dst)");
			}
		}
		return result;
	}

	protected synchronized TConnexionRole getRoleNamed(String aName) {
		return getRoleNamed(aName, (byte) 0);
	}

	protected synchronized TConnexionRole getRoleNamed(String aName, byte status) {
		if (roles == null || aName == null) {
			return null;
		} else {
			return roles.getRole(aName, status);
		}
	}

	/**
	 * Without ubiquity this is a direct lookup; with it, checkUbiquity may throw when the object
	 * sits in several roles.
	 */
	protected synchronized TConnexionRole getRoleWith(Object instance) {
		if (roles == null || instance == null) {
			return null;
		} else {
			if (!ubiquityOk) {
				return roles.getRole(instance);
			} else {
				return checkUbiquity(instance);
			}
		}
	}

	/**
	 * Factory hook for role objects; subclasses can return their own TConnexionRole type.
	 */
	protected TConnexionRole newConnexionRole(
		String roleName,
		Class declaringClass,
		Class typeElem,
		Object participant,
		byte statusRole,
		int cardRole,
		boolean isGeneric,
		TMemberComparator compRole) {

		return new TConnexionRole(
			roleName,
			declaringClass,
			typeElem,
			participant,
			statusRole,
			cardRole,
			isGeneric,
			compRole);
	}

	/**
	 * Returns 0 for an unknown role, which never clashes with a defined role since defineRoles
	 * raises cardinalities to at least CARDN.
	 */
	public synchronized int getCardinalite(String roleName) {
		TConnexionRole r = this.getRoleNamed(roleName);
		int result = 0;
		if (r != null) {
			result = r.getCardinalite();
		}
		return result;
	}

	public synchronized byte getStatus(String roleName) {
		TConnexionRole r = this.getRoleNamed(roleName);
		byte result = 0;
		if (r != null) {
			result = r.getStatus();
		}
		return result;
	}

	/**
	 * Needs defineCommands to have run; commands stays null before the first definition.
	 */
	public boolean isCommand(String aCommand) {
		return commands.contains(aCommand);
	}

	/**
	 * A participant whose controller this returns false for gets a fresh one from
	 * setNewControllerTo; by default only a missing controller is replaced.
	 */
	protected synchronized boolean acceptController(IConnexionController ctrl) {
		return ctrl != null;
	}

	protected IConnexionController newConnexionController() {
		return new TConnexionController();
	}

	/**
	 * The old controller is not consulted; the participant simply receives a new
	 * TConnexionController.
	 */
	protected synchronized IConnexionController setNewControllerTo(IConnexionController oldCtrl, IControlledObject participant) {
		IConnexionController ctrl = newConnexionController();
		participant.setController(ctrl);
		return ctrl;
	}

	/**
	 * Sends a command of the form ClassName.role.method back through this connexion, with oldDest
	 * as source and no receiver. The instanceof test always holds, since this class implements
	 * IConnectableObject.
	 */
	protected Object transitive(
		Object oldDest,
		String roleDestName,
		String methodName,
		Object args) {

		IConnectableObject self;
		String commandLine = null;
		try {
			commandLine = this.getClass().getName() + '.' + roleDestName + '.' + methodName;
		} catch (Exception e) {
			return null;
		}

		self = null;
		if (this instanceof IConnectableObject) {
			self = this;
		}

		if (self != null) {
			return self.talkTo(this, new TMessageEvent(oldDest, null, commandLine, args));
		} else {
			return null;
		}
	}

	/**
	 * Hooks used by the public addObjectInLink for roles created at run time; defaults are
	 * unbounded cardinality, ANY status and no comparator.
	 */
	protected int whichCardinaliteForRoleNamed(
		String roleName,
		Object instance) {

		return TConnexionRole.CARDN;
	}

	protected TMemberComparator whichComparateurForRoleNamed(
		String roleName,
		Object instance) {

		return null;
	}

	protected byte whichStatusForRoleNamed(String roleName, Object instance) {
		return TConnexionRole.ANY;
	}

	public void actionAfterEffective() {
	}

	public void actionBeforeEffective() {
	}

	/**
	 * Passes a null element type, so a new role takes the participant's own class as its type.
	 */
	public boolean addObjectInLink(
		String roleName,
		IControlledObject participant) {

		int cardinalite = whichCardinaliteForRoleNamed(roleName, participant);
		byte status = whichStatusForRoleNamed(roleName, participant);
		TMemberComparator compRole =
			whichComparateurForRoleNamed(roleName, participant);

		Class fClazz = this.getClass();

		return addObjectInLink(
			roleName,
			fClazz,
			null,
			participant,
			status,
			cardinalite,
			compRole);
	}

	/**
	 * Checks the arguments, then the participant's links. It then adds the participant to the
	 * named role, creating the role if the connexion is not yet started or dynamic roles are
	 * allowed. Returns whether the role exists afterwards, so adding to an existing role reports
	 * true even if the role ignored the element.
	 */
	protected synchronized boolean addObjectInLink(
		String roleName,
		Class clazz,
		Class typeElem,
		IControlledObject participant,
		byte statusRole,
		int cardRole,
		TMemberComparator compRole) {

		if (roleName == null) {
			throw new RuntimeException(
				"TConnexion.addObjectInLink : nom de "
					+ "rele non defini");
		}
		if (typeElem == null && participant == null) {
			throw new RuntimeException(
				"TConnexion.addObjectInLink : un "
					+ "rele ne peut etre defini par un participant null ET un "
					+ "type null !");
		}

		TConnexionRole role = null;
		IConnexionController ctrl = null;

		// A null participant passes every check, which is how defineRoles declares an empty role
		// from a null field.
		if (checkRoleFor(participant)) {
			if (roles == null) {
				roles = new TRolesCollection(2);
			}
			role = getRoleNamed(roleName);

			if (typeElem == null) {
				typeElem = participant.getClass();
			}
			if (role == null) {
				if (!isStarted() || addDynamicRoleOk) {
					role = newConnexionRole(roleName,
						clazz,
						typeElem,
						participant,
						statusRole,
						cardRole,
						false,
						compRole);
					roles.addElement(role);
				}
			} else {
				role.addElement(participant);
			}
			// Only real participants get a controller, are observed and trigger updateConnexion
			// with true.
			if (participant != null && role != null) {
				ctrl = participant.getController();
				if (!acceptController(ctrl)) {
					ctrl = setNewControllerTo(ctrl, participant);
				}
				addConnexionObserver(ctrl);
				updateConnexion(ctrl, participant, new Boolean(true));
			}
		}

		return role != null;
	}

	/**
	 * Hook called after each add (true) or removal (false); empty by default.
	 */
	public void updateConnexion(
		IConnexionController ctrl,
		IControlledObject participant,
		Boolean ajout) {
	}

	/**
	 * The main test needs a started, unpaused connexion and a receiver holding a DST role that
	 * knows the command, then approval by checkMessage. The generic fallback runs whatever the
	 * started and paused state.
	 */
	public synchronized boolean concern(Object receiver, TMessageEvent msg) {
		if (msg == null) {
			return false;
		}
		boolean result = isStarted() && !isPaused();
		if (result && (receiver != null)) {
			result =
				concern(
					receiver,
					msg.getRole(),
					TConnexionRole.DST,
					msg.getCommand());
		}
		return (result && checkMessage(receiver, msg))
			|| concernGenerics(receiver, msg);
	}

	public boolean concern(Object receiver, String roleName) {
		return concern(receiver, roleName, (byte) 0, null);
	}

	public synchronized boolean concern(
		Object receiver,
		String roleName,
		byte status,
		String command) {

		boolean result = false;

		// Four cases: no role and no command tests role membership; a role only tests that role
		// (directly or through its generic type); a command only tests the command and membership;
		// both tests the role and the command.
		if (roleName == null && command == null) {
			result = hasRoleFor(receiver, status);
		} else if (command == null) {
			TConnexionRole role = getRoleNamed(roleName, status);
			if (role != null) {
				result =
					role.contains(receiver)
						|| (role.isGeneric(receiver.getClass())
							&& hasRoleFor(receiver, status));
			}
		} else if (roleName == null) {
			result = isCommand(command) && hasRoleFor(receiver, status);
		} else {
			TConnexionRole role = getRoleNamed(roleName, status);
			if (role != null) {
				result =
					role.contains(receiver)
						|| (role.isGeneric(receiver.getClass())
							&& hasRoleFor(receiver, status));
			}
			result = result && isCommand(command);
		}
		return result;
	}

	/**
	 * Treats the receiver as a destination of the generic role registered for its exact class, if
	 * any, and checks the command against it.
	 */
	protected boolean concernGenerics(Object receiver, TMessageEvent msg) {
		boolean result = false;
		if ((roles != null)
			&& (receiver != null)) {
			String genericRoleName =
				roles.getGenericRoleName(receiver.getClass());
			if (genericRoleName != null) {
				result =
					concern(
						receiver,
						genericRoleName,
						TConnexionRole.DST,
						msg.getCommand());
			}
		}
		return result;
	}

	public String[] getNamesOfRoles() {
		String[] result = null;
		if (roles != null) {
			result = roles.getNames();
		}
		return result;
	}

	public int getObjectsCountInRoleNamed(String roleName) {
		int result = 0;
		if (roles != null && roleName != null) {
			TConnexionRole role = roles.getRole(roleName);
			if (role != null) {
				result = role.size();
			}
		}
		return result;
	}

	public Object[] getObjectsInRoleNamed(String roleName) {
		return getObjectsInRoleNamed(roleName, (byte) 0);
	}

	public Object[] getObjectsInRoleNamed(String roleName, byte status) {
		Object[] result = null;
		if (roles != null && roleName != null) {
			result = roles.getObjectsInRoleNamed(roleName, status);
		}
		return result;
	}

	public String getRoleNameWith(Object instance) {
		String result = null;
		TConnexionRole role = getRoleWith(instance);
		if (role != null) {
			result = role.getName();
		}
		return result;
	}

	/**
	 * The source role must carry the SRC bit or getNameOfRoleWith throws; a source with no role
	 * yields a null name, so only the destination and plain command forms are tried.
	 */
	public synchronized TComportment[] hasComportmentFor(
		Object receiver,
		TMessageEvent msg) {

		String destRoleName = destRoleName(receiver, msg.getSelector());
		if (destRoleName == null) {
			return null;
		}

		String srcRoleName =
			getNameOfRoleWith(
				msg.getSource(),
				TConnexionRole.SRC);
		return findComportment(srcRoleName, destRoleName, msg);
	}

	/**
	 * Status 0 means any status; an object found in several roles counts as having a role.
	 */
	public boolean hasRoleFor(Object participant, byte status) {
		try {
			TConnexionRole role = getRoleWith(participant);
			if (role == null)
				return false;
			if (status == 0)
				return true;
			return ((role.getStatus() & status) != 0);
		} catch (UbiquityException e) {
			return true;
		}
	}

	public synchronized boolean hasRoleFor(Object receiver) {
		return hasRoleFor(receiver, (byte) 0);
	}

	public boolean isConcernedRole(String roleName) {
		return true;
	}

	public synchronized boolean removeObjectInLink(IControlledObject participant) {
		return removeObjectInLink(null, participant);
	}

	/**
	 * Without a role name, the object's role is looked up; if it sits in several roles it is
	 * removed from each, and the last one found drives the rest. The observer on its controller is
	 * dropped only when no other member of this connexion uses that controller.
	 */
	public synchronized boolean removeObjectInLink(
		String roleName,
		IControlledObject participant) {

		if (roles == null || participant == null)
			return false;

		TConnexionRole role = null;
		if (roleName == null) {
			try {
				role = getRoleWith(participant);
			} catch (UbiquityException e) {
				for (int i = 0; i < roles.size(); i++) {
					TConnexionRole r = roles.roleAt(i);
					if (r.contains(participant)) {
						r.removeElement(participant);
						role = r;
					}
				}
			}
		} else {
			role = getRoleNamed(roleName);
			if (role != null && !role.contains(participant)) {
				role = null;
			}
		}
		if (role != null) {
			role.removeElement(participant);
			IConnexionController ctrl = participant.getController();
			if (!roles.hasElementControlledWith(ctrl, this)) {
				deleteConnexionObserver(ctrl);
			}
			updateConnexion(ctrl, participant, new Boolean(false));
		}
		return role != null;
	}

	/**
	 * A failed definition leaves the connexion unstarted and skips both hooks; a definition from
	 * an earlier start is reused.
	 */
	public void startConnexion() {
		if (!defined) {
			defineConnexion();
		}
		if (defined) {
			actionBeforeEffective();
			started = true;
			actionAfterEffective();
		}
	}

	protected void removeAllRoles() {
		if (roles != null) {
			roles.removeAllElements(this);
		}
	}

	/**
	 * Emptying and dropping the roles means the next startConnexion rebuilds them from the fields,
	 * losing participants added at run time.
	 */
	public synchronized void stopConnexion() {
		if (started) {
			synchronized(this) {
				removeAllRoles();
				roles = null;
				defined = false;
				started = false;
			}
		}
	}

	/**
	 * Starts every thread before joining any, so the sends run in parallel; an interrupted join is
	 * ignored and the next thread is joined.
	 */
	protected void wait(Thread[] threads) {

		for (int i = 0; i < threads.length; i++) {
			threads[i].start();
		}
		for (int i = 0; i < threads.length; i++) {
			try {
				threads[i].join();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Sends one message to one target on its own thread and stores the answer in the shared result
	 * array.
	 */
	class ThreadBroadcaster extends Thread {
		IMessageSender self;
		IConnectableObject target;
		TMessageEvent msg;
		Object[] result;

		public ThreadBroadcaster(
			ThreadGroup group,
			String name,
			IConnectableObject obj,
			TMessageEvent amsg,
			IMessageSender me,
			Object[] res) {
			super(group, name);
			target = obj;
			msg = amsg;
			self = me;
			result = res;
		}

		@Override
		public void run() {
			result[0] = self.sendMessage(target, msg);
		}
	};

	/**
	 * One thread per member of the role, all sharing the same message instance and the same result
	 * slot, so the value returned is whatever the last thread to finish stored. An unknown role
	 * returns null without starting threads.
	 */
	public Object broadcast(String destRoleName, TMessageEvent msg) {
		Object result = null;
		if (!(this instanceof IMessageSender)) {
			throw new RuntimeException(
				"TConnexion.broadcast() : la connexion n'implante pas IMessageSender !");
		}
		IMessageSender self = this;

		TConnexionRole role = getRoleNamed(destRoleName);
		// Shared slot written by each broadcasting thread
		Object[] res = new Object[] { result };
		if (role != null) {
			ThreadGroup group =  new ThreadGroup("Broadcasting");
			Thread[] threads = new Thread[role.size()];
			for (int i = 0; i < role.size(); i++) {
				threads[i] =
					new ThreadBroadcaster(group,
						destRoleName + i,
						(IConnectableObject) role.elementAt(i),
						msg,
						self,
						res);
			}
			wait(threads);
		}
		return res[0];
	}

	public Object forEach(
		String destRoleName,
		String selector,
		Object args) {

		return forEach(
			destRoleName,
			new TMessageEvent(this, null, selector, args));
	}

	public Object forEach(String destRoleName, TMessageEvent msg) {

		TConnexionRole role = getRoleNamed(destRoleName);
		Object result = null;
		if (role != null) {
			// Each member gets its own copy, because the first one to answer consumes the message.
			Object[] members = role.toArray();
			for (int i = 0; i < members.length; i++)
				result = talkTo(members[i], (TMessageEvent) msg.clone());
		}
		return result;
	}

	public Object firstThat(
		String destRoleName,
		String selector,
		Object args) {

		return firstThat(
			destRoleName,
			new TMessageEvent(this, null, selector, args));
	}

	/**
	 * Returns the first member that answers the message, tried in the role's order on separate
	 * copies, or null if none does.
	 */
	public Object firstThat(String destRoleName, TMessageEvent msg) {

		TConnexionRole role = getRoleNamed(destRoleName);
		if (role != null) {
			Object[] members = role.toArray();
			for (int i = 0; i < members.length; i++)
				if (answerMe(members[i], (TMessageEvent) msg.clone()))
					return members[i];
		}
		return null;
	}

	/**
	 * Always returns null.
	 */
	public Object lastThat(String destRoleName, TMessageEvent msg) {
		return null;
	}

	/**
	 * Observer hooks called by addObjectInLink and removeObjectInLink; empty by default.
	 */
	public synchronized void addConnexionObserver(IConnexionObserver o) {
	}

	public synchronized void deleteConnexionObserver(IConnexionObserver o) {
	}
}
