/*
 * Checks AgentMissingAsset and AgentMissingUser. Name matching ignores case and the type field but
 * never matches across the two classes. A found item counts as more recent than a failed one, and
 * a later failure timestamp wins. AgentMissingItemReport must leave nulls and derived flags out of
 * its JSON and still read back correctly.
 */
package com.torrono.blocks.websocket.missing;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder;

class AgentMissingItemTest {

    @Test
    void matchesByNameIgnoresCaseAndType() {
        // The third argument is a type, which matchesByName ignores; a null matter does not match
        // "M1".
        AgentMissingAsset asset = new AgentMissingAsset("C1", null, "wall");
        assertThat(asset.matchesByName(new AgentMissingAsset("c1", null, "other"))).isTrue();
        assertThat(asset.matchesByName(new AgentMissingAsset("c1", "M1", "wall"))).isFalse();
        assertThat(new AgentMissingAsset("C1", "M1", null).matchesByName(new AgentMissingAsset("C1", "m1", null)))
                .isTrue();
        // An asset never matches a user, even when its client id and the user id are the same
        // text.
        assertThat(asset.matchesByName(new AgentMissingUser("C1"))).isFalse();
        assertThat(new AgentMissingUser("Bob").matchesByName(new AgentMissingUser("BOB"))).isTrue();
    }

    @Test
    void foundItemsAndLaterFailuresAreMoreRecent() {
        AgentMissingUser found = new AgentMissingUser("bob");
        AgentMissingUser early = new AgentMissingUser("bob");
        early.setLastFailureTimestamp(10L);
        AgentMissingUser late = new AgentMissingUser("bob");
        late.setLastFailureTimestamp(20L);
        // A user with no failure timestamp counts as found and is more recent than any failed one.
        // Among failed ones the higher timestamp wins, so 20 beats 10.
        assertThat(found.isMoreRecentThan(late)).isTrue();
        assertThat(late.isMoreRecentThan(found)).isFalse();
        assertThat(late.isMoreRecentThan(early)).isTrue();
        assertThat(early.isMoreRecentThan(late)).isFalse();
    }

    @Test
    void reportJsonLeavesOutNullsAndDerivedFlags() throws Exception {
        ObjectMapper mapper = Jackson2ObjectMapperBuilder.json().build();
        AgentMissingItemReport report = new AgentMissingItemReport();
        report.setTargetSystemName("work");
        AgentMissingUser user = new AgentMissingUser("bob");
        user.setLastFailureTimestamp(5L);
        report.getMissingUsers().add(user);
        report.getMissingAssets().add(new AgentMissingAsset("C1", "M1", "wall"));

        String json = mapper.writeValueAsString(report);
        AgentMissingItemReport read = mapper.readValue(json, AgentMissingItemReport.class);

        // The trailing quote in "missing\"" rules out a key named exactly missing while still
        // allowing missingUsers and missingAssets. The derived flags and null fields must not
        // appear either.
        assertThat(json).doesNotContain("tenant", "found", "missing\"", "TOPIC");
        assertThat(read.getMissingUsers().get(0).getUserId()).isEqualTo("bob");
        // The missing flag is not written to JSON, so it is worked out again on the reading side,
        // and here it comes back true.
        assertThat(read.getMissingUsers().get(0).isMissing()).isTrue();
        assertThat(read.getMissingAssets().get(0).getMatterId()).isEqualTo("M1");
    }
}
