package com.torrono.blocks.intappopen.client;

import com.torrono.blocks.client.intapp.open.client.ApiClient;
import com.torrono.blocks.client.intapp.open.client.model.MatterBulkItemData;
import com.torrono.blocks.client.intapp.open.client.model.UserData;
import com.torrono.blocks.intappopen.client.models.UpdateDefaultSecurityData;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.threeten.bp.OffsetDateTime;

/**
 * Thin client for the user, client and matter endpoints. Each call goes through the shared
 * ApiClient passed in, and this class keeps no other state.
 */
public class EntityApi {
  private final ApiClient apiClient;

  public EntityApi(final ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /**
   * Gets user details.
   * 
   * @param userId                    ID of user to be returned. For example,
   *                                  bay_0.1 (optional)
   * @param optionalPropertiesToFetch An optional list of additional properties to
   *                                  return in the response. (optional)
   * @return ResponseEntity&lt;UserData&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity<UserData> commonGetUser(final String userId, final List<String> optionalPropertiesToFetch)
      throws RestClientException {
    // The check fails locally with a 400-style exception before any request is built, so a missing
    // user ID never reaches the server.
    if (userId == null) {
      throw new HttpClientErrorException(HttpStatus.BAD_REQUEST,
          "Missing the required parameter 'userId' when calling commonGetUser");
    }
    // The ID is encoded as a path segment here because buildAndExpand below does not encode. For
    // example, "a/b" becomes "a%2Fb", so it stays one path segment, and a space becomes "%20".
    final String encodedUserId = UriUtils.encodePathSegment(userId, StandardCharsets.UTF_8);

    // create path and map variables
    final Map<String, Object> uriVariables = new HashMap<>();
    // This holds the already-encoded value, so the path needs no second encoding pass. Encoding
    // again would turn "%2F" into "%252F".
    uriVariables.put("userId", encodedUserId);
    // toUriString on unencoded components returns the expanded text as is. The result is a
    // relative path, which ApiClient joins to its base address.
    final String path = UriComponentsBuilder.fromPath("/api/common/v1/users/{userId}").buildAndExpand(uriVariables)
        .toUriString();

    // The three maps start empty. Only the query map gets entries here; the headers and form map
    // are passed empty.
    final MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    final HttpHeaders headerParams = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();

    // "multi".toUpperCase() gives "MULTI". valueOf throws IllegalArgumentException if
    // ApiClient.CollectionFormat has no such constant. The list goes under the single key
    // "properties".
    queryParams.putAll(apiClient.parameterToMultiValueMap(ApiClient.CollectionFormat.valueOf("multi".toUpperCase()),
        "properties", optionalPropertiesToFetch));

    // This order sets the preference passed to selectHeaderAccept, with JSON first.
    final String[] accepts = {
        MediaType.APPLICATION_JSON_VALUE, "text/json", "application/bson"
    };
    final List<MediaType> accept = apiClient.selectHeaderAccept(accepts);
    // An empty content-type list is passed because GET sends no body.
    final String[] contentTypes = {};
    final MediaType contentType = apiClient.selectHeaderContentType(contentTypes);

    // No auth names are given per call, so any authentication has to come from how the ApiClient
    // itself is set up.
    final String[] authNames = {};

    // The anonymous subclass keeps the generic type UserData at runtime, so the response body can
    // be converted to it.
    final ParameterizedTypeReference<UserData> returnType = new ParameterizedTypeReference<UserData>() {
    };
    // The body is null for GET. The full ResponseEntity comes back, so callers see the status and
    // headers as well as the UserData.
    return apiClient.executeRequest(path, HttpMethod.GET, queryParams, null, headerParams, formParams, accept,
        contentType, authNames, returnType);
  }

  /**
   * Updates client details.
   * 
   * @param clientId Client ID of client to be updated. For example, 1001 <br>
   *                 Entity fields for client:
   * @param client   Input model for security client.
   * @return ResponseEntity
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity updateClient(final String clientId, final UpdateDefaultSecurityData client)
      throws RestClientException {
    // PATCH with the client model as the body. No Accept types are sent, but the standard content
    // types are. withUriVariable encodes clientId and throws NullPointerException if it is null.
    // The body type is not fixed, so the result is a raw ResponseEntity.
    return QueryBuilder.patch(apiClient).forEndpoint("/api/common/v1/clients/{clientId}")
        .withUriVariable("clientId", clientId).buildPath().withBody(client).withEmptyAccepts().withStandardContentTypes()
        .executeResponseEntity();
  }

  /**
   * Updates matter details.
   * 
   * @param matterId Matter ID of matter to be updated. For example, M35426 <br>
   *                 Entity fields for Matter:
   * @param matter   Input model for security matter.
   * @param clientId Client ID of anchor client for the matter. Must be specified
   *                 unless matter exists in default security context, in which
   *                 case it is redundant. For example, 1001 (optional)
   * @return ResponseEntity
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  public ResponseEntity updateMatter(final String matterId, final UpdateDefaultSecurityData matter, final String clientId)
      throws RestClientException {
    // Same as updateClient, plus the optional clientId query parameter. The query parameter is
    // added after buildPath, because buildPath returns the QueryBuilder that owns the query map.
    return QueryBuilder.patch(apiClient).forEndpoint("/api/common/v1/matters/{matterId}")
        .withUriVariable("matterId", matterId).buildPath().withQueryParam("clientId", clientId).withBody(matter)
        .withEmptyAccepts().withStandardContentTypes().executeResponseEntity();
  }

  /**
   * Gets matters.
   *
   * @param filterRowsToSkip    The number of rows to skip for paging. (optional)
   * @param filterRowsToTake    The number of rows to take for paging, limited to
   *                            1,000. (optional)
   * @param filterModifiedFrom  Filter by date range when the entity was modified
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterModifiedTo    Filter by date range when the entity was modified
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterCreatedFrom   Filter by date range when the entity was created
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterCreatedTo     Filter by date range when the entity was created
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterOpenedOnFrom  Filter by date range when the matter was opened
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterOpenedOnTo    Filter by date range when the matter was opened
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterClosedOnFrom  Filter by date range when the matter was closed
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterClosedOnTo    Filter by date range when the matter was closed
   *                            using midnight-to-midnight dates as the boundaries.
   *                            For example, if date range is 2021/01/01-2021/01/05
   *                            then the range used is:
   *                            2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                            (optional)
   * @param filterName          The name of the matter. (optional)
   * @param filterClientId      Return matters that belong to this client. For
   *                            example, 1001 (optional)
   * @param filterStatus        Return matters with this status. For example,
   *                            &quot;Open&quot; (optional)
   * @param filterOffice        Return matters for this office. For example,
   *                            &quot;New York&quot; (optional)
   * @param filterDepartment    Return matters in this department. For example,
   *                            &quot;Human Resources&quot; (optional)
   * @param filterPracticeArea  Return matters for this practice area. For example,
   *                            &quot;Employment Law&quot; (optional)
   * @param filterBillable      Return matters with this billable status. For
   *                            example, &quot;true&quot; (optional)
   * @param filterContactId     Return matters for this contact. For example,
   *                            J205051 (optional)
   * @param filterTotalWipFrom  Return matters with total work-in-progress in this
   *                            range. (optional)
   * @param filterTotalWipTo    Return matters with total work-in-progress in this
   *                            range. (optional)
   * @param filterTotalArFrom   Return matters with total accounts receivable in
   *                            this range. (optional)
   * @param filterTotalArTo     Return matters with total accounts receivable in
   *                            this range. (optional)
   * @param filterLastWipDateFrom  Filter by date range using midnight-to-midnight
   *                               dates as the boundaries. For example, if date
   *                               range is 2021/01/01-2021/01/05 then the range
   *                               used is:
   *                               2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                               (optional)
   * @param filterLastWipDateTo    Filter by date range using midnight-to-midnight
   *                               dates as the boundaries. For example, if date
   *                               range is 2021/01/01-2021/01/05 then the range
   *                               used is:
   *                               2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                               (optional)
   * @param filterLastBillDateFrom  Filter by date range using midnight-to-midnight
   *                                dates as the boundaries. For example, if date
   *                                range is 2021/01/01-2021/01/05 then the range
   *                                used is:
   *                                2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                                (optional)
   * @param filterLastBillDateTo    Filter by date range using midnight-to-midnight
   *                                dates as the boundaries. For example, if date
   *                                range is 2021/01/01-2021/01/05 then the range
   *                                used is:
   *                                2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                                (optional)
   * @param filterMatterGeography  Return matters for this matter geography. For
   *                               example, &quot;US&quot; (optional)
   * @param filterMatterIndustry   Return matters for this matter industry. For
   *                               example, &quot;Healthcare&quot; (optional)
   * @param filterReferral         Return matters for this referral. For example,
   *                               &quot;None&quot; (optional)
   * @param filterReferralResources  Comma separated names of resources to expand
   *                                 in the matter extension entity referral. For
   *                                 example,
   *                                 &quot;ImportantDate,ReferralContact&quot;
   *                                 (optional)
   * @param filterReferralNote     Return matters for this referral note. For
   *                               example, &quot;Cold Call&quot; (optional)
   * @param filterResp             Return matters for this responsible attorney.
   *                               For example, J205032 (optional)
   * @param filterMatterRiskDateFrom  Filter by date range using midnight-to-midnight
   *                                  dates as the boundaries. For example, if date
   *                                  range is 2021/01/01-2021/01/05 then the
   *                                  range used is:
   *                                  2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                                  (optional)
   * @param filterMatterRiskDateTo    Filter by date range using midnight-to-midnight
   *                                  dates as the boundaries. For example, if date
   *                                  range is 2021/01/01-2021/01/05 then the
   *                                  range used is:
   *                                  2021/01/01T00:00:00.000Z-2021/01/06T00:00:00.000Z.
   *                                  (optional)
   * @param filterRequestID        Return matters for this request ID. For example,
   *                               &quot;Request ID 1|&quot; (optional)
   * @param filterRiskRating       Return matters for this risk rating. For
   *                               example, &quot;High Risk&quot; (optional)
   * @param filterRiskAssess       Return matters for this risk assessment. For
   *                               example, &quot;Low Risk&quot; (optional)
   * @return ResponseEntity&lt;List&lt;MatterBulkItemData&gt;&gt;
   * @throws RestClientException if an error occurs while attempting to invoke the
   *                             API
   */
  private ResponseEntity<List<MatterBulkItemData>> getMatters(final Integer filterRowsToSkip,
      final Integer filterRowsToTake, final OffsetDateTime filterModifiedFrom, final OffsetDateTime filterModifiedTo,
      final OffsetDateTime filterCreatedFrom, final OffsetDateTime filterCreatedTo,
      final OffsetDateTime filterOpenedOnFrom, final OffsetDateTime filterOpenedOnTo,
      final OffsetDateTime filterClosedOnFrom, final OffsetDateTime filterClosedOnTo, final String filterName,
      final String filterClientId, final String filterStatus, final String filterOffice, final String filterDepartment,
      final String filterPracticeArea, final Boolean filterBillable, final String filterContactId,
      final Double filterTotalWipFrom, final Double filterTotalWipTo, final Double filterTotalArFrom,
      final Double filterTotalArTo, final OffsetDateTime filterLastWipDateFrom,
      final OffsetDateTime filterLastWipDateTo, final OffsetDateTime filterLastBillDateFrom,
      final OffsetDateTime filterLastBillDateTo, final String filterMatterGeography, final String filterMatterIndustry,
      final String filterReferral, final String filterReferralResources, final String filterReferralNote,
      final String filterResp, final OffsetDateTime filterMatterRiskDateFrom,
      final OffsetDateTime filterMatterRiskDateTo, final String filterRequestID, final String filterRiskRating,
      final String filterRiskAssess) throws RestClientException {

    // The body is always null, because this is a GET whose filters all travel in the query string.
    final Object postBody = null;

    final MultiValueMap<String, String> queryParams = new LinkedMultiValueMap<String, String>();
    final HttpHeaders headerParams = new HttpHeaders();
    final MultiValueMap<String, Object> formParams = new LinkedMultiValueMap<String, Object>();

    // Each filter goes in under its own fixed key. LinkedMultiValueMap keeps insertion order, so
    // the query string follows the order of these lines. putAll replaces any earlier list under
    // the same key, but all keys here are distinct.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.rowsToSkip", filterRowsToSkip));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.rowsToTake", filterRowsToTake));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.modifiedFrom", filterModifiedFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.modifiedTo", filterModifiedTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.createdFrom", filterCreatedFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.createdTo", filterCreatedTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.openedOnFrom", filterOpenedOnFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.openedOnTo", filterOpenedOnTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.closedOnFrom", filterClosedOnFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.closedOnTo", filterClosedOnTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.name", filterName));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.clientId", filterClientId));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.status", filterStatus));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.office", filterOffice));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.department", filterDepartment));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.practiceArea", filterPracticeArea));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.billable", filterBillable));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.contactId", filterContactId));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.totalWipFrom", filterTotalWipFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.totalWipTo", filterTotalWipTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.totalArFrom", filterTotalArFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.totalArTo", filterTotalArTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.lastWipDateFrom", filterLastWipDateFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.lastWipDateTo", filterLastWipDateTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.lastBillDateFrom", filterLastBillDateFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter.lastBillDateTo", filterLastBillDateTo));
    // Keys from here on carry an underscore after "filter.". They must match the server's names
    // exactly, so they cannot be normalised to the plain style above.
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._matterGeography", filterMatterGeography));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._matterIndustry", filterMatterIndustry));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._referral", filterReferral));
    // filterReferralResources is passed as one comma-separated string, not a list. The server
    // receives a single value, for example "ImportantDate,ReferralContact".
    queryParams
        .putAll(apiClient.parameterToMultiValueMap(null, "filter._referralResources", filterReferralResources));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._referralNote", filterReferralNote));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._resp", filterResp));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._matterRiskDateFrom", filterMatterRiskDateFrom));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._matterRiskDateTo", filterMatterRiskDateTo));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._requestID", filterRequestID));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._riskRating", filterRiskRating));
    queryParams.putAll(apiClient.parameterToMultiValueMap(null, "filter._riskAssess", filterRiskAssess));

    // This uses the same Accept preference as commonGetUser.
    final String[] accepts = {
        MediaType.APPLICATION_JSON_VALUE, "text/json", "application/bson"
    };
    final List<MediaType> accept = apiClient.selectHeaderAccept(accepts);
    final String[] contentTypes = {};
    final MediaType contentType = apiClient.selectHeaderContentType(contentTypes);

    final String[] authNames = {};

    // The path has no template variables, so build() is used with no expansion.
    final String path = UriComponentsBuilder.fromPath("/api/common/v1/matters").build().toUriString();

    // The anonymous subclass keeps List<MatterBulkItemData> at runtime, so the JSON array is
    // converted to typed items and not to raw maps.
    final ParameterizedTypeReference<List<MatterBulkItemData>> returnType = new ParameterizedTypeReference<List<MatterBulkItemData>>() {
    };
    return apiClient.executeRequest(path, HttpMethod.GET, queryParams, postBody, headerParams, formParams, accept,
        contentType, authNames, returnType);
  }

  /**
   * Gets the matters which belong to the client.
   *
   * @param filterRowsToSkip    The number of rows to skip for paging. (optional)
   * @param filterRowsToTake    The number of rows to take for paging, limited to
   *                            1,000. (optional)
   * @param filterClientId      Return matters that belong to this client.
   * @return ResponseEntity&lt;List&lt;MatterBulkItemData&gt;&gt;
   */
  public ResponseEntity<List<MatterBulkItemData>> getClientMatters(final Integer filterRowsToSkip,
      final Integer filterRowsToTake, final String filterClientId) {
    // Arguments are positional, so the count and order of nulls must match getMatters exactly.
    // Nine nulls cover the eight date bounds and the name, so the encoded client ID lands in the
    // twelfth slot (filterClientId), followed by twenty-five nulls. The client ID is form-encoded
    // before use, and a null client ID makes URLEncoder.encode throw NullPointerException.
    return this.getMatters(filterRowsToSkip, filterRowsToTake, null, null, null, null, null,
        null, null, null, null, QueryBuilder.encodeUriVariable(filterClientId), null, null, null, null,
        null, null, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null);
  }

}
