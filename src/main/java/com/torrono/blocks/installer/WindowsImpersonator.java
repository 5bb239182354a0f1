package com.torrono.blocks.installer;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Crypt32Util;
import com.sun.jna.platform.win32.Secur32;
import com.sun.jna.platform.win32.WinBase;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinError;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.win32.W32APIOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import waffle.windows.auth.IWindowsAuthProvider;
import waffle.windows.auth.IWindowsIdentity;
import waffle.windows.auth.IWindowsImpersonationContext;
import waffle.windows.auth.impl.WindowsAuthProviderImpl;

/**
 * Manages an impersonation context.
 */
public class WindowsImpersonator {
    private static final Logger log = LoggerFactory.getLogger(WindowsImpersonator.class);

    private static IWindowsIdentity identity = null;
    /**
     * Non-null only while impersonating; revertToSelf clears it.
     */
    private static IWindowsImpersonationContext ctx;

    private WindowsImpersonator() {
        // hide me
    }

    public static void init(String username, String password) {
        // Off Windows nothing is done, so identity stays null and impersonate remains a no-op.
        if (!Platform.isWindows()) {
            return;
        }
        // A retry logs on again, so the earlier impersonation and identity are released first.
        revertToSelf();
        dispose();
        // Check to see if we have a username with domain in it.
        String[] userNameDomain = username.split("\\\\", 2);

        if (userNameDomain.length == 2) {
            identity = doLogon(userNameDomain[1], userNameDomain[0], password);
        } else {
            identity = doLogon(username, null, password);
        }
        checkUserIsInitialised();
    }

    private static IWindowsIdentity doLogon(final String user, final String domain, final String password) {
        final IWindowsAuthProvider prov = new WindowsAuthProviderImpl();
        return prov.logonDomainUserEx(user, domain, password, WinBase.LOGON32_LOGON_INTERACTIVE,
                WinBase.LOGON32_PROVIDER_DEFAULT);

    }

    /**
     * Impersonation stays active after this check; the encrypted result is discarded, and only
     * whether the call throws matters.
     */
    private static void checkUserIsInitialised() {
        impersonate();

        // Requires UserProfile access
        byte[] emptyBytes = new byte[1];
        Crypt32Util.cryptProtectData(emptyBytes);
    }

    public static void impersonate() {
        if (identity != null) {
            ctx = identity.impersonate();
        }
    }

    public static void revertToSelf() {
        if (ctx != null) {
            ctx.revertToSelf();
            ctx = null;
        }
    }

    public static void dispose() {
        if (identity != null) {
            identity.dispose();
            identity = null;
        }
    }

    public static String readPasswordUntilImpersonationSucceeds(String serviceUser) {
        while (true) {
            // Returns the first password for which init completes; the impersonation it set up is
            // left active for the caller.
            String servicePassword = PasswordUtils.getRawPassword("Service account '" + serviceUser + "'", null);
            try {
                WindowsImpersonator.init(serviceUser, servicePassword);
                return servicePassword;
            } catch (Win32Exception e) {
                // Logon failure and file-not-found both print a message and prompt again; any
                // other error code ends the loop with BlocksMissingPropertyException carrying the
                // original exception.
                if (e.getErrorCode() == WinError.ERROR_LOGON_FAILURE) {
                    System.out.println(e.getMessage());
                } else if (e.getErrorCode() == WinError.ERROR_FILE_NOT_FOUND) {
                    System.out.println("Uninitialised account. Ensure that the specified account has been logged into at least once.");
                } else {
                    throw new BlocksMissingPropertyException(e.getMessage(), e);
                }
            }
        }
    }

    public static boolean isWindows() {
        return Platform.isWindows();
    }

    /**
     * Find the username of the currently logged in user
     */
    public static String detectCurrentUser() {
        final Secur32 secur32 = Native.load("secur32", Secur32.class, W32APIOptions.DEFAULT_OPTIONS);
        final char[] userNameBuf = new char[10_000];
        final IntByReference size = new IntByReference(userNameBuf.length);
        final boolean result = secur32.GetUserNameEx(Secur32.EXTENDED_NAME_FORMAT.NameSamCompatible, userNameBuf, size);
        if (!result) {
            throw new IllegalStateException("Cannot retrieve name of the currently logged-in user");
        }
        return new String(userNameBuf, 0, size.getValue());
    }
}
