/*
 * Runs SetupShell as a child JVM in a temporary working directory with a setup.properties input
 * file, then checks the files it writes and its exit code. Prompts are answered by matching text
 * in the output. The tests cover unattended runs, interactive setup with a password prompt,
 * declining to write, a missing input file and shell mode.
 */
package com.torrono.blocks.installer;

import static org.assertj.core.api.Assertions.assertThat;

import com.torrono.blocks.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The setup shell, started by its main class in a temporary working directory.
 */
class SetupShellTest {
  @TempDir
  Path dir;

  private ChildJvm start(String... args) throws Exception {
    // Starts the shell with no extra JVM options and with a key file inside the temporary
    // directory, so encoding uses a key private to this test.
    return new ChildJvm(dir, Collections.emptyList(), dir.resolve("key").toString(), SetupShell.class, args);
  }

  private void writeInput(String passwordValue) throws Exception {
    // Writes the input file that the shell reads. The password value varies so that tests can pass
    // plain text or the prompt placeholder.
    Files.writeString(dir.resolve("setup.properties"), "spring.datasource.url=jdbc:h2:mem:setup\n"
            + "spring.datasource.username=sa\nspring.datasource.password=" + passwordValue + "\nserver.port=8443\n");
  }

  @Test
  void unattendedRunWritesEncodedConfigurationAndLogging() throws Exception {
    writeInput("plain-secret");
    ChildJvm shell = start("unattended");

    assertThat(shell.exitCode()).as(shell.output()).isZero();
    String config = Files.readString(dir.resolve("application.properties"));
    // The written configuration keeps the plain values and stores the password only under a
    // .encoded key in the $2$ format.
    assertThat(config).contains("spring.datasource.url=jdbc:h2:mem:setup", "server.port=8443",
            "spring.datasource.password.encoded=$2$").doesNotContain("plain-secret");
    assertThat(Files.readString(dir.resolve("application-logging.properties")))
            .contains("logging.level.com.torrono.blocks=warn");
    // The summary table masks the password, unattended mode asks no yes/no question, and the
    // output has no DEBUG lines.
    assertThat(shell.output()).contains("| spring.datasource.password", "********")
            .doesNotContain("Type yes or no", "DEBUG");
  }

  @Test
  void setupModeAsksForPromptedPasswordAndExits() throws Exception {
    writeInput("<passwordprompt>");
    // With no arguments the shell asks for confirmation. It then asks for the password, because
    // the value is the placeholder in lower case, and finally waits for exit.
    ChildJvm shell = start().answer("Type yes or no.", "yes").answer("Enter password for", "s3cret")
            .answer("Type exit to close", "exit");

    assertThat(shell.exitCode()).as(shell.output()).isZero();
    assertThat(shell.output()).contains("******");
    assertThat(Files.readString(dir.resolve("application.properties")))
            .contains("spring.datasource.password.encoded=$2$").doesNotContain("passwordprompt");
  }

  @Test
  void noWritesNothing() throws Exception {
    writeInput("plain-secret");
    // Answering no writes neither output file, and quit also closes the shell with exit code 0.
    ChildJvm shell = start("setup").answer("Type yes or no.", "no").answer("Type exit to close", "quit");

    assertThat(shell.exitCode()).as(shell.output()).isZero();
    assertThat(dir.resolve("application.properties")).doesNotExist();
    assertThat(dir.resolve("application-logging.properties")).doesNotExist();
  }

  @Test
  void missingInputAborts() throws Exception {
    ChildJvm shell = start();

    // Without setup.properties the shell exits with code 1 and names the missing file.
    assertThat(shell.exitCode()).isEqualTo(1);
    assertThat(shell.output()).contains("Could not locate setup.properties");
  }

  @Test
  void yesIsNotOfferedInShellMode() throws Exception {
    writeInput("plain-secret");
    // In shell mode a typed yes is not taken as confirmation: the shell reports it as unavailable
    // and writes no configuration.
    ChildJvm shell = start("shell").answer("", "yes").answer("not currently available", "exit");

    assertThat(shell.exitCode()).as(shell.output()).isZero();
    assertThat(dir.resolve("application.properties")).doesNotExist();
  }
}
