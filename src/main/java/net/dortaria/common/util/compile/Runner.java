/*
 * Starts the compile runner tool: it sets up system configuration and logging first, then builds
 * and shows a RunnerFrame window.
 */
package net.dortaria.common.util.compile;

import net.dortaria.common.util.io.SystemConfig;
import net.dortaria.common.util.logging.Logging;

public class Runner {
    public static final String RUNNER_TITLE = "Compile Runner";

    public static void main( String[] args ) {
        SystemConfig.init();
        Logging.init();
        RunnerFrame runner = new RunnerFrame();
        runner.setVisible( true );
    }
}
