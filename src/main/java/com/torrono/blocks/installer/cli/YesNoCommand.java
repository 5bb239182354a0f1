/*
 * Provides yes and no shell commands, marked with HideCommand, that pass the answer to whichever
 * setup step is current. They are available only while the shared setup steps report SETUP mode.
 */
package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.CliMode;
import com.torrono.blocks.installer.HideCommand;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.shell.core.CommandMarker;
import org.springframework.shell.core.annotation.CliAvailabilityIndicator;
import org.springframework.shell.core.annotation.CliCommand;
import org.springframework.stereotype.Component;

/**
 * Interactive shell commands available to the end-user
 */
@Component
public class YesNoCommand implements CommandMarker {
    @Autowired
    private ISetupSteps setupSteps;

    @CliAvailabilityIndicator({"yes", "no"})
    public boolean isServiceAvailable() {
        // In any other mode, the shell treats both commands as unavailable.
        return setupSteps.getMode() == CliMode.SETUP;
    }

    @CliCommand(value={"yes", "YES"}) @HideCommand
    public void yes() {
        // Lower and upper case spellings are both registered, and the answer goes to the step that
        // is current at call time.
        setupSteps.getCurrent().yes();
    }

    @CliCommand(value={"no", "NO"}) @HideCommand
    public void no() {
        setupSteps.getCurrent().no();
    }
}
