/*
 * Tests several startup helpers: the BlocksBanner printed by a Spring Boot run without a web
 * server, trimming of values read from properties files, the per-app PID lock file, and the Java
 * version check. The lock and version checks end the process with an exit code. They therefore run
 * in child JVMs whose exit codes are compared with RcCodes constants.
 */
package com.torrono.blocks.startup;

import static org.assertj.core.api.Assertions.assertThat;

import com.torrono.blocks.BlocksBanner;
import com.torrono.blocks.ChildJvm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Configuration;

@ExtendWith(OutputCaptureExtension.class)
class StartupHelpersTest {
  /**
   * Makes the child JVMs report a Windows os.name, since these tests expect the lock behaviour
   * used on Windows.
   */
  private static final List<String> ON_WINDOWS = Collections.singletonList("-Dos.name=Windows 10");

  @TempDir
  Path dir;

  /**
   * Boots an empty configuration with no web server, so only the banner and environment handling
   * run; callers must close the returned context.
   */
  private static ConfigurableApplicationContext runBootApplication(BlocksBanner banner, String... args) {
    SpringApplication application = new SpringApplication(BootApplication.class);
    application.setWebApplicationType(WebApplicationType.NONE);
    application.setBanner(banner);
    return application.run(args);
  }

  @Test
  void bannerShowsVersionsAndWarnsOfDemoKeystore(CapturedOutput output) {
    // Passing the demo keystore path as server.ssl.key-store is what triggers the demo-keystore
    // warning.
    runBootApplication(new BlocksBanner(BlocksBanner.Type.AGENT), "--server.ssl.key-store=conf/spm-demo.jks").close();

    // The agent banner shows the Spring art, the Spring Boot line and an SPM Agent version made of
    // three dotted numbers, and no client line.
    assertThat(output.getOut()).contains(" /\\\\ / ___'_ __ _ _(_)_ __  __ _ \\ \\ \\ \\", ":: Spring Boot ::")
            .containsPattern(":: SPM Agent :: +v\\d+\\.\\d+\\.\\d+").doesNotContain("SPM Client");
    assertThat(output).contains("server is using default demo keystore");
  }

  @Test
  void propertiesValuesAreTrimmed() throws Exception {
    Path properties = dir.resolve("application.properties");
    // One value has trailing spaces and another is empty; startup must load both, and the spaces
    // must be trimmed.
    Files.writeString(properties, "blocks.name=trimmed   \nblocks.empty=\n");

    try (ConfigurableApplicationContext context = runBootApplication(new BlocksBanner(),
            "--spring.config.location=file:" + properties)) {
      assertThat(context.getEnvironment().getProperty("blocks.name")).isEqualTo("trimmed");
    }
  }

  @Test
  void secondInstanceOfAnAppExitsWith11OnWindows() throws Exception {
    String key = dir.resolve("key").toString();
    // The first child takes the agent lock and keeps running until it is answered.
    ChildJvm first = new ChildJvm(dir, ON_WINDOWS, key, HoldLock.class, "agent").waitFor("LOCKED");

    ChildJvm second = new ChildJvm(dir, ON_WINDOWS, key, HoldLock.class, "agent");
    // A second agent in the same directory exits with LOCKFILE_IN_USE, while a server app takes
    // its own lock and exits normally.
    assertThat(second.exitCode()).isEqualTo(RcCodes.LOCKFILE_IN_USE);
    ChildJvm otherApp = new ChildJvm(dir, ON_WINDOWS, key, HoldLock.class, "server").answer("LOCKED", "");
    assertThat(otherApp.exitCode()).isZero();

    // Answering releases the first holder, and after its normal exit the .agent.lock.pid file is
    // gone.
    first.answer("LOCKED", "");
    assertThat(first.exitCode()).isZero();
    assertThat(dir.resolve(".agent.lock.pid")).doesNotExist();
  }

  @Test
  void javaVersionCheckExitsWith13OnJava17() throws Exception {
    // The child runs under the same Java as the build, and the expected code and message assume
    // that this is Java 17.
    ChildJvm child = new ChildJvm(dir, Collections.emptyList(), dir.resolve("key").toString(), CheckJava.class);

    assertThat(child.exitCode()).isEqualTo(RcCodes.INVALID_JAVA_VERSION);
    assertThat(child.output()).contains("only Java 8 or Java 11 is supported", "Java 17");
  }

  @Configuration
  static class BootApplication {
  }

  /** Takes the lock for the app name given, says so, and holds it until a line is typed. */
  public static class HoldLock {
    public static void main(String[] args) throws Exception {
      // The lock lasts as long as the process does, so blocking on System.in holds it until the
      // test types a line.
      ApplicationLockFile.acquirePidLockOrExit(args[0]);
      System.out.println("LOCKED");
      System.in.read();
    }
  }

  public static class CheckJava {
    public static void main(String[] args) {
      JavaVersion.assertJavaVersionOk();
    }
  }
}
