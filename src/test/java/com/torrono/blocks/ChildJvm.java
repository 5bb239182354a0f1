package com.torrono.blocks;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Runs a main class of this project in a child JVM on the test class path, in a given working
 * directory, and collects what it prints.
 */
public class ChildJvm {
  private final Process process;
  /**
   * StringBuffer because the reader thread appends while test threads search and read it.
   */
  private final StringBuffer output = new StringBuffer();

  public ChildJvm(Path workingDirectory, List<String> jvmOptions, String keyFile, Class<?> mainClass,
                  String... args) throws IOException {
    this(workingDirectory, keyFile, javaCommand(jvmOptions, mainClass, args));
  }

  /** Runs the main class at a terminal of its own: a pseudo-terminal that script(1) opens. */
  public static ChildJvm atTerminal(Path workingDirectory, String keyFile, Class<?> mainClass) throws IOException {
    // Each part is single-quoted because script hands the command to a shell, so spaces in paths
    // stay one argument.
    String command = javaCommand(Collections.emptyList(), mainClass).stream()
            .map(part -> "'" + part + "'").collect(Collectors.joining(" "));
    // -q drops script's banners, -f flushes output at once, -e passes on the child's exit code;
    // the typescript goes to /dev/null.
    return new ChildJvm(workingDirectory, keyFile, Arrays.asList("script", "-qfec", command, "/dev/null"));
  }

  private static List<String> javaCommand(List<String> jvmOptions, Class<?> mainClass, String... args) {
    // Same java binary and class path as the test JVM, so the child sees the test classes.
    List<String> command = new ArrayList<>(Arrays.asList(
            Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path")));
    command.addAll(jvmOptions);
    command.add(mainClass.getName());
    command.addAll(Arrays.asList(args));
    return command;
  }

  private ChildJvm(Path workingDirectory, String keyFile, List<String> command) throws IOException {
    // Stderr is merged so output holds both streams in the order they reach the pipe.
    ProcessBuilder builder = new ProcessBuilder(command).directory(workingDirectory.toFile()).redirectErrorStream(true);
    // The child finds its key file through this variable.
    builder.environment().put("ENCRYPTION_KEY_FILE", keyFile);
    process = builder.start();
    Thread reader = new Thread(() -> {
      try (InputStream in = process.getInputStream()) {
        byte[] buffer = new byte[1024];
        // read returns -1 at end of stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
          output.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
        }
      } catch (IOException e) {
        output.append(e);
      }
    });
    // Daemon so a hung child never keeps the test JVM from exiting.
    reader.setDaemon(true);
    reader.start();
  }

  /** Waits until the output holds the text, then types the line. */
  public ChildJvm answer(String expected, String line) throws Exception {
    waitFor(expected);
    process.getOutputStream().write((line + "\n").getBytes(StandardCharsets.UTF_8));
    process.getOutputStream().flush();
    return this;
  }

  /** Waits until the output holds the text. */
  public ChildJvm waitFor(String expected) throws Exception {
    long deadline = System.currentTimeMillis() + 30_000;
    while (output.indexOf(expected) < 0) {
      // Fails at once if the child has exited without printing the text, rather than waiting out
      // the 30 seconds.
      if (System.currentTimeMillis() > deadline || !process.isAlive()) {
        throw new AssertionError("no '" + expected + "' in:\n" + output);
      }
      Thread.sleep(50);
    }
    return this;
  }

  /** Waits for the end of the process and returns its exit code. */
  public int exitCode() throws Exception {
    if (!process.waitFor(60, TimeUnit.SECONDS)) {
      process.destroyForcibly();
      throw new AssertionError("still running:\n" + output);
    }
    // Gives the reader thread time to append the last output before callers read it.
    Thread.sleep(100);
    return process.exitValue();
  }

  public String output() {
    return output.toString();
  }
}
