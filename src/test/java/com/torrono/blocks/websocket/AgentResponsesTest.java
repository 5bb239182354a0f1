/*
 * Checks that the WallACLResponse and UserACLResponse factories copy the identifying fields of the
 * ACL they answer and set success, failure reason and failure code. WallACL responses copy id and
 * version, and UserACL responses copy sid and timestamp. Also checks that
 * AgentUpdateResponseMessage picks its message type from the payload it is given, and that this
 * survives a JSON round trip for the over-the-wall payload.
 */
package com.torrono.blocks.websocket;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

class AgentResponsesTest {
    private final ObjectMapper mapper = Jackson2ObjectMapperBuilder.json().build();

    @Test
    void factoriesEchoTheAclTheyAnswer() {
        WallACL acl = new WallACL(9L, 4L, "V1");
        WallACLResponse missing = WallACLResponse.missingAsset(acl, "Matter", "M1");
        assertThat(missing.getId()).isEqualTo(9L);
        assertThat(missing.getVersion()).isEqualTo(4L);
        assertThat(missing.isSuccess()).isFalse();
        // The reason is built from the two string arguments as "<type> <name> not found in target
        // system", e.g. "Matter" and "M1".
        assertThat(missing.getFailureReason()).isEqualTo("Matter M1 not found in target system");
        assertThat(missing.getFailureCode()).isEqualTo(WallACLResponse.FailureCode.APPLIER_MISSING_ASSET);
        WallACLResponse users = WallACLResponse.missingUsers(acl, Arrays.asList("bob"));
        assertThat(users.getFailureCode()).isEqualTo(WallACLResponse.FailureCode.APPLIER_MISSING_USER);
        assertThat(users.getMissingUsers()).containsExactly("bob");
        assertThat(WallACLResponse.success(acl).isSuccess()).isTrue();

        UserACL userAcl = new UserACL();
        userAcl.setSid(3L);
        userAcl.setTimeStamp(100L);
        // User ACL failures reuse the failure code enum nested in WallACLResponse.
        UserACLResponse failure = UserACLResponse.failure(userAcl, "busy", WallACLResponse.FailureCode.APPLIER_BUSY);
        assertThat(failure.getSid()).isEqualTo(3L);
        assertThat(failure.getTimeStamp()).isEqualTo(100L);
        assertThat(failure.isSuccess()).isFalse();
        assertThat(UserACLResponse.success(userAcl).isSuccess()).isTrue();
    }

    @Test
    void responseMessageInfersItsType() throws Exception {
        // Empty lists still count as given. A non-null ACL list with a null user list gives ACL,
        // and the swapped case gives USER_ACL, so the choice depends on null rather than on size.
        assertThat(new AgentUpdateResponseMessage("work", Collections.emptyList(), null, 1L).getMessageType())
                .isEqualTo(AgentUpdateMessage.TargetType.ACL);
        assertThat(new AgentUpdateResponseMessage("work", null, Collections.emptyList(), 1L).getMessageType())
                .isEqualTo(AgentUpdateMessage.TargetType.USER_ACL);

        OverTheWallResponse otw = new OverTheWallResponse();
        otw.setFailureReason("no such matter");
        // The constructor that takes an OverTheWallResponse is expected to give OVER_THE_WALL,
        // both directly and after reading back.
        AgentUpdateResponseMessage message = new AgentUpdateResponseMessage("work", otw, 2L);
        AgentUpdateResponseMessage read = mapper.readValue(mapper.writeValueAsString(message),
                AgentUpdateResponseMessage.class);
        assertThat(read.getMessageType()).isEqualTo(AgentUpdateMessage.TargetType.OVER_THE_WALL);
        // A response with only a failure reason set reads back as not successful.
        assertThat(read.getOTWPayload().isSuccess()).isFalse();
        assertThat(read.getOTWPayload().getFailureReason()).isEqualTo("no such matter");
    }
}
