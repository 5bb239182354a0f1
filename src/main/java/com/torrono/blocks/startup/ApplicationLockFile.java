package com.torrono.blocks.startup;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.system.ApplicationPid;

/**
 * Manages a lock file to prevent services from starting on a system with another instance running. This is currently
 * Windows-specific.
 */
public class ApplicationLockFile {
    static final String PIDFILE_BASE = ".lock.pid";
    private static final Logger log = LoggerFactory.getLogger(ApplicationLockFile.class);

    /**
     * Prevent instantiation.
     */
    private ApplicationLockFile() {
    }

    /**
     * Attempts to get an exclusive lock and write the process id, along with a file lock, otherwise
     * it will exit the JVM.  Setting the "-DALLOW_MULTIPLE_PIDS=true" option skips the lock file.
     *
     * @param appName app name
     */
    public static void acquirePidLockOrExit(String appName) {

        // Locking is skipped entirely off Windows.
        if (!isWindows()) {
            return;
        }
        // Boolean.getBoolean reads a system property, not an environment variable, so it must be
        // passed as -D.
        if (Boolean.getBoolean("ALLOW_MULTIPLE_PIDS")) {
            //run normally
            return;
        }

        String pidFile;
        if (StringUtils.isNotBlank(appName)) {
            // e.g. appName "svc" gives ".svc.lock.pid", so different apps lock separately.
            pidFile = "." + appName + PIDFILE_BASE;
        } else {
            //fall back to undifferentiated name
            pidFile = PIDFILE_BASE;
        }
        ApplicationPid pid = new ApplicationPid();
        String pidStr = pid.toString();
        if (!lockPidFile(pidFile, pidStr)) {
            // Don't continue startup sequence if pidfile could not be locked.
            System.exit(RcCodes.LOCKFILE_IN_USE);
        }
    }


    private static boolean lockPidFile(String lockFile, String pid) {
        // The bottom stack frame is the thread's entry point; the check matches it against the
        // name RestartLauncher and, on a match, skips the lock.
        if (Thread.currentThread().getStackTrace()[Thread.currentThread().getStackTrace().length - 1].getFileName().contains("RestartLauncher")) {
            return true;
        }
        try {
            final File file = new File(lockFile);
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
            // tryLock returns null rather than blocking when another process holds the lock. The
            // file and lock stay open until the shutdown hook runs, so the lock lasts the JVM's
            // lifetime.
            final FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock != null) {
                // A stale file from a crashed run may hold a longer pid.
                randomAccessFile.setLength(0);
                randomAccessFile.write(pid.getBytes());
                Runtime.getRuntime().addShutdownHook(new Thread() {
                    @Override
                    public void run() {
                        try {
                            fileLock.release();
                            randomAccessFile.close();
                            file.delete();
                        } catch (Exception e) {
                            log.error("Unable to remove lock file: " + lockFile, e);
                        }
                    }
                });
                return true;
            }
            // On failure the file holds the other instance's pid, read back only for the log. The
            // file is not closed on this path.
            String readPid = randomAccessFile.readLine();
            log.error("pidfile '{}' shows a running process with id {}. Aborting startup", lockFile, readPid);
        } catch (Exception e) {
            log.error("Unable to create and/or lock file: {}. Aborting startup", lockFile);
            log.trace("stack", e);
        }
        return false;
    }

    public static boolean isWindows() {
        // Any os.name containing "win" counts, case-insensitively.
        String operSys = System.getProperty("os.name").toLowerCase();
        if (operSys.contains("win")) {
            return true;
        }
        log.debug("Not running on windows, skipping lockfile checks");
        return false;
    }
}
