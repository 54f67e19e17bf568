package com.tortavex.xue.model.bean;

import java.util.List;

/**
 * The user's purchased goods with their study results, and the reminders (e.g. a live lesson now)
 * shown above them.
 */
public class StudyBean extends BaseResponseBean {

    /**
     * There is no setter, so this is only filled when the reply is parsed.
     */
    private ResEntity res;

    public ResEntity getRes() {
        return res;
    }

    public static class ResEntity {
        private List<ListEntity> list;
        /**
         * The reminders are kept apart from list, so a reply can carry reminders and goods
         * independently.
         */
        private List<RemindEntity> remind;

        public List<ListEntity> getList() {
            return list;
        }

        public List<RemindEntity> getRemind() {
            return remind;
        }

        /**
         * A purchased product; price and paytime (seconds) are numeric strings used for sorting.
         */
        public static class ListEntity {
            private String id;
            private String name;
            /**
             * A string here, while ShoppingCartListBean holds template as an int, so compare the
             * two only after parsing.
             */
            private String template;
            /**
             * Sort by the parsed number. As strings, "100" sorts before "99".
             */
            private String price;
            /**
             * Seconds, so a larger value is a later payment; parse it before sorting for the same
             * reason as price.
             */
            private String paytime;
            private List<ResultsEntity> results;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getTemplate() {
                return template;
            }

            public String getPrice() {
                return price;
            }

            public String getPaytime() {
                return paytime;
            }

            public List<ResultsEntity> getResults() {
                return results;
            }

            /**
             * One study result row of the product; type selects how url is opened.
             */
            public static class ResultsEntity {
                private String tname;
                private String title;
                private String info;
                /**
                 * An int here, while RightsListBean keeps its state as a string.
                 */
                private int state;
                private String url;
                private int type;

                public String getTname() {
                    return tname;
                }

                public String getTitle() {
                    return title;
                }

                public String getInfo() {
                    return info;
                }

                public int getState() {
                    return state;
                }

                public String getUrl() {
                    return url;
                }

                public int getType() {
                    return type;
                }
            }
        }

        /**
         * A reminder: the lesson's title, its teacher, the button label gname and the url it
         * opens.
         */
        public static class RemindEntity {
            private String gname;
            private String tname;
            /**
             * title and url are public and have no getters, so callers read the fields directly.
             */
            public String title;
            public String url;

            public String getGname() {
                return gname;
            }

            public String getTname() {
                return tname;
            }
        }
    }
}
