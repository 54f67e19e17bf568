package com.cytato.liveclass.entity;

/**
 * Body of a document's report.test.score message: the score and which animation shows it (1
 * question, 2 read, 3 timeout, 4 wrong).
 */
public class ReportScoreBody {
    /**
     * A missing key reads as 0, which is none of the four animations.
     */
    private int animation;
    private int score;

    public int getAnimation() {
        return animation;
    }

    public int getScore() {
        return score;
    }
}
