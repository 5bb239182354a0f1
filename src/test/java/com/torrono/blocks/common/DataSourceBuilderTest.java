/*
 * Checks that DataSourceBuilder.fromEnv builds a Tomcat JDBC pool from spring.datasource
 * properties, using an in-memory H2 database.
 */
package com.torrono.blocks.common;

import static org.assertj.core.api.Assertions.assertThat;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.env.MockEnvironment;

class DataSourceBuilderTest {

  @Test
  void poolFromSpringDatasourceProperties() {
    MockEnvironment env = new MockEnvironment()
            .withProperty("spring.datasource.url", "jdbc:h2:mem:builder")
            .withProperty("spring.datasource.username", "sa")
            .withProperty("spring.datasource.password", "")
            .withProperty("spring.datasource.driver-class-name", "org.h2.Driver");

    DataSource dataSource = DataSourceBuilder.fromEnv(env);
    try {
      // A real query proves that the URL and driver were applied and that the pool can hand out
      // connections.
      assertThat(new JdbcTemplate(dataSource).queryForObject("SELECT 1", Integer.class)).isEqualTo(1);
      assertThat(dataSource.getUsername()).isEqualTo("sa");
      // An empty password property ends up as null in the pool properties, and the pool limits are
      // fixed at 5 active connections and a 10 000 ms maximum age.
      assertThat(dataSource.getPoolProperties().getPassword()).isNull();
      assertThat(dataSource.getMaxActive()).isEqualTo(5);
      assertThat(dataSource.getMaxAge()).isEqualTo(10_000L);
    } finally {
      // Closing in finally releases the pooled connections even when an assertion fails.
      dataSource.close();
    }
  }
}
