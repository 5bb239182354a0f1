/*
 * Drives the setup as a fixed list of two steps, the configuration command and then the exit
 * command, tracked by an index into that list. start records the mode and, unless the mode is
 * shell, enters the first step. Each step calls nextStep when it is done, which advances the index
 * and enters the next step. In unattended mode every step is answered yes as soon as it is
 * entered. The class also keeps the service user and password taken from the config generator, and
 * serves the datasource items with passwords masked for display.
 */
package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.CliMode;
import com.torrono.blocks.installer.ExitCommand;
import com.torrono.blocks.installer.Step;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The setup's steps in order: the configuration step, then exit. In unattended mode each step is
 * answered yes as soon as it is entered.
 */
@Component
public class SetupSteps implements ISetupSteps {
    private static final String DATASOURCE_PREFIX = "spring.datasource.";

    @Autowired
    private SetupConfigCommand configCommand;
    @Autowired
    private ExitCommand exitCommand;

    /**
     * An index into steps(): 0 is the configuration step and 1 the exit step. After the last step,
     * List.get in getCurrent finds no step at the index and throws.
     */
    private int current = 0;
    private CliMode mode = CliMode.SETUP;
    private String serviceUser;
    private String servicePassword;

    /**
     * Takes the mode from the start's command line and, outside shell mode, enters the first step.
     */
    public void start(CliMode mode) {
        this.mode = mode;
        exitCommand.setMode(mode);
        // In shell mode no step's onEnter runs; current stays at 0.
        if (mode != CliMode.SHELL) {
            enterCurrent();
        }
    }

    private List<Step> steps() {
        return Arrays.asList(configCommand, exitCommand);
    }

    private void enterCurrent() {
        Step step = getCurrent();
        step.onEnter();
        if (mode == CliMode.UNATTENDED) {
            // yes runs inside enterCurrent. In unattended mode, the configuration step's yes calls
            // nextStep, which enters the exit step and answers it before this first call returns.
            step.yes();
        }
    }

    @Override
    public void nextStep() {
        current++;
        enterCurrent();
    }

    @Override
    public boolean isCurrent(Step step) {
        return getCurrent() == step;
    }

    @Override
    public Step getCurrent() {
        return steps().get(current);
    }

    @Override
    public void abort() {
        // Ends the JVM with the exit code of ExitCommand's fatal request instead of returning to
        // the shell.
        System.exit(exitCommand.fatal().getExitCode());
    }

    /**
     * The setup input's datasource items, passwords masked.
     */
    @Override
    public Map<String, String> getDbConfigOptions() {
        Map<String, String> options = new LinkedHashMap<>();
        configCommand.readSetupInput().forEach((key, value) -> {
            if (key.startsWith(DATASOURCE_PREFIX)) {
                // Only keys starting with spring.datasource. are kept, in readSetupInput's key
                // order. A key containing password in any letter case, such as
                // spring.datasource.password, shows eight asterisks instead of its value.
                options.put(key, key.toLowerCase().contains("password") ? "********" : value);
            }
        });
        return options;
    }

    @Override
    public void setServiceDetails(ConfigGeneratorBase configGenerator) {
        serviceUser = configGenerator.getServiceUser();
        servicePassword = configGenerator.getServicePassword();
    }

    @Override
    public String getServiceUser() {
        return serviceUser;
    }

    @Override
    public String getServicePassword() {
        return servicePassword;
    }

    @Override
    public CliMode getMode() {
        return mode;
    }
}
