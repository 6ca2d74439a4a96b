// OA 服务端的替身（测试与本地运行用）：通用流程记录，各类表单与供应链业务共用的提交、审批、撤销与历史。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.priratra.server.Store.o;

public class Flow {

    /** 审批动作，也是步骤选项 id 的末两位。 */
    public static final int AGREE = 1, REJECT = 2, RETURN = 3, FORWARD = 4;
    public static final String[] OPTION_NAMES = {"", "同意", "驳回", "退回", "转交"};

    public static class Step {
        public String key, name;
        public int user;
    }

    public int id, flowId, applicant, deptId, step, dcRowStatus, lastActor;
    public Integer parentId;
    public String module, title, createTime, updateTime, appPageId = "";
    /** 1 处理中，2 未通过，3 已结束，4 待提交（退回），5 已撤销。 */
    public int status;
    public final List<Step> steps = new ArrayList<>();
    /** 表单字段：提交的文本，或解析后的 JsonElement。 */
    public final Map<String, Object> fields = new LinkedHashMap<>();
    public final List<Map<String, Object>> history = new ArrayList<>();
    /** 处理过的人、抄送/知会的人、已读的知会人。 */
    public final Set<Integer> handled = new LinkedHashSet<>(), readers = new LinkedHashSet<>(), readBy = new LinkedHashSet<>();

    public int handler() {
        return status == 1 && step < steps.size() ? steps.get(step).user : 0;
    }

    public Step current() {
        return status == 1 && step < steps.size() ? steps.get(step) : null;
    }

    /** 详情的按钮：1 审核，2 撤销，3 重新提交加撤销，0 无。 */
    public int buttonType(int uid) {
        if (handler() == uid) {
            return 1;
        } else if (applicant == uid && status == 1) {
            return 2;
        } else if (applicant == uid && status == 4) {
            return 3;
        }
        return 0;
    }

    public String str(String key) {
        Object v = fields.get(key);
        if (v instanceof JsonElement) {
            JsonElement e = (JsonElement) v;
            return e.isJsonPrimitive() ? e.getAsString() : e.isJsonNull() ? "" : e.toString();
        }
        return v == null ? "" : String.valueOf(v);
    }

    /** 一条历史记录，字段齐全（value 里 comment、remark 为 ""，attachment 为 []）。 */
    public Map<String, Object> record(Store s, int type, int rowStatus, String title, int userId, String operation) {
        Store.User u = s.users.get(userId);
        Map<String, Object> row = o("type_id", type, "row_status", rowStatus, "title", title, "create_time", s.now(),
                "approve_name", u == null ? "" : u.real_name, "approve_dept_name", u == null ? "" : s.deptName(u.deptId()),
                "operation", operation, "receiver_name", "", "child_record_id", 0,
                "value", o("comment", "", "remark", "", "attachment", new JsonArray()));
        history.add(row);
        return row;
    }

    /** （重新）提交：按业务定义排审批人，从第一步开始，并通知审批人和知会人。 */
    public void submit(Store s) {
        steps.clear();
        Store.Module m = s.modules.get(module);
        for (int i = 0; m != null && i < m.steps.size(); i++) {
            JsonElement e = m.steps.get(i);
            JsonObject spec = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String role = e.isJsonObject() ? spec.get("role").getAsString() : e.getAsString();
            Step st = new Step();
            st.user = role.equals("applicant") ? applicant : s.resolve(role, applicant, deptId);
            if (st.user == 0 || (st.user == applicant && !role.equals("applicant"))) {
                continue;
            }
            st.key = spec.has("key") ? spec.get("key").getAsString() : "step" + (i + 1);
            st.name = spec.has("name") ? spec.get("name").getAsString() : s.roles.containsKey(role) ? s.roles.get(role) : role;
            steps.add(st);
        }
        Map<String, Object> last = history.isEmpty() ? null : history.get(history.size() - 1);
        if (last != null && Integer.valueOf(1).equals(last.get("type_id")) && Integer.valueOf(1).equals(last.get("row_status"))) {
            last.put("row_status", 0);
            last.put("title", s.name(applicant) + " 重新提交");
            last.put("create_time", s.now());
        } else {
            record(s, 1, 0, s.name(applicant) + " 提交申请", applicant, "提交");
        }
        status = 1;
        step = 0;
        updateTime = s.now();
        cc(s, Store.ids(str("receiver")));
        enterStep(s);
    }

    private void enterStep(Store s) {
        if (step >= steps.size()) {
            status = 3;
            record(s, 4, 0, "流程结束", applicant, "");
            tip(s, applicant, "审批通过", s.name(applicant));
            return;
        }
        Step st = steps.get(step);
        record(s, 2, 1, st.name, st.user, "");
        tip(s, st.user, "待您审批", s.name(applicant));
    }

    void cc(Store s, List<Integer> users) {
        for (int uid : users) {
            if (s.users.containsKey(uid) && readers.add(uid)) {
                readBy.remove(uid);
                tip(s, uid, "抄送给您", s.name(applicant));
            }
        }
    }

    /** 一条流程提醒（getflowtips）。 */
    public Store.Notice tip(Store s, int user, String content, String realName) {
        Store.Module m = s.modules.get(module);
        Store.Notice n = s.notice(user, 1, title, content, realName);
        n.module_id = module;
        n.record_id = String.valueOf(id);
        n.relate_id = String.valueOf(id);
        n.app_page_id = appPageId;
        n.name = m == null ? "" : m.name;
        return n;
    }

    /** 当前步骤给审批人的选项（node_status），名称不重复；id = 步骤号*100 + 动作。 */
    public List<Map<String, Object>> options() {
        List<Map<String, Object>> out = new ArrayList<>();
        int node = step + 1;
        for (int k = AGREE; k <= FORWARD; k++) {
            out.add(o("id", node * 100 + k, "node_id", node, "workflow_id", OfficeApi.parse(module), "next_node_id",
                    k == AGREE && node < steps.size() ? node + 1 : 0, "name", OPTION_NAMES[k], "operation_id", String.valueOf(k)));
        }
        return out;
    }

    /** 把客户端回传的选项 id 解成动作；不是当前步骤的选项视为已处理。 */
    public int decode(String nodeStatusId) {
        int v = OfficeApi.parse(nodeStatusId);
        if (v / 100 != step + 1 || v % 100 < AGREE || v % 100 > FORWARD) {
            throw Server.fail("该审批步骤已处理，请刷新");
        }
        return v % 100;
    }

    /** 当前审批人处理一步。p 里取 comment、remark、attachment（JSON 文本）、receiver、receiver_name。 */
    public void act(Store s, Store.User actor, int action, Map<String, String> p) {
        if (actor == null || actor.id != handler()) {
            throw Server.fail("您不是当前审批人，或该流程已处理");
        }
        List<Integer> receivers = Store.ids(p.get("receiver"));
        if (action == FORWARD && (receivers.isEmpty() || !s.users.containsKey(receivers.get(0)))) {
            throw Server.fail("请选择转交人");
        }
        mark(s, actor, p, action == FORWARD ? "转交给 " + s.name(receivers.get(0)) : OPTION_NAMES[action],
                action == REJECT ? 2 : action == RETURN ? 4 : 0);
        if (action == AGREE) {
            tip(s, applicant, actor.real_name + " 已同意", actor.real_name);
            step++;
            cc(s, receivers);
            enterStep(s);
        } else if (action == REJECT) {
            status = 2;
            tip(s, applicant, "未通过", actor.real_name);
            cc(s, receivers);
        } else if (action == RETURN) {
            status = 4;
            record(s, 1, 1, s.name(applicant), applicant, "");
            tip(s, applicant, "已退回，请修改后重新提交", actor.real_name);
            cc(s, receivers);
        } else {
            steps.get(step).user = receivers.get(0);
            enterStep(s);
        }
    }

    /** 把当前步骤的历史行记为已处理：时间、意见、备注、附件、抄送人、操作与状态。 */
    void mark(Store s, Store.User actor, Map<String, String> p, String operation, int rowStatus) {
        Map<String, Object> row = history.get(history.size() - 1);
        JsonElement att = Store.json(text(p, "attachment"));
        row.put("create_time", s.now());
        row.put("receiver_name", text(p, "receiver_name").replaceAll(",+$", ""));
        row.put("value", o("comment", text(p, "comment"), "remark", text(p, "remark"),
                "attachment", att.isJsonArray() ? att : new JsonArray()));
        row.put("operation", operation);
        row.put("row_status", rowStatus);
        handled.add(actor.id);
        lastActor = actor.id;
        updateTime = s.now();
    }

    private static String text(Map<String, String> p, String key) {
        return p.containsKey(key) ? p.get(key) : "";
    }

    /** 申请人撤销（进行中或被退回时）。 */
    public void cancel(Store s, Store.User u) {
        if (u.id != applicant) {
            throw Server.fail("只有申请人可以撤销");
        }
        if (status != 1 && status != 4) {
            throw Server.fail("流程已结束，不能撤销");
        }
        Map<String, Object> last = history.get(history.size() - 1);
        if (Integer.valueOf(1).equals(last.get("row_status"))) {
            history.remove(last);
        }
        status = 5;
        updateTime = s.now();
        record(s, 1, 5, "已撤销", applicant, "撤销");
    }

    /** 流程列表的一行（myflow/pending/processed/reading）。 */
    public Map<String, Object> row(Store s, int uid) {
        Store.Module m = s.modules.get(module);
        String opt = s.name(status == 1 ? handler() : (status == 2 || status == 3) && lastActor > 0 ? lastActor : applicant);
        return o("id", String.valueOf(id), "record_id", String.valueOf(id), "module_id", module, "app_page_id", appPageId,
                "new_title", title, "submit_time", createTime, "opt_name", opt, "row_status", String.valueOf(status),
                "dc_row_status", dcRowStatus, "is_read", readBy.contains(uid) ? "1" : "0", "name", m == null ? "" : m.name,
                "real_name", s.name(applicant), "workflow_type_id", s.groupId(m));
    }
}
