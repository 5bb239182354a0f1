/*
 * Holds a named setting whose value is kept as a raw string and converted when it is read.
 * setValue stores the string and turns a type name into a type tag. getSettingValue then parses
 * the string by that tag into a Duration, Boolean or Integer, or returns it unchanged.
 */
package com.torrono.blocks.websocket;

import java.time.Duration;

public class Setting {

    private SettingType settingType = null;
    private String settingName = null;
    private String settingValue = null;

    public Setting() {
    }

    public Setting(String settingName) {
        this.settingName = settingName;
    }

    public void setValue(String value, String dataType) {
        this.settingType = SettingType.of(dataType);
        settingValue = value;
    }

    public String getSettingName() {
        return settingName;
    }

    public SettingType getSettingType() {
        return settingType;
    }

    public Object getSettingValue() {
        // The type tag is set only by setValue, so before that call the value reads as null.
        if(settingType == null) {
            return null;
        }
        switch (settingType) {
            case DURATION:
                // Parsing happens on every read. Duration.parse expects ISO-8601 text such as
                // "PT15M" (15 minutes) and throws DateTimeParseException on other text.
                // Integer.valueOf throws NumberFormatException on non-numeric text, and
                // Boolean.valueOf gives false for anything other than "true" in any case.
                return Duration.parse(settingValue);
            case BOOLEAN:
                return Boolean.valueOf(settingValue);
            case INTEGER:
                return Integer.valueOf(settingValue);
            default:
                return settingValue;
        }
    }


    private enum SettingType {

        DURATION,

        BOOLEAN,

        STRING,

        INTEGER;

        /**
         * Matching is exact and case-sensitive, so a name such as "integer" or "LONG" falls
         * through to STRING. A null name throws NullPointerException, because a string switch
         * cannot take null.
         */
        static SettingType of(final String string) {
            switch (string) {
                case "DURATION":
                    return SettingType.DURATION;
                case "BOOLEAN":
                    return SettingType.BOOLEAN;
                case "INTEGER":
                    return SettingType.INTEGER;
                default:
                    return SettingType.STRING;
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder setting = new StringBuilder("Setting: " + settingName);
        // A null value means the setting was only named, so toString reports it as "Requested."
        // instead of a value and type.
        if(settingValue != null) {
            setting.append(" Value: " + settingValue);
            setting.append(" of type: " + this.settingType);
        }else {
            setting.append(" Requested.");
        }
        return setting.toString();

    }

}
