/*
 * Loads a properties resource as UTF-8 and trims surrounding whitespace from every string value
 * before giving the result to Spring as one property source. It reports the highest precedence, so
 * ordered collections of loaders sort it first.
 */
package com.torrono.blocks.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.springframework.boot.env.PropertiesPropertySourceLoader;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * Utility class to load properties while trimming the values.
 */
public class WhitespaceProofPropertyLoader extends PropertiesPropertySourceLoader implements PriorityOrdered {

    @Override
    public int getOrder() {
        // HIGHEST_PRECEDENCE is Integer.MIN_VALUE, and the lowest order value sorts first.
        return Ordered.HIGHEST_PRECEDENCE;
    }

    @Override
    public List<PropertySource<?>> load(String name, Resource resource) throws IOException {
        // Reading through an EncodedResource applies UTF-8 instead of the ISO-8859-1 default of
        // plain Properties loading.
        Properties properties = PropertiesLoaderUtils.loadProperties(new EncodedResource(resource, "UTF-8"));
        // An empty resource yields no property source at all, rather than an empty one.
        if (!properties.isEmpty() ) {
            Properties trimmed = new Properties();
            for (Map.Entry<Object, Object> entry : properties.entrySet()) {
                // Just trim strings; objects we don't know what to do with
                Object trimmedValue;
                if (entry.getValue() instanceof String) {
                    // For example, "warn  " becomes "warn". Keys are never trimmed.
                    trimmedValue = entry.getValue().toString().trim();
                } else {
                    trimmedValue = entry.getValue();
                }
                trimmed.put(entry.getKey(), trimmedValue);
            }
            List<PropertySource<?>> sources = new ArrayList<PropertySource<?>>();
            // The single source keeps the name supplied by the caller.
            sources.add(new PropertiesPropertySource(name, trimmed));
            return sources;
        }
        return Collections.emptyList();
    }
}
