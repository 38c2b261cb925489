// Stand-in for Google Analytics' HitBuilders: builds the hit's parameter map (Measurement Protocol keys).
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder collects hit parameters in one map, skipping null values, and build returns a copy,
 * so later setter calls leave maps already built unchanged.
 */
public class HitBuilders {

	@SuppressWarnings("unchecked")
	public static class HitBuilder<T extends HitBuilder<T>> {
		final Map<String, String> map = new HashMap<>();

		T set(String key, String value) {
			if (value != null)
				map.put(key, value);
			return (T) this;
		}

		public T setCustomDimension(int index, String dimension) {
			return set("&cd" + index, dimension);
		}

		public T setCampaignParamsFromUrl(String url) {
			Uri uri = Uri.parse(url);
			set("&cs", uri.getQueryParameter("utm_source"));
			set("&cm", uri.getQueryParameter("utm_medium"));
			return set("&cn", uri.getQueryParameter("utm_campaign"));
		}

		public Map<String, String> build() {
			return new HashMap<>(map);
		}
	}

	public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
		public AppViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
		public ScreenViewBuilder() {
			set("&t", "screenview");
		}
	}

	public static class EventBuilder extends HitBuilder<EventBuilder> {
		public EventBuilder() {
			set("&t", "event");
		}

		public EventBuilder setCategory(String category) {
			return set("&ec", category);
		}

		public EventBuilder setAction(String action) {
			return set("&ea", action);
		}

		public EventBuilder setLabel(String label) {
			return set("&el", label);
		}

		public EventBuilder setValue(long value) {
			return set("&ev", Long.toString(value));
		}
	}
}
