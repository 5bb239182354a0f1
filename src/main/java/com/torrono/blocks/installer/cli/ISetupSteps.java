package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.CliMode;
import com.torrono.blocks.installer.Step;

import java.util.Map;

/**
 * Consumable interface for CLI available setup steps
 */
public interface ISetupSteps {
    /**
     * Increments to the next step in CLI workflow. If a step was previously completed
     * this could result in the workflow skipping over that step.
     */
    void nextStep();

    /**
     * Whether the given step is the current one.
     * @param step the step to compare against
     * @return true if matching current step
     */
    boolean isCurrent(Step step);

    /**
     * the current step object
     * @return a Step
     */
    Step getCurrent();

    /**
     * Abort the current setup process - will result in shutdown and controller thread termination
     */
    void abort();

    /**
     * Defines DB configuration options.
     * @return a Map of each config item and its current value
     */
    Map<String, String> getDbConfigOptions();

    /**
     * Copies the service user and password out of the generator for later steps.
     */
    void setServiceDetails(ConfigGeneratorBase configGenerator);

    String getServiceUser();

    String getServicePassword();

    CliMode getMode();
}
