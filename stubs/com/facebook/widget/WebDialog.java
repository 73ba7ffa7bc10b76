// Stand-in for com.facebook.widget.WebDialog of the legacy Facebook SDK: the feed and requests
// dialogs. show() records what was asked in StubAccount and answers as the person would.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.StubAccount;

public class WebDialog {

	public interface OnCompleteListener {
		public void onComplete(Bundle values, FacebookException error);
	}

	private final boolean feed;
	private final Bundle params;
	private final OnCompleteListener listener;

	WebDialog(boolean feed, Bundle params, OnCompleteListener listener) {
		this.feed = feed;
		this.params = params;
		this.listener = listener;
	}

	/**
	 * Nothing is shown and the listener is called at once, unlike the SDK, which opens a web
	 * dialog and answers only after the person sends or closes it.
	 */
	public void show() {
		if (StubAccount.cancelDialogs) {
			listener.onComplete(null,
					new FacebookOperationCanceledException("The dialog was cancelled"));
			return;
		}
		Bundle values = new Bundle();
		if (feed) {
			values.putString("post_id", StubAccount.post(params));
		} else {
			StubAccount.invites.add(new Bundle(params));
			values.putString("request", String.valueOf(StubAccount.invites.size()));
		}
		listener.onComplete(values, null);
	}

	public static class Builder {
		private final boolean feed;
		private final Bundle params;
		private OnCompleteListener listener;

		Builder(boolean feed, Bundle params) {
			this.feed = feed;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(feed, params, listener);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(true, params);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(false, params);
		}
	}
}
