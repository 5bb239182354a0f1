/*
 * Provides the exit and quit shell commands and acts as the final setup step. Entering the step in
 * unattended mode ends the process with status 0, or in test mode records exit code 0 and throws
 * instead so a test can see it; other modes only print a hint.
 */
package com.torrono.blocks.installer;

import org.springframework.shell.core.CommandMarker;
import org.springframework.shell.core.ExitShellRequest;
import org.springframework.shell.core.annotation.CliCommand;
import org.springframework.stereotype.Component;

@Component
public class ExitCommand extends Step implements CommandMarker {
	/**
	 * Static, so it applies to every instance; getTestExitCode stays null until an unattended
	 * onEnter runs in test mode.
	 */
	private static boolean isTestMode = false;
	private static Integer testExitCode = null;

	private CliMode mode = CliMode.SETUP;

	public static void setTestMode(boolean testMode) {
		isTestMode = testMode;
	}

	public static Integer getTestExitCode() {
		return testExitCode;
	}

	@CliCommand(value = { "exit", "quit" }, help = "Exits setup")
	public ExitShellRequest quit() {
		return ExitShellRequest.NORMAL_EXIT;
	}

	public ExitShellRequest fatal() {
		return ExitShellRequest.FATAL_EXIT;
	}
	
	@Override
	public void yes() {
		//Do Nothing
	}

	@Override
	public void no() {
		//Do Nothing
	}

	@Override
	public void onEnter() {
		if (mode == CliMode.UNATTENDED) {
			if (isTestMode) {
				ExitCommand.testExitCode = 0;
				throw new RuntimeException("EXIT");
			} else {
				System.exit(0);
			}
		}
		print("Type exit to close");
	}

	@Override
	public String getName() {
		return "Setup Complete, Exiting.";
	}

	@Override
	public String getHint() {
		return null;
	}

	public void setMode(CliMode mode) {
		this.mode = mode;
	}
}
