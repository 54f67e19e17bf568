package com.cytato.liveclass.entity;

import com.cytato.liveclass.utils.Json;

import java.util.LinkedHashMap;

/**
 * docSendMessage command: a message msg with a free-form body that one copy of a document sends
 * to the others through the channel.
 */
public class OnlineDocCmdMsg {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command {
        private String cmd;
        private String docID;
        private Content content;

        public Content getContent() {
            return content;
        }

        public static class Content {
            private String msg;
            private Body body;

            public String getMsg() {
                return msg;
            }

            public Body getBody() {
                return body;
            }

            /**
             * The body is whatever object the sending document put there; it is kept whole so that
             * it can be handed on to the local document.
             */
            public static class Body extends LinkedHashMap<String, Object> {

                /**
                 * Goes through the shared Json instance, so it produces the same JSON format as
                 * every other message.
                 */
                public String toJsonString() {
                    return Json.get().toJson(this);
                }
            }
        }
    }
}
