/*
 * Checks that Setting parses its string value according to the declared type name and that a
 * setting with no value gives null. Type names match only in upper case, so an unrecognised name
 * such as "integer" falls back to STRING.
 */
package com.torrono.blocks.websocket;

import static org.assertj.core.api.Assertions.assertThat;

import java.time.Duration;

import org.junit.jupiter.api.Test;

class SettingTest {

    @Test
    void valueIsReadAsItsDeclaredType() {
        Setting setting = new Setting("retry");
        assertThat(setting.getSettingValue()).isNull();
        setting.setValue("PT5M", "DURATION");
        assertThat(setting.getSettingValue()).isEqualTo(Duration.ofMinutes(5));
        setting.setValue("TRUE", "BOOLEAN");
        assertThat(setting.getSettingValue()).isEqualTo(true);
        setting.setValue("12", "INTEGER");
        assertThat(setting.getSettingValue()).isEqualTo(12);
        // Lower-case "integer" is not recognised, so "12" stays a String, and toString on the next
        // line reports type STRING.
        setting.setValue("12", "integer");
        assertThat(setting.getSettingValue()).isEqualTo("12");
        assertThat(setting.toString()).isEqualTo("Setting: retry Value: 12 of type: STRING");
    }
}
