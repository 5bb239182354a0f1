/*
 * Gathers the parts of one HTTP call to the Intapp Open API and passes them to ApiClient. A static
 * factory fixes the HTTP method, forEndpoint hands off to QueryPathBuilder for URI variables, and
 * buildPath writes the expanded path back into this builder and returns it. The query, body,
 * accept and content-type setters then fill the remaining fields, and an execute method sends
 * everything in one call. The builder is meant for a single request, since its parameter maps are
 * only ever added to.
 */
package com.torrono.blocks.intappopen.client;

import com.torrono.blocks.client.intapp.open.client.ApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

public class QueryBuilder {
  private static final String[] STD_ACCEPTS =
          {MediaType.APPLICATION_JSON_VALUE, "text/json", "application/bson"};
  private static final String[] EMPTY_ACCEPTS = {};
  private static final String[] STD_CONTENT_TYPES =
          {MediaType.APPLICATION_JSON_VALUE, "text/json", MediaType.APPLICATION_FORM_URLENCODED_VALUE, "application/bson"};
  private static final String[] EMPTY_CONTENT_TYPES = {};

  private final ApiClient apiClient;
  private final MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<>();
  private final HttpHeaders headerParams = new HttpHeaders();
  private final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<>();
  private final String[] authNames = {};
  private final HttpMethod httpMethod;
  /**
   * path stays null until QueryPathBuilder.buildPath runs, so executing without it passes a null
   * path to ApiClient.
   */
  private String path;
  /**
   * contentType and accept stay null unless a with...ContentTypes or with...Accepts call sets
   * them, as in the GET calls that skip both.
   */
  private MediaType contentType;
  private List<MediaType> accept;
  private Object postBody = null;

  public QueryBuilder(final ApiClient apiClient,
                      final HttpMethod httpMethod) {
    this.apiClient = apiClient;
    this.httpMethod = httpMethod;
  }

  /**
   * Uses form encoding, so a space becomes "+" and "/" becomes "%2F", unlike the path-segment
   * encoding in withUriVariable, where a space becomes "%20". UTF-8 is always supported, so the
   * catch only wraps a checked exception that cannot occur.
   */
  public static String encodeUriVariable(final String str) {
    try {
      return URLEncoder.encode(str, StandardCharsets.UTF_8.name());
    } catch (final UnsupportedEncodingException e) {
      throw new RestClientException(e.getMessage(), e);
    }
  }

  public static QueryBuilder delete(final ApiClient apiClient) {
    return builder(apiClient, HttpMethod.DELETE);
  }

  public static QueryBuilder patch(final ApiClient apiClient) {
    return builder(apiClient, HttpMethod.PATCH);
  }

  static QueryBuilder post(final ApiClient apiClient) {
    return builder(apiClient, HttpMethod.POST);
  }

  static QueryBuilder get(final ApiClient apiClient) {
    return builder(apiClient, HttpMethod.GET);
  }

  static QueryBuilder builder(final ApiClient apiClient, final HttpMethod httpMethod) {
    return new QueryBuilder(apiClient, httpMethod);
  }

  /**
   * Returns a separate object, and only its buildPath leads back to this builder.
   */
  public QueryPathBuilder forEndpoint(final String path) {
    return new QueryPathBuilder(this, path);
  }

  public QueryBuilder withQueryParam(final String key,
                                     final Object value) {
    // Passing null as the collection format leaves the formatting of list values to ApiClient.
    // LinkedMultiValueMap keeps keys in insertion order, and putAll replaces the earlier values of
    // a repeated key.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, key, value));
    return this;
  }

  public QueryBuilder withBody(final Object body) {
    this.postBody = body;
    return this;
  }

  public QueryBuilder withEmptyContentTypes() {
    contentType = apiClient.selectHeaderContentType(EMPTY_CONTENT_TYPES);
    return this;
  }

  public QueryBuilder withStandardContentTypes() {
    contentType = apiClient.selectHeaderContentType(STD_CONTENT_TYPES);
    return this;
  }

  public QueryBuilder withStandardAccepts() {
    accept = apiClient.selectHeaderAccept(STD_ACCEPTS);
    return this;
  }

  public QueryBuilder withEmptyAccepts() {
    accept = apiClient.selectHeaderAccept(EMPTY_ACCEPTS);
    return this;
  }

  public ResponseEntity executeResponseEntity() {
    // The Object type reference means the body is read as an untyped object, for callers that only
    // need the status and headers.
    return executeResponseEntity(new ParameterizedTypeReference<Object>() {
    });
  }

  public <T> ResponseEntity<T> executeResponseEntity(final ParameterizedTypeReference<T> returnType) {
    // executeResponseEntity returns ApiClient.executeRequest's full ResponseEntity, while
    // executeResult returns whatever invokeAPI gives back for the same arguments.
    return apiClient.executeRequest(path, httpMethod, queryParams, postBody, headerParams, formParams,
            accept, contentType, authNames, returnType);
  }

  public <T> T executeResult(final ParameterizedTypeReference<T> returnType) {
    return apiClient.invokeAPI(path, httpMethod, queryParams, postBody, headerParams, formParams, accept,
            contentType, authNames, returnType);
  }

  public static class QueryPathBuilder {
    private final QueryBuilder queryBuilder;
    private final String endpoint;
    private final Map<String, Object> uriVariables = new HashMap<>();

    public QueryPathBuilder(final QueryBuilder queryBuilder,
                            final String endpoint) {
      this.queryBuilder = queryBuilder;
      this.endpoint = endpoint;
    }

    public QueryBuilder buildPath() {
      // buildAndExpand does not encode, so the values must already be encoded by withUriVariable.
      // A template variable with no entry in the map makes expansion throw
      // IllegalArgumentException.
      queryBuilder.path = UriComponentsBuilder.fromPath(endpoint).buildAndExpand(uriVariables).toUriString();
      return queryBuilder;
    }

    QueryPathBuilder withUriVariable(final String key,
                                     final Object value) {
      // Encoded as a path segment, so "M 1/2" becomes "M%201%2F2". toString runs before encoding,
      // so a null value throws NullPointerException. Repeating a key replaces the earlier value.
      this.uriVariables.put(key, UriUtils.encodePathSegment(value.toString(), StandardCharsets.UTF_8));
      return this;
    }
  }
}
