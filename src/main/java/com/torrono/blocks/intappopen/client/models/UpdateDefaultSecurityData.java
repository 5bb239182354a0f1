/*
 * Carries one default-security string as a mutable bean, filled either with the no-argument
 * constructor and the setter or in one step through the static factory.
 */
package com.torrono.blocks.intappopen.client.models;

public class UpdateDefaultSecurityData {
    private String defaultSecurity;

    public UpdateDefaultSecurityData() {
    }

    public String getDefaultSecurity() {
        return defaultSecurity;
    }

    public void setDefaultSecurity(String defaultSecurity) {
        this.defaultSecurity = defaultSecurity;
    }

    /**
     * The factory writes the field directly, so a null argument leaves the value null, the same as
     * a bare constructor would.
     */
    public static UpdateDefaultSecurityData create(String defaultSecurity)
    {
        UpdateDefaultSecurityData updateDefaultSecurityData = new UpdateDefaultSecurityData();
        updateDefaultSecurityData.defaultSecurity = defaultSecurity;
        return updateDefaultSecurityData;
    }

}
