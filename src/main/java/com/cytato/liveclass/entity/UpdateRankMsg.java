/*
 * Parsed from an updateRank message; because Member is Comparable, the members list can be ordered
 * with Collections.sort.
 */
package com.cytato.liveclass.entity;

import java.util.List;

/**
 * interactiveCmd updateRank message: the members of group gid with their rank.
 */
public class UpdateRankMsg {
    private Command command;

    public Command getCommand() {
        return command;
    }

    public static class Command extends BaseCommand {
        private String gid;
        private List<Member> members;

        public String getGid() {
            return gid;
        }

        public List<Member> getMembers() {
            return members;
        }
    }

    /**
     * Sorts by rank, first place first.
     */
    public static class Member implements Comparable<Member> {
        private String avatar;
        private int rank;

        public String getAvatar() {
            return avatar;
        }

        @Override
        public int compareTo(Member other) {
            // Compares instead of subtracting, so extreme ranks cannot overflow. Ranks 3 and 1 put
            // 1 first, and equal ranks return 0, which a stable sort leaves in arrival order.
            return rank < other.rank ? -1 : (rank == other.rank ? 0 : 1);
        }
    }
}
