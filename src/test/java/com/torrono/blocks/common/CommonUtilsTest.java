/*
 * Unit tests for small shared helpers: the Md5Digest accumulator, StringHelper membership and
 * containment checks, Text placeholder formatting, and PropertyUtil lookups that prefer JVM system
 * properties over environment variables. The digest helper builds a fresh Md5Digest per call, so
 * each assertion compares hashes that are independent of one another.
 */
package com.torrono.blocks.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class CommonUtilsTest {

  /**
   * Runs the given appends on a new Md5Digest and returns build(). A new instance per call keeps
   * earlier appends out of later comparisons.
   */
  private static String digest(Consumer<Md5Digest> appends) {
    Md5Digest digest = new Md5Digest();
    appends.accept(digest);
    return digest.build();
  }

  @Test
  void md5DigestKeepsValuesApart() {
    String ab = digest(d -> { d.append("a"); d.append("b"); });

    // Sixteen characters with no trailing '=' shows that build() returns a fixed-length encoding
    // without padding.
    assertThat(ab).hasSize(16).doesNotEndWith("=");
    assertThat(digest(d -> { d.append("b"); d.append("a"); })).isNotEqualTo(ab);
    // Moving characters from one appended value to another changes the hash, so value boundaries
    // count and not just the joined text.
    assertThat(digest(d -> { d.append("ab"); d.append(""); })).isNotEqualTo(ab);
    assertThat(digest(d -> d.append((String) null))).isNotEqualTo(digest(d -> d.append("")));
    assertThat(digest(d -> d.append(5L))).isEqualTo(digest(d -> d.append("5")));
    // Lists holding the same numbers in a different order hash alike, so appending a list of longs
    // does not depend on its order.
    assertThat(digest(d -> d.append(Arrays.asList(2L, 1L)))).isEqualTo(digest(d -> d.append(Arrays.asList(1L, 2L))));
    assertThat(digest(d -> d.append((Boolean) null))).isNotEqualTo(digest(d -> d.append(false)));
  }

  @Test
  void stringHelperMembership() {
    assertThat(StringHelper.in("b", "a", "b")).isTrue();
    assertThat(StringHelper.in("B", "a", "b")).isFalse();
    assertThat(StringHelper.inIgnoreCase("B", "a", "b")).isTrue();
    assertThat(StringHelper.notIn("c", "a", "b")).isTrue();
    assertThat(StringHelper.notInIgnoreCase("A", "a")).isFalse();
    // A null value counts as a member of a null array, and a null value is reported as not in a
    // non-null list.
    assertThat(StringHelper.in(null, (String[]) null)).isTrue();
    assertThat(StringHelper.notIn(null, "a")).isTrue();
    assertThat(StringHelper.containsAll("ethical wall", "wall", "eth")).isTrue();
    assertThat(StringHelper.containsAll("ethical wall", "Wall")).isFalse();
    assertThat(StringHelper.containsAllIgnoreCase("ethical wall", "Wall")).isTrue();
    // With no search strings, containsAll returns false rather than a vacuous true, and a null
    // subject throws.
    assertThat(StringHelper.containsAll("ethical wall")).isFalse();
    assertThatThrownBy(() -> StringHelper.containsAll(null, "a")).isInstanceOf(NullPointerException.class);
  }

  @Test
  void textFormatFillsPlaceholdersInOrder() {
    // Placeholders are filled left to right, and an argument left over is dropped without error.
    assertThat(Text.format("ACL {} for {} failed", 7, "M1", "extra")).isEqualTo("ACL 7 for M1 failed");
  }

  @Test
  void systemPropertyBeatsEnvironment() {
    String name = "ENCRYPTION_KEY_FILE";
    // With no system property set, the lookup returns the environment variable of the same name.
    assertThat(PropertyUtil.getPropertyOrEnv(name)).isEqualTo(System.getenv(name));
    System.setProperty(name, "from-property");
    System.setProperty("BLOCKS_TEST_LONG", "x");
    try {
      assertThat(PropertyUtil.getPropertyOrEnv(name, "default")).isEqualTo("from-property");
      // A non-numeric property value makes the long lookup throw instead of returning its default.
      assertThatThrownBy(() -> PropertyUtil.getLongPropertyOrEnv("BLOCKS_TEST_LONG", 1L))
              .isInstanceOf(NumberFormatException.class);
    } finally {
      // Clearing in finally keeps these properties from reaching other tests in the same JVM.
      System.clearProperty(name);
      System.clearProperty("BLOCKS_TEST_LONG");
    }
    assertThat(PropertyUtil.getPropertyOrEnv("BLOCKS_TEST_UNSET", "default")).isEqualTo("default");
    assertThat(AgentConstants.FILE_SYSTEM_SID_LIMIT).isEqualTo(6229503L);
  }
}
