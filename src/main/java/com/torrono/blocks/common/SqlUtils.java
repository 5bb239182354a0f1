/*
 * Loads SQL script resources and builds Tomcat pool data sources from Spring environment settings.
 * convertResourceForDbVariant splits a script into statements at GO lines and keeps only the
 * sections meant for the requested database; loadSingleSqlStatement builds on it and demands
 * exactly one statement. The getJdbc* methods resolve connection settings, each in the same fixed
 * order of precedence, and their results can feed getDataSource.
 */
package com.torrono.blocks.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.core.env.Environment;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class SqlUtils {

    public enum DatabaseVariant {
        H2, MSSQL, NONE
    }

    /**
     * Throws when the file holds zero statements or more than one; for example, text, then a GO
     * line, then more text yields two statements and fails.
     */
    public static String loadSingleSqlStatement(DatabaseVariant variant, Resource sql) throws IOException {
        List<String> sqlList = convertResourceForDbVariant(sql, variant);
        if (sqlList.size() == 1) {
            return sqlList.get(0);
        } else {
            throw new IOException("flat sql file contained invalid data, expected 1 statement but got " + sqlList.size());
        }
    }

    /**
     * Basic method that loads in a sql resource and strips lines beginning with --.
     */
    public static String loadResource(ResourceLoader resourceLoader, String resource) throws IOException {
        // Only lines starting exactly with "--" are dropped, so indented or end-of-line comments
        // stay; there is no GO splitting and no marker handling here.
        Resource sql = resourceLoader.getResource(resource);
        BufferedReader br = new BufferedReader(new InputStreamReader(sql.getInputStream()), 1024);
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = br.readLine()) != null) {
            if (!line.startsWith("--")) {
                stringBuilder.append(line).append('\n');
            }
        }
        br.close();
        return stringBuilder.toString();
    }

    /**
     * For example, the lines "A", "GO", "--SQLMARKER=H2", "B", "GO", "--SQLMARKER=END", "C" give
     * ["A\n","C\n"] for MSSQL and ["A\n","B\n","C\n"] for H2, because a GO inside a skipped
     * section splits nothing.
     */
    public static List<String> convertResourceForDbVariant(Resource sql, DatabaseVariant variant) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(sql.getInputStream()), 1024);
        String line;
        DatabaseVariant dbMarker = null;
        StringBuilder stringBuilder = new StringBuilder();
        List<String> commands = new ArrayList<>();
        // The marker name is matched case-insensitively below, and anything after the name on the
        // line is ignored.
        Pattern markerPattern = Pattern.compile("--SQLMARKER=(\\w+).*");
        while ((line = br.readLine()) != null) {
            Matcher matcher = markerPattern.matcher(line);
            // Markers are checked before the general "--" skip below; otherwise every marker would
            // be dropped as an ordinary comment.
            if (matcher.matches()){
                String cmd = matcher.group(1);
                if (cmd.equalsIgnoreCase("END")){
                    dbMarker = null;
                } else if (cmd.equalsIgnoreCase("H2")){
                    dbMarker = DatabaseVariant.H2;
                } else if (cmd.equalsIgnoreCase("MSSQL")){
                    dbMarker = DatabaseVariant.MSSQL;
                } else if (cmd.equalsIgnoreCase("NONE")){
                    dbMarker = DatabaseVariant.NONE;
                } else {
                    throw new IllegalArgumentException("Illegal marker type " + cmd);
                }
                continue;
            }
            if (line.startsWith("--")){
                continue;
            }
            // Lines outside any marker section belong to every variant; lines inside a section are
            // kept only for that section's variant.
            if (dbMarker == null || dbMarker == variant) {
                // GO must fill the whole line apart from surrounding whitespace and is
                // case-sensitive, so "go" stays in the statement text; two GO lines in a row add
                // an empty statement.
                if (line.matches("\\s*GO\\s*")){
                    //Switch over instruction
                    commands.add(stringBuilder.toString());
                    stringBuilder = new StringBuilder();
                } else {
                    stringBuilder.append(line).append('\n');
                }
            }
        }
        br.close();
        // Trailing text with no closing GO still counts as a final statement; blank lines do not.
        if (!stringBuilder.toString().trim().isEmpty()){
            commands.add(stringBuilder.toString());
        }
        return commands;
    }

    /**
     * Always uses the SQL Server driver and leaves pool sizes and eviction at the Tomcat pool
     * defaults. Credentials are applied only when both are non-null.
     */
    public static DataSource getDataSource(String jdbcUrl, String jdbcUser, String jdbcPassword) {
        DataSource datasource = new DataSource();
        datasource.setUrl(jdbcUrl);
        datasource.setDriverClassName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        //"SELECT 1" will work on h2 and sql server
        datasource.setTestOnBorrow(true);
        datasource.setTestOnReturn(true);
        datasource.setTestOnConnect(true);
        datasource.setValidationQuery("SELECT 1");
        if (jdbcUser != null && jdbcPassword != null) {
            datasource.setUsername(jdbcUser);
            datasource.setPassword(jdbcPassword);
        }
        return datasource;
    }

    public static String getJdbcUrl(Environment env, String jdbcUrl) {

        // Precedence is the explicit argument first, then the "jdbcUrl" property, then
        // spring.datasource.url; the result is null if none of them is set.
        if (jdbcUrl == null) {
            jdbcUrl = env.getProperty("jdbcUrl");
        }
        if (jdbcUrl == null) {
            jdbcUrl = env.getProperty("spring.datasource.url");
        }
        return jdbcUrl;
    }

    public static String getJdbcUser(Environment env, String jdbcUser) {
        // Same precedence as getJdbcUrl: the argument, then "jdbcUser", then
        // spring.datasource.username.
        if (jdbcUser == null) {
            jdbcUser = env.getProperty("jdbcUser");
        }
        if (jdbcUser == null) {
            jdbcUser = env.getProperty("spring.datasource.username");
        }
        return jdbcUser;
    }

    public static String getJdbcPassword(Environment env, String jdbcPassword) {
        // Same precedence: the argument, then "jdbcPassword", then spring.datasource.password.
        if (jdbcPassword == null) {
            jdbcPassword = env.getProperty("jdbcPassword");
        }
        if (jdbcPassword == null) {
            jdbcPassword = env.getProperty("spring.datasource.password");
        }
        return jdbcPassword;
    }

}
