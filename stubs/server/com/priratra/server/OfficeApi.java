// OA 服务端的替身（测试与本地运行用）：办公表单（其他事项、用车、物品领用与预购、印章刻印与使用），以及各表单共用的起始、保存与详情视图。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class OfficeApi implements Server.Handler {

    /** 不存进表单字段的参数。 */
    private static final List<String> SKIP = Arrays.asList("platform", "session_key", "action", "method", "flow_id", "id",
            "workflow_id", "record_id");
    private final Store s;

    OfficeApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/other/contract", "/api/other/detailapp", "/api/administration/car",
                "/api/administration/detailapp", "/api/article/index", "/api/article/detail", "/api/article/reservation",
                "/api/signet/index", "/api/signet/detail", "/api/signet/signetuse", "/api/signet/detailuse");
    }

    static boolean saving(Server.Req r) {
        return r.s("action").equals("save") || r.s("method").equals("save");
    }

    /** 保存表单：有 id 时重新提交被退回的记录，否则新建并交给第一位审批人。jsonKeys 为 JSON 文本字段。 */
    static Flow save(Store s, Server.Req r, String module, String... jsonKeys) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!SKIP.contains(e.getKey())) {
                fields.put(e.getKey(), e.getValue().trim());
            }
        }
        for (String key : jsonKeys) {
            fields.put(key, Store.json(r.s(key)));
        }
        int deptId = r.i("dept_id", r.user.deptId());
        if (!s.depts.containsKey(deptId)) {
            throw Server.fail("请选择部门");
        }
        r.msg = "提交成功";
        if (r.s("id").isEmpty()) {
            return s.startFlow(module, r.user.id, deptId, fields);
        }
        Flow f = s.flow(r.s("id"));
        if (f == null || f.applicant != r.user.id || !f.module.equals(module) || f.status != 4) {
            throw Server.fail("该申请不能重新提交");
        }
        f.fields.clear();
        f.fields.putAll(fields);
        f.deptId = deptId;
        f.submit(s);
        return f;
    }

    /** 表单起始数据：姓名、流程定义 id、可选部门。 */
    static Map<String, Object> start(Store s, Server.Req r, String module) {
        return o("real_name", r.user.real_name, "flow_id", s.modules.get(module).flow_id, "dept", s.userDepts(r.user));
    }

    /** 重新提交时回填的记录（record_id）；新建时为 null。 */
    static Flow edit(Store s, Server.Req r, String module) {
        if (r.s("record_id").isEmpty()) {
            return null;
        }
        Flow f = s.flow(r.s("record_id"));
        if (f == null || !f.module.equals(module)) {
            throw Server.fail("记录不存在");
        }
        return f;
    }

    /** 详情要看的记录（id）。 */
    static Flow detail(Store s, Server.Req r) {
        Flow f = s.flow(r.s("id"));
        if (f == null) {
            throw Server.fail("记录不存在");
        }
        return f;
    }

    /** 记录的视图：提交的字段（keys 缺省为 ""），加上申请人、部门、时间、状态和给 uid 的按钮。 */
    static Map<String, Object> view(Store s, Flow f, int uid, String... keys) {
        Map<String, Object> v = new LinkedHashMap<>(f.fields);
        for (String key : keys) {
            if (!v.containsKey(key)) {
                v.put(key, "");
            }
        }
        v.putAll(o("id", f.id, "staff_id", f.applicant, "real_name", s.name(f.applicant), "dept_id", f.deptId,
                "dept_name", s.deptName(f.deptId), "flow_id", f.flowId, "row_status", f.status, "create_time", f.createTime,
                "update_time", f.updateTime, "button_type", f.buttonType(uid), "is_processer", f.handler() == uid ? 1 : 0,
                "status_id", Arrays.asList("3", "4")));
        return v;
    }

    /** 种子表里 id 对应的一项。 */
    static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** 种子里的 {id, name} 表。 */
    static List<Object> idNames(JsonArray list) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject t = e.getAsJsonObject();
            out.add(o("id", t.get("id").getAsInt(), "name", t.get("name").getAsString()));
        }
        return out;
    }

    static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Object handle(Server.Req r) {
        int uid = r.user.id;
        switch (r.path) {
            case "/api/other/contract":
            case "/api/administration/car":
            case "/api/signet/signetuse": {
                String module = r.path.endsWith("contract") ? "16" : r.path.endsWith("car") ? "10" : "14";
                if (saving(r)) {
                    if (module.equals("14") && !r.s("file_num").matches("\\d+")) {
                        throw Server.fail("请输入正确的文件份数");
                    }
                    save(s, r, module, module.equals("10") ? new String[0] : new String[]{"attachment"});
                    return null;
                }
                Map<String, Object> d = start(s, r, module);
                Flow f = edit(s, r, module);
                if (f != null) {
                    d.put(module.equals("14") ? "table" : "ac_list", module.equals("16") ? view(s, f, uid, "name", "remark")
                            : module.equals("10") ? view(s, f, uid, "addr", "start_date", "end_date", "cont")
                            : view(s, f, uid, "title", "file_name", "remark"));
                }
                return d;
            }
            case "/api/other/detailapp":
                return detailOf(r, "contract", "name", "remark");
            case "/api/administration/detailapp":
                return detailOf(r, "car", "addr", "start_date", "end_date", "cont");
            case "/api/signet/detailuse":
                return detailOf(r, "detail", "title", "file_name", "remark");
            case "/api/article/index": {
                if (saving(r)) {
                    JsonArray items = new JsonArray();
                    JsonElement list = Store.json(r.s("content"));
                    for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                        JsonObject in = e.getAsJsonObject(), item = new JsonObject();
                        JsonElement name = in.get("name");
                        item.addProperty("name", name == null ? "" : name.isJsonObject() ? name.getAsJsonObject().get("name").getAsString() : name.getAsString());
                        item.addProperty("number", in.has("number") ? in.get("number").getAsString() : "");
                        item.addProperty("unit", in.has("unit") ? in.get("unit").getAsString() : "");
                        items.add(item);
                    }
                    if (items.size() == 0) {
                        throw Server.fail("请添加领用物品");
                    }
                    save(s, r, "12").fields.put("content", items);
                    return null;
                }
                Map<String, Object> d = start(s, r, "12");
                d.put("article_stock_list", s.seed.getAsJsonArray("article_stock"));
                Flow f = edit(s, r, "12");
                if (f != null) {
                    d.put("ac_list", view(s, f, uid));
                }
                return d;
            }
            case "/api/article/detail":
                return detailOf(r, "ac_list");
            case "/api/article/reservation": {
                int dept = r.i("dept_id", r.user.deptId());
                if (r.s("content").isEmpty()) {
                    throw Server.fail("请输入预购物品");
                }
                s.preorders.add(o("id", s.nextId(), "staff_id", r.user.id, "dept_id", dept, "dept_name", s.deptName(dept),
                        "content", r.s("content"), "create_time", s.now()));
                r.msg = "提交成功";
                return null;
            }
            case "/api/signet/index": {
                if (saving(r)) {
                    if (find(s.seed.getAsJsonArray("seal_types"), r.s("type_id")) == null) {
                        throw Server.fail("请选择印章类型");
                    }
                    save(s, r, "13");
                    return null;
                }
                Map<String, Object> d = start(s, r, "13");
                d.put("type", idNames(s.seed.getAsJsonArray("seal_types")));
                Flow f = edit(s, r, "13");
                if (f != null) {
                    d.put("table", view(s, f, uid, "title", "content", "other_content"));
                }
                return d;
            }
            default: {
                Flow f = detail(s, r);
                Map<String, Object> v = view(s, f, uid, "title", "content", "other_content");
                JsonObject type = find(s.seed.getAsJsonArray("seal_types"), f.str("type_id"));
                v.put("type_id", type == null ? "" : type.get("name").getAsString());
                return o("detail", v, "record", f.history);
            }
        }
    }

    private Object detailOf(Server.Req r, String key, String... keys) {
        Flow f = detail(s, r);
        return o(key, view(s, f, r.user.id, keys), "record", f.history);
    }
}
