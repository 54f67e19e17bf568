/*
 * Shape of a hand-up message: api name, version and actor id, plus a nested Status that carries
 * the command, hand-up and authorize values, all as strings.
 */
package com.cytato.liveclass.entity;

public class HandupCmdMsg {

	private String api;
	private String version;
	private String actorId;
	/**
	 * Holds a single Status object despite the plural name, and stays null until setStates is
	 * called.
	 */
	private Status states;

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getActorId() {
		return actorId;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public Status getStates() {
		return states;
	}

	public void setStates(Status states) {
		this.states = states;
	}

	/**
	 * Static, so it can be created on its own and then attached with setStates.
	 */
	public static class Status {
		private String cmd;
		private String handup;
		private String authorize;

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getHandup() {
			return handup;
		}

		public void setHandup(String handup) {
			this.handup = handup;
		}

		public String getAuthorize() {
			return authorize;
		}

		public void setAuthorize(String authorize) {
			this.authorize = authorize;
		}

	}
}
