/*
 * Runs the configuration step of the setup. On entry it locates setup.properties, prints its
 * datasource items from SetupSteps as a two-column table and, in setup mode, asks yes or no. Yes
 * builds a SetupConfigGenerator from the input, writes the generated text and the logging
 * properties file, and hands the generator's service details to the steps before moving on. No
 * moves on without writing. If findConfigFile throws on entry, its message is printed and the
 * steps end the process.
 */
package com.torrono.blocks.installer.cli;

import com.torrono.blocks.exceptions.ConfigGenerationFailedException;
import com.torrono.blocks.installer.CliMode;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The configuration step: shows the database items of the setup input and, on yes, writes the
 * configuration generated from it.
 */
@Component
public class SetupConfigCommand extends ConfigCommandBase {
    public static final String SETUP_INPUT_FILE = "setup.properties";

    @Autowired
    private ISetupSteps setupSteps;

    @Override
    public String getConfigFileName() {
        return SETUP_INPUT_FILE;
    }

    @Override
    public String getName() {
        return "Configuration";
    }

    @Override
    public void onEnter() {
        try {
            findConfigFile();
        } catch (IOException e) {
            print(e.getMessage());
            setupSteps.abort();
            return;
        }
        ConsoleTableFormatter table = new ConsoleTableFormatter();
        table.setColumns("Database setting", "Value");
        table.setMinimumSizes(-30, -30);
        setupSteps.getDbConfigOptions().forEach(table::append);
        print(table.formattedRows());
        // No question is printed in unattended mode, because SetupSteps calls yes as soon as
        // onEnter returns.
        if (setupSteps.getMode() == CliMode.SETUP) {
            print("Write " + DESTINATION_CONFIG_FILE + " from these settings? Type yes or no.");
        }
    }

    @Override
    public void yes() {
        // readSetupInput reads the file again here, so the generator sees the file as it is now,
        // not as it was shown on entry.
        SetupConfigGenerator generator = new SetupConfigGenerator(readSetupInput());
        // The inner try closes the writer before the logging file is written. An IOException from
        // either write becomes ConfigGenerationFailedException, and then setServiceDetails and
        // nextStep are not reached.
        try {
            try (FileWriter writer = new FileWriter(DESTINATION_CONFIG_FILE, StandardCharsets.UTF_8)) {
                writer.write(generator.getConfigText());
            }
            writeLoggingPropertiesFile();
        } catch (IOException e) {
            throw new ConfigGenerationFailedException("Could not write the configuration", e);
        }
        // The service details are stored before nextStep, so they are already held when the next
        // step is entered.
        setupSteps.setServiceDetails(generator);
        print("Wrote " + DESTINATION_CONFIG_FILE + " and " + LOGGING_CONFIG_FILE);
        setupSteps.nextStep();
    }

    @Override
    public void no() {
        print("Nothing written.");
        setupSteps.nextStep();
    }

    /**
     * The setup input's items in key order.
     */
    Map<String, String> readSetupInput() {
        Properties input = new Properties();
        // The FileReader decodes the file as UTF-8, not the ISO-8859-1 that Properties uses for
        // streams. An IOException here escapes as UncheckedIOException, which yes() does not
        // catch.
        try (Reader reader = new FileReader(findConfigFile(), StandardCharsets.UTF_8)) {
            input.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // A TreeMap sorts the keys, so the generator and getDbConfigOptions both see them in key
        // order. When a key repeats in the file, Properties keeps its last value.
        Map<String, String> items = new TreeMap<>();
        input.stringPropertyNames().forEach(key -> items.put(key, input.getProperty(key)));
        return items;
    }
}
