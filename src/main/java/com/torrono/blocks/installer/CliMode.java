/*
 * Three run modes, each holding a readable label exposed both by the public field and its getter.
 */
package com.torrono.blocks.installer;

public enum CliMode {
	SETUP("Setup"), SHELL("Shell"), UNATTENDED("Unattended Setup");

	public final String display;

	private CliMode(String display) {
		this.display = display;
	}

	public String getDisplay() {
		return display;
	}
}
