/*
 * Gives setup steps a shared way to find their configuration file in the working directory and to
 * regenerate the logging properties file. Subclasses name the file through getConfigFileName, and
 * findConfigFile resolves that name relative to the current directory.
 */
package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.Step;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Base shell command for editing configuration.
 */
public abstract class ConfigCommandBase extends Step {

    public static final String DESTINATION_CONFIG_FILE = "application.properties";
    public static final String LOGGING_CONFIG_FILE = "application-logging.properties";
    protected static final String NL = System.getProperty("line.separator");


    /**
     * Helper method to locate the config file in the working directory.
     *
     * @return File that exists
     * @throws IOException if file does not exist
     */
    public File findConfigFile() throws IOException {
        // The name is resolved against the JVM working directory only, and no other location is
        // searched.
        File defaultLocation = new File(getConfigFileName());
        if (defaultLocation.exists()) {
            return defaultLocation;
        }
        // The message carries the absolute path, so the user sees exactly where the lookup
        // happened.
        throw new FileNotFoundException("Could not locate " + getConfigFileName() +
                " at " + defaultLocation.getAbsolutePath());
    }

    public abstract String getConfigFileName();

    protected void writeLoggingPropertiesFile() throws IOException {
        List<String> logging = Arrays.asList(
                "# GENERATED FILE - CHANGES WILL BE OVERWRITTEN BY SETUP",
                "",
                "# default logging",
                "logging.level.root=warn",
                "logging.level.com.torrono.blocks=warn");

        // Each call replaces any existing logging file, and try-with-resources closes the writer
        // even if the write fails.
        try (FileWriter writer = new FileWriter(new File(LOGGING_CONFIG_FILE))) {
            // Lines are joined with the platform separator, with none after the last line.
            writer.write(logging.stream().collect(Collectors.joining(NL)));
        }
    }

}
