package com.cytato.liveclass.iflytek.result.entity;

import java.util.ArrayList;

public class Sentence {

	public int beg_pos; //句子开始的时间
	public int end_pos; //句子结束的时间
	public float total_score; //句子总分
	public String content; //一个句子或短语的内容文本
	public int index;
	public int time_len; //句子的时长
	public int word_count; //句子中单词个数
	/**
	 * Stays null until assigned; no field in this class is initialised here.
	 */
	public ArrayList<Word> words; //存放句子中每个词的评测结果
}
