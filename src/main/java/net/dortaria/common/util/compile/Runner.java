package net.dortaria.common.util.compile;

public class Runner {
    public static final String RUNNER_TITLE = "Compile Runner";

    /**
     * Opens the runner window. Closing it can end the whole process.
     */
    public static void main( String[] args ) {
        RunnerFrame runner = new RunnerFrame();
        runner.setVisible( true );
    }
}
