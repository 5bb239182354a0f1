package com.torrono.blocks.installer;

import static org.assertj.core.api.Assertions.assertThat;

import com.torrono.blocks.installer.cli.ConsoleTableFormatter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;

class ConsoleInputTest {
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  private <T> T typing(String input, Callable<T> read) throws Exception {
    InputStream in = System.in;
    PrintStream console = System.out;
    System.setIn(new TerminalInput(input));
    System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    try {
      return read.call();
    } finally {
      System.setIn(in);
      System.setOut(console);
    }
  }

  @Test
  void yesNoAndYesExitRepeatUntilAnswered() throws Exception {
    assertThat(typing("maybe\nY\n", () -> InstallerUtils.readYesNo("Go? "))).isTrue();
    assertThat(out.toString(StandardCharsets.UTF_8)).containsSubsequence("Go? ", "maybe", "Go? ", "Y");
    assertThat(typing("no\n", () -> InstallerUtils.readYesNo("Go? "))).isFalse();
    assertThat(typing("later\nEXIT\n", () -> InstallerUtils.readYesExit("Go? "))).isFalse();
  }

  @Test
  void inputWithEchoRejectsBlankAndHandlesBackspace() throws Exception {
    assertThat(typing("  \nnaem\b\bme\n", () -> InstallerUtils.readInputWithEcho("Name: "))).isEqualTo("name");
    assertThat(out.toString(StandardCharsets.UTF_8)).containsSubsequence("Name: ", "Name: ", "\rName: nae \b");
  }

  @Test
  void passwordIsMaskedAndBackspaceRemovesACharacter() throws Exception {
    assertThat(typing("ab\u007fc\r", () -> PasswordMask.readPassword("Password: "))).isEqualTo("ac");
    assertThat(out.toString(StandardCharsets.UTF_8)).isEqualTo("Password: **\b \b*\n" + System.lineSeparator());
  }

  @Test
  void tableWidthsAndAlignment() {
    ConsoleTableFormatter table = new ConsoleTableFormatter();
    table.setColumns("Key", "N");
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

  /**
   * Hands over one line per read, as a terminal does: the readers that the code makes for each
   * attempt then find the next line still waiting.
   */
  private static class TerminalInput extends InputStream {
    private final byte[] bytes;
    private int position;

    TerminalInput(String input) {
      bytes = input.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int read() {
      return position < bytes.length ? bytes[position++] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
      if (position >= bytes.length) {
        return -1;
      }
      int count = 0;
      while (count < length && position < bytes.length) {
        byte b = bytes[position++];
        buffer[offset + count++] = b;
        if (b == '\n' || b == '\r') {
          break;
        }
      }
      return count;
    }
  }
}
