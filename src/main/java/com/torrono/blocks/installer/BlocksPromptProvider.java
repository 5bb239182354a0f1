/*
 * Supplies a fixed shell prompt and pushes it into the running JLine console so it shows at once.
 * Highest precedence makes Spring Shell choose it ahead of other prompt providers. Each getPrompt
 * call first sets the static shell prompt, then writes it to the console reader, which is read
 * once by reflection from the injected shell's private field and cached.
 */
package com.torrono.blocks.installer;

import java.lang.reflect.Field;

import jline.console.ConsoleReader;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.shell.core.AbstractShell;
import org.springframework.shell.core.JLineShell;
import org.springframework.shell.core.JLineShellComponent;
import org.springframework.shell.plugin.support.DefaultPromptProvider;
import org.springframework.stereotype.Component;

@Component
@Order(Ordered.HIGHEST_PRECEDENCE)
public class BlocksPromptProvider extends DefaultPromptProvider {
	@Autowired
	private JLineShellComponent shell;
	
	/**
	 * Stays null until the reflective lookup succeeds; a failed lookup is tried again on the next
	 * getPrompt call.
	 */
	private ConsoleReader console;
	
	@Override
	public String getPrompt() {
		hackPrompt("iManage> ");
		return "iManage> ";
	}

	// Reaches into the shell's private console reader so the prompt change takes effect immediately.
	private void hackPrompt(String prompt) {
		AbstractShell.shellPrompt = prompt;
		if (console == null) {
			try {
				Field reader = JLineShell.class.getDeclaredField("reader");
				reader.setAccessible(true);
				console = (ConsoleReader) reader.get(shell);
			} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
				// reader not reachable; only the static shell prompt is set
			}
		}
		if (console != null) {
			console.setPrompt(AbstractShell.shellPrompt);
		}
	}
	
	@Override
	public String getProviderName() {
		return "imanage prompt provider";
	}
}
