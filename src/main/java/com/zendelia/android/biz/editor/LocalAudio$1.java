/*
 * Builds the ordered list of audio choices on a background thread and hands it to the listener on
 * the UI thread. The list starts with NONE and LOCAL, adds CLOUD only when the musicSwitchOpen
 * flag in cloud_setting_pref is true, then adds the entries already held in
 * LocalAudio.OPERATION_AUDIO_LIST. Entries parsed from the assets "audios" folder come last.
 */
package com.zendelia.android.biz.editor;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.SharedPrefsUtils;

final class LocalAudio$1 extends AsyncTask<Void, Void, ArrayList<LocalAudio>> {
	final Context context;
	final LocalAudio.LoadListener listener;
	LocalAudio$1(Context context, LocalAudio.LoadListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected final ArrayList<LocalAudio> doInBackground(Void... params) {
		ArrayList<LocalAudio> audioArrayList = new ArrayList<LocalAudio>();
		LocalAudio.initData();
		audioArrayList.add(LocalAudio.NONE);
		audioArrayList.add(LocalAudio.LOCAL);

		boolean cloudSwitch = SharedPrefsUtils.getBoolean2(context, "cloud_setting_pref", "musicSwitchOpen", false);
		if (cloudSwitch) {
			audioArrayList.add(LocalAudio.CLOUD);
		}

		// Creates the shared list when it is absent, so the size check below cannot throw and the
		// static field is left non-null for later readers.
		if (LocalAudio.OPERATION_AUDIO_LIST == null) {
			LocalAudio.OPERATION_AUDIO_LIST = new ArrayList<>();
		}
		if (LocalAudio.OPERATION_AUDIO_LIST.size() > 0) {
			audioArrayList.addAll(LocalAudio.OPERATION_AUDIO_LIST);
		}

		ArrayList<JSONObject> builtInList = new ResourceManager().loadAllResourceFromAssets(context.getAssets(), "audios");
		if (builtInList != null && !builtInList.isEmpty()) {
			for (JSONObject json : builtInList) {
				LocalAudio audio = LocalAudio.parseJsonObject(context, json);
				if (audio != null) {
					audioArrayList.add(audio);
				}
			}
		}
		return audioArrayList;
	}

	@Override
	protected final void onPostExecute(ArrayList<LocalAudio> localAudios) {
		super.onPostExecute(localAudios);
		// With a null listener the built list is dropped.
		if (listener != null) {
			listener.onLoadSuccess(localAudios);
		}
	}
}
