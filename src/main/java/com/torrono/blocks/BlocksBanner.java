/*
 * Prints a startup banner: a fixed ASCII-art block, one colored line per component version, then a
 * blank line. Versions come from classpath properties files through getVersion, which turns an
 * unreadable or missing file into "unknown". The Type chosen at construction sets the title of the
 * service's version line and whether the client version line is also printed. After printing, a
 * warning is logged if the configured SSL key store path ends with the demo keystore name.
 */
package com.torrono.blocks;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.Banner;
import org.springframework.boot.SpringBootVersion;
import org.springframework.boot.ansi.AnsiColor;
import org.springframework.boot.ansi.AnsiOutput;
import org.springframework.boot.ansi.AnsiStyle;
import org.springframework.core.env.Environment;
import org.springframework.core.io.ClassPathResource;

public class BlocksBanner implements Banner {
    
    /**
     * Printed one entry per line by printBanner(PrintStream); the leading empty string gives a
     * blank line above the art.
     */
    private static final String[] BANNER = {
        "",
        "  .   ____          _            __ _ _",
        " /\\\\ / ___'_ __ _ _(_)_ __  __ _ \\ \\ \\ \\",
        "( ( )\\___ | '_ | '_| | '_ \\/ _` | \\ \\ \\ \\",
        " \\\\/  ___)| |_)| | | | | || (_| |  ) ) ) )",
        "  '  |____| .__|_| |_|_| |_\\__, | / / / /",
        " =========|_|==============|___/=/_/_/_/"
    };
    
    private final static Logger log = LoggerFactory.getLogger(BlocksBanner.class);

    private final Type type;

    public BlocksBanner() {
        this.type = Type.SPM_SERVER;
    }

    public BlocksBanner(Type type) {
        this.type = type;
    }

    public static String[] getBanner() {
        return BANNER;
    }
    
    @Override
    public void printBanner(Environment environment, Class<?> sourceClass, PrintStream printStream) {
        printBanner(printStream);
        printVersion(printStream, "Spring Boot", SpringBootVersion.getVersion());
        printVersion(printStream, type.getDisplayName() , getVersion("/version.properties"));        
        // Only SPM_SERVER, which the no-argument constructor picks, gets the extra client version
        // line.
        if (type == Type.SPM_SERVER) {
            printVersion(printStream, "SPM Client" , getVersion("/static/version-web-client.properties"));
        }
        printStream.println();
        
        // Only the file name ending is checked, so any path ending in the demo keystore name
        // warns; an unset or empty property is skipped.
        String keystore = environment.getProperty("server.ssl.key-store");
        if (StringUtils.isNotEmpty(keystore) && keystore.endsWith("spm-demo.jks")) {
            log.warn("** server is using default demo keystore - self signed certificates should only be used for demo, not production use **");
        }
    }

    public void printBanner(PrintStream printStream) {
        for (String line : BANNER) {
            printStream.println(line);
        }
    }

    private void printVersion(PrintStream printStream, String title, String version) {
        // A null version skips the whole line, title included.
        if (version == null) {
            return;
        }
        title = " :: " + title + " :: ";
        printStream.println(AnsiOutput.toString(AnsiColor.GREEN, title, AnsiColor.DEFAULT, AnsiStyle.FAINT, version));
    }

    public static String getVersion(String path) {
        Properties props = new Properties();
        try (InputStream in = new ClassPathResource(path).getInputStream()) {
            props.load(in);
        } catch (IOException e) {
            // Any read failure, including a resource that does not exist, gives "unknown" rather
            // than null, so the version line still prints.
            return "unknown";
        }
        String version = "v" + props.get("version");

        String branch = (String) props.get("GitBranch");
        String commit = (String) props.get("GitCommit");
        if (commit != null) {
            // Example: version=1.2, GitCommit=0123456789ab, GitBranch=main gives "v1.2, #01234567,
            // branch:main"; either Git part is left out when its key is absent.
            version += ", #" + commit.substring(0, 8);
        }
        if (branch != null) {
            version += ", branch:" + branch;
        }
        return version;
    }

    /**
     * Which service the banner is for; displayName becomes the title of that service's version
     * line.
     */
    public static enum Type {
        SPM_SERVER ("SPM Server"),
        AGENT      ("SPM Agent"),
		SPM_MIGRATION  ("SPM Adjust service"),
		EMAIL_RESPONDER ("SPM Email Responder service");
        
        private final String displayName;

        private Type(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }        
    }
}
