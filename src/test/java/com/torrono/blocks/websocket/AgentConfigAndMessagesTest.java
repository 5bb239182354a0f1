/*
 * Checks the websocket message and agent configuration types through their public methods and
 * through JSON round trips. Each test builds objects, changes them or a copy, and then asserts the
 * values the types derive. These include the upper-cased agent target, a root-path list shared
 * between common and component config, and WallACL copies that don't affect each other. Others
 * cover trimmed, de-duplicated upper-case tokens, asset locations that compare ignoring case,
 * delete results ordered by path, clearable error types and de-duplicated query restraints.
 */
package com.torrono.blocks.websocket;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrono.blocks.agentConfig.AclApplierCommonConfig;
import com.torrono.blocks.agentConfig.AgentComponentConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

class AgentConfigAndMessagesTest {
    /**
     * Spring's builder gives a mapper with Spring's defaults, one of which ignores unknown JSON
     * properties instead of failing, so these round trips use the same settings a Spring
     * application would.
     */
    private final ObjectMapper mapper = Jackson2ObjectMapperBuilder.json().build();

    @Test
    void identificationCarriesUpperCaseTargetAndComponentConfig() throws Exception {
        AgentRootPath rootPath = new AgentRootPath();
        rootPath.setSid(4L);
        // The Java literal is the UNC path \\server\share, and the check below confirms that its
        // backslashes survive JSON escaping and reading back.
        rootPath.setPath("\\\\server\\share");
        AclApplierCommonConfig common =
                new AclApplierCommonConfig(AclApplierCommonConfig.UserIdentificationType.EMAIL, "fs1");
        common.setRootPaths(new ArrayList<>(Collections.singletonList(rootPath)));
        common.setOpenUpClient(false);
        AgentComponentConfig component = new AgentComponentConfig(common,
                Collections.singletonList(AgentComponentConfig.AgentFunction.APPLYSECURITY));
        ApplierParams param = new ApplierParams();
        // The value "3" with declared type "INTEGER" is expected back as the Integer 3 after the
        // round trip, so the declared type has to be serialized along with the text.
        param.setValue("3", "INTEGER");
        component.setParams(Collections.singletonList(param));
        AgentIdentification identification = new AgentIdentification(Collections.singletonList(common));
        // Set in mixed case but expected back as "FILESYSTEM"; the test does not show whether the
        // setter or deserialization does the upper-casing.
        identification.setAgentTarget("FileSystem");
        // The component is added straight to the returned list, so the getter must hand back a
        // mutable list.
        identification.getAgentComponentConfig().add(component);

        assertThat(component.getName()).isEqualTo("fs1");
        // isSameAs requires the component to read the very list held by the common config it was
        // built from, so later changes to that list show through the component too.
        assertThat(component.getRootPaths()).isSameAs(common.getRootPaths());
        assertThat(component.getOpenUpClient()).isFalse();
        AgentIdentification read = mapper.readValue(mapper.writeValueAsString(identification),
                AgentIdentification.class);
        assertThat(read.getAgentTarget()).isEqualTo("FILESYSTEM");
        assertThat(read.getAgentAclApplierConfig().get(0).getRootPaths().get(0).getPath())
                .isEqualTo("\\\\server\\share");
        assertThat(read.getAgentComponentConfig().get(0).getParams().get(0).getSettingValue()).isEqualTo(3);
        // A null user identification type is rejected at construction with
        // IllegalArgumentException.
        assertThatThrownBy(() -> new AclApplierCommonConfig(null, "fs1"))
                .isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void wallAclCopyAndFlags() {
        WallACL acl = new WallACL(1L, 2L, "V1");
        acl.setMatter("_DEFAULT_");
        acl.setDefaultAccess("allow");
        // The assertions below need the copy constructor to give the copy its own allow list and
        // its own delete flag.
        WallACL copy = new WallACL(acl);
        copy.getAllowList().add("bob");
        copy.setIsDeleteAcl();

        assertThat(acl.getAllowList()).isEmpty();
        assertThat(acl.isDeleteAcl()).isFalse();
        assertThat(copy.isDeleteAcl()).isTrue();
        // The copy inherits matter "_DEFAULT_" from the original, and that matter is what makes it
        // a default-matter ACL.
        assertThat(copy.isDefaultMatterAcl()).isTrue();
        acl.securityDeviation("BLOCK_SECURITY");
        assertThat(acl.getDeviation()).isEqualTo(WallACL.SecurityDeviation.BLOCK_SECURITY);
        // A blank deviation string clears the deviation to null instead of failing an enum lookup.
        acl.securityDeviation(" ");
        assertThat(acl.getDeviation()).isNull();
    }

    @Test
    void userAclTokensAreUpperCasedOnce() {
        UserACL acl = new UserACL();
        // " abc" and "ABC " both trim and upper-case to "ABC", which is kept once, and "def"
        // becomes "DEF". containsExactly also checks that first-seen order is kept.
        acl.setAllowTokens(Arrays.asList(" abc", "ABC ", "def"));
        assertThat(acl.getAllowTokensToUpperForWork()).containsExactly("ABC", "DEF");
        assertThat(acl.getDenyTokensToUpperCaseForWork()).isEmpty();
        // No user identifier was ever set on this ACL, which is why it reports an empty one.
        assertThat(acl.hasEmptyUserIdentifier()).isTrue();
    }

    @Test
    void assetLocationsResultsAndErrors() {
        AgentAssetLoc loc = new AgentAssetLoc(1L, "C:\\Docs", 2L, 3L, 4L, false, 5L);
        AgentAssetLoc lowerCase = new AgentAssetLoc(1L, "c:\\docs", 2L, 3L, 4L, false, 5L);
        // Equality and hashCode both ignore case in the path, which the HashSet lookup on the next
        // line depends on.
        assertThat(loc).isEqualTo(lowerCase).hasSameHashCodeAs(lowerCase);
        assertThat(new HashSet<>(Collections.singleton(loc))).contains(lowerCase);
        // equalsIgnoreCase matches a dotted capital I with i, which String.toLowerCase does not.
        AgentAssetLoc dottedI = new AgentAssetLoc(1L, "\u0130", 2L, 3L, 4L, false, 5L);
        AgentAssetLoc plainI = new AgentAssetLoc(1L, "i", 2L, 3L, 4L, false, 5L);
        assertThat(dottedI).isEqualTo(plainI).hasSameHashCodeAs(plainI);
        // The eight-argument form with an empty set is expected to differ from the seven-argument
        // form, so the field behind that argument takes part in equals.
        assertThat(loc).isNotEqualTo(new AgentAssetLoc(1L, "C:\\Docs", 2L, 3L, 4L, false, 5L,
                Collections.emptySet()));

        // The TreeSet orders and de-duplicates by compareTo. Only "a" and "b" remain, so two
        // results with path "b" but different codes compare as equal.
        TreeSet<FSDeleteResult> results = new TreeSet<>(Arrays.asList(
                new FSDeleteResult("b", FSDeleteResult.ResultCode.SUCCESS),
                new FSDeleteResult("a", FSDeleteResult.ResultCode.FAILURE),
                new FSDeleteResult("b", FSDeleteResult.ResultCode.MISSING)));
        assertThat(results).extracting(FSDeleteResult::getFilePath).containsExactly("a", "b");

        AgentAssetLocationError error = AgentAssetLocationError.builder().errorMessage("denied").build();
        // A builder given only a message defaults the error type to the string "UNKNOWN". The type
        // is stored as a String, which is why the enum's name() is used when setting it below.
        assertThat(error.getErrorType()).isEqualTo("UNKNOWN");
        assertThat(error.isErrorCleared()).isFalse();
        assertThat(error.isMissing()).isFalse();
        assertThat(error.isClearable()).isTrue();
        error.setErrorType(AgentAssetLocationError.ErrorType.REPLACED_LAST_OWNER.name());
        // An UNKNOWN error counts as clearable, but once the type is REPLACED_LAST_OWNER it no
        // longer is.
        assertThat(error.isClearable()).isFalse();
    }

    @Test
    void listRequestKeepsOneOfEqualRestraints() throws Exception {
        ListRequest request = new ListRequest();
        request.addQueryRestraint(restraint("client", "1001"));
        request.addQueryRestraint(restraint("client", "1001"));
        request.addQueryRestraint(restraint("client", "1002"));
        // Three adds leave two entries, so restraints with equal field and value count once; the
        // request therefore compares them by value, not identity.
        assertThat(request.getQueryRestraints()).hasSize(2);

        // Only the restraint and the fifth argument, the tracker id 3, are checked after the round
        // trip.
        AgentMessage message = new AgentMessage(restraint("matter", "M1"), 50, 2, 77L, 3);
        AgentMessage read = mapper.readValue(mapper.writeValueAsString(message), AgentMessage.class);
        assertThat(read.getQueryRestraint()).isEqualTo(restraint("matter", "M1"));
        assertThat(read.getTrackerId()).isEqualTo(3);
    }

    /**
     * Builds a fresh instance on every call, so every comparison in this class depends on value
     * equality.
     */
    private static QueryRestraint restraint(String field, String value) {
        QueryRestraint restraint = new QueryRestraint();
        restraint.setFieldName(field);
        restraint.setValue(value);
        return restraint;
    }
}
