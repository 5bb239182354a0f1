/*
 * Collects configuration entries in insertion order and renders them as key=value text, adding
 * '.encoded' entries for password properties. Subclasses supply properties and getProperty.
 * parsePasswordFromConfig fills passwordsToEncode, so it must run before populateEncodedPasswords
 * for those values to be written. On Windows, setupServiceUserImpersonation also settles the
 * service account and its password.
 */
package com.torrono.blocks.installer.cli;

import com.torrono.blocks.installer.PasswordCodec;
import com.torrono.blocks.installer.PasswordUtils;
import com.torrono.blocks.installer.WindowsImpersonator;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles configuration details similar to the spring bean config
 */
public abstract class ConfigGeneratorBase {
    /**
     * Insertion order sets the order of the rendered lines. A null value marks a line written as
     * the key alone, such as a comment header.
     */
    protected Map<String, String> config = new LinkedHashMap<>();
    protected Map<String, String> passwordsToEncode = new LinkedHashMap<>();

    /**
     * Must be assigned before getPropertyOrDefault or populateEncodedPasswords is called, because
     * both read it directly.
     */
    protected Map<String, String> properties;
    protected String serviceUser;
    protected String servicePassword;

    protected abstract String getProperty(String... key);

    private String renderConfig(Map.Entry<String, String> entry) {
        if (entry.getValue() == null) {
            return entry.getKey();
        }
        return entry.getKey() + "=" + entry.getValue();
    }

    protected String getPropertyOrDefault(String key, String defaultValue) {
        String value = properties.get(key);
        if (value != null) {
            // Only a found value is trimmed, so "warn " becomes "warn". The default is returned
            // unchanged.
            return value.trim();
        }
        return defaultValue;
    }

    public String getConfigText() {
        return config.entrySet().stream()
                .map(this::renderConfig)
                .collect(Collectors.joining("\r\n"));
    }

    public Map<String, String> getConfig() {
        return config;
    }

    /**
     * "YES" and "true" give true, while "1", "on" and null give false.
     */
    protected boolean isTruthy(String val) {
        return val != null && (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("yes"));
    }

    protected void populateEncodedPasswords() {

        //List all of the password fields and write these to the config as encoded values
        List<String> requiredPasswords = properties.keySet().stream()
                .filter(s -> properties.get(s).equalsIgnoreCase(PasswordUtils.PASSWORD_PROMPT))
                .collect(Collectors.toList());
        if (!requiredPasswords.isEmpty() || !passwordsToEncode.isEmpty()) {
            // The key begins with CRLF, so a blank line comes before the header. It is added only
            // when at least one encoded entry follows.
            config.put("\r\n# encoded passwords", null);
        }
        for (String key : requiredPasswords) {
            String password = PasswordUtils.getEncodedPassword(null, key);
            // A key such as "db.password" is written as "db.password.encoded".
            config.put(key + ".encoded", password);
        }
        for (Map.Entry<String, String> pairs : passwordsToEncode.entrySet()) {
            // Values stored by parsePasswordFromConfig are encoded here, once, whether they
            // arrived encoded or plain.
            config.put(pairs.getKey() + ".encoded", PasswordCodec.encodePassword(pairs.getValue()));
        }

    }

    protected void parsePasswordFromConfig(String key, String password) {
        //Parse out passwords from the config which weren't meant to be prompted for later
        if (!password.contains(PasswordUtils.PASSWORD_PROMPT)) {
            String savePassword = null;
            try {
                // Decoding first means an encoded value is stored in plain form and then
                // re-encoded only once later. A value that fails to decode is treated as plain
                // text.
                savePassword = PasswordCodec.decodePassword(password);
            } catch (Exception e) {
                // ignore; assume password is not encoded, store as is for encryption later.
                savePassword = password;
            }
            passwordsToEncode.put(key, savePassword);
        }
    }

    protected void setupServiceUserImpersonation() {
        // Off Windows, serviceUser and servicePassword stay null.
        if (!WindowsImpersonator.isWindows()) {
            return;
        }

        serviceUser = getProperty("service.user");
        // A null or empty service.user falls back to the detected current user.
        if (StringUtils.isEmpty(serviceUser)) {
            serviceUser = WindowsImpersonator.detectCurrentUser();
        }
        System.out.println("Current user: " + serviceUser);
        servicePassword = WindowsImpersonator.readPasswordUntilImpersonationSucceeds(serviceUser);
    }

    public String getServiceUser() {
        return serviceUser;
    }

    public String getServicePassword() {
        return servicePassword;
    }

}
