/*
 * Wraps the questionnaire submission result. Its res carries msg, state and scores, all kept as
 * Strings.
 */
package com.tortavex.xue.model.bean;

/**
 * 问卷提交Bean
 */

public class AddQuestionResponseBean extends BaseResponseBean{

    public AddQuestionBean res;

    public class AddQuestionBean{
        public String msg;

        public String state;

        public String scores;
    }

}
