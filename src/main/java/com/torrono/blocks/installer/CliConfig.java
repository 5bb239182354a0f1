/*
 * Empty Spring configuration class that declares no beans of its own.
 */
package com.torrono.blocks.installer;

import org.springframework.context.annotation.Configuration;

@Configuration
public class CliConfig {
}
