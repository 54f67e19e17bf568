package com.cytato.liveclass.iflytek.result.entity;

/**
 * Evaluation result of one syllable of a Word.
 */
public class Syll {
}
