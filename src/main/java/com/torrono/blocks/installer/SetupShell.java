package com.torrono.blocks.installer;

import com.torrono.blocks.installer.cli.SetupSteps;

import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.shell.CommandLine;
import org.springframework.shell.core.ExitShellRequest;
import org.springframework.shell.core.JLineShellComponent;

/**
 * Starts the setup shell in the working directory. The first argument picks the mode: setup (the
 * default), unattended or shell. The process ends with the shell's exit code.
 */
public class SetupShell {

    private SetupShell() {
    }

    public static void main(String[] args) {
        LoggingSystem.get(SetupShell.class.getClassLoader()).setLogLevel(LoggingSystem.ROOT_LOGGER_NAME, LogLevel.WARN);
        // An unknown mode name makes valueOf throw IllegalArgumentException before any context is
        // built. The name is upper-cased first, so "unattended" and "Unattended" both give
        // UNATTENDED.
        CliMode mode = args.length > 0 ? CliMode.valueOf(args[0].toUpperCase()) : CliMode.SETUP;

        // The installer's components and what the shell needs; Spring Shell's own commands are left
        // out, since ExitCommand provides exit and quit.
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // It is registered before refresh so that shell components scanned below can have it
        // injected during startup.
        context.getBeanFactory().registerSingleton("commandLine", new CommandLine(args, 3000, null));
        context.scan("com.torrono.blocks.installer", "org.springframework.shell.converters",
                "org.springframework.shell.plugin.support");
        context.refresh();

        // The steps start before the shell does. In setup and unattended modes the first step
        // runs, and may end the process, before any prompt appears.
        context.getBean(SetupSteps.class).start(mode);
        JLineShellComponent shell = context.getBean(JLineShellComponent.class);
        shell.setPrintBanner(false);
        shell.start();
        shell.waitForComplete();
        // This is read before close. A null request is mapped to the normal exit code.
        ExitShellRequest exitShellRequest = shell.getExitShellRequest();
        context.close();
        System.exit(exitShellRequest == null ? ExitShellRequest.NORMAL_EXIT.getExitCode() : exitShellRequest.getExitCode());
    }
}
