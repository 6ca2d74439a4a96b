/*
 * Holds one assessment detail row as four strings filled by setters; StaffScoreDetailInfoAdapter
 * reads quota and the two scores.
 */
package com.priratra.office.bean;

/**
 * 绩效考核详情的一行：考核项、自评分、领导评分
 */
public class AllContentBean {

    /**
     * id has a setter but no getter, so this class never hands it back.
     */
    private String id;
    private String quota;
    /**
     * Scores are kept as text, so any arithmetic on them needs parsing first.
     */
    private String staff_score;
    private String leader_score;

    public void setId(String id) {
        this.id = id;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public void setStaff_score(String staff_score) {
        this.staff_score = staff_score;
    }

    public void setLeader_score(String leader_score) {
        this.leader_score = leader_score;
    }

    public String getQuota() {
        return quota;
    }

    public String getStaff_score() {
        return staff_score;
    }

    public String getLeader_score() {
        return leader_score;
    }
}
