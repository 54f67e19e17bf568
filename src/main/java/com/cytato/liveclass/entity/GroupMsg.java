package com.cytato.liveclass.entity;

/**
 * interactiveCmd groupMsg message: the group (gid, gname) this student belongs to.
 */
public class GroupMsg {
    private Command command;

    public Command getCommand() {
        return command;
    }

    /**
     * Extends BaseCommand, so the inherited cmd is read along with gid and gname.
     */
    public static class Command extends BaseCommand {
        private String gid;
        private String gname;

        public String getGid() {
            return gid;
        }

        public String getGname() {
            return gname;
        }
    }
}
