/*
 * Registers the Spring Shell JLine shell as a component without changing its behavior.
 */
package com.torrono.blocks.installer;

import org.springframework.shell.core.JLineShellComponent;
import org.springframework.stereotype.Component;

@Component
public class BlocksJLineShellComponent extends JLineShellComponent {
}
