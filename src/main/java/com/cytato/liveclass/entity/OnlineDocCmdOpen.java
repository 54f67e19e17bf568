package com.cytato.liveclass.entity;

/**
 * openDoc command: opens document docID of type docType at docUrl, for targetUser or, when that is
 * empty, for everyone; onTesting 1 means a test runs on it.
 */
public class OnlineDocCmdOpen {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;
        private String docID;
        private int docType;
        private String docUrl;
        /**
         * Empty targetUser means the document is for everyone.
         */
        private String targetUser;
        /**
         * A missing key reads as 0, meaning no test.
         */
        private int onTesting;

        public String getDocID() {
            return docID;
        }

        public int getDocType() {
            return docType;
        }

        public String getDocUrl() {
            return docUrl;
        }

        /**
         * The only setter, so docUrl is the one field that can be replaced after parsing.
         */
        public void setDocUrl(String docUrl) {
            this.docUrl = docUrl;
        }

        public String getTargetUser() {
            return targetUser;
        }

        public int getOnTesting() {
            return onTesting;
        }
    }
}
