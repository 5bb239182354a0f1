/*
 * Tests the installer's console input helpers and table formatter by redirecting System.in and
 * System.out within the test JVM, plus one child JVM run at a terminal for masked password entry.
 * All input is supplied up front. Each reader must therefore take only its own line, prompt again
 * on a bad answer, and throw EOFException when input runs out before a valid answer.
 */
package com.torrono.blocks.installer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.torrono.blocks.ChildJvm;
import com.torrono.blocks.installer.cli.ConsoleTableFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConsoleInputTest {
  /**
   * Collects everything printed during typing calls. It is not reset between calls within a test,
   * so output checks see every prompt printed so far.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /** Pipes the input in at once, as a file or another program does. */
  private <T> T typing(String input, Callable<T> read) throws Exception {
    // The original streams are saved and then restored in finally, so other tests keep the real
    // console.
    InputStream in = System.in;
    PrintStream console = System.out;
    System.setIn(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      // The preemptive timeout fails a reader that blocks waiting for more input, instead of
      // hanging the build.
      return assertTimeoutPreemptively(Duration.ofSeconds(10), read::call);
    } finally {
      System.setIn(in);
      System.setOut(console);
    }
  }

  @Test
  void yesNoAndYesExitRepeatUntilAnswered() throws Exception {
    assertThat(typing("maybe\nY\n", () -> InstallerUtils.readYesNo("Go? "))).isTrue();
    // The invalid answer is echoed and the prompt is repeated before the accepted Y.
    assertThat(out.toString(StandardCharsets.UTF_8)).containsSubsequence("Go? ", "maybe", "Go? ", "Y");
    assertThat(typing("no\n", () -> InstallerUtils.readYesNo("Go? "))).isFalse();
    // readYesExit prompts again after an unrecognised answer and treats EXIT as a no.
    assertThat(typing("later\nEXIT\n", () -> InstallerUtils.readYesExit("Go? "))).isFalse();
    // Running out of input before a valid answer ends in EOFException rather than a default.
    assertThatThrownBy(() -> typing("maybe\n", () -> InstallerUtils.readYesNo("Go? "))).isInstanceOf(EOFException.class);
  }

  @Test
  void inputWithEchoRejectsBlankAndHandlesBackspace() throws Exception {
    // A blank line is rejected and the prompt is repeated. Each backspace removes one typed
    // character, so naem followed by two backspaces and then me gives name.
    assertThat(typing("  \nnaem\b\bme\n", () -> InstallerUtils.readInputWithEcho("Name: "))).isEqualTo("name");
    // On a backspace the line is redrawn with a carriage return, the prompt and the text so far. A
    // trailing space then a backspace erases the old last character.
    assertThat(out.toString(StandardCharsets.UTF_8)).containsSubsequence("Name: ", "Name: ", "\rName: nae \b");
    assertThatThrownBy(() -> typing(" \n", () -> InstallerUtils.readInputWithEcho("Name: "))).isInstanceOf(EOFException.class);
  }

  @Test
  void eachPromptGetsItsOwnLineOfPipedInput() throws Exception {
    // Joining the results of three readers shows that the password reader leaves the lines meant
    // for the next prompts unread.
    assertThat(typing("pw\nbob\ny\n", () -> PasswordMask.readPassword("Password: ")
            + InstallerUtils.readInputWithEcho("Name: ") + InstallerUtils.readYesNo("Go? "))).isEqualTo("pwbobtrue");
  }

  @Test
  void passwordIsMaskedAndBackspaceRemovesACharacter() throws Exception {
    // Typed characters echo as asterisks, the DEL character erases one with backspace, space,
    // backspace, and a carriage return ends input. So a, b, DEL, c yields ac.
    assertThat(typing("ab\u007fc\r", () -> PasswordMask.readPassword("Password: "))).isEqualTo("ac");
    assertThat(out.toString(StandardCharsets.UTF_8)).isEqualTo("Password: **\b \b*\n" + System.lineSeparator());
  }

  @Test
  void passwordTypedAtATerminalShowsOnlyAsAsterisks(@TempDir Path dir) throws Exception {
    // ReadPassword runs in a child JVM attached to a terminal. The answer is typed once the prompt
    // appears, and the run ends when the length line is printed.
    ChildJvm child = ChildJvm.atTerminal(dir, dir.resolve("key").toString(), ReadPassword.class)
            .answer("Password: ", "s3cret").waitFor("length 6");

    // The terminal shows one asterisk per character and not the typed text.
    assertThat(child.output()).contains("******").doesNotContain("s3cret");
  }

  @Test
  void tableWidthsAndAlignment() {
    ConsoleTableFormatter table = new ConsoleTableFormatter();
    table.setColumns("Key", "N");
    // The negative minimum has no visible effect: Key's width comes from its longest value,
    // username, while N is widened to three and right-aligned.
    table.setMinimumSizes(-5, 3);
    table.append("url", "1");
    table.append("username", "22");

    assertThat(table.formattedRows()).isEqualTo(
            "+----------+-----+\n"
            + "| Key      |   N |\n"
            + "+----------+-----+\n"
            + "| url      |   1 |\n"
            + "| username |  22 |\n"
            + "+----------+-----+\n");
  }

  /** Reads a password and tells its length. */
  public static class ReadPassword {
    public static void main(String[] args) throws Exception {
      // Prints only the length, so the test can confirm the password arrived without the output
      // containing it.
      System.out.println("length " + PasswordMask.readPassword("Password: ").length());
    }
  }
}
