/*
 * Collects passwords at the console and stores them through PasswordCodec. getRawPassword prompts
 * through PasswordMask until the answer is non-blank, and getEncodedPassword encodes it. The JDBC
 * helpers rewrite only the password=value parts of a semicolon-separated string, encoding on the
 * way in and decoding on the way out.
 */
package com.torrono.blocks.installer;

import com.torrono.blocks.exceptions.BlocksEncryptionException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordUtils {

  /**
   * When a connection string gives this placeholder as its password value, the user is prompted
   * instead.
   */
  public static final String PASSWORD_PROMPT = "<passwordprompt>";

  private static final Logger log = LoggerFactory.getLogger(PasswordUtils.class);

  private PasswordUtils() {}

  // from cli
  public static String getEncodedPassword(String username, String fieldName) {
    // Encryption errors are logged and turned into a null result; encodePassword below converts
    // that null into an exception.
    try {
      String password = getRawPassword(username, fieldName);
      return PasswordCodec.encodePassword(password);
    } catch (BlocksEncryptionException ex) {
      log.debug("Password encryption error", ex);
      log.error("Error encrypting password, {}", ex.getMessage());
      return null;
    }
  }

  public static String getRawPassword(String username, String fieldName) {
    String prompt;
    // The username takes precedence over the field name when both are given.
    if (username == null) {
      if (fieldName == null) {
        prompt = "Enter password: ";
      } else {
        prompt = "Enter password for \"" + fieldName + "\": ";
      }
    } else {
      prompt = "Enter password for [" + username + "]: ";
    }
    String password = null;
    // Keeps prompting until a non-blank password is read; a read error or the end of input ends
    // it with BlocksMissingPropertyException.
    while (true) {
      try {
        password = PasswordMask.readPassword(prompt);
      } catch (Exception ex) {
        throw new BlocksMissingPropertyException("Could not read the password", ex);
      }
      if (!StringUtils.isBlank(password)) {
        break;
      }
      System.out.println("No password entered");
    }
    return password;
  }

  public static String encodePasswordInJdbcStyleString(
      String descriptiveFieldName, String targetString) {

    // The containment check ignores case; each part's key must then equal "password" exactly,
    // ignoring case. So "user=a;Password=s3" becomes "user=a;Password=$2$…", while " password=s3"
    // with a leading space is left alone.
    if (targetString.toLowerCase().contains("password=")) {
      // split drops trailing empty parts, so a trailing ";" does not survive the join.
      String[] parts = targetString.split(";");
      List<String> newParts = new ArrayList<>();
      for (String part : parts) {
        // The limit of 2 keeps any '=' inside the value, such as Base64 padding, so "password=a=b"
        // has the value "a=b".
        String[] kv = part.split("=", 2);
        if (kv.length == 2 && "password".equalsIgnoreCase(kv[0])) {
          String savePassword = encodePassword(descriptiveFieldName, kv[1]);
          newParts.add(kv[0] + "=" + savePassword);
        } else {
          newParts.add(part);
        }
      }
      return String.join(";", newParts);
    } else {
      // no password, use connection string as passed in
      return targetString;
    }
  }

  private static String encodePassword(String descriptiveFieldName, String passwordInput) {
    String savePassword = null;
    // Prompts with a field name such as "db[password]", where "db" is the descriptive name passed
    // in.
    if (passwordInput.equalsIgnoreCase(PASSWORD_PROMPT)) {
      savePassword = getEncodedPassword(null, descriptiveFieldName + "[password]");
    } else {

      // a password that cannot be decoded is encoded as it is
      String toEncode;
      try {
        // Decoding first means an already-encoded value is re-encoded from its plain text instead
        // of being encoded twice; plain text comes back unchanged from the legacy decoder.
        toEncode = PasswordCodec.decodePassword(passwordInput);
      } catch (Exception e) {
        toEncode = passwordInput;
      }
      try {
        savePassword = PasswordCodec.encodePassword(toEncode);
      } catch (BlocksEncryptionException e) {
        throw new BlocksEncryptionException("Error encrypting password: " + e.getMessage());
      }
    }
    // null can only come from getEncodedPassword after an encryption failure.
    if (savePassword == null) {
      throw new BlocksMissingPropertyException(
          "Error configuring " + descriptiveFieldName + " password, got null!");
    }
    return savePassword;
  }

  public static String decodeAndReplaceJdbcPassword(String rawJdbcConStr) {
    // Every password part is decoded, without the containment pre-check; an undecodable value
    // throws BlocksMissingPropertyException from PasswordCodec.
    String[] parts = rawJdbcConStr.split(";");
    List<String> newParts = new ArrayList<>();
    for (String part : parts) {
      String[] kv = part.split("=", 2);
      if (kv.length == 2 && "password".equalsIgnoreCase(kv[0])) {
        String savePassword = PasswordCodec.decodePassword(kv[1]);
        newParts.add(kv[0] + "=" + savePassword);
      } else {
        newParts.add(part);
      }
    }
    return String.join(";", newParts);
  }
}
