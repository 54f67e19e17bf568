package com.cytato.liveclass.entity;

/**
 * onlineTest start message: question id, the page url of the question and its args (question type
 * and tid).
 */
public class OnlineTestCmdMsg {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        /**
         * The same id that OnlineTestCmdTypeParser reads first.
         */
        private int id;
        private String cmd;
        private String url;
        private Args args;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public Args getArgs() {
            return args;
        }
    }

    /**
     * Declared beside Command rather than inside it, yet it is the type of Command.args.
     */
    public static class Args {
        private String type;
        private int tid;

        public String getType() {
            return type;
        }

        public int getTid() {
            return tid;
        }
    }
}
