/*
 * Fills the chat page's configuration through setters only, with no getters, so a field-based
 * serializer such as Gson has to read the private fields. Each field name is then the JSON key the
 * page receives, and renaming a field changes what the page sees.
 */
package com.cytato.liveclass.entity;

/**
 * Configuration handed to the chat page as JSON: the channel server address, the channel type,
 * log mode, language and the user who enters.
 */
public class ChatConfigInfo {
    private String address;
    private int channeltype;
    private int logmode;
    private int language;
    /**
     * Serialised as a nested object that holds the entering user's details.
     */
    private UserInfo user;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChanneltype(int channeltype) {
        this.channeltype = channeltype;
    }

    public void setLogmode(int logmode) {
        this.logmode = logmode;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    /**
     * It is static, so it can be built without a ChatConfigInfo: fill it, then pass it to setUser.
     */
    public static class UserInfo {
        private String userid;
        private String username;
        private String role;
        private String avatar;
        private String code;
        private String token;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
