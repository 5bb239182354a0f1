/*
 * Carries one user's access-control data: a sid, a user id, a timestamp, earlier ids, allow and
 * deny token lists, and three flags. The lists start empty and the flags start false. Setters
 * store the given list references directly, and getters return the stored lists. The two ForWork
 * methods pass the token lists to CollectionUtils.convertToUpper to get sets for processing.
 */
package com.torrono.blocks.websocket;

import com.torrono.blocks.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UserACL {

    private Long sid;

    /** Username. */
    private String userId;

    private Long timeStamp;

    private List<String> previousIds = new ArrayList<>();

    private List<String> allowTokens = new ArrayList<>();

    private List<String> denyTokens = new ArrayList<>();

    private boolean delayed = false;
    private boolean patchDenies = false;
    private boolean truncated = false;

    /**
     * isBlank is true for null, empty or whitespace-only text, so a user id of " " counts as
     * missing.
     */
    public boolean hasEmptyUserIdentifier() {
        return StringUtils.isBlank(userId);
    }

    /**
     * Returns the Set that CollectionUtils.convertToUpper builds from allowTokens; because the
     * result is a Set, repeated entries appear once.
     */
    public Set<String> getAllowTokensToUpperForWork()
    {
        return CollectionUtils.convertToUpper(allowTokens);
    }

    public Set<String> getDenyTokensToUpperCaseForWork()
    {
        // Does the same as the allow-token method, but works on denyTokens.
        return CollectionUtils.convertToUpper(denyTokens);
    }

    public Long getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public List<String> getPreviousIds() {
        return previousIds;
    }

    public List<String> getAllowTokens() {
        return allowTokens;
    }

    public List<String> getDenyTokens() {
        return denyTokens;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public boolean isPatchDenies() {
        return patchDenies;
    }

    public boolean isTruncated() {
        return truncated;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setPreviousIds(List<String> previousIds) {
        this.previousIds = previousIds;
    }

    public void setAllowTokens(List<String> allowTokens) {
        this.allowTokens = allowTokens;
    }

    public void setDenyTokens(List<String> denyTokens) {
        this.denyTokens = denyTokens;
    }

    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    public void setPatchDenies(boolean patchDenies) {
        this.patchDenies = patchDenies;
    }

    public void setTruncated(boolean truncated) {
        this.truncated = truncated;
    }

    @Override
    public String toString() {
        // SHORT_PREFIX_STYLE prints the simple class name and then the fields, found by
        // reflection, in brackets, for example UserACL[sid=5,userId=jdoe,...].
        return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).toString();
    }
}
