package com.torrono.blocks.client.intapp.open.client.auth;

import org.springframework.http.HttpHeaders;
import org.springframework.util.MultiValueMap;

/**
 * An interface to represent an authentication. This interface allows an API client to support
 * different forms of
 * accepted authentication.
 */
public interface Authentication {
  /**
   * Apply authentication settings to header and query params.
   *
   * @param queryParams Query parameters.
   * @param headerParams Header parameters.
   */
  void applyToParams(MultiValueMap<String, String> queryParams, HttpHeaders headerParams);
}
