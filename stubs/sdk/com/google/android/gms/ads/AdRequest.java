// Stand-in for the Google Mobile Ads SDK's AdRequest: the builder only keeps what it is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
	public static final int GENDER_FEMALE = 2;

	final List<String> keywords;

	AdRequest(List<String> keywords) {
		this.keywords = keywords;
	}

	public static final class Builder {
		private final List<String> keywords = new ArrayList<>();

		/**
		 * Ignores the id, where the SDK would serve test ads to that device.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public Builder addKeyword(String keyword) {
			keywords.add(keyword);
			return this;
		}

		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest(keywords);
		}
	}
}
