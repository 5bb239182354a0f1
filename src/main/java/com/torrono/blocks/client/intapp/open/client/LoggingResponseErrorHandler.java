package com.torrono.blocks.client.intapp.open.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Error handler that writes status, body and headers of an error response to the debug log, then
 * throws as the default handler does.
 */
public class LoggingResponseErrorHandler extends DefaultResponseErrorHandler {
  private static final Logger log = LoggerFactory.getLogger(LoggingResponseErrorHandler.class);

  @Override
  public void handleError(ClientHttpResponse response) throws IOException {
    // With debug off nothing is read or logged before the default handling throws.
    if (!log.isDebugEnabled()) {
      super.handleError(response);
      return;
    }

    StringBuilder sb = new StringBuilder();
    sb.append("Error returned from response. Error code:").append(response.getStatusCode());
    // Reads the whole body as UTF-8; this is only re-readable because the factory buffers
    // responses.
    if (response.getBody() != null) {
      sb.append("\n== Body: ==\n")
              .append(new String(response.getBody().readAllBytes(), StandardCharsets.UTF_8))
              .append("\n");
    }
    if (response.getHeaders() != null) {
      sb.append("\n== Headers: ==\n").append(response.getHeaders().toString()).append("\n");
    }
    sb.append("Status text: ").append(response.getStatusText());
    log.debug(sb.toString());
    super.handleError(response);
  }
}
