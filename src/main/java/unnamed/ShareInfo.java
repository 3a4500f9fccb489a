/*
 * Parses a JSON string into share text fields and keeps the activity and listener beside them.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONObject;

public final class ShareInfo {
	private Activity activity;
	public String title;
	public String content;
	public String url;
	public String imageUrl;
	private ShareListener listener;

	public ShareInfo(Activity activity, String paramString, ShareListener listener) throws Exception{
		// Malformed JSON makes this throw JSONException, which the constructor passes on to its
		// caller.
		JSONObject localJSONObject = new JSONObject(paramString);
		// A missing key becomes an empty string. Other values go through toString, so {"title":5}
		// gives "5" and an explicit JSON null gives "null".
		paramString = localJSONObject.opt("title") == null ? "" : localJSONObject.opt("title").toString();
		String content = localJSONObject.opt("content") == null ? "" : localJSONObject.opt("content").toString();
		String url = localJSONObject.opt("url") == null ? "" : localJSONObject.opt("url").toString();
		String imgUrl = localJSONObject.opt("img") == null ? "" : localJSONObject.opt("img").toString();
		this.activity = activity;
		title = paramString;
		this.content = content;
		this.url = url;
		imageUrl = imgUrl;
		this.listener = listener;
	}

	public interface ShareListener
	{
	}
}
