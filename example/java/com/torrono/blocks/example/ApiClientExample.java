/*
 * Makes four calls through one ApiClient shared by an EntityApi and a SubEntityApi, and prints
 * each response body as JSON. It reads a user with its email property, then the first ten matters
 * of client 1001. It then replaces the security of matter M35426 with one allow entry for that
 * user, and reads that security back. The read comes after the replace, so it shows the entry just
 * set.
 */
package com.torrono.blocks.example;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrono.blocks.client.intapp.open.client.ApiClient;
import com.torrono.blocks.client.intapp.open.client.RestTemplateFactory;
import com.torrono.blocks.client.intapp.open.client.model.CreateEntitySecurityData;
import com.torrono.blocks.intappopen.client.EntityApi;
import com.torrono.blocks.intappopen.client.SubEntityApi;

import java.util.Arrays;
import java.util.Collections;

/**
 * Example: reads a user, a client's matters, and sets then reads a matter's security.
 * Argument: the API's base address, for example http://localhost:8089 (the stand-in in stubs/).
 */
public class ApiClientExample {

  public static void main(final String[] args) throws Exception {
    // NON_NULL leaves null fields out of the printed JSON, so model fields the response did not
    // fill do not appear.
    final ObjectMapper json = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    // The lambda runs inside ApiClient.executeRequest for every request and sets a bearer
    // Authorization header. The first argument, when given, replaces the base path.
    final ApiClient apiClient = new ApiClient(RestTemplateFactory.createUnsecuredRestTemplate(),
            (queryParams, headerParams) -> headerParams.setBearerAuth("example-token"))
            .setBasePath(args.length > 0 ? args[0] : "http://localhost:8089");
    final EntityApi entityApi = new EntityApi(apiClient);
    final SubEntityApi subEntityApi = new SubEntityApi(apiClient);

    System.out.println("User: " + json.writeValueAsString(
            entityApi.commonGetUser("bay_0.1", Collections.singletonList("email")).getBody()));
    System.out.println("Matters of client 1001: " + json.writeValueAsString(
            entityApi.getClientMatters(0, 10, "1001").getBody()));

    final CreateEntitySecurityData entry = new CreateEntitySecurityData();
    entry.setPrincipalId("bay_0.1");
    entry.setPrincipalType("user");
    entry.setAccess("allow");
    // Sends a list holding the single entry built above; the body returned for it is printed under
    // the errors label.
    System.out.println("Errors setting security of M35426: " + json.writeValueAsString(
            subEntityApi.createOrReplaceMatterSecurity("M35426", Arrays.asList(entry), "1001").getBody()));
    System.out.println("Security of M35426: " + json.writeValueAsString(
            subEntityApi.getMatterSecurity("M35426", "1001").getBody()));
  }
}
