/*
 * Plain data holder for one word's evaluation: its text, positions, score, error flag, phonetic
 * symbol and per-syllable results.
 */
package com.cytato.liveclass.iflytek.result.entity;

import java.util.ArrayList;

public class Word {

	public int beg_pos; //一个词的开始时间
	public int end_pos; //一个词的结束时间
	public float total_score; //该词的总分
	public String content; //该词的文本
	public int index;
	public int global_index;
	public int dp_message; //单词增错标志
	public int time_len;
	public ArrayList<Syll> sylls; //用来存放单词中每个音节的评测结果
	public String symbol; //该词的音标
}
