/*
 * Extracts only the top-level api and command.cmd from a JSON string, without mapping the rest of
 * the message.
 */
package com.cytato.liveclass.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineDocCmdTypeParser {
	private String api;
	private String cmd;

	/**
	 * optString returns an empty string for a missing key. If command is absent, cmd keeps its
	 * previous value, and malformed JSON leaves both fields unchanged.
	 */
	public void parseType(String message) {
		try {
			JSONObject jObject = new JSONObject(message);
			api = jObject.optString("api");
			JSONObject jobj = jObject.optJSONObject("command");
			if (jobj != null) {
				cmd = jobj.optString("cmd");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}
}
