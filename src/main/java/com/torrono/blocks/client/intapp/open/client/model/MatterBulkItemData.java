/*
 * Holds one matter record for a bulk request or response, as a mutable bean that Jackson maps to
 * and from JSON through the field annotations. Every property has a field, a chaining method that
 * sets it and returns the same object, a getter and a plain setter, and all of them accept null,
 * which stands for "not given". Dates stay as raw strings and are never parsed here, and
 * riskRating is the only collection property. equals, hashCode and toString each cover all 32
 * fields, so two instances with the same values are equal and hash alike.
 */
package com.torrono.blocks.client.intapp.open.client.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields start as null and no constructor is declared, so Jackson builds an instance with the
 * default constructor and then fills only the keys present in the JSON.
 */
@ApiModel(
    description = "The partial matter data.")
public class MatterBulkItemData {
  /**
   * The JSON key comes from this annotation, not from the getter name, so renaming the field or
   * its accessors leaves the wire format unchanged.
   */
  @JsonProperty("totalAR")
  private Double totalAR = null;

  @JsonProperty("totalWIP")
  private Double totalWIP = null;

  /**
   * Kept as a String in whatever form the server sends; nothing here checks or converts the
   * format, and the same holds for every other date-like field below.
   */
  @JsonProperty("lastBillDate")
  private String lastBillDate = null;

  @JsonProperty("lastWIPDate")
  private String lastWIPDate = null;

  /**
   * A boxed Boolean so that three states are possible: true, false and absent (null).
   */
  @JsonProperty("billable")
  private Boolean billable = null;

  @JsonProperty("clientId")
  private String clientId = null;

  @JsonProperty("closedOn")
  private String closedOn = null;

  @JsonProperty("contactId")
  private String contactId = null;

  @JsonProperty("currencyISOCode")
  private String currencyISOCode = null;

  @JsonProperty("defaultSecurity")
  private String defaultSecurity = null;

  @JsonProperty("department")
  private String department = null;

  @JsonProperty("description")
  private String description = null;

  @JsonProperty("matterId")
  private String matterId = null;

  @JsonProperty("name")
  private String name = null;

  @JsonProperty("office")
  private String office = null;

  @JsonProperty("openedOn")
  private String openedOn = null;

  @JsonProperty("practiceArea")
  private String practiceArea = null;

  @JsonProperty("status")
  private String status = null;

  @JsonProperty("createdOn")
  private String createdOn = null;

  @JsonProperty("modifiedOn")
  private String modifiedOn = null;

  /**
   * A boxed Integer, so a missing id stays null instead of becoming 0.
   */
  @JsonProperty("id")
  private Integer id = null;

  @JsonProperty("clearanceSummary")
  private String clearanceSummary = null;

  /**
   * The JSON key carries a leading underscore while the Java field does not; the same split
   * applies to every underscore-prefixed key below, so the annotation must keep the underscore.
   */
  @JsonProperty("_matterGeography")
  private String matterGeography = null;

  @JsonProperty("_matterIndustry")
  private String matterIndustry = null;

  @JsonProperty("_referral")
  private String referral = null;

  @JsonProperty("_referralResources")
  private String referralResources = null;

  @JsonProperty("_referralNote")
  private String referralNote = null;

  @JsonProperty("_resp")
  private String resp = null;

  @JsonProperty("_matterRiskDate")
  private String matterRiskDate = null;

  @JsonProperty("_requestID")
  private String requestID = null;

  /**
   * Unlike the other fields this is a list of KeyValue entries; null means the key was absent,
   * which differs from an empty list.
   */
  @JsonProperty("_riskRating")
  private List<KeyValue> riskRating = null;

  @JsonProperty("_riskAssess")
  private String riskAssess = null;

  /**
   * Assigns the value and returns this, so calls can be chained, for example new
   * MatterBulkItemData().totalAR(10.0).totalWIP(2.5); the other chaining methods work the same
   * way.
   */
  public MatterBulkItemData totalAR(Double totalAR) {
    this.totalAR = totalAR;
    return this;
  }

  /**
   * Returns null when the value was never set or the JSON had no such key, so callers must check
   * before unboxing to a double.
   */
  @ApiModelProperty("Gets or sets the total AR.")
  public Double getTotalAR() {
    return totalAR;
  }

  /**
   * Behaves like the chaining method but returns nothing, which fits code that expects bean
   * setters.
   */
  public void setTotalAR(Double totalAR) {
    this.totalAR = totalAR;
  }

  public MatterBulkItemData totalWIP(Double totalWIP) {
    this.totalWIP = totalWIP;
    return this;
  }

  @ApiModelProperty("Gets or sets the total WIP.")
  public Double getTotalWIP() {
    return totalWIP;
  }

  public void setTotalWIP(Double totalWIP) {
    this.totalWIP = totalWIP;
  }

  public MatterBulkItemData lastBillDate(String lastBillDate) {
    this.lastBillDate = lastBillDate;
    return this;
  }

  @ApiModelProperty("Gets or sets the last bill date.")
  public String getLastBillDate() {
    return lastBillDate;
  }

  public void setLastBillDate(String lastBillDate) {
    this.lastBillDate = lastBillDate;
  }

  public MatterBulkItemData lastWIPDate(String lastWIPDate) {
    this.lastWIPDate = lastWIPDate;
    return this;
  }

  @ApiModelProperty("Gets or sets the last WIP date.")
  public String getLastWIPDate() {
    return lastWIPDate;
  }

  public void setLastWIPDate(String lastWIPDate) {
    this.lastWIPDate = lastWIPDate;
  }

  public MatterBulkItemData billable(Boolean billable) {
    this.billable = billable;
    return this;
  }

  /**
   * Named with "is" though it returns a boxed Boolean; a null result unboxed into a boolean throws
   * NullPointerException, so test for null first.
   */
  @ApiModelProperty("Gets or sets the billable.")
  public Boolean isBillable() {
    return billable;
  }

  public void setBillable(Boolean billable) {
    this.billable = billable;
  }

  public MatterBulkItemData clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

  @ApiModelProperty("Gets or sets the client ID.")
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public MatterBulkItemData closedOn(String closedOn) {
    this.closedOn = closedOn;
    return this;
  }

  @ApiModelProperty("Gets or sets the closed on.")
  public String getClosedOn() {
    return closedOn;
  }

  public void setClosedOn(String closedOn) {
    this.closedOn = closedOn;
  }

  public MatterBulkItemData contactId(String contactId) {
    this.contactId = contactId;
    return this;
  }

  @ApiModelProperty("Gets or sets the contact ID.")
  public String getContactId() {
    return contactId;
  }

  public void setContactId(String contactId) {
    this.contactId = contactId;
  }

  public MatterBulkItemData currencyISOCode(String currencyISOCode) {
    this.currencyISOCode = currencyISOCode;
    return this;
  }

  @ApiModelProperty("Gets or sets the currency ISO code.")
  public String getCurrencyISOCode() {
    return currencyISOCode;
  }

  public void setCurrencyISOCode(String currencyISOCode) {
    this.currencyISOCode = currencyISOCode;
  }

  public MatterBulkItemData defaultSecurity(String defaultSecurity) {
    this.defaultSecurity = defaultSecurity;
    return this;
  }

  @ApiModelProperty("Gets or sets the default security.")
  public String getDefaultSecurity() {
    return defaultSecurity;
  }

  public void setDefaultSecurity(String defaultSecurity) {
    this.defaultSecurity = defaultSecurity;
  }

  public MatterBulkItemData department(String department) {
    this.department = department;
    return this;
  }

  @ApiModelProperty("Gets or sets the department.")
  public String getDepartment() {
    return department;
  }

  public void setDepartment(String department) {
    this.department = department;
  }

  public MatterBulkItemData description(String description) {
    this.description = description;
    return this;
  }

  @ApiModelProperty("Gets or sets the description.")
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * Stored as text, unlike id, which is numeric; the two are separate properties and neither is
   * derived from the other.
   */
  public MatterBulkItemData matterId(String matterId) {
    this.matterId = matterId;
    return this;
  }

  @ApiModelProperty("Gets or sets the matterId.")
  public String getMatterId() {
    return matterId;
  }

  public void setMatterId(String matterId) {
    this.matterId = matterId;
  }

  public MatterBulkItemData name(String name) {
    this.name = name;
    return this;
  }

  @ApiModelProperty("Gets or sets the matter name.")
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public MatterBulkItemData office(String office) {
    this.office = office;
    return this;
  }

  @ApiModelProperty("Gets or sets the office.")
  public String getOffice() {
    return office;
  }

  public void setOffice(String office) {
    this.office = office;
  }

  public MatterBulkItemData openedOn(String openedOn) {
    this.openedOn = openedOn;
    return this;
  }

  @ApiModelProperty("Gets or sets the opened on.")
  public String getOpenedOn() {
    return openedOn;
  }

  public void setOpenedOn(String openedOn) {
    this.openedOn = openedOn;
  }

  public MatterBulkItemData practiceArea(String practiceArea) {
    this.practiceArea = practiceArea;
    return this;
  }

  @ApiModelProperty("Gets or sets the practice area.")
  public String getPracticeArea() {
    return practiceArea;
  }

  public void setPracticeArea(String practiceArea) {
    this.practiceArea = practiceArea;
  }

  public MatterBulkItemData status(String status) {
    this.status = status;
    return this;
  }

  @ApiModelProperty("Gets or sets the client status.")
  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public MatterBulkItemData createdOn(String createdOn) {
    this.createdOn = createdOn;
    return this;
  }

  @ApiModelProperty("Gets or sets the created on date.")
  public String getCreatedOn() {
    return createdOn;
  }

  public void setCreatedOn(String createdOn) {
    this.createdOn = createdOn;
  }

  public MatterBulkItemData modifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
    return this;
  }

  @ApiModelProperty("Gets or sets the modified on date.")
  public String getModifiedOn() {
    return modifiedOn;
  }

  public void setModifiedOn(String modifiedOn) {
    this.modifiedOn = modifiedOn;
  }

  /**
   * Accepts null, which clears any id set earlier.
   */
  public MatterBulkItemData id(Integer id) {
    this.id = id;
    return this;
  }

  @ApiModelProperty("Gets or sets the identifier.")
  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public MatterBulkItemData clearanceSummary(String clearanceSummary) {
    this.clearanceSummary = clearanceSummary;
    return this;
  }

  @ApiModelProperty("Gets or sets the clearance summary.")
  public String getClearanceSummary() {
    return clearanceSummary;
  }

  public void setClearanceSummary(String clearanceSummary) {
    this.clearanceSummary = clearanceSummary;
  }

  public MatterBulkItemData matterGeography(String matterGeography) {
    this.matterGeography = matterGeography;
    return this;
  }

  @ApiModelProperty("Gets or sets the Matter Geography custom property.")
  public String getMatterGeography() {
    return matterGeography;
  }

  public void setMatterGeography(String matterGeography) {
    this.matterGeography = matterGeography;
  }

  public MatterBulkItemData matterIndustry(String matterIndustry) {
    this.matterIndustry = matterIndustry;
    return this;
  }

  @ApiModelProperty("Gets or sets the Matter Industry custom property.")
  public String getMatterIndustry() {
    return matterIndustry;
  }

  public void setMatterIndustry(String matterIndustry) {
    this.matterIndustry = matterIndustry;
  }

  public MatterBulkItemData referral(String referral) {
    this.referral = referral;
    return this;
  }

  @ApiModelProperty("Gets or sets the Referral custom property.")
  public String getReferral() {
    return referral;
  }

  public void setReferral(String referral) {
    this.referral = referral;
  }

  public MatterBulkItemData referralResources(String referralResources) {
    this.referralResources = referralResources;
    return this;
  }

  @ApiModelProperty("Gets or sets the Referral Resources custom property.")
  public String getReferralResources() {
    return referralResources;
  }

  public void setReferralResources(String referralResources) {
    this.referralResources = referralResources;
  }

  public MatterBulkItemData referralNote(String referralNote) {
    this.referralNote = referralNote;
    return this;
  }

  @ApiModelProperty("Gets or sets the Referral Note custom property.")
  public String getReferralNote() {
    return referralNote;
  }

  public void setReferralNote(String referralNote) {
    this.referralNote = referralNote;
  }

  /**
   * Used as the name stands; the value is passed through unchanged.
   */
  public MatterBulkItemData resp(String resp) {
    this.resp = resp;
    return this;
  }

  @ApiModelProperty("Gets or sets the Supervising Partner. custom property.")
  public String getResp() {
    return resp;
  }

  public void setResp(String resp) {
    this.resp = resp;
  }

  public MatterBulkItemData matterRiskDate(String matterRiskDate) {
    this.matterRiskDate = matterRiskDate;
    return this;
  }

  @ApiModelProperty("Gets or sets the Matter Date of Risk Review custom property.")
  public String getMatterRiskDate() {
    return matterRiskDate;
  }

  public void setMatterRiskDate(String matterRiskDate) {
    this.matterRiskDate = matterRiskDate;
  }

  public MatterBulkItemData requestID(String requestID) {
    this.requestID = requestID;
    return this;
  }

  @ApiModelProperty("Gets or sets the Request ID custom property.")
  public String getRequestID() {
    return requestID;
  }

  public void setRequestID(String requestID) {
    this.requestID = requestID;
  }

  /**
   * Stores the caller's list itself without copying it, so later changes the caller makes to that
   * list show up here and in equals and hashCode.
   */
  public MatterBulkItemData riskRating(List<KeyValue> riskRating) {
    this.riskRating = riskRating;
    return this;
  }

  /**
   * Appends one entry, creating the list on first use, so a new object can be filled item by item
   * without a prior setRiskRating call.
   */
  public MatterBulkItemData addRiskRatingItem(KeyValue riskRatingItem) {
    // Only a null list is replaced; a list already set, even an empty one, is kept and added to,
    // so it must allow additions.
    if (this.riskRating == null) {
      this.riskRating = new ArrayList<KeyValue>();
    }

    // Duplicates and null items are not filtered; each call adds exactly one element, so two calls
    // with the same entry give a list of two.
    this.riskRating.add(riskRatingItem);
    return this;
  }

  /**
   * Returns the live list, not a copy, so changes made through the result change this object.
   */
  @ApiModelProperty("Gets or sets the Matter Risk Assessment Rating custom property by key.")
  public List<KeyValue> getRiskRating() {
    return riskRating;
  }

  public void setRiskRating(List<KeyValue> riskRating) {
    this.riskRating = riskRating;
  }

  public MatterBulkItemData riskAssess(String riskAssess) {
    this.riskAssess = riskAssess;
    return this;
  }

  @ApiModelProperty("Gets or sets the Risk Summary custom property.")
  public String getRiskAssess() {
    return riskAssess;
  }

  public void setRiskAssess(String riskAssess) {
    this.riskAssess = riskAssess;
  }

  /**
   * Compares every field by value, so the risk rating lists are compared element by element
   * through List.equals.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of a subclass never equals an instance
    // of this class, even with equal fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MatterBulkItemData matterBulkItemData = (MatterBulkItemData) o;
    // Objects.equals treats two nulls as equal, so two empty instances compare equal; for the
    // Double fields it uses Double.equals, under which 0.0 and -0.0 differ.
    return Objects.equals(this.totalAR, matterBulkItemData.totalAR)
        && Objects.equals(this.totalWIP, matterBulkItemData.totalWIP)
        && Objects.equals(this.lastBillDate, matterBulkItemData.lastBillDate)
        && Objects.equals(this.lastWIPDate, matterBulkItemData.lastWIPDate)
        && Objects.equals(this.billable, matterBulkItemData.billable)
        && Objects.equals(this.clientId, matterBulkItemData.clientId)
        && Objects.equals(this.closedOn, matterBulkItemData.closedOn)
        && Objects.equals(this.contactId, matterBulkItemData.contactId)
        && Objects.equals(this.currencyISOCode, matterBulkItemData.currencyISOCode)
        && Objects.equals(this.defaultSecurity, matterBulkItemData.defaultSecurity)
        && Objects.equals(this.department, matterBulkItemData.department)
        && Objects.equals(this.description, matterBulkItemData.description)
        && Objects.equals(this.matterId, matterBulkItemData.matterId)
        && Objects.equals(this.name, matterBulkItemData.name)
        && Objects.equals(this.office, matterBulkItemData.office)
        && Objects.equals(this.openedOn, matterBulkItemData.openedOn)
        && Objects.equals(this.practiceArea, matterBulkItemData.practiceArea)
        && Objects.equals(this.status, matterBulkItemData.status)
        && Objects.equals(this.createdOn, matterBulkItemData.createdOn)
        && Objects.equals(this.modifiedOn, matterBulkItemData.modifiedOn)
        && Objects.equals(this.id, matterBulkItemData.id)
        && Objects.equals(this.clearanceSummary, matterBulkItemData.clearanceSummary)
        && Objects.equals(this.matterGeography, matterBulkItemData.matterGeography)
        && Objects.equals(this.matterIndustry, matterBulkItemData.matterIndustry)
        && Objects.equals(this.referral, matterBulkItemData.referral)
        && Objects.equals(this.referralResources, matterBulkItemData.referralResources)
        && Objects.equals(this.referralNote, matterBulkItemData.referralNote)
        && Objects.equals(this.resp, matterBulkItemData.resp)
        && Objects.equals(this.matterRiskDate, matterBulkItemData.matterRiskDate)
        && Objects.equals(this.requestID, matterBulkItemData.requestID)
        && Objects.equals(this.riskRating, matterBulkItemData.riskRating)
        && Objects.equals(this.riskAssess, matterBulkItemData.riskAssess);
  }

  /**
   * Hashes the same 32 fields that equals compares, keeping equal objects at equal hash codes; a
   * field added to one method must be added to the other.
   */
  @Override
  public int hashCode() {
    // Objects.hash handles null fields, and since the list is hashed by content, changing
    // riskRating after the object is put in a HashSet or used as a HashMap key makes it unfindable
    // there.
    return Objects.hash(
        totalAR,
        totalWIP,
        lastBillDate,
        lastWIPDate,
        billable,
        clientId,
        closedOn,
        contactId,
        currencyISOCode,
        defaultSecurity,
        department,
        description,
        matterId,
        name,
        office,
        openedOn,
        practiceArea,
        status,
        createdOn,
        modifiedOn,
        id,
        clearanceSummary,
        matterGeography,
        matterIndustry,
        referral,
        referralResources,
        referralNote,
        resp,
        matterRiskDate,
        requestID,
        riskRating,
        riskAssess);
  }

  /**
   * Produces a multi-line dump in the form "class MatterBulkItemData {", then one "    name:
   * value" line per field, then "}"; null fields print as the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MatterBulkItemData {\n");

    // Every value goes through toIndentedString so that a value spanning several lines stays
    // indented under its field label.
    sb.append("    totalAR: ").append(toIndentedString(totalAR)).append("\n");
    sb.append("    totalWIP: ").append(toIndentedString(totalWIP)).append("\n");
    sb.append("    lastBillDate: ").append(toIndentedString(lastBillDate)).append("\n");
    sb.append("    lastWIPDate: ").append(toIndentedString(lastWIPDate)).append("\n");
    sb.append("    billable: ").append(toIndentedString(billable)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    closedOn: ").append(toIndentedString(closedOn)).append("\n");
    sb.append("    contactId: ").append(toIndentedString(contactId)).append("\n");
    sb.append("    currencyISOCode: ").append(toIndentedString(currencyISOCode)).append("\n");
    sb.append("    defaultSecurity: ").append(toIndentedString(defaultSecurity)).append("\n");
    sb.append("    department: ").append(toIndentedString(department)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    matterId: ").append(toIndentedString(matterId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    office: ").append(toIndentedString(office)).append("\n");
    sb.append("    openedOn: ").append(toIndentedString(openedOn)).append("\n");
    sb.append("    practiceArea: ").append(toIndentedString(practiceArea)).append("\n");
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    createdOn: ").append(toIndentedString(createdOn)).append("\n");
    sb.append("    modifiedOn: ").append(toIndentedString(modifiedOn)).append("\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    clearanceSummary: ").append(toIndentedString(clearanceSummary)).append("\n");
    sb.append("    matterGeography: ").append(toIndentedString(matterGeography)).append("\n");
    sb.append("    matterIndustry: ").append(toIndentedString(matterIndustry)).append("\n");
    sb.append("    referral: ").append(toIndentedString(referral)).append("\n");
    sb.append("    referralResources: ").append(toIndentedString(referralResources)).append("\n");
    sb.append("    referralNote: ").append(toIndentedString(referralNote)).append("\n");
    sb.append("    resp: ").append(toIndentedString(resp)).append("\n");
    sb.append("    matterRiskDate: ").append(toIndentedString(matterRiskDate)).append("\n");
    sb.append("    requestID: ").append(toIndentedString(requestID)).append("\n");
    // The list prints through its own toString, so any line breaks inside a KeyValue's text are
    // indented like the rest of the block.
    sb.append("    riskRating: ").append(toIndentedString(riskRating)).append("\n");
    sb.append("    riskAssess: ").append(toIndentedString(riskAssess)).append("\n");
    // The closing brace has no newline after it, so a caller embedding this text controls what
    // follows.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the literal text null instead of calling toString on a null value, which would
    // throw.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break, so "a\nb" becomes "a\n    b"; the first line gets
    // none because the field label precedes it.
    return o.toString().replace("\n", "\n    ");
  }
}
