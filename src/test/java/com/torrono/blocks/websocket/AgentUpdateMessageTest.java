/*
 * Checks AgentUpdateMessage's static compress and decompress on ACL updates, over-the-wall
 * messages and applier asset details. Decompress must restore the target type, the system name and
 * nested fields. Compress returns a message flagged as compressed whose plain ACL list is empty,
 * and decompress rebuilds the payload from it. A message with nothing compressed fails with
 * AgentCompressionException. Also checks constructor validation and the security-version check
 * over the ACLs in a message.
 */
package com.torrono.blocks.websocket;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.torrono.blocks.agentConfig.AclApplierCommonConfig.SecurityVersion;
import com.torrono.blocks.exceptions.AgentCompressionException;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class AgentUpdateMessageTest {

    @Test
    void aclUpdateSurvivesCompressAndDecompress() {
        Group group = new Group();
        group.setName("accounting");
        group.setMemberIds(Arrays.asList("u1", "u2"));
        AssetProperty property = new AssetProperty();
        property.setName("office");
        property.setValue("London");
        WallACL acl = new WallACL(7L, 3L, "V2");
        acl.setClient("1001");
        acl.setMatter("M1");
        acl.setDefaultAccess("deny");
        acl.setAllowList(Arrays.asList("alice"));
        acl.setGroups(Collections.singletonList(group));
        acl.setPropertySets(Collections.singletonMap("set", Collections.singletonList(property)));
        // The fourth argument is the user ACL list, left empty here.
        AgentUpdateMessage message = new AgentUpdateMessage(AgentUpdateMessage.TargetType.ACL, "work",
                Collections.singletonList(acl), Collections.emptyList());

        AgentUpdateMessage compressed = AgentUpdateMessage.compress(message);
        AgentUpdateMessage restored = AgentUpdateMessage.decompress(compressed);

        assertThat(compressed.isCompressed()).isTrue();
        // After compression the ACL list is empty rather than null, so the data is carried only in
        // compressed form.
        assertThat(compressed.getAclUpdatePayload()).isEmpty();
        assertThat(restored.getTargetType()).isEqualTo(AgentUpdateMessage.TargetType.ACL);
        assertThat(restored.getTargetSystemName()).isEqualTo("work");
        WallACL restoredAcl = restored.getAclUpdatePayload().get(0);
        assertThat(restoredAcl.getServerId()).isEqualTo(7L);
        assertThat(restoredAcl.getAllowList()).containsExactly("alice");
        // Nested groups with their member lists, and property sets keyed by name, must come back
        // intact after decompression.
        assertThat(restoredAcl.getGroups().get(0).getName()).isEqualTo("accounting");
        assertThat(restoredAcl.getGroups().get(0).getMemberIds()).containsExactly("u1", "u2");
        assertThat(restoredAcl.getPropertySets().get("set").get(0).getValue()).isEqualTo("London");
    }

    @Test
    void otherPayloadsSurviveCompressAndDecompress() {
        OverTheWallMessage otw = new OverTheWallMessage();
        otw.setClient("1001");
        otw.setMatter("M1");
        otw.setUserIds(Arrays.asList("bob"));
        AgentUpdateMessage otwMessage = AgentUpdateMessage.decompress(AgentUpdateMessage.compress(
                new AgentUpdateMessage(AgentUpdateMessage.TargetType.OVER_THE_WALL, "work", otw)));
        assertThat(otwMessage.getOtwPayload().getMatter()).isEqualTo("M1");
        assertThat(otwMessage.getOtwPayload().getUserIds()).containsExactly("bob");

        AssetDetails details = new AssetDetails();
        details.setSid(5L);
        details.setClientId("1001");
        details.setMatterId("M2");
        AgentUpdateMessage assetMessage = AgentUpdateMessage.decompress(AgentUpdateMessage.compress(
                new AgentUpdateMessage(AgentUpdateMessage.TargetType.APPLIER_UPDATE,
                        Collections.singletonList(details), "fs")));
        assertThat(assetMessage.getAssetDetails().get(0).getSid()).isEqualTo(5L);
        assertThat(assetMessage.getAssetDetails().get(0).getMatterId()).isEqualTo("M2");
    }

    @Test
    void decompressWithoutDataFails() {
        // A default-constructed message holds no compressed data, so decompress throws
        // AgentCompressionException.
        assertThatThrownBy(() -> AgentUpdateMessage.decompress(new AgentUpdateMessage()))
                .isInstanceOf(AgentCompressionException.class);
        // The constructor that takes ACL and user ACL lists rejects APPLIER_UPDATE as target type
        // with IllegalArgumentException.
        assertThatThrownBy(() -> new AgentUpdateMessage(AgentUpdateMessage.TargetType.APPLIER_UPDATE, "work",
                Collections.emptyList(), Collections.emptyList())).isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void securityVersionSkipsBlankEntriesAndIgnoresCase() {
        WallACL v2 = new WallACL(1L, 1L, "v2");
        // A version that is only whitespace, used to show that blank entries are skipped.
        WallACL blank = new WallACL(2L, 1L, " ");
        AgentUpdateMessage message = new AgentUpdateMessage(AgentUpdateMessage.TargetType.ACL, "work",
                Arrays.asList(v2, blank), null);
        // V2 passes because "v2" matches ignoring case and the blank entry is skipped instead of
        // counting as a mismatch. V1 fails because the only non-blank entry is v2.
        assertThat(message.isValidSecurityVersion(SecurityVersion.V2)).isTrue();
        assertThat(message.isValidSecurityVersion(SecurityVersion.V1)).isFalse();
    }
}
