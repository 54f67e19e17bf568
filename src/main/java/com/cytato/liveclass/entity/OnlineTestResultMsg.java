/*
 * Built in three layers by setters and then serialised. Fill a Question, hand it to
 * Command.setArgs, then pass that Command to setCommand next to api and version. The field names
 * become the message's keys.
 */
package com.cytato.liveclass.entity;

/**
 * onlineTest report message: the answer qoption to question qid of test id, sent to the teacher.
 */
public class OnlineTestResultMsg {
    private String api;
    private String version;
    private Command command;

    public void setApi(String api) {
        this.api = api;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Its id identifies the test being answered, and the answer itself travels in args as a
     * Question.
     */
    public static class Command {
        private String cmd;
        private int id;
        private Question args;

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setArgs(Question args) {
            this.args = args;
        }

        public static class Question {
            private int qid;
            private String qoption;

            public void setQid(int qid) {
                this.qid = qid;
            }

            public void setQoption(String qoption) {
                this.qoption = qoption;
            }
        }
    }
}
