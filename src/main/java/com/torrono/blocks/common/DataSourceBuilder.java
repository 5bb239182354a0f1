/*
 * Collects connection-pool settings through chained setters, each of which stores one field and
 * returns the same builder; build then turns them into a new Tomcat JDBC pool DataSource. fromEnv
 * fills in the url, credentials and driver class from the Spring datasource properties. The
 * timeout and pool-size fields keep their defaults unless set before build is called.
 */
package com.torrono.blocks.common;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.springframework.core.env.Environment;
import org.springframework.util.StringUtils;

public class DataSourceBuilder {
    private String url = null;

    private String driverClassName = null;
    /**
     * Passed to the pool's removeAbandonedTimeout, which the Tomcat pool reads in seconds.
     */
    private int abandonedTimeOut = 5;
    /**
     * One value drives three limits: the idle eviction time, the interval between eviction runs,
     * and twice its value as the maximum connection age.
     */
    private int timeoutMs = 5000;

    private int maxIdle = 5;
    private int maxActive = 5;

    private String username;
    private String password;

    /**
     * Creates a data source from the default Spring Boot location for jdbc connection parameters. Note that this will not set
     * the username or password in the event that they are null or empty.
     */
    public static DataSource fromEnv(Environment env) {
        // A missing property arrives as null: a null url or driver class goes to the pool
        // unchanged, while null credentials are skipped in build.
        return new DataSourceBuilder()
                .url(env.getProperty("spring.datasource.url"))
                .username(env.getProperty("spring.datasource.username"))
                .password(env.getProperty("spring.datasource.password"))
                .driverClassName(env.getProperty("spring.datasource.driver-class-name"))
                .build();
    }

    public DataSourceBuilder url(String url) {
        this.url = url;
        return this;
    }

    public DataSourceBuilder password(String password) {
        this.password = password;
        return this;
    }

    public DataSourceBuilder username(String username) {
        this.username = username;
        return this;
    }

    public DataSourceBuilder driverClassName(String driverClassName) {
        this.driverClassName = driverClassName;
        return this;
    }

    public DataSourceBuilder abandonedTimeOut(int abandonedTimeOut) {
        this.abandonedTimeOut = abandonedTimeOut;
        return this;
    }

    public DataSourceBuilder timeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public DataSourceBuilder maxIdle(int maxIdle) {
        this.maxIdle = maxIdle;
        return this;
    }

    public DataSourceBuilder maxActive(int maxActive) {
        this.maxActive = maxActive;
        return this;
    }

    public DataSource build(){
        // Each call creates a separate pool, so one builder can produce several pools with the
        // same settings.
        DataSource dataSource = new DataSource();
        dataSource.setUrl(url);
        dataSource.setDriverClassName(driverClassName);
        //"SELECT 1" will work on h2 and sql server
        dataSource.setTestOnBorrow(true);
        // Connections are validated with the query when borrowed, returned and first opened, but
        // idle connections are not tested; they are only evicted by the timeoutMs limits below.
        dataSource.setTestOnReturn(true);
        dataSource.setTestOnConnect(true);
        dataSource.setTestWhileIdle(false);
        dataSource.setValidationQuery("SELECT 1");
        dataSource.setRemoveAbandonedTimeout(abandonedTimeOut);
        // The pool opens one connection up front, and with a minimum of zero idle connections
        // eviction is allowed to close every one of them.
        dataSource.setInitialSize(1);
        dataSource.setMinIdle(0);
        // The long cast keeps the doubling from overflowing int; with the default 5000 ms the
        // maximum age is 10000 ms.
        dataSource.setMaxAge((long)timeoutMs * 2);
        dataSource.setMaxIdle(maxIdle);
        dataSource.setMaxActive(maxActive);
        // A borrowed connection held longer than abandonedTimeOut is reclaimed by the pool.
        dataSource.setRemoveAbandoned(true);
        dataSource.setRemoveAbandonedTimeout(abandonedTimeOut);
        dataSource.setMinEvictableIdleTimeMillis(timeoutMs);
        dataSource.setTimeBetweenEvictionRunsMillis(timeoutMs);
        // hasText also rejects whitespace-only strings, so a username of only spaces is left
        // unset.
        if (StringUtils.hasText(username)){
            dataSource.setUsername(username);
        }
        if (StringUtils.hasText(password)){
            dataSource.setPassword(password);
        }
        return dataSource;
    }
}
