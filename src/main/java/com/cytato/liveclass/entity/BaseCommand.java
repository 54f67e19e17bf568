/*
 * Holds the command name string that PraiseCountCommand inherits.
 */
package com.cytato.liveclass.entity;

public class BaseCommand {
	public String cmd;

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

}
