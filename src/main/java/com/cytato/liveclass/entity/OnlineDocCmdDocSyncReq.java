/*
 * Request to sync an online document. The outer object defaults api to "onlineDoc" and version to
 * "1.0". Its nested Command defaults cmd to "requestDocSync", needAck to 0 and aspects to an empty
 * string, and leaves requestID, docID and from for the caller to set. The command field starts
 * null and must be attached with setCommand.
 */
package com.cytato.liveclass.entity;

public class OnlineDocCmdDocSyncReq {
	private String api = "onlineDoc";
	private String version = "1.0";
	private Command command;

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

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	/**
	 * requestID is a String here, whereas OnlineDocCmdGoto.Command uses an int.
	 */
	public static class Command {
		private int needAck = 0;
		private String requestID;
		private String cmd = "requestDocSync";
		private String docID;
		private String aspects = "";
		private String from;

		public String getDocID() {
			return docID;
		}

		public void setDocID(String docID) {
			this.docID = docID;
		}

		public int getNeedAck() {
			return needAck;
		}

		public void setNeedAck(int needAck) {
			this.needAck = needAck;
		}

		public String getRequestID() {
			return requestID;
		}

		public void setRequestID(String requestID) {
			this.requestID = requestID;
		}

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getAspects() {
			return aspects;
		}

		public void setAspects(String aspects) {
			this.aspects = aspects;
		}

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}
	}
}
