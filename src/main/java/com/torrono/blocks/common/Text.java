package com.torrono.blocks.common;

import org.slf4j.helpers.MessageFormatter;

public class Text {

    private Text() {
    }

    /**
     * Utility method used for formatting log messages.
     * This method supports parameterized messages that use a {} placeholder for the tokens.
     * The parameters are interpolated to the group of braces in the order they appear in the array.
     *
     * For more information look into the java docs on {@link MessageFormatter#arrayFormat(String, Object[])}.
     *
     * @param messagePattern Message pattern containing tokens ( for e.g. 'Sample message with {} token.').
     * @param arguments Tokens to be replaced while formatting the message ( for e.g. MyToken1, MyToken2 ...).
     * @return Formatted message.
     */
    public static String format(String messagePattern, Object... arguments) {
        // Extra arguments beyond the placeholders are ignored. If the last argument is a Throwable
        // with no placeholder left for it, it is not included in the message.
        return MessageFormatter.arrayFormat(messagePattern, arguments).getMessage();
    }
}
