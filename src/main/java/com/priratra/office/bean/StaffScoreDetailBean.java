/*
 * Nests an assessment in data.score, which holds the header fields, the two total scores and the
 * form_content groups, each with its own item rows; data.record holds the approval steps.
 * StaffScoreNewConfirmAdapter shows one row per group and passes each group's index and content to
 * StaffScoreConfirmAdapter. Scores and full marks are all strings, so any total made from them
 * needs parsing first.
 */
package com.priratra.office.bean;

import java.util.List;

/**
 * 绩效考核详情
 */
public class StaffScoreDetailBean {

    public int err;
    public String msg;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public ScoreBean score;
        public List<RecordBean> record;

        public ScoreBean getScore() {
            return score;
        }

        public List<RecordBean> getRecord() {
            return record;
        }

        public static class ScoreBean {
            /**
             * id is an int, kept apart from the string ids of the item rows.
             */
            public int id;
            /**
             * button_type is an int, as in the other detail beans.
             */
            public int button_type;
            public String real_name;
            public String date;
            /**
             * 自评总分、领导评分总分
             */
            public String first_score;
            public String last_score;
            /**
             * Row order in StaffScoreNewConfirmAdapter follows this list, while the key passed for
             * each group follows its index field.
             */
            public List<FormContentBean> form_content;

            public int getId() {
                return id;
            }

            public int getButton_type() {
                return button_type;
            }

            public String getReal_name() {
                return real_name;
            }

            public String getDate() {
                return date;
            }

            public String getFirst_score() {
                return first_score;
            }

            public String getLast_score() {
                return last_score;
            }

            public List<FormContentBean> getForm_content() {
                return form_content;
            }

            /**
             * 考核大项，index 从 1 开始，是 StaffScoreUtil.confirmData 的键
             */
            public static class FormContentBean {
                /**
                 * An int here, while ContentBean.index is a String, so the two cannot be compared
                 * without conversion.
                 */
                public int index;
                public String name;
                /**
                 * Each entry becomes one row of the nested list under this group.
                 */
                public List<ContentBean> content;

                public int getIndex() {
                    return index;
                }

                public String getName() {
                    return name;
                }

                public List<ContentBean> getContent() {
                    return content;
                }

                public static class ContentBean {
                    public String id;
                    /**
                     * A String index of the item, separate from the group's int index.
                     */
                    public String index;
                    /**
                     * 满分
                     */
                    public String number;
                    /**
                     * matter and standard are the item's text and scoring standard, both plain
                     * strings.
                     */
                    public String matter;
                    public String standard;
                    /**
                     * staff_score and leader_score are text, so a blank or non-numeric value must
                     * be handled before being used as a number.
                     */
                    public String staff_score;
                    public String leader_score;

                    public String getId() {
                        return id;
                    }

                    public String getIndex() {
                        return index;
                    }

                    public String getNumber() {
                        return number;
                    }

                    public String getMatter() {
                        return matter;
                    }

                    public String getStandard() {
                        return standard;
                    }

                    public String getStaff_score() {
                        return staff_score;
                    }

                    public String getLeader_score() {
                        return leader_score;
                    }
                }
            }
        }
    }
}
