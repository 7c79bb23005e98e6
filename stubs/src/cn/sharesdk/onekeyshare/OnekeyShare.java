/* Stand-in for the ShareSDK one-key share screen (not rebuilt): show() hands title, text and url to Android's share chooser (ACTION_SEND) and reports to the callback. */
package cn.sharesdk.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	public interface ShareListener {
		void onComplete(Context context);

		void onError(Context context, Throwable t);
	}

	private String title, text, url, comment;
	private ShareListener callback;

	public void setNotification(int icon, String name) {
	}

	public void setAddress(String address) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setCallback(ShareListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text != null && url != null && !text.contains(url) ? text + " " + url : text);
		Intent chooser = Intent.createChooser(send, comment);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
			if (callback != null) {
				callback.onComplete(context);
			}
		} catch (ActivityNotFoundException e) {
			if (callback != null) {
				callback.onError(context, e);
			}
		}
	}
}
