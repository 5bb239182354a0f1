package com.torrono.blocks.utils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public class CollectionUtils {

  private CollectionUtils() {}

  /**
   * Returns a set (maintaining order) of the input set with all strings in uppercase and trimmed
   */
  public static Set<String> convertToUpper(Collection<String> original) {
    if (original == null) {
      return new LinkedHashSet<>();
    }
    return original.stream().map(s -> s.toUpperCase().trim()).collect(Collectors.toCollection(LinkedHashSet::new));
  }
}
