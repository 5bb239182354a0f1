package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.PasswordUtils;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Builds the configuration from the setup input: each item is copied, except passwords and
 * prompted values, which land encoded under "&lt;key&gt;.encoded".
 */
public class SetupConfigGenerator extends ConfigGeneratorBase {

    public SetupConfigGenerator(Map<String, String> setupInput) {
        properties = setupInput;
        config.put("# GENERATED FILE - CHANGES WILL BE OVERWRITTEN BY SETUP", null);
        for (String key : properties.keySet()) {
            String value = getPropertyOrDefault(key, "");
            // The suffix test ignores case, so "db.Password" matches but "password.file" does not.
            // The value has already been trimmed.
            if (key.toLowerCase().endsWith("password") || value.equalsIgnoreCase(PasswordUtils.PASSWORD_PROMPT)) {
                parsePasswordFromConfig(key, value);
            } else {
                config.put(key, value);
            }
        }
        // This runs after the loop, so the encoded section comes after all plain keys.
        populateEncodedPasswords();
        // This runs last and may block on the password prompt after the config map is complete.
        setupServiceUserImpersonation();
    }

    /**
     * The value of the first of the keys that the setup input holds.
     */
    @Override
    protected String getProperty(String... key) {
        // The first non-null value wins, and an empty string counts as found.
        return Arrays.stream(key).map(k -> getPropertyOrDefault(k, null)).filter(Objects::nonNull).findFirst()
                .orElse(null);
    }
}
