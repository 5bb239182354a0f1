/*
 * Tests how SqlUtils loads scripts: splitting on GO lines, keeping --SQLMARKER blocks only for the
 * matching DatabaseVariant, and stripping full-line comments. It also tests how JDBC settings are
 * resolved from a Spring Environment. Scripts are served from in-memory resources, so no files are
 * read.
 */
package com.torrono.blocks.common;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;
import org.springframework.mock.env.MockEnvironment;

class SqlUtilsTest {
  /**
   * Shared script: a GO after the CREATE, an H2-only block, an MSSQL-only block that ends in an
   * indented GO, and then a comment and a SELECT.
   */
  private static final String SCRIPT = "CREATE TABLE t (id INT)\n"
          + "GO\n"
          + "--SQLMARKER=H2 (embedded)\n"
          + "INSERT INTO t VALUES (1)\n"
          + "--SQLMARKER=END\n"
          + "--SQLMARKER=MSSQL\n"
          + "INSERT INTO t VALUES (2)\n"
          + "  GO  \n"
          + "--SQLMARKER=END\n"
          + "-- a comment\n"
          + "SELECT id FROM t\n";

  private static Resource sql(String text) {
    return new ByteArrayResource(text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void variantBlocksAreKeptOnlyForTheirVariantAndGoSplits() throws IOException {
    // For H2 the MSSQL block is dropped, so the H2 insert and the SELECT join into one statement
    // after the first GO. For MSSQL the indented GO inside its block still splits, giving three
    // statements.
    assertThat(SqlUtils.convertResourceForDbVariant(sql(SCRIPT), SqlUtils.DatabaseVariant.H2))
            .containsExactly("CREATE TABLE t (id INT)\n", "INSERT INTO t VALUES (1)\nSELECT id FROM t\n");
    assertThat(SqlUtils.convertResourceForDbVariant(sql(SCRIPT), SqlUtils.DatabaseVariant.MSSQL))
            .containsExactly("CREATE TABLE t (id INT)\n", "INSERT INTO t VALUES (2)\n", "SELECT id FROM t\n");
    // A marker naming a variant that the enum lacks is rejected with IllegalArgumentException.
    assertThatThrownBy(() -> SqlUtils.convertResourceForDbVariant(sql("--SQLMARKER=ORACLE\n"),
            SqlUtils.DatabaseVariant.H2)).isInstanceOf(IllegalArgumentException.class);
  }

  @Test
  void singleStatementAndCommentStripping() throws IOException {
    assertThat(SqlUtils.loadSingleSqlStatement(SqlUtils.DatabaseVariant.NONE, sql("-- x\nSELECT 1\n")))
            .isEqualTo("SELECT 1\n");
    // A trailing GO and blank lines do not count as a second statement.
    assertThat(SqlUtils.loadSingleSqlStatement(SqlUtils.DatabaseVariant.NONE, sql("SELECT 1\nGO\n\n  \n")))
            .isEqualTo("SELECT 1\n");
    // The H2 reading of SCRIPT yields two statements, so the single-statement loader fails and
    // reports the count it got.
    assertThatThrownBy(() -> SqlUtils.loadSingleSqlStatement(SqlUtils.DatabaseVariant.H2, sql(SCRIPT)))
            .isInstanceOf(IOException.class).hasMessageEndingWith("but got 2");
    // Only lines that start with -- are dropped; an indented comment line is kept as it is.
    assertThat(SqlUtils.loadResource(resourceLoaderOf("--c\n  --kept\nSELECT 2\n"), "any"))
            .isEqualTo("  --kept\nSELECT 2\n");
  }

  @Test
  void jdbcSettingsLookupOrder() {
    MockEnvironment env = new MockEnvironment()
            .withProperty("spring.datasource.url", "jdbc:spring")
            .withProperty("spring.datasource.username", "springUser")
            .withProperty("jdbcUser", "jdbcUser")
            .withProperty("spring.datasource.password", "springPass");

    // An explicit URL wins; when it is null, spring.datasource.url is used.
    assertThat(SqlUtils.getJdbcUrl(env, "jdbc:given")).isEqualTo("jdbc:given");
    assertThat(SqlUtils.getJdbcUrl(env, null)).isEqualTo("jdbc:spring");
    // A jdbcUser property is preferred over spring.datasource.username, and jdbcPassword is
    // preferred in the same way over the spring password. With neither set, the password is null.
    assertThat(SqlUtils.getJdbcUser(env, null)).isEqualTo("jdbcUser");
    assertThat(SqlUtils.getJdbcPassword(env.withProperty("jdbcPassword", "jdbcPass"), null)).isEqualTo("jdbcPass");
    assertThat(SqlUtils.getJdbcPassword(new MockEnvironment(), null)).isNull();
  }

  private static DefaultResourceLoader resourceLoaderOf(String text) {
    // Returns the same text for any location, so the path passed to loadResource does not matter.
    return new DefaultResourceLoader() {
      @Override
      public Resource getResource(String location) {
        return sql(text);
      }
    };
  }
}
