package com.torrono.blocks.installer;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;

import jline.Terminal;
import jline.TerminalFactory;

public class PasswordMask {
  private PasswordMask() {}

  /**
   * Reads raw characters so each typed character can be echoed as '*'; end of input ends the
   * password like Enter does, and throws EOFException if nothing was read. At a console the
   * terminal is switched to unbuffered input without echo while the password is read.
   */
  public static String readPassword(String prompt) throws IOException {
    Terminal terminal = System.console() == null ? null : TerminalFactory.create();
    System.out.print(prompt);
    BufferedReader reader = InstallerUtils.systemIn();

    StringBuilder sb = new StringBuilder();
    boolean done = false;

    try {
      while (!done) {
        int charCode = reader.read();
        if (charCode == -1) {
          if (sb.length() == 0) {
            throw new EOFException("End of input");
          }
          done = true;
          continue;
        }
        char c = (char) charCode;
        switch (c) {
          // Both backspace and DEL remove the last character.
          case '\b':
          case '\u007f':
            backspace(sb);
            break;
          case '\n':
          case '\r':
            done = true;
            break;
          default:
            sb.append(c);
            System.out.print("*");
            break;
        }
      }
    } finally {
      restore(terminal);
    }
    System.out.println("\n");
    return sb.toString();
  }

  private static void restore(Terminal terminal) throws IOException {
    if (terminal != null) {
      try {
        terminal.restore();
      } catch (Exception e) {
        throw new IOException("Could not restore the terminal", e);
      }
    }
  }

  private static void backspace(StringBuilder sb) {
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
      // move back one char, overwrite it with a space and move back again
      System.out.print("\b \b");
    }
  }
}
