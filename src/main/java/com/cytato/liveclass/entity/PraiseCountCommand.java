/*
 * Command carrying an int praise count alongside the inherited cmd name.
 */
package com.cytato.liveclass.entity;

public class PraiseCountCommand extends BaseCommand {
		int count;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
		
	}
