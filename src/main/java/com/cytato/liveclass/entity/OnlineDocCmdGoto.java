/*
 * Command that moves an online document to a page and step. Outer api and version strings wrap a
 * nested Command holding docID, pageIndex, stepIndex, target user, request id, an ack flag and a
 * testing flag. OnlineDocInfosHolder.isDocOnPageSpecify reads docID, pageIndex and stepIndex to
 * check whether the locally stored position already matches. Nothing is given a default, so
 * strings start null and numbers start at 0.
 */
package com.cytato.liveclass.entity;

public class OnlineDocCmdGoto {
	private String api;
	private String version;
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

	public static  class Command {
		private int requestID;
		private int needAck;
		private String cmd;
		private String docID;
		/**
		 * Compared for exact equality with OnlineDocInfo.pageIndex. That field starts at -1, so a
		 * freshly added doc does not match page 0 until updateLocalDocInfo stores a position.
		 */
		private int pageIndex;
		/**
		 * Must also equal the stored stepIndex for isDocOnPageSpecify to return true.
		 */
		private int stepIndex;
		private String targetUser;
		private int onTesting;

		public int getRequestID() {
			return requestID;
		}

		public void setRequestID(int requestID) {
			this.requestID = requestID;
		}

		public int getNeedAck() {
			return needAck;
		}

		public void setNeedAck(int needAck) {
			this.needAck = needAck;
		}

		public String getCmd() {
			return cmd;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public String getDocID() {
			return docID;
		}

		public void setDocID(String docID) {
			this.docID = docID;
		}

		public int getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getStepIndex() {
			return stepIndex;
		}

		public void setStepIndex(int stepIndex) {
			this.stepIndex = stepIndex;
		}

		public String getTargetUser() {
			return targetUser;
		}

		public void setTargetUser(String targetUser) {
			this.targetUser = targetUser;
		}

		public int getOnTesting() {
			return onTesting;
		}

		public void setOnTesting(int onTesting) {
			this.onTesting = onTesting;
		}

	}
}
