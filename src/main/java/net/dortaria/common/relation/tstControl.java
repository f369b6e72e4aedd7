/*
 * Manual check: initializes configuration and logging, then builds one connectable object and logs
 * it.
 */
package net.dortaria.common.relation;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;


public class tstControl
	extends TConnectableObject
{
	public int aa = 1;

	public static void main(String args[])
	{
		SystemConfig.init();
		Logging.init();
		tstControl tst = new tstControl();
		Logging.log.println(tst);
	}
}
