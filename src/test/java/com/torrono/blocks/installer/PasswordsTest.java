/*
 * Tests PasswordCodec and PasswordUtils on several cases: AES encoding with a key file created on
 * first use, the legacy format, and pass-through of text that is not encoded. It also covers
 * rejection of damaged values and encoding of a Password= entry inside a semicolon-separated
 * JDBC-style string.
 */
package com.torrono.blocks.installer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * Runs with ENCRYPTION_KEY_FILE pointing into target/ (see the pom's surefire settings).
 */
class PasswordsTest {

  @Test
  void aesRoundTripWithKeyCreatedOnFirstUse() throws Exception {
    Path keyFile = Paths.get(System.getenv("ENCRYPTION_KEY_FILE"));
    // Deleting the key file forces encodePassword to create a new one, which the next assertion
    // inspects.
    Files.deleteIfExists(keyFile);

    String encoded = PasswordCodec.encodePassword("pa$$ word");

    // The created key file's first line is SPM, and current encodings carry the $2$ prefix.
    assertThat(Files.readAllLines(keyFile)).first().isEqualTo("SPM");
    assertThat(encoded).startsWith("$2$");
    // Encoding the same text twice gives different results, so encoded values cannot be compared
    // to check equality; decoding still recovers the text.
    assertThat(PasswordCodec.encodePassword("pa$$ word")).isNotEqualTo(encoded);
    assertThat(PasswordCodec.decodePassword(encoded)).isEqualTo("pa$$ word");
  }

  @Test
  void legacyPlainWindowsAndEditedForms() {
    // The legacy switch is a system property read at encode time. It is cleared in finally so that
    // later encodings use the current format.
    System.setProperty(PasswordCodec.ENV_LEGACY_ENCRYPTION, "true");
    String legacy;
    try {
      legacy = PasswordCodec.encodePassword("secret");
    } finally {
      System.clearProperty(PasswordCodec.ENV_LEGACY_ENCRYPTION);
    }
    assertThat(legacy).doesNotStartWith("$").isNotEqualTo("secret");
    assertThat(PasswordCodec.decodePassword(legacy)).isEqualTo("secret");
    // Text that is not in an encoded form is returned unchanged, and null decodes to an empty
    // string.
    assertThat(PasswordCodec.decodePassword("not encoded!")).isEqualTo("not encoded!");
    assertThat(PasswordCodec.decodePassword(null)).isEmpty();

    String encoded = PasswordCodec.encodePassword("secret");
    // Keeps the prefix up to and including the last $ and replaces the payload, giving a value in
    // the current format that cannot be decrypted.
    String edited = encoded.substring(0, encoded.lastIndexOf('$') + 1) + "AAAA";
    // The two-argument decode names the property at the start of its exception message, so the
    // broken setting can be found.
    assertThatThrownBy(() -> PasswordCodec.decodePassword("db.password", edited))
            .isInstanceOf(BlocksMissingPropertyException.class).hasMessageStartingWith("db.password ");
    // A $1$ value with this payload is rejected with IllegalArgumentException.
    assertThatThrownBy(() -> PasswordCodec.decodePassword("$1$AAAA"))
            .isInstanceOf(IllegalArgumentException.class);
  }

  @Test
  void jdbcStylePasswordIsEncodedAndDecodedInPlace() {
    String jdbc = "user=sa;Password=a=b;database=blocks";

    String encoded = PasswordUtils.encodePasswordInJdbcStyleString("db", jdbc);

    // Only the value after Password= up to the next semicolon is replaced. The other entries stay
    // as they are, and the = inside the value a=b is kept on decoding.
    assertThat(encoded).startsWith("user=sa;Password=$2$").endsWith(";database=blocks");
    assertThat(PasswordUtils.decodeAndReplaceJdbcPassword(encoded)).isEqualTo(jdbc);
    // A string with no password entry is returned unchanged.
    assertThat(PasswordUtils.encodePasswordInJdbcStyleString("db", "user=sa")).isEqualTo("user=sa");
  }

  @Test
  void passwordPromptReadsFromSystemIn() {
    InputStream in = System.in;
    System.setIn(new ByteArrayInputStream("typed\n".getBytes(StandardCharsets.UTF_8)));
    try {
      // The key is written in lower case here, and the <PasswordPrompt> value makes the encoder
      // read the real password from System.in.
      String encoded = PasswordUtils.encodePasswordInJdbcStyleString("db", "user=sa;password=<PasswordPrompt>");
      assertThat(PasswordUtils.decodeAndReplaceJdbcPassword(encoded)).isEqualTo("user=sa;password=typed");
    } finally {
      System.setIn(in);
    }
  }
}
