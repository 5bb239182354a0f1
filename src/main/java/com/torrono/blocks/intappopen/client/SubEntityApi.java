package com.torrono.blocks.intappopen.client;

import com.torrono.blocks.client.intapp.open.client.ApiClient;
import com.torrono.blocks.client.intapp.open.client.model.CreateEntitySecurityData;
import com.torrono.blocks.client.intapp.open.client.model.ErrorInfo;
import com.torrono.blocks.client.intapp.open.client.model.GetEntitySecurityData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.util.UriComponentsBuilder;
import org.springframework.web.util.UriUtils;

/**
 * Client for the security and role endpoints of clients, matters and users. The path templates are
 * public so that other code can refer to the same endpoints.
 */
public class SubEntityApi {

  public static final String CLIENT_ID = "clientId";
  
  public static final String MATTER_ID_SECURITIES_PRINCIPAL_ID = "/api/common/v1/matters/{matterId}/securities/{principalId}";
  
  public static final String CLIENT_ID_SECURITIES_PRINCIPAL_ID = "/api/common/v1/clients/{clientId}/securities/{principalId}";

  public static final String USER_ID_ROLES = "/api/common/v1/users/{userId}/roles";
  
  public static final String MATTER_ID = "matterId";
  
  public static final String PRINCIPAL_ID = "principalId";
  
  public static final String PRINCIPAL_TYPE = "principalType";

  /**
   * Used only for debug output of DELETE responses.
   */
  private static final Logger log = LoggerFactory.getLogger(SubEntityApi.class);
  private static final String MATTER_ID_SECURITIES = "/api/common/v1/matters/{matterId}/securities";
  private static final String CLIENT_ID_SECURITIES = "/api/common/v1/clients/{clientId}/securities";
  private static final String[] EMPTY_CONTENT_TYPES = {};
  private final ApiClient apiClient;

  public SubEntityApi(final ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Creates or replaces client security.
   * 
   * @param clientId         Client ID of client for which security is to be
   *                         created. For example, 1001 <br>
   * @param createDataObject List of CreateEntitySecurityData objects. <br>
   *                         Entity fields for ClientSecurityData:
   * @return ResponseEntity&lt;List&lt;ErrorInfo&gt;&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity<List<ErrorInfo>> createOrReplaceClientSecurity(final String clientId,
      final List<CreateEntitySecurityData> createDataObject) throws RestClientException {

    // POST that creates or replaces client security. The response body is read as a list of
    // ErrorInfo, so per-entry errors come back in the body, not only as a status code.
    return QueryBuilder.post(apiClient)
        .forEndpoint(CLIENT_ID_SECURITIES)
        .withUriVariable(CLIENT_ID, clientId).buildPath()
        .withBody(createDataObject).withEmptyAccepts().withStandardContentTypes()
        .executeResponseEntity(new ParameterizedTypeReference<List<ErrorInfo>>() {
        });

  }

  /**
   * Deletes all security information for the given matter for all principals.
   * 
   * @param matterId Matter ID with which the security is associated. For example,
   *                 M35426
   * @param clientId Client ID of anchor client for the matter. Must be specified
   *                 unless matter exists in default security context, in which
   *                 case it is redundant. For example, 1001 (optional)
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public void deleteMatterSecurity(final String matterId, final String clientId) throws RestClientException {
    // clientId is optional. It is added to the query through ApiClient.parameterToMultiValueMap,
    // and the response is only logged, not returned.
    final ResponseEntity<?> delete = QueryBuilder.delete(apiClient)
        .forEndpoint(MATTER_ID_SECURITIES).withUriVariable(MATTER_ID, matterId).buildPath()
        .withQueryParam(CLIENT_ID, clientId).withEmptyAccepts().withEmptyContentTypes().executeResponseEntity();
    // The log shows the unexpanded path template, not the actual matter ID.
    log.debug("[deleteMatterSecurity] Received response for DELETE / {}. Details: {}", MATTER_ID_SECURITIES, delete);
  }

  /**
   * Deletes security information for the matter and the secured entity given the
   * security model.
   * 
   * @param matterId      Matter ID with which the security is associated. For
   *                      example, M35426
   * @param principalId   User ID of the secured entity whose security is being
   *                      deleted, in the case of a Standard/API clearance, for ACL
   *                      security, or a group name, in the case of an
   *                      Alias/Ethical clearance, such as &quot;accounting&quot;.
   * @param clientId      Client ID of anchor client for the matter. Must be
   *                      specified unless matter exists in default security
   *                      context, in which case it is redundant. For example, 1001
   *                      (optional)
   * @param principalType Deprecated. In most cases the type can be derived from
   *                      the principal ID itself. (optional)
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity deleteMatterSecurityForPrincipal(final String matterId, final String principalId,
      final String clientId, final String principalType) throws RestClientException {
    // Both path variables are encoded, and a null matterId or principalId throws
    // NullPointerException before any request is made. The optional clientId and principalType go
    // into the query.
    ResponseEntity<?> delete = QueryBuilder.delete(apiClient)
        .forEndpoint(MATTER_ID_SECURITIES_PRINCIPAL_ID)
        .withUriVariable(MATTER_ID, matterId)
        .withUriVariable(PRINCIPAL_ID, principalId).buildPath()
        .withQueryParam(CLIENT_ID, clientId)
        .withQueryParam(PRINCIPAL_TYPE, principalType).withEmptyAccepts()
        .withEmptyContentTypes().executeResponseEntity();
    log.debug("[deleteMatterSecurityForPrincipal] Received response for DELETE / {}. Details: {}",
        MATTER_ID_SECURITIES_PRINCIPAL_ID, delete);

    return delete;
  }

  /**
   * Deletes all security information for the given client for all principals.
   * 
   * @param clientId Client ID of client for which security is to be deleted. For
   *                 example, 1001 <br>
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public void deleteClientSecurity(final String clientId) throws RestClientException {
    final Object postBody = null;
    // This method checks for null itself and rejects a missing clientId with a 400-style exception
    // before any call.
    if (clientId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST,
          "Missing the required parameter 'clientId' when calling deleteClientSecurity");
    }

    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<String, Object>();
    // clientId is encoded as a path segment, as withUriVariable does in the other methods.
    uriVariables.put(CLIENT_ID, UriUtils.encodePathSegment(clientId, StandardCharsets.UTF_8));
    final String path = UriComponentsBuilder.fromPath(CLIENT_ID_SECURITIES).buildAndExpand(uriVariables)
        .toUriString();

    final MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    final HttpHeaders headerParams = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();

    final String[] accepts = {};
    final List<MediaType> accept = apiClient.selectHeaderAccept(accepts);
    final MediaType contentType = apiClient.selectHeaderContentType(EMPTY_CONTENT_TYPES);

    final String[] authNames = {};

    // The Void type reference means no response body is read, and invokeAPI's result is discarded.
    final ParameterizedTypeReference<Void> returnType = new ParameterizedTypeReference<Void>() {
    };
    apiClient.invokeAPI(path, HttpMethod.DELETE, queryParams, postBody, headerParams, formParams, accept,
        contentType, authNames, returnType);
  }

  /**
   * Deletes security information for the given client and the secured entity
   * given the security model.
   * 
   * @param clientId      Client ID of client from which client security is to be
   *                      deleted. For example, 1001 <br>
   * @param principalId   User ID of the secured entity whose security is being
   *                      deleted, in the case of a Standard/API clearance, for ACL
   *                      security, or a group name, in the case of an
   *                      Alias/Ethical clearance, such as &quot;accounting&quot;.
   * @param principalType Deprecated. In most cases the type can be derived from
   *                      the principal ID itself. (optional)
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity deleteClientSecurityForPrincipal(final String clientId, final String principalId,
      final String principalType) throws RestClientException {
    // Same as the matter version, but without a clientId query parameter, because the client is
    // already the path anchor.
    ResponseEntity<?> delete = QueryBuilder.delete(apiClient)
        .forEndpoint(CLIENT_ID_SECURITIES_PRINCIPAL_ID)
        .withUriVariable(CLIENT_ID, clientId)
        .withUriVariable(PRINCIPAL_ID, principalId).buildPath()
        .withQueryParam(PRINCIPAL_TYPE, principalType).withEmptyAccepts()
        .withEmptyContentTypes().executeResponseEntity();
    log.debug("[deleteClientSecurityForPrincipal] Received response for DELETE / {}. Details: {}",
        CLIENT_ID_SECURITIES_PRINCIPAL_ID, delete);
    return delete;
  }

  /**
   * Creates or replaces matter security.
   * 
   * @param matterId         Matter ID of matter for which security is to be
   *                         created. For example, M35426 <br>
   * @param createDataObject List of CreateEntitySecurityData objects. <br>
   *                         Entity fields for MatterSecurityData:
   * @param clientId         Client ID of anchor client for the matter. Must be
   *                         specified unless matter exists in default security
   *                         context, in which case it is redundant. For example,
   *                         1001 (optional)
   * @return ResponseEntity&lt;List&lt;ErrorInfo&gt;&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity<List<ErrorInfo>> createOrReplaceMatterSecurity(final String matterId,
      final List<CreateEntitySecurityData> createDataObject, final String clientId) throws RestClientException {

    // POST that creates or replaces matter security. The optional clientId names the anchor
    // client, and the response body is read as a list of ErrorInfo.
    return QueryBuilder.post(apiClient)
        .forEndpoint(MATTER_ID_SECURITIES)
        .withUriVariable(MATTER_ID, matterId).buildPath()
        .withQueryParam(CLIENT_ID, clientId).withBody(createDataObject)
        .withEmptyAccepts().withStandardContentTypes()
        .executeResponseEntity(new ParameterizedTypeReference<List<ErrorInfo>>() {
        });
  }

  /**
   * Gets client security.
   * 
   * @param clientId Client ID of client for which security is to be returned. For
   *                 example, 1001 <br>
   * @return ResponseEntity&lt;List&lt;GetEntitySecurityData&gt;&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity<List<GetEntitySecurityData>> getClientSecurity(final String clientId)
      throws RestClientException {

    // Neither Accept nor content type is set, so both reach ApiClient as null. The response is
    // read as a list of GetEntitySecurityData.
    return QueryBuilder.get(apiClient)
        .forEndpoint(CLIENT_ID_SECURITIES)
        .withUriVariable(CLIENT_ID, clientId).buildPath()
        .executeResponseEntity(new ParameterizedTypeReference<List<GetEntitySecurityData>>() {
        });
  }

  /**
   * Gets matter security.
   * 
   * @param matterId Matter ID of matter for which security is to be returned. For
   *                 example, M35426 <br>
   * @param clientId Client ID of anchor client for the matter. Must be specified
   *                 unless matter exists in default security context, in which
   *                 case it is redundant. For example, 1001 (optional)
   * @return ResponseEntity&lt;List&lt;GetEntitySecurityData&gt;&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity<List<GetEntitySecurityData>> getMatterSecurity(final String matterId, final String clientId)
      throws RestClientException {

    // Same as getClientSecurity, with the optional clientId added as a query parameter.
    return QueryBuilder.get(apiClient)
        .forEndpoint(MATTER_ID_SECURITIES)
        .withUriVariable(MATTER_ID, matterId).buildPath()
        .withQueryParam(CLIENT_ID, clientId)
        .executeResponseEntity(new ParameterizedTypeReference<List<GetEntitySecurityData>>() {
        });
  }

  /**
   * Adds user roles.
   * 
   * @param userId    ID of user to be updated. For example, bay_0.1 <br>
   * @param roleNames List of role names to be added to user.
   * @return ResponseEntity
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity addUserRoles(final String userId, final List<String> roleNames) throws RestClientException {

    // POST with the list of role names as the body. A null list means the body is sent as null.
    return QueryBuilder.post(apiClient)
        .forEndpoint(USER_ID_ROLES)
        .withUriVariable("userId", userId).buildPath()
        .withBody(roleNames).withEmptyAccepts().withStandardContentTypes().executeResponseEntity();
  }

  /**
   * Removes user roles.
   * 
   * @param userId     ID of user to be updated. For example, bay_0.1 <br>
   * @param roleNames  List of role names to be removed from user.
   * @return ResponseEntity
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity removeUserRoles(final String userId, final List<String> roleNames) throws RestClientException {

    // DELETE that carries a body: the role names to remove, with the standard content types.
    // Removing roles depends on the request body reaching the server.
    return QueryBuilder.delete(apiClient)
        .forEndpoint(USER_ID_ROLES)
        .withUriVariable("userId", userId).buildPath()
        .withBody(roleNames).withEmptyAccepts().withStandardContentTypes().executeResponseEntity();
  }
}
