/*
 * Turns passwords into stored strings and back, in one of three formats. Encoding picks the format
 * from a system property and the platform: "$1$" plus Base64 of Windows DPAPI output, "$2$" plus
 * AES-CBC cipher text and IV, or an unprefixed legacy Base64/bit-flip/Base64 form. Decoding picks
 * the format by prefix alone, so a value stored in any format can be read back whatever the
 * current setting. The AES key lives in a small file that getKeyFile finds or creates: its first
 * line must be "SPM" and its second line the Base64 key. Encoding creates that file on first use,
 * while decoding only reads it. Windows calls run between impersonate and revertToSelf.
 */
package com.torrono.blocks.installer;

import com.torrono.blocks.exceptions.BlocksEncryptionException;
import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Crypt32Util;
import com.sun.jna.platform.win32.Win32Exception;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordCodec {

  /**
   * Logged and thrown by decodePasswordWindowsCrypoV1 whenever cryptUnprotectData raises a
   * Win32Exception.
   */
  public static final String WRONG_USER =
      "Error decrypting password via windows secure storage. Check that the service is configured to start as the same user specified during setup.";
  static final String ENV_ENCRYPTION_KEY_FILE = "ENCRYPTION_KEY_FILE";
  /**
   * Name of a JVM system property, read through Boolean.getBoolean, that forces the legacy format
   * when it is set to "true".
   */
  static final String ENV_LEGACY_ENCRYPTION = "ENCRYTION_LEGACY_MODE";
  private static final Logger log = LoggerFactory.getLogger(PasswordCodec.class);
  private static final String AES_CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding";
  /**
   * Three-character prefixes that mark the Windows and AES formats; the decoders strip them with
   * substring(3).
   */
  private static final String ENC_FORMAT_1 = "$1$";
  private static final String ENC_FORMAT_2 = "$2$";
  private static final String ERROR_LOADING_ENCRYPTION_FILE = "Error loading encryption key";
  /**
   * Gate for securitySensitiveDebug, which is used only on the legacy path; its messages include
   * the plain password and each intermediate byte array.
   */
  static boolean insecureDebugEnabled = false; // enable for password encode/decode debug

  private PasswordCodec() {}

  /**
   * Encodes the password with the legacy scheme if that is forced, with Windows secure storage on
   * Windows, and with AES and a local key file otherwise.
   */
  public static String encodePassword(String password) throws BlocksEncryptionException {
    // Only the JCE exceptions from the AES path are wrapped; errors from the Windows and legacy
    // paths propagate unchanged.
    try {
      // The override is checked before the platform, so it wins even on Windows.
      if (isLegacyEncodingOverride()) {
        return encodeLegacy(password);
      } else if (Platform.isWindows()) {
        return encodeWindows(password);
      } else {
        return encodeGeneric(password);
      }
    } catch (NoSuchPaddingException
        | NoSuchAlgorithmException
        | InvalidKeyException
        | IllegalBlockSizeException
        | BadPaddingException e) {
      throw new BlocksEncryptionException(e);
    }
  }

  private static String encodeWindows(String password) {
    try {
      // The DPAPI call is bracketed by impersonation so the blob is protected in that account's
      // context; finally reverts even when protection fails.
      WindowsImpersonator.impersonate();
      byte[] dataIn = password.getBytes(StandardCharsets.UTF_8);
      byte[] dataOut = Crypt32Util.cryptProtectData(dataIn);
      return ENC_FORMAT_1 + Base64.getEncoder().encodeToString(dataOut);
    } catch (NoClassDefFoundError e) {
      // A missing class during the Windows call is reported as a folder-access problem for the
      // service account.
      throw new BlocksMissingPropertyException(
          "Service account failed to access this folder. Either grant the service account access to the folder or use another user.");
    } finally {
      WindowsImpersonator.revertToSelf();
    }
  }

  public static boolean isLegacyEncodingOverride() {
    return Boolean.getBoolean(ENV_LEGACY_ENCRYPTION);
  }

  private static String encodeGeneric(String toEncrypt)
      throws NoSuchAlgorithmException,
          NoSuchPaddingException,
          InvalidKeyException,
          IllegalBlockSizeException,
          BadPaddingException {
    byte[] key = loadOrCreateKey();
    Key aesKey = new SecretKeySpec(key, "AES");
    // the cipher picks a random iv, so the same plain text gives a different cipher text every
    // time it is encrypted; the iv is stored next to the cipher text.
    Cipher cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING);
    cipher.init(Cipher.ENCRYPT_MODE, aesKey);
    byte[] dataOut = cipher.doFinal(toEncrypt.getBytes(StandardCharsets.UTF_8));
    byte[] iv = cipher.getIV();
    // Result is "$2$<cipher>$<iv>"; Base64 never contains '$', so the decoder can split on it.
    // Example: a 3-byte password pads to one 16-byte block (24 chars), and the 16-byte IV gives 24
    // chars, for 3+24+1+24 = 52 chars.
    return ENC_FORMAT_2
        + Base64.getEncoder().encodeToString(dataOut)
        + "$"
        + Base64.getEncoder().encodeToString(iv);
  }

  private static String encodeLegacy(String password) {
    // Legacy scheme: Base64, invert every bit, Base64 again; no key is used, and decodeOldEncoding
    // reverses the same steps. Example: "a" becomes "YQ==" (4 bytes), then 4 flipped bytes, then 8
    // Base64 characters.
    byte[] data = Base64.getEncoder().encode(password.getBytes(StandardCharsets.UTF_8));
    securitySensitiveDebug("[encodePassword] '" + password + "'");
    securitySensitiveDebug("\tinput: " + byteString(password.getBytes(StandardCharsets.UTF_8)));
    securitySensitiveDebug("\tpass1: " + byteString(data));
    // bitFlip changes data in place; its return value is not needed.
    bitFlip(data);
    securitySensitiveDebug("\tpass2: " + byteString(data));
    data = Base64.getEncoder().encode(data);
    securitySensitiveDebug("\tpass3: " + byteString(data));
    String encoded = new String(data, StandardCharsets.UTF_8);
    securitySensitiveDebug("\tencoded: '" + encoded + "'");
    return encoded;
  }

  private static byte[] loadKey(boolean create) {
    // An empty key file yields an empty array, which loadOrCreateKey treats as "no key yet".
    return Base64.getDecoder().decode(loadKeyString(create));
  }

  private static String loadKeyString(boolean create) {
    // With create true, getKeyFile may have just made an empty file, which reads as no lines.
    File keyFile = getKeyFile(create);
    List<String> lines = new ArrayList<>();
    try (FileReader fileReader = new FileReader(keyFile)) {
      BufferedReader bufferedReader = new BufferedReader(fileReader);
      String line = null;
      while ((line = bufferedReader.readLine()) != null) {
        lines.add(line);
      }
      bufferedReader.close();
    } catch (IOException e) {
      log.error("Unable to read file {}, {}", keyFile.getAbsoluteFile(), e.getMessage());
      throw new BlocksMissingPropertyException("Unable to read file " + keyFile.getAbsoluteFile());
    }
    // Empty file gives ""; otherwise line one must be "SPM" and line two is returned as the key,
    // with any later lines ignored.
    if (lines.isEmpty()) {
      return "";
    } else if (!"SPM".equals(lines.get(0))) {
      log.error(ERROR_LOADING_ENCRYPTION_FILE);
      throw new BlocksMissingPropertyException(ERROR_LOADING_ENCRYPTION_FILE);
    } else {
      return lines.get(1);
    }
  }

  private static byte[] loadOrCreateKey() {
    // loadKey(true) has already created an empty file if none existed, so the getKeyFile(true)
    // call below finds that same file in its existence search, and the new key is written there.
    byte[] key = loadKey(true);
    if (null == key || key.length == 0) {
      File keyFile = getKeyFile(true);
      try {
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // A 256-bit key is 32 bytes, stored as a 44-character Base64 line.
        keyGen.init(256, new SecureRandom());
        key = keyGen.generateKey().getEncoded();
        ArrayList<String> lines = new ArrayList<>();
        lines.add("SPM");
        lines.add(Base64.getEncoder().encodeToString(key));
        try (FileWriter fileWriter = new FileWriter(keyFile)) {
          BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
          for (String line : lines) {
            bufferedWriter.write(line);
            bufferedWriter.write("\n");
          }
          bufferedWriter.close();
          log.warn(
              "WARNING, new encryption key file created at {}", keyFile.getAbsolutePath());
          // Decoding the line just written gives back the same key bytes that were generated.
          key = Base64.getDecoder().decode(lines.get(1));
        }
      } catch (IOException e) {
        log.error("Unable to write file {}, {}", keyFile.getAbsoluteFile(), e.getMessage());
        throw new BlocksMissingPropertyException("Unable to write file " + keyFile.getAbsoluteFile());
      } catch (NoSuchAlgorithmException e) {
        log.error("Error generating encryption key");
        throw new BlocksMissingPropertyException("Error generating encryption key");
      }
    }
    if (key == null) {
      log.error(ERROR_LOADING_ENCRYPTION_FILE);
      throw new BlocksMissingPropertyException(ERROR_LOADING_ENCRYPTION_FILE);
    }
    return key;
  }

  private static File getKeyFile(boolean create) {
    File keyFile = null;
    String keyFileBase = ".spm-unique";
    String keyFilename = keyFileBase;
    boolean created = false;
    String keyFileOverride = System.getenv(ENV_ENCRYPTION_KEY_FILE);
    // Without the environment override, locations are tried in order: ~/.spm/.spm-unique,
    // ~/.spm-unique, ./.spm-unique; an existing file anywhere in that list is preferred over
    // creating one.
    if (StringUtils.isBlank(keyFileOverride)) {
      List<String> paths =
          Arrays.asList(
              System.getProperty("user.home") + "/" + ".spm",
              System.getProperty("user.home"),
              ".");
      for (String p : paths) {
        keyFilename = p + "/" + keyFileBase;
        File f = new File(keyFilename);
        if (f.exists()) {
          keyFile = f;
          break;
        }
      }
      // createNewFile returns false if the file already exists, and throws IOException when it
      // can't be made (for example, when ~/.spm does not exist); both cases move on to the next
      // location.
      if (keyFile == null && create) {
        for (String p : paths) {
          keyFilename = p + "/" + keyFileBase;
          File f = new File(keyFilename);

          try {
            created = f.createNewFile();
            if (created) {
              keyFile = f;
              break;
            }
          } catch (IOException e) {
          }
        }
      }
    } else {
      // The override path is used as given; if it can neither be found nor created, there is no
      // fallback to the default locations.
      keyFilename = keyFileOverride;
      File override = new File(keyFilename);
      try {
        if (override.exists() || override.createNewFile()) {
          keyFile = override;
        }
      } catch (IOException e) {
      }
    }
    // Reached when no location exists and create is false, or when every attempt to create one
    // failed.
    if (keyFile == null) {
      log.error("Unable to write file {}", keyFilename);
      throw new BlocksMissingPropertyException("Unable to write file " + keyFilename);
    }
    return keyFile;
  }

  // throws explanatory exception, with key as prefix
  public static String decodePassword(String key, String encodedPassword) {
    // Only BlocksMissingPropertyException is rewrapped, with the caller's key name in front of the
    // message and the original cause kept.
    try {
      return decodePassword(encodedPassword);
    } catch (BlocksMissingPropertyException ex) {
      throw new BlocksMissingPropertyException(key + " " + ex.getMessage(), ex.getCause());
    }
  }

  public static String decodePassword(String encodedPassword) {
    // A missing value decodes to an empty password rather than failing.
    if (encodedPassword == null) {
      return "";
    }
    try {
      // Dispatch is by prefix only; anything without "$1$" or "$2$", including plain text, goes to
      // the legacy decoder.
      if (encodedPassword.startsWith(ENC_FORMAT_1)) {
        return decodePasswordWindowsCrypoV1(encodedPassword);
      } else if (encodedPassword.startsWith(ENC_FORMAT_2)) {
        return decodePasswordGenericCrypoV2(encodedPassword);
      } else {
        return decodeOldEncoding(encodedPassword);
      }
    } catch (UnsupportedEncodingException
        | NoSuchPaddingException
        | NoSuchAlgorithmException
        | InvalidKeyException
        | IllegalBlockSizeException
        | BadPaddingException
        | InvalidAlgorithmParameterException ex) {
      throw new BlocksMissingPropertyException(
          "password cannot be decoded - was it edited or typed manually?", ex);
    }
  }

  private static String decodeOldEncoding(String encodedPassword) {
    try {
      // Any IllegalArgumentException from either Base64 decode returns the input unchanged, so
      // text that is not in this encoding is treated as the plain password.
      byte[] data = base64Decode(encodedPassword.getBytes(StandardCharsets.UTF_8));
      securitySensitiveDebug("[decodePassword] '" + encodedPassword + "'");
      securitySensitiveDebug(
          "\tinput: " + byteString(encodedPassword.getBytes(StandardCharsets.UTF_8)));
      securitySensitiveDebug("\tpass1: " + byteString(data));
      bitFlip(data);
      securitySensitiveDebug("\tpass2: " + byteString(data));
      data = base64Decode(data);
      securitySensitiveDebug("\tpass3: " + byteString(data));
      String decoded = new String(data, StandardCharsets.UTF_8);
      securitySensitiveDebug("\tdecoded: '" + decoded + "'");
      return decoded;
    } catch (IllegalArgumentException e) {
      return encodedPassword;
    }
  }

  private static String decodePasswordGenericCrypoV2(String encodedPassword)
      throws NoSuchPaddingException,
          NoSuchAlgorithmException,
          InvalidKeyException,
          BadPaddingException,
          IllegalBlockSizeException,
          UnsupportedEncodingException,
          InvalidAlgorithmParameterException {
    if (!encodedPassword.startsWith(ENC_FORMAT_2)) {
      throw new IllegalArgumentException("ERROR encoded password is not of the correct format");
    }
    // Unlike encoding, decoding never creates a key file; if none is found, getKeyFile throws.
    byte[] key = loadKey(false);
    Key aesKey = new SecretKeySpec(key, "AES");
    // Dropping "$2$" leaves "<cipher>$<iv>"; any other number of '$'-separated parts is rejected.
    String secretString = encodedPassword.substring(3);
    String[] parts = secretString.split("\\$");

    if (parts.length != 2) {
      throw new UnsupportedEncodingException("Invalid password format");
    }
    // The IV must be the one stored at encryption time; with a wrong IV or key, the padding check
    // usually fails with BadPaddingException, which decodePassword reports as "cannot be decoded".
    IvParameterSpec ivspec = new IvParameterSpec(Base64.getDecoder().decode(parts[1]));
    Cipher cipher = Cipher.getInstance(AES_CBC_PKCS5_PADDING);
    cipher.init(Cipher.DECRYPT_MODE, aesKey, ivspec);
    byte[] base64Data = Base64.getDecoder().decode(parts[0]);
    byte[] dataOut = cipher.doFinal(base64Data);
    return new String(dataOut, StandardCharsets.UTF_8);
  }

  private static String decodePasswordWindowsCrypoV1(String encodedPassword) {
    if (!encodedPassword.startsWith(ENC_FORMAT_1)) {
      throw new IllegalArgumentException("ERROR encoded password is not of the correct format");
    } else if (!Platform.isWindows()) {
      throw new IllegalArgumentException("ERROR platform is now windows");
    }
    try {
      WindowsImpersonator.impersonate();
      byte[] base64Data = Base64.getDecoder().decode(encodedPassword.substring(3));
      byte[] dataOut = Crypt32Util.cryptUnprotectData(base64Data);
      return new String(dataOut, StandardCharsets.UTF_8);
    } catch (Win32Exception e) {
      log.debug("Win32Exception: {}", e.getMessage());
      log.error(PasswordCodec.WRONG_USER);
      // Extra details are logged for any Windows message other than this one.
      if (!"The system cannot find the path specified.".equals(e.getMessage())) {
        log.error("Unknown error, windows returned details: {}", e.getMessage());
      }
      log.error("FATAL ERROR, ABORTING");
      throw new WindowsPasswordException(PasswordCodec.WRONG_USER, e, true, false);
    } finally {
      WindowsImpersonator.revertToSelf();
    }
  }

  private static byte[] base64Decode(byte[] encodedText) {
    return Base64.getDecoder().decode(encodedText);
  }

  private static byte[] bitFlip(byte[] encoded) {
    // XOR with 0xFF inverts all eight bits, so applying it twice restores the input, for example
    // 0x59 becomes 0xA6 and then 0x59 again.
    for (int i = 0; i < encoded.length; i++) {
      encoded[i] = (byte) (encoded[i] ^ 0xFF);
    }
    return encoded;
  }

  private static String byteString(byte[] arr) {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < arr.length; i++) {
      // "%x" prints a byte as unsigned hex without padding, so 0xA6 gives "a6" and 0x05 gives "5";
      // a space follows every fourth byte.
      stringBuilder.append(String.format("%x", arr[i]));
      if (i % 4 == 3) {
        stringBuilder.append(" ");
      }
    }
    return stringBuilder.toString();
  }

  private static void securitySensitiveDebug(String message) {
    // Without the flag these messages are dropped before reaching the logger at all.
    if (!insecureDebugEnabled) {
      return;
    }
    log.trace(message);
  }
}
