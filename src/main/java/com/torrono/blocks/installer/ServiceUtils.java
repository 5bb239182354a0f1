/*
 * Drives Windows service management through two external programs: sc.exe, which finds and removes
 * services by name and sets a service's logon account, and a wrapper executable given as a File,
 * run with commands such as install, status, stop and uninstall. Wrapper runs go through
 * runWinSwServiceWrapper and runCmd, which collect the output and turn a nonzero exit into
 * IOException and an access-denied message into PermissionDeniedException. installService and
 * replaceService confirm their result by asking the wrapper for status afterwards. The nested
 * exceptions are inner classes, so each needs an enclosing ServiceUtils instance to be created.
 */
package com.torrono.blocks.installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ServiceUtils {
    private static final Logger log = LoggerFactory.getLogger(ServiceUtils.class);

    /**
     * Fixed message for the caller to show once installation has finished; it needs no instance.
     */
    public static String getFinishedString() {
        return "Service installed and can be started from the services manager.";
    }

    /**
     * Runs sc query for services in every state and returns the names in its output that equal one
     * of oldServiceNames, ignoring case, in the casing sc printed. An IOException is logged and
     * whatever was collected so far is returned, so the result may be empty but is never null.
     */
    private List<String> findOldServices(List<String> oldServiceNames) {
        List<String> servicesToDelete = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(
                runScCommand("query", "type=", "service", "state=", "all").getInputStream()))) {
            // Use a regex to match service names, example from `sc query` output:
            // SERVICE_NAME: DPS
            // DISPLAY_NAME: Diagnostic Policy Service
            String line;
            // matches() must cover the whole line, so the name is the single whitespace-free token
            // after the label: SERVICE_NAME: DPS yields DPS, while DISPLAY_NAME lines never match.
            Pattern regex = Pattern.compile("^SERVICE_NAME:\\s+(\\S+)");
            while ((line = br.readLine()) != null) {
                final Matcher matcher = regex.matcher(line);
                if (matcher.matches()) {
                    final String serviceName = matcher.group(1);
                    // Each listed service is added at most once, even if oldServiceNames holds the
                    // same name twice or in two casings.
                    if (oldServiceNames.stream().anyMatch(s -> s.equalsIgnoreCase(serviceName))) {
                        servicesToDelete.add(serviceName);
                    }
                }
            }
        } catch (IOException e) {
            log.error("error", e);
        }
        return servicesToDelete;
    }

    public void removeOldServices(List<String> oldServiceNames) {
        final List<String> servicesToDelete = findOldServices(oldServiceNames);
        for (String service : servicesToDelete) {
            removeService(service);
        }
    }

    /**
     * Stops and then deletes the service with sc, reading each command's merged output to its end
     * into the debug log before the next one starts; an IOException from either command is logged
     * and ends this service's removal.
     */
    private void removeService(String service) {
        try {
            System.out.println("Attempting to remove old service " + service);
            Process stopProcess = runScCommand("stop", service);
            BufferedReader stopOutput = new BufferedReader(new InputStreamReader(stopProcess.getInputStream()));
            logBrDebug(stopOutput);

            Process deleteProcess = runScCommand("delete", service);
            BufferedReader deleteOutput = new BufferedReader(new InputStreamReader(deleteProcess.getInputStream()));
            logBrDebug(deleteOutput);
        } catch (IOException e) {
            log.error("error", e);
        }
    }

    private void logBrDebug(BufferedReader br) {
        try {
            String line;
            while ((line = br.readLine()) != null) {
                log.debug("sc out: {}", line);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Joins all lines with no separator, so the output's line breaks are lost; a read error keeps
     * what was read before it.
     */
    private String brToString(BufferedReader br) {
        StringBuilder sb = new StringBuilder();
        try {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException ignored) {
        }
        return sb.toString();
    }

    /**
     * Prepends the absolute path of sc.exe to flags, so (stop, DPS) runs sc.exe stop DPS, and
     * merges stderr into stdout so callers reading getInputStream see both.
     */
    private Process runScCommand(String... flags) throws IOException {
        String[] cmdArgs = new String[flags.length + 1];
        cmdArgs[0] = "C:\\Windows\\System32\\sc.exe";
        System.arraycopy(flags, 0, cmdArgs, 1, flags.length);
        ProcessBuilder pb = new ProcessBuilder(cmdArgs);
        pb.redirectErrorStream(true);
        return pb.start();
    }

    /**
     * Sets the account and password the service logs on as via sc config. A bare user name is made
     * local: svc becomes .\svc, while CORP\svc or svc@corp pass unchanged. A nonzero or
     * unavailable exit code prints the user name and sc's output instead of throwing.
     */
    public void setServiceUser(String serviceId, String userName, String password) throws IOException {
        if (!userName.contains("\\") && !userName.contains("@")) {
            userName = ".\\" + userName;
        }
        Process p = runScCommand("config", quoted(serviceId), "obj=", quoted(userName), "password=", quoted(password));
        BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String output = brToString(br);
        int rc = -1;
        // Once its output is drained, sc is waited for and its exit code read; an interrupted wait
        // leaves rc at -1 and the call is reported as failed.
        try {
            rc = p.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (rc != 0) {
            System.out.println("Error setting user " + userName + " on service. Command failed with rc " + rc);
            System.out.println(output);
        } else {
            log.debug(output);
        }
    }

    /**
     * Wraps value in double quotes and doubles any quote inside it, so a"b becomes "a""b".
     */
    private String quoted(String value) {
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    /**
     * Installs the service by running the winsw executable with the install command.
     *
     * @param serviceBinary the service wrapper executable
     * @throws IOException
     * @throws ServiceInstallFailedException if the service does not exist after the install
     */
    public void installService(File serviceBinary) throws IOException, ServiceException {
        final String installOutput = runWinSwServiceWrapper(serviceBinary, "install");

        // Besides the exit-code check in runCmd, a fresh status query must show that the service
        // now exists.
        if (!spmServiceExists(serviceBinary)) {
            throw new ServiceInstallFailedException("Service install failed: " + installOutput);
        }
    }

    /**
     * Reinstalls the service: stops it only when status reports Started, uninstalls it, requires
     * status to show it gone, then installs it and requires it present again. Any wrapper run that
     * exits nonzero ends the sequence with IOException.
     */
    public void replaceService(File serviceBinary) throws IOException, ServiceException {
        if (runWinSwServiceWrapper(serviceBinary, "status").trim().equals("Started")) {
            runWinSwServiceWrapper(serviceBinary, "stop");
        }
        runWinSwServiceWrapper(serviceBinary, "uninstall");

        if (spmServiceExists(serviceBinary)) {
            throw new ServiceRemoveFailedException("Error, attempted to remove service but it still exists. Is the 'Service Control Manager' open?");
        }

        final String installOutput = runWinSwServiceWrapper(serviceBinary, "install");

        if (!spmServiceExists(serviceBinary)) {
            throw new ServiceInstallFailedException("Service install failed: " + installOutput);
        }
    }

    /**
     * Any status text other than NonExistent after trimming, including empty output, counts as
     * existing.
     */
    public boolean spmServiceExists(File serviceBinary) throws IOException, ServiceException {
        String svcStatus = runWinSwServiceWrapper(serviceBinary, "status");
        log.info("Current service status: {}", svcStatus);
        return !svcStatus.trim().equals("NonExistent");
    }

    /**
     * @param serviceBinary the service wrapper executable
     * @param cmd           the wrapper command, e.g. install|stop|uninstall|status
     * @return the captured output of the run command
     */
    public String runWinSwServiceWrapper(File serviceBinary, String cmd) throws IOException, PermissionDeniedException {
        StringBuilder stdOut = new StringBuilder();
        int rc = -1;
        try {
            rc = runCmd(new String[]{serviceBinary.getPath(), cmd}, stdOut);
        } catch (IOException e) {
            // An IOException is swallowed only when the output shows the wrapper's access error,
            // so the check below can raise PermissionDeniedException instead; rc then stays -1.
            if (!stdOut.toString().contains("WMI.WmiException: AccessDenied")) {
                throw e;
            }
        }

        // The wrapper's access error is detected in its output text, which runCmd has collected
        // also when it throws for a nonzero exit.
        if (stdOut.toString().contains("WMI.WmiException: AccessDenied")) {
            throw new PermissionDeniedException("Insufficient UAC permission");
        }

        // rc is also -1 here when runCmd was interrupted while waiting, since that path returns
        // without throwing.
        log.debug("RC: {}", rc);
        return stdOut.toString();
    }

    /**
     * Runs cmdArray, appends each output line plus a newline to stdOut and returns the exit code.
     * A nonzero code throws IOException, which the general handler below logs and rethrows as a
     * new IOException, as it does any other failure. An interrupted wait restores the interrupt
     * flag and returns -1.
     */
    private int runCmd(String[] cmdArray, StringBuilder stdOut) throws IOException {
        int rc = -1;
        try {
            if (log.isTraceEnabled()) {
                log.trace("exec {}", String.join(",", cmdArray));
            }
            // Output is read before waitFor, so a child that writes more than the pipe buffer
            // holds is not blocked.
            final Process p = Runtime.getRuntime().exec(cmdArray);
            final BufferedReader reader =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
            final BufferedReader errReader =
                    new BufferedReader(new InputStreamReader(p.getErrorStream()));
            String line;
            // Standard output is read first; once it returns null the short-circuit moves on to
            // the error stream, so stdout lines come before stderr lines, e.g. out1, out2, err1.
            while ((line = reader.readLine()) != null || (line = errReader.readLine()) != null) {
                stdOut.append(line + "\n");
            }
            rc = p.waitFor();
            log.trace("out {}", stdOut);
            if (rc != 0) {
                log.error("RC {}, out {}", rc, stdOut);
                throw new IOException("service command failed");
            }
            return rc;
        } catch (InterruptedException ex) {
            log.error("service command failed - InterruptedException");
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            log.error("Error executing command {}", cmdArray, e);
            throw new IOException("service command failed");
        }
        return rc;
    }

    /**
     * Common supertype, so callers can catch every failure raised here with one clause.
     */
    public class ServiceException extends Exception {
        public ServiceException() {
        }

        public ServiceException(String message) {
            super(message);
        }
    }

    public class PermissionDeniedException extends ServiceException {
        public PermissionDeniedException() {
        }

        public PermissionDeniedException(String message) {
            super(message);
        }
    }

    public class ServiceRemoveFailedException extends ServiceException {
        public ServiceRemoveFailedException() {
        }

        public ServiceRemoveFailedException(String message) {
            super(message);
        }
    }

    public class ServiceInstallFailedException extends ServiceException {
        public ServiceInstallFailedException() {
        }

        public ServiceInstallFailedException(String message) {
            super(message);
        }
    }

}
