/*
 * Tests ServiceUtils by running a wrapper executable copied from stubs/ into a temporary directory
 * before each test. It checks the existence check, install, status, start and replace calls, and
 * that a second install fails.
 */
package com.torrono.blocks.installer;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ServiceUtils against the service wrapper stand-in in stubs/, copied under a name of its own so
 * that each test has a fresh service.
 */
class ServiceUtilsTest {
  @TempDir
  Path dir;

  private final ServiceUtils serviceUtils = new ServiceUtils();
  private File wrapper;

  @BeforeEach
  void copyWrapper() throws IOException {
    // The file name includes the temporary directory's name, so each test's copy differs from
    // every other.
    Path copy = dir.resolve("blocks-" + dir.getFileName() + ".exe");
    Files.copy(Paths.get("stubs/service-wrapper-standin.sh"), copy);
    // The copy must be executable for ServiceUtils to run it as a process.
    copy.toFile().setExecutable(true);
    wrapper = copy.toFile();
  }

  @Test
  void installOnFreshState() throws Exception {
    assertThat(serviceUtils.spmServiceExists(wrapper)).isFalse();

    serviceUtils.installService(wrapper);

    assertThat(serviceUtils.runWinSwServiceWrapper(wrapper, "status").trim()).isEqualTo("Stopped");
    // Installing a service that already exists fails with IOException instead of being ignored.
    assertThatThrownBy(() -> serviceUtils.installService(wrapper)).isInstanceOf(IOException.class);
  }

  @Test
  void replaceStopsAStartedServiceAndInstallsItAgain() throws Exception {
    serviceUtils.installService(wrapper);
    serviceUtils.runWinSwServiceWrapper(wrapper, "start");

    // replaceService is called on a started service and leaves it installed and stopped.
    serviceUtils.replaceService(wrapper);

    assertThat(serviceUtils.runWinSwServiceWrapper(wrapper, "status").trim()).isEqualTo("Stopped");
    assertThat(serviceUtils.spmServiceExists(wrapper)).isTrue();
  }
}
