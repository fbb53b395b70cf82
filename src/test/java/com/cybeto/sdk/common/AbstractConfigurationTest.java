/*
 * Robolectric tests of AbstractConfiguration's JSON parsing through a minimal subclass. They cover
 * the defaults when optional keys are absent, and how a given activeEventGroups list replaces them
 * and drops unknown names. They also check that a disabled configuration keeps its reason but no
 * groups, and that a missing required key throws. The last test covers the static URL rewrite
 * between the live hosts and the sandbox proxy.
 */
package com.cybeto.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cybeto.sdk.common.AbstractConfiguration.EventGroup;

import java.net.URL;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractConfigurationTest {
	static class Configuration extends AbstractConfiguration {
		Configuration(String json) throws JSONException {
			// The constructor gets a fixed 42L second argument; no test reads it back.
			super(new JSONObject(json), 42L);
		}
	}

	/**
	 * Both keys are required, as aMissingRequiredKeyFails shows by leaving out refreshInterval.
	 */
	private static final String REQUIRED = "\"lastResponseTs\": 7, \"refreshInterval\": 3600";

	@Test
	public void enabledWithoutGroupsTakesTheDefaults() throws Exception {
		Configuration configuration = new Configuration("{\"enabled\": true, " + REQUIRED + "}");

		assertTrue(configuration.isEnabled());
		assertEquals(7L, configuration.getLastResponseTimestamp());
		assertEquals(3600, configuration.getRefreshInterval());
		// These are the values expected when only enabled and the two required keys are given.
		assertEquals(60, configuration.getEventsIntervalSeconds());
		assertFalse(configuration.isEventsEnabled());
		assertEquals(100, configuration.getEventsBatchSize());
		assertEquals(86400, configuration.getDefaultHttpRetryIntervalSecs());
		assertEquals("", configuration.getEventsReportingId());
		assertEquals("", configuration.getDisabledReason());
		// With no activeEventGroups key, an enabled configuration gets these four groups.
		assertEquals(EnumSet.of(EventGroup.REWARD, EventGroup.CLIENT_SERVICE, EventGroup.CLICK_URL, EventGroup.GMS),
				configuration.getActiveEventGroups());
	}

	@Test
	public void givenGroupsReplaceTheDefaultsAndAnUnknownOneIsSkipped() throws Exception {
		Configuration configuration = new Configuration("{\"enabled\": true, " + REQUIRED
				+ ", \"activeEventGroups\": [\"OFFERING\", \"NO_SUCH_GROUP\", \"GMS\"], \"eventsEnabled\": true}");

		// OFFERING and GMS are kept, while NO_SUCH_GROUP is skipped rather than failing the parse.
		assertEquals(EnumSet.of(EventGroup.OFFERING, EventGroup.GMS), configuration.getActiveEventGroups());
		assertTrue(configuration.isEventsEnabled());
	}

	@Test
	public void disabledKeepsItsReasonAndNoGroups() throws Exception {
		Configuration configuration = new Configuration("{\"enabled\": false, " + REQUIRED
				+ ", \"disabledReason\": \"paused\", \"activeEventGroups\": [\"GMS\"]}");

		assertFalse(configuration.isEnabled());
		assertEquals("paused", configuration.getDisabledReason());
		// The given GMS group is not kept when enabled is false.
		assertTrue(configuration.getActiveEventGroups().isEmpty());
	}

	@Test(expected = JSONException.class)
	public void aMissingRequiredKeyFails() throws Exception {
		// refreshInterval is missing here.
		new Configuration("{\"enabled\": true, \"lastResponseTs\": 7}");
	}

	@Test
	public void urlsAreRewrittenForTheSandboxAndBack() throws Exception {
		Map<String, URL> urls = new HashMap<String, URL>();
		urls.put("storage", new URL("https://storage.googleapis.com/a/b.json"));
		urls.put("cdn", new URL("https://cdn.cybeto.com/c.png"));
		urls.put("other", new URL("https://example.com/d"));

		AbstractConfiguration.rewriteUrlsForEnvironment(urls, true);
		// Only the storage and cdn hosts change: storage.googleapis.com becomes the proxy host,
		// https drops to http, and other URLs are left alone.
		assertEquals("http://stg-proxy.cybeto.com/a/b.json", urls.get("storage").toString());
		assertEquals("http://cdn.cybeto.com/c.png", urls.get("cdn").toString());
		assertEquals("https://example.com/d", urls.get("other").toString());

		// false restores the live https URLs, so the rewrite round-trips on the same map.
		AbstractConfiguration.rewriteUrlsForEnvironment(urls, false);
		assertEquals("https://storage.googleapis.com/a/b.json", urls.get("storage").toString());
		assertEquals("https://cdn.cybeto.com/c.png", urls.get("cdn").toString());
		assertEquals("https://example.com/d", urls.get("other").toString());
	}
}
