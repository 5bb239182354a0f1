/*
 * Describes one agent component: a required name and list of functions, with optional parameters,
 * root paths, group and user id fields, and client flags. It is built either from an
 * AclApplierCommonConfig, copying a subset of its settings, or from an explicit name, function
 * list and parameters; after that, plain setters change the fields. A fixed, read-only list holds
 * three root path target kinds.
 */
package com.torrono.blocks.agentConfig;

import com.torrono.blocks.websocket.AgentIdentification;
import com.torrono.blocks.websocket.AgentRootPath;
import com.torrono.blocks.websocket.ApplierParams;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class AgentComponentConfig {


    /**
     * Wrapped unmodifiable, so add or remove calls on it throw UnsupportedOperationException.
     */
    public static final List<AgentIdentification.AgentTarget> SUPPORTED_ROOTPATH_TYPES = Collections.unmodifiableList(Arrays.asList(
            AgentIdentification.AgentTarget.SHAREPOINT, AgentIdentification.AgentTarget.FILESYSTEM, AgentIdentification.AgentTarget.TEAMS));
    private String name;
    private List<AgentFunction> functions;
    private List<ApplierParams> params;
    private String rootPathType;
    private List<AgentRootPath> rootPaths;
    private boolean openUpClient = true;
    /**
     * Set only through its own setter; setOpenUpClient does not touch it, so callers changing
     * openUpClient must update this flag themselves.
     */
    private boolean openUpClientChanged = false;
    private boolean cloud = false;
    private List<String> supportedGroupSources = null;
    private AclApplierCommonConfig.UserIdentificationType groupIdField;
    private AclApplierCommonConfig.UserIdentificationType userIdField;

    /**
     * Copies name, root path type, root paths, openUpClient, group sources and group id field from
     * the configuration; cloud stays false and params and userIdField stay null. The root path
     * list is the configuration's own object, so changes through either are shared. A null
     * configuration throws NullPointerException before the name check.
     */
    public AgentComponentConfig(AclApplierCommonConfig configuration, List<AgentFunction> functions) {
        this.name = configuration.getTargetSystemName();
        // Checked after the name is read from the configuration but before anything else is
        // copied.
        if (name == null || functions == null) {
            throw new IllegalArgumentException("name and functions must not be null");
        }
        this.functions = functions;
        this.rootPathType = configuration.getRootPathType();
        this.rootPaths =  configuration.getRootPaths();
        this.openUpClient = configuration.isOpenUpClient();
        this.supportedGroupSources = configuration.getSupportedGroupSources();
        this.groupIdField = configuration.getGroupIdField();
    }

    /**
     * Leaves name and functions null, skipping the constructors' checks.
     */
    @SuppressWarnings("unused")
    public AgentComponentConfig(){

    }
    /**
     * Unlike the other constructor this copies nothing else, so root path type, root paths and
     * group settings stay null.
     */
    public AgentComponentConfig(String name, List<AgentFunction> functions, List<ApplierParams> params) {
        this.name = name;
        this.functions = functions;
        this.params = params;
        if (name == null || functions == null) {
            throw new IllegalArgumentException("name and functions must not be null");
        }
    }

    public String getName() {
        return name;
    }

    public List<AgentFunction> getFunctions() {
        return functions;
    }

    public List<ApplierParams> getParams() {
        return params;
    }

    public void setParams(List<ApplierParams> params) {
        this.params = params;
    }

    public String getRootPathType() {
        return rootPathType;
    }

    public List<AgentRootPath> getRootPaths() {
        return rootPaths;
    }

    public void setRootPaths(List<AgentRootPath> rootPaths) {
        this.rootPaths = rootPaths;
    }

    /**
     * Named get rather than is, unlike isCloud.
     */
    public boolean getOpenUpClient() {
        return this.openUpClient;
    }

    public void setOpenUpClient(boolean openupClient) {
        this.openUpClient = openupClient;
    }

    public void setOpenUpClientChanged(boolean openUpClientChanged) {
        this.openUpClientChanged = openUpClientChanged;
    }

    public boolean hasOpenUpClientChanged() {
        return this.openUpClientChanged;
    }

    public List<String> getSupportedGroupSources() {
        return this.supportedGroupSources;
    }

    public void setSupportedGroupSources(List<String> supportedSources) {
        this.supportedGroupSources = supportedSources;
    }

    public AclApplierCommonConfig.UserIdentificationType getGroupIdField() {
        return this.groupIdField;
    }

    public void setGroupIdField(AclApplierCommonConfig.UserIdentificationType groupIdField) {
        this.groupIdField = groupIdField;
    }

    public AclApplierCommonConfig.UserIdentificationType getUserIdField() {
        return this.userIdField;
    }

    public void setUserIdField(AclApplierCommonConfig.UserIdentificationType userIdField) {
        this.userIdField = userIdField;
    }

    public boolean isCloud() {
        return this.cloud;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public String toString(){
        return new ReflectionToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE).toString();
    }

    public enum AgentFunction {
        APPLYSECURITY,
        HRLOOKUP,
        DELETE,
        USERPROVIDER;

        /**
         * Returns the constant's identifier, for example HRLOOKUP.
         */
        public String getName() {
            return name();
        }
    }

}
