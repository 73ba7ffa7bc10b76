// Stand-in for Google Play services' PlusShare (com.google.android.gms.plus): only its Builder, which
// makes the Intent that shares the content URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND);

		public Builder(Activity activity) {
		}

		/**
		 * The connected client only signs the share as its person; the Intent is the same.
		 */
		public Builder(Activity activity, PlusClient plusClient) {
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra(Intent.EXTRA_TEXT, uri.toString());
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
