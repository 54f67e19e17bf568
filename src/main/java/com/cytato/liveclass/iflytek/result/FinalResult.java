/*
 * Final result holding a return status and total score; toString prints both.
 */
package com.cytato.liveclass.iflytek.result;

public class FinalResult extends Result {

	public int ret; //返回状态
	public float total_score; //总分
	
	@Override
	public String toString() {

		return "返回值："+ret+"，总分："+total_score;
	}
}
