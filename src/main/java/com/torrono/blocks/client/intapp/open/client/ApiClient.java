package com.torrono.blocks.client.intapp.open.client;

import com.torrono.blocks.client.intapp.open.client.auth.Authentication;

import java.net.URI;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.RequestEntity;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Sends the requests that EntityApi, SubEntityApi and QueryBuilder build through one RestTemplate,
 * against one base path, with the Authentication its caller hands in applied to every request.
 */
public class ApiClient {

  /**
   * How a collection value becomes query parameters: CSV joins the items into one value, MULTI
   * repeats the parameter once per item.
   */
  public enum CollectionFormat {
    CSV, MULTI
  }

  private final RestTemplate restTemplate;
  private final Authentication authentication;
  /**
   * The base path is read on every request, so it must be set before the first call.
   */
  private String basePath;

  public ApiClient(final RestTemplate restTemplate, final Authentication authentication) {
    this.restTemplate = restTemplate;
    this.authentication = authentication;
  }

  public ApiClient setBasePath(final String basePath) {
    this.basePath = basePath;
    return this;
  }

  /**
   * A null name or value gives an empty map; a null format counts as CSV.
   */
  public MultiValueMap<String, String> parameterToMultiValueMap(final CollectionFormat collectionFormat,
                                                                final String name, final Object value) {
    final MultiValueMap<String, String> params = new LinkedMultiValueMap<>();
    if (name == null || value == null) {
      return params;
    }
    if (!(value instanceof Collection)) {
      // Any value that is not a Collection becomes a single parameter through String.valueOf.
      params.add(name, String.valueOf(value));
    } else if (collectionFormat == CollectionFormat.MULTI) {
      ((Collection<?>) value).forEach(item -> params.add(name, String.valueOf(item)));
    } else {
      // For example, [a, b, null] becomes one value "a,b,null".
      params.add(name, ((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining(",")));
    }
    return params;
  }

  /**
   * Null when nothing is offered, JSON alone when JSON is offered, else every offered type.
   */
  public List<MediaType> selectHeaderAccept(final String[] accepts) {
    // An empty array returns null, so executeRequest sets no Accept header.
    if (accepts.length == 0) {
      return null;
    }
    // For example, {"application/xml", "application/json"} gives only application/json, whatever
    // the order.
    if (Arrays.stream(accepts).anyMatch(ApiClient::isJson)) {
      return Collections.singletonList(MediaType.APPLICATION_JSON);
    }
    return MediaType.parseMediaTypes(Arrays.asList(accepts));
  }

  /**
   * JSON when nothing or JSON is offered, else the first offered type.
   */
  public MediaType selectHeaderContentType(final String[] contentTypes) {
    // JSON wins even when it is not the first offered type.
    if (contentTypes.length == 0 || Arrays.stream(contentTypes).anyMatch(ApiClient::isJson)) {
      return MediaType.APPLICATION_JSON;
    }
    return MediaType.parseMediaType(contentTypes[0]);
  }

  /**
   * Sends the request and returns the whole response; an error status throws through the
   * template's error handler. Path and query values arrive encoded from the API classes, so the URI
   * is built without encoding them again; the auth names are not used, because the one
   * Authentication applies to every request.
   */
  public <T> ResponseEntity<T> executeRequest(final String path, final HttpMethod method,
                                              final MultiValueMap<String, String> queryParams, final Object body,
                                              final HttpHeaders headerParams,
                                              final MultiValueMap<String, Object> formParams,
                                              final List<MediaType> accept, final MediaType contentType,
                                              final String[] authNames,
                                              final ParameterizedTypeReference<T> returnType) {
    // Authentication runs before the URI is built, so any query parameters it adds end up in the
    // URI.
    authentication.applyToParams(queryParams, headerParams);
    // build(true) checks the values instead of encoding them, so a raw space or other illegal
    // character throws IllegalArgumentException here.
    final URI uri = UriComponentsBuilder.fromHttpUrl(basePath).path(path).queryParams(queryParams).build(true)
            .toUri();
    // Accept and Content-Type are set after the copied headers, so they replace any values
    // headerParams carried for them.
    final RequestEntity.BodyBuilder request = RequestEntity.method(method, uri).headers(headerParams);
    if (accept != null) {
      request.accept(accept.toArray(new MediaType[0]));
    }
    if (contentType != null) {
      request.contentType(contentType);
    }
    // isCompatibleWith(null) is false, so a null content type sends the body, not the form map.
    final boolean form = MediaType.APPLICATION_FORM_URLENCODED.isCompatibleWith(contentType)
            || MediaType.MULTIPART_FORM_DATA.isCompatibleWith(contentType);
    return restTemplate.exchange(request.body(form ? formParams : body), returnType);
  }

  /**
   * Same request as executeRequest, returning only the body: null when there is none, and a
   * RestClientException for any status outside 2xx.
   */
  public <T> T invokeAPI(final String path, final HttpMethod method, final MultiValueMap<String, String> queryParams,
                         final Object body, final HttpHeaders headerParams,
                         final MultiValueMap<String, Object> formParams, final List<MediaType> accept,
                         final MediaType contentType, final String[] authNames,
                         final ParameterizedTypeReference<T> returnType) {
    final ResponseEntity<T> response = executeRequest(path, method, queryParams, body, headerParams, formParams,
            accept, contentType, authNames, returnType);
    // Only statuses the template's error handler lets through, such as 3xx under the default
    // handler, reach this check.
    if (!response.getStatusCode().is2xxSuccessful()) {
      throw new RestClientException("API returned " + response.getStatusCode() + " for " + method + " " + path);
    }
    return response.getBody();
  }

  /**
   * Parameters are ignored, so "application/json;charset=UTF-8" counts as JSON, while
   * "application/problem+json" does not. A malformed type throws InvalidMediaTypeException.
   */
  private static boolean isJson(final String mediaType) {
    return MediaType.parseMediaType(mediaType).equalsTypeAndSubtype(MediaType.APPLICATION_JSON);
  }
}
