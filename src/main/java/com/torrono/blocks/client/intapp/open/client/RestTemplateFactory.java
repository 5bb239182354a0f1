/*
 * Builds and configures Spring RestTemplate instances for this client: an HttpComponents request
 * factory wrapped for buffering, Jackson mappers that read threetenbp date types through
 * CustomInstantDeserializer and leave null fields out of written JSON, and
 * LoggingResponseErrorHandler for error responses. createUnsecuredRestTemplate runs
 * configureRestTemplate on a fresh template.
 */
package com.torrono.blocks.client.intapp.open.client;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.threetenbp.ThreeTenModule;
import com.torrono.blocks.intappopen.client.CustomInstantDeserializer;

import org.springframework.http.client.BufferingClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.AbstractJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;
import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZonedDateTime;

public class RestTemplateFactory {

  /**
   * Offers only static methods, so no instance is ever created.
   */
  private RestTemplateFactory() {

  }

  public static RestTemplate createUnsecuredRestTemplate() {
    RestTemplate restTemplate = new RestTemplate();
    configureRestTemplate(restTemplate);
    return restTemplate;
  }

  public static void configureRestTemplate(RestTemplate restTemplate) {
    restTemplate.setRequestFactory(new HttpComponentsClientHttpRequestFactory());
    // Changes the ObjectMapper each Jackson converter already holds, so the template's own
    // converters use it; with no Jackson converter the loop changes nothing.
    for (HttpMessageConverter<?> converter : restTemplate.getMessageConverters()) {
      if (converter instanceof AbstractJackson2HttpMessageConverter) {
        ThreeTenModule module = new ThreeTenModule();
        module.addDeserializer(Instant.class, CustomInstantDeserializer.INSTANT);
        module.addDeserializer(OffsetDateTime.class, CustomInstantDeserializer.OFFSET_DATE_TIME);
        module.addDeserializer(ZonedDateTime.class, CustomInstantDeserializer.ZONED_DATE_TIME);
        ObjectMapper mapper = ((AbstractJackson2HttpMessageConverter) converter).getObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.registerModule(module);
      }
    }
    // Must come after the first setRequestFactory call because it wraps whichever factory is
    // current; buffering lets the error handler read the body for the log and the default handling
    // read it again.
    restTemplate.setRequestFactory(
            new BufferingClientHttpRequestFactory(restTemplate.getRequestFactory()));

    restTemplate.setErrorHandler(new LoggingResponseErrorHandler());
  }
}
