/*
 * Exercises EntityApi and SubEntityApi over HTTP against a PracticeApiStandIn server seeded from a
 * JSON file, using the RestTemplate built by RestTemplateFactory. Each test starts a fresh server,
 * and an interceptor records every raw response body, so tests can check both the parsed result
 * and the JSON that was sent back. Server state is read back through the server's entity,
 * securities and roles accessors. Error statuses reach the tests as Spring
 * HttpClientErrorException subclasses thrown from the API calls.
 */
package com.torrono.blocks.intappopen.client;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import com.torrono.blocks.client.intapp.open.client.ApiClient;
import com.torrono.blocks.client.intapp.open.client.LoggingResponseErrorHandler;
import com.torrono.blocks.client.intapp.open.client.RestTemplateFactory;
import com.torrono.blocks.client.intapp.open.client.model.CreateEntitySecurityData;
import com.torrono.blocks.client.intapp.open.client.model.ErrorInfo;
import com.torrono.blocks.client.intapp.open.client.model.GetEntitySecurityData;
import com.torrono.blocks.client.intapp.open.client.model.MatterBulkItemData;
import com.torrono.blocks.intappopen.client.models.UpdateDefaultSecurityData;
import com.torrono.blocks.stubs.PracticeApiStandIn;

import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.StreamUtils;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;
import org.threeten.bp.OffsetDateTime;

/**
 * The API classes through RestTemplateFactory and ApiClient, against the stand-in in stubs/.
 */
class PracticeApiStandInTest {
  /**
   * Created before and stopped after every test, so seeded data changed by one test does not reach
   * the next.
   */
  private PracticeApiStandIn standIn;
  private RestTemplate restTemplate;
  private EntityApi entityApi;
  private SubEntityApi subEntityApi;
  /**
   * The response bodies seen by the interceptor, in request order; tests index it by the position
   * of each call.
   */
  private final List<String> answers = new ArrayList<>();

  @BeforeEach
  void start() throws Exception {
    standIn = new PracticeApiStandIn(0, Paths.get("stubs/practice-api-seed.json"));
    restTemplate = RestTemplateFactory.createUnsecuredRestTemplate();
    // Records each raw answer; the factory's buffering lets the body be read again afterwards.
    restTemplate.getInterceptors().add((request, body, execution) -> {
      var response = execution.execute(request, body);
      answers.add(StreamUtils.copyToString(response.getBody(), StandardCharsets.UTF_8));
      return response;
    });
    // Every request gets a fixed bearer token through the auth callback, and the base path points
    // both clients at the server.
    ApiClient apiClient = new ApiClient(restTemplate, (query, headers) -> headers.setBearerAuth("t"))
            .setBasePath(standIn.baseUrl());
    // Both API objects share one ApiClient, and so one RestTemplate and the same recorded answers
    // list.
    entityApi = new EntityApi(apiClient);
    subEntityApi = new SubEntityApi(apiClient);
  }

  @AfterEach
  void stop() {
    standIn.stop();
  }

  @Test
  void restTemplateFactoryConfiguresErrorsNullsAndDates() throws Exception {
    // The error handler's logger is raised to DEBUG so that any debug-level handling of the 404
    // runs. Setting it to null afterwards makes it inherit its level again.
    Logger handlerLog = (Logger) LoggerFactory.getLogger(LoggingResponseErrorHandler.class);
    handlerLog.setLevel(Level.DEBUG);
    try {
      // A 404 becomes HttpClientErrorException.NotFound, so the factory's error handler still
      // throws on errors.
      assertThatThrownBy(() -> restTemplate.getForEntity(standIn.baseUrl() + "/api/common/v1/users/nobody", String.class))
              .isInstanceOf(HttpClientErrorException.NotFound.class);
    } finally {
      handlerLog.setLevel(null);
    }

    // Sending an object with no fields set leaves the stored defaultSecurity at private, which
    // shows that null fields do not overwrite server data.
    entityApi.updateClient("1002", new UpdateDefaultSecurityData());
    assertThat(standIn.entity("clients", "1002")).containsEntry("defaultSecurity", "private");

    MappingJackson2HttpMessageConverter converter = restTemplate.getMessageConverters().stream()
            .filter(MappingJackson2HttpMessageConverter.class::isInstance)
            .map(MappingJackson2HttpMessageConverter.class::cast).findFirst().get();
    // The mapper reads an offset timestamp into the threetenbp OffsetDateTime used by the models
    // and keeps the same instant: 10:00 at +01:00 equals 09:00 UTC.
    assertThat(converter.getObjectMapper().readValue("\"2021-01-05T10:00:00+01:00\"", OffsetDateTime.class)
            .toInstant()).isEqualTo(OffsetDateTime.parse("2021-01-05T09:00:00Z").toInstant());
  }

  @Test
  void commonGetUserWithOptionalProperties() {
    // An id containing a space and a slash still reaches the seeded user, so it is encoded as a
    // single path segment.
    ResponseEntity<?> user = entityApi.commonGetUser("ann smith/2", Arrays.asList("email", "phone"));

    assertThat(user.getStatusCode()).isEqualTo(HttpStatus.OK);
    assertThat(entityApi.commonGetUser("ann smith/2", null).getBody().getName()).isEqualTo("Ann Smith");
    // The first body holds the requested email but no phone field, and the second, requested
    // without the list, holds no email.
    assertThat(answers.get(0)).contains("\"email\":\"ann@example.test\"").doesNotContain("phone");
    assertThat(answers.get(1)).doesNotContain("email");
    // A null user id is rejected with 400 without any response being recorded, as the answer count
    // of two confirms.
    assertThatThrownBy(() -> entityApi.commonGetUser(null, null))
            .isInstanceOfSatisfying(HttpClientErrorException.class,
                e -> assertThat(e.getStatusCode()).isEqualTo(HttpStatus.BAD_REQUEST));
    assertThat(answers).hasSize(2);
  }

  @Test
  void updateClientAndMatterDefaultSecurity() {
    // Both updates answer 204 No Content; the matter update takes the owning client id, 1002, as
    // its last argument.
    assertThat(entityApi.updateClient("1001", UpdateDefaultSecurityData.create("private")).getStatusCode())
            .isEqualTo(HttpStatus.NO_CONTENT);
    assertThat(entityApi.updateMatter("M 40/1", UpdateDefaultSecurityData.create("private"), "1002")
            .getStatusCode()).isEqualTo(HttpStatus.NO_CONTENT);
    assertThat(standIn.entity("clients", "1001")).containsEntry("defaultSecurity", "private");
    assertThat(standIn.entity("matters", "M 40/1")).containsEntry("defaultSecurity", "private");

    // Matter M 40/1 belongs to client 1002, so addressing it through client 1001 gives 404, as
    // does an unknown client.
    assertThatThrownBy(() -> entityApi.updateMatter("M 40/1", UpdateDefaultSecurityData.create("public"), "1001"))
            .isInstanceOf(HttpClientErrorException.NotFound.class);
    assertThatThrownBy(() -> entityApi.updateClient("9999", UpdateDefaultSecurityData.create("public")))
            .isInstanceOf(HttpClientErrorException.NotFound.class);
  }

  @Test
  void getClientMattersPagesWithinTheClient() {
    // Paging arguments of 1 and 1 limit client 1001's matters to M35427 alone; with both null, the
    // single matter of client 1002 is returned.
    List<MatterBulkItemData> page = entityApi.getClientMatters(1, 1, "1001").getBody();
    assertThat(page).extracting(MatterBulkItemData::getMatterId).containsExactly("M35427");
    assertThat(entityApi.getClientMatters(null, null, "1002").getBody())
            .extracting(MatterBulkItemData::getMatterId).containsExactly("M 40/1");
  }

  @Test
  void matterSecurityCreateReplaceGetAndDelete() {
    // The blank principal id comes back in the ErrorInfo list while the valid entries are stored;
    // the call itself does not fail.
    List<ErrorInfo> errors = subEntityApi.createOrReplaceMatterSecurity("M 40/1",
            Arrays.asList(entry("bob", "allow"), entry(" ", "deny"), entry("bay_0.1", "deny")), "1002").getBody();
    assertThat(errors).extracting(ErrorInfo::getPrincipalId).containsExactly(" ");
    // Stored entries keep their submitted order, and the rejected entry is absent.
    assertThat(subEntityApi.getMatterSecurity("M 40/1", "1002").getBody())
            .extracting(GetEntitySecurityData::getPrincipalId, GetEntitySecurityData::getAccess)
            .containsExactly(tuple("bob", "allow"),
                    tuple("bay_0.1", "deny"));

    // Deleting the entry for one principal leaves the others in place.
    subEntityApi.deleteMatterSecurityForPrincipal("M 40/1", "bob", "1002", null);
    assertThat(standIn.securities("matters", "M 40/1")).extracting(e -> e.get("principalId"))
            .containsExactly("bay_0.1");
    // Create-or-replace with a null client id replaces the whole list rather than adding to it, so
    // bay_0.1 is gone.
    subEntityApi.createOrReplaceMatterSecurity("M 40/1", Arrays.asList(entry("ann smith/2", "allow")), null);
    assertThat(standIn.securities("matters", "M 40/1")).extracting(e -> e.get("principalId"))
            .containsExactly("ann smith/2");
    subEntityApi.deleteMatterSecurity("M 40/1", "1002");
    assertThat(standIn.securities("matters", "M 40/1")).isEmpty();
  }

  @Test
  void clientSecurityCreateGetAndDelete() {
    // A list in which every entry is valid gives back an empty error list.
    assertThat(subEntityApi.createOrReplaceClientSecurity("1001",
            Arrays.asList(entry("bob", "allow"), entry("bay_0.1", "allow"))).getBody()).isEmpty();
    assertThat(subEntityApi.getClientSecurity("1001").getBody()).hasSize(2);

    assertThat(subEntityApi.deleteClientSecurityForPrincipal("1001", "bob", null).getStatusCode())
            .isEqualTo(HttpStatus.NO_CONTENT);
    // Deleting the same principal a second time gives 404.
    assertThatThrownBy(() -> subEntityApi.deleteClientSecurityForPrincipal("1001", "bob", null))
            .isInstanceOf(HttpClientErrorException.NotFound.class);
    assertThat(standIn.securities("clients", "1001")).extracting(e -> e.get("principalId"))
            .containsExactly("bay_0.1");
    subEntityApi.deleteClientSecurity("1001");
    assertThat(standIn.securities("clients", "1001")).isEmpty();
    // Deleting security for an unknown client fails with a RestClientException whose message
    // carries the 404 status.
    assertThatThrownBy(() -> subEntityApi.deleteClientSecurity("9999"))
            .isInstanceOf(RestClientException.class).hasMessageContaining("404");
  }

  @Test
  void userRolesAddAndRemove() {
    // Roles are kept in the order they were added, and removal takes out only the listed role.
    subEntityApi.addUserRoles("ann smith/2", Arrays.asList("admin", "reader"));
    assertThat(standIn.roles("ann smith/2")).containsExactly("admin", "reader");
    subEntityApi.removeUserRoles("ann smith/2", Arrays.asList("admin"));
    assertThat(standIn.roles("ann smith/2")).containsExactly("reader");
  }

  /**
   * Builds a user-type security entry; only the principal id and the access value vary between
   * calls.
   */
  private static CreateEntitySecurityData entry(String principalId, String access) {
    CreateEntitySecurityData entry = new CreateEntitySecurityData();
    entry.setPrincipalId(principalId);
    entry.setPrincipalType("user");
    entry.setAccess(access);
    return entry;
  }
}
