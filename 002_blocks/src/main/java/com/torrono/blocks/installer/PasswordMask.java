package com.torrono.blocks.installer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PasswordMask {
  private PasswordMask() {}

  /**
   * Reads raw characters so each typed character can be echoed as '*'; end of input ends the
   * password like Enter does.
   */
  public static String readPassword(String prompt) throws IOException {
    System.out.print(prompt);
    BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

    StringBuilder sb = new StringBuilder();
    boolean done = false;

    while (!done) {
      int charCode = reader.read();
      if (charCode == -1) {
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
    System.out.println("\n");
    return sb.toString();
  }

  private static void backspace(StringBuilder sb) {
    if (sb.length() > 0) {
      sb.deleteCharAt(sb.length() - 1);
      // move back one char, overwrite it with a space and move back again
      System.out.print("\b \b");
    }
  }
}
