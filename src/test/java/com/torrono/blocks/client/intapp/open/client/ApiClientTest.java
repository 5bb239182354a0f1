/*
 * Tests ApiClient through the real EntityApi and SubEntityApi, against a MockRestServiceServer
 * bound to the RestTemplate instead of the network. Each test declares the requests it expects in
 * order, makes the API calls, and then verify checks that every expectation was met. The tests
 * cover path and query encoding along with the auth header, how a collection becomes a query
 * value, the choice of Accept and Content-Type, and how error statuses surface.
 */
package com.torrono.blocks.client.intapp.open.client;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.content;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.header;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.method;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withStatus;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

import com.torrono.blocks.intappopen.client.EntityApi;
import com.torrono.blocks.intappopen.client.SubEntityApi;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

class ApiClientTest {
  private static final String BASE = "http://api.test";

  private final RestTemplate restTemplate = RestTemplateFactory.createUnsecuredRestTemplate();
  /**
   * Binding swaps the template's request factory, so every exchange that apiClient makes is
   * matched against the expectations below.
   */
  private final MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();
  private final ApiClient apiClient = new ApiClient(restTemplate,
          (query, headers) -> headers.add("Authorization", "Bearer t0ken")).setBasePath(BASE);

  @Test
  void parametersArriveEncodedOnceWithAuthentication() {
    // The user id a/b c must appear as a%2Fb%20c: encoded once, not twice, where % would become
    // %25, giving %252F. The list becomes one properties parameter per item.
    server.expect(requestTo(BASE + "/api/common/v1/users/a%2Fb%20c?properties=email&properties=phone"))
            .andExpect(method(HttpMethod.GET))
            .andExpect(header("Authorization", "Bearer t0ken"))
            .andExpect(header("Accept", "application/json"))
            .andRespond(withSuccess("{\"userId\":\"a/b c\",\"name\":\"Ann\"}", MediaType.APPLICATION_JSON));
    // The client id C 1/2 shows its space as + and its slash as %2F. The paging arguments 0 and 10
    // become filter.rowsToSkip and filter.rowsToTake.
    server.expect(requestTo(BASE + "/api/common/v1/matters?filter.rowsToSkip=0&filter.rowsToTake=10"
            + "&filter.clientId=C+1%2F2"))
            .andRespond(withSuccess("[]", MediaType.APPLICATION_JSON));

    EntityApi entityApi = new EntityApi(apiClient);
    assertThat(entityApi.commonGetUser("a/b c", Arrays.asList("email", "phone")).getBody().getName())
            .isEqualTo("Ann");
    assertThat(entityApi.getClientMatters(0, 10, "C 1/2").getBody()).isEmpty();
    server.verify();

    // A null format joins the items into one value, so [1, 2] becomes ids=1,2.
    assertThat(apiClient.parameterToMultiValueMap(null, "ids", Arrays.asList(1, 2)).get("ids"))
            .containsExactly("1,2");
    assertThat(apiClient.parameterToMultiValueMap(ApiClient.CollectionFormat.MULTI, null, "x")).isEmpty();
    assertThat(apiClient.parameterToMultiValueMap(null, "x", null)).isEmpty();
  }

  @Test
  void headerChoice() {
    assertThat(apiClient.selectHeaderAccept(new String[0])).isNull();
    // One application/json entry is enough to send JSON alone; text/json does not count as JSON
    // and is dropped.
    assertThat(apiClient.selectHeaderAccept(new String[] {"text/json", "application/json"}))
            .containsExactly(MediaType.APPLICATION_JSON);
    assertThat(apiClient.selectHeaderAccept(new String[] {"text/plain", "application/xml"}))
            .containsExactly(MediaType.TEXT_PLAIN, MediaType.APPLICATION_XML);
    assertThat(apiClient.selectHeaderContentType(new String[0])).isEqualTo(MediaType.APPLICATION_JSON);
    // With no JSON on offer, only the first type is used, so text/plain wins over text/csv.
    assertThat(apiClient.selectHeaderContentType(new String[] {"text/plain", "text/csv"}))
            .isEqualTo(MediaType.TEXT_PLAIN);

    // The DELETE carries a body: the role list sent as JSON, so both the Content-Type header and
    // the body are checked.
    server.expect(requestTo(BASE + "/api/common/v1/users/bob/roles"))
            .andExpect(method(HttpMethod.DELETE))
            .andExpect(header("Content-Type", "application/json"))
            .andExpect(content().json("[\"admin\"]"))
            .andRespond(withSuccess());
    new SubEntityApi(apiClient).removeUserRoles("bob", Collections.singletonList("admin"));
    server.verify();
  }

  @Test
  void statusHandling() {
    // The three calls below use up these expectations in order; the first is answered 200 with no
    // body.
    server.expect(requestTo(BASE + "/api/common/v1/clients/1001/securities")).andRespond(withSuccess());
    server.expect(requestTo(BASE + "/api/common/v1/clients/404/securities"))
            .andRespond(withStatus(HttpStatus.NOT_FOUND));
    server.expect(requestTo(BASE + "/api/common/v1/clients/404"))
            .andRespond(withStatus(HttpStatus.NOT_FOUND));

    SubEntityApi subEntityApi = new SubEntityApi(apiClient);
    subEntityApi.deleteClientSecurity("1001");
    assertThatThrownBy(() -> subEntityApi.deleteClientSecurity("404"))
            .isInstanceOf(RestClientException.class).hasMessageContaining("404");
    // Here the 404 arrives as the template error handler's NotFound subtype, a narrower check than
    // the RestClientException above.
    assertThatThrownBy(() -> new EntityApi(apiClient).updateClient("404", null))
            .isInstanceOf(HttpClientErrorException.NotFound.class);
    server.verify();
  }
}
