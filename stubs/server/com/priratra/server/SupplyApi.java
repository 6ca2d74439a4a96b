// OA 服务端的替身（测试与本地运行用）：供应链业务（模块 18–37）的详情、按当前步骤审批、子流程（特批、内容修改、押汇）与风控查询。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class SupplyApi implements Server.Handler {

    private static final String PATHS = "certifybook/detail certifybook/editcontentdetail certifybook/specialDetail "
            + "shippingorder/detail shippingorder/specialdetail paytax/detail borrowtax/detail payborrow/detail replayborrow/detail "
            + "carapplication/detail revised/detail revokecard/detail transfer/detail exhibition/detail backlibrary/detail "
            + "dangercontrol/detail certifybook/approve certifybook/ccapprove certifybook/confirmdate certifybook/editapprove "
            + "certifybook/submitCB certifybook/submitQA certifybook/submitYA certifybook/yalsapprove certifybook/changeCertify "
            + "shippingorder/approve shippingorder/approveca shippingorder/approvecb shippingorder/approvecc shippingorder/approveyb "
            + "shippingorder/approveyc paytax/approve paytax/approvecb paytax/approveconfirmdate paytax/submitqa borrowtax/approve "
            + "borrowtax/approvecb borrowtax/approveqa borrowtax/confirmdate payborrow/approve payborrow/approvecb payborrow/approveqa payborrow/confirmdate "
            + "replayborrow/approve replayborrow/approvecb replayborrow/approveqa replayborrow/confirmdate revised/approve "
            + "revised/approvecb revised/approvecc revised/approveqa revised/approveya revokecard/approve revokecard/approvecc "
            + "carapplication/approve carapplication/approveyc carapplication/submityd transfer/approve exhibition/approve "
            + "backlibrary/approve dangercontrol/approve dangercontrol/approvedc certifybook/specialStart certifybook/editcontent "
            + "shippingorder/specialstart certifybook/getcreditvalidpercent certifybook/getBailPrice "
            + "dangercontrol/getwrokflowdanger dangercontrol/getinfo";
    /** 不存进记录的参数：意见、备注、附件和抄送人记在历史行里。 */
    private static final List<String> CONTROL = Arrays.asList("platform", "session_key", "id", "node_id", "node_status_id",
            "save", "receiver", "receiver_name", "comment", "remark", "attachment", "cc_url");
    /** 放在 data 一层的字段（开证特批详情的 car_list 在 detail 里）。 */
    private static final List<String> TOP = Arrays.asList("car_list", "car_info", "car_info2");
    /** 带开证参照表的业务：开证申请、开证内容修改、改证。 */
    private static final List<String> CREDIT = Arrays.asList("18", "20", "26");
    private static final List<String> CREDIT_REFS = Arrays.asList("money_type", "type_list", "port", "trade_select", "user",
            "open_subject", "brand");
    private final Store s;
    private final JsonObject mRefs;

    SupplyApi(Server srv) {
        s = srv.store;
        mRefs = s.seed.getAsJsonObject("supply");
        List<String> paths = new ArrayList<>();
        for (String p : PATHS.split(" ")) {
            paths.add("/api/" + p);
        }
        srv.route(this, false, paths.toArray(new String[0]));
        link();
    }

    @Override
    public Object handle(Server.Req r) {
        boolean save = r.s("save").equals("yes");
        switch (r.path) {
            case "/api/certifybook/getcreditvalidpercent":
                return o("percent", percent(flow(r), r.s("end_date")));
            case "/api/certifybook/getBailPrice":
                return o("price", String.format("%.2f", bail(Store.json(r.s("car_list")), r.s("margin_level"), r.s("shipping_rate"),
                        r.s("exchange_rate"))));
            case "/api/certifybook/specialStart":
                return save ? child(r, "19", "specialstart") : o("detail", specialStart(flow(r)));
            case "/api/certifybook/editcontent":
                return child(r, "20", "editcontent");
            case "/api/shippingorder/specialstart":
                return child(r, "37", "specialstart");
            case "/api/dangercontrol/getwrokflowdanger": {
                List<Object> list = new ArrayList<>();
                for (Flow d : s.flows.values()) {
                    if (links(d).contains(r.i("id", 0))) {
                        list.add(o("id", d.id, "row_status", d.status));
                    }
                }
                return o("list", list);
            }
            case "/api/dangercontrol/getinfo": {
                Flow d = flow(r);
                return o("info", o("real_name", s.name(d.applicant), "content", d.str("content"), "opinion", d.str("opinion"),
                        "attachment", list(d, "attachment", r.base), "profession_attachment", list(d, "profession_attachment", r.base)));
            }
            default:
                // 详情路径带 save=yes 时（开证资料、开证特批、押汇特批）是审批
                return r.path.toLowerCase().endsWith("detail") && !save ? view(flow(r), r) : approve(flow(r), r);
        }
    }

    private Flow flow(Server.Req r) {
        Flow f = s.flow(r.s("id"));
        if (f == null || !supply(f)) {
            throw Server.fail("记录不存在");
        }
        return f;
    }

    private static boolean supply(Flow f) {
        return f.module.matches("\\d+") && Integer.parseInt(f.module) >= 18;
    }

    private Flow parent(Flow f) {
        return f.parentId == null ? null : s.flows.get(f.parentId);
    }

    /** 子流程的字段叠在主流程字段上。 */
    private Map<String, Object> merged(Flow f) {
        Map<String, Object> all = new LinkedHashMap<>();
        if (parent(f) != null) {
            all.putAll(parent(f).fields);
        }
        all.putAll(f.fields);
        return all;
    }

    /** 业务定义里某一步的说明：role、key、name、post（审批路径）、map（附件改存的字段）、buttons、page。 */
    private JsonObject spec(Flow f, String key) {
        for (JsonElement e : s.modules.get(f.module).steps) {
            if (e.isJsonObject() && key.equals(text(e.getAsJsonObject().get("key")))) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    private String page(Flow f, int step) {
        return f.status == 1 && step < f.steps.size() ? text(spec(f, f.steps.get(step).key).get("page")) : "";
    }

    private Map<String, Object> view(Flow f, Server.Req r) {
        Map<String, Object> head = o("id", f.id, "real_name", s.name(f.applicant), "create_time", f.createTime);
        Map<String, Object> data = o(f.module.equals("22") ? "paytax" : f.module.equals("25") ? "carapplication" : "detail", head);
        for (Map.Entry<String, Object> e : merged(f).entrySet()) {
            if (!e.getKey().startsWith("_")) {
                Object v = e.getValue() instanceof JsonElement ? abs((JsonElement) e.getValue(), r.base) : e.getValue();
                (TOP.contains(e.getKey()) && !f.module.equals("19") ? data : head).put(e.getKey(), v);
            }
        }
        Flow.Step cur = f.current();
        boolean mine = cur != null && cur.user == r.user.id;
        head.put("is_process", mine ? 1 : 0);
        head.put("app_opt_type", cur == null ? "" : cur.key);
        head.put("status_id", Arrays.asList("3", "4"));
        head.put("upload_base_url", r.base + "/uploads/");
        if (parent(f) != null) {
            head.put("credit_apply_id", f.parentId);
            head.put("shippingorder_id", f.parentId);
        }
        if (f.module.equals("33")) {
            head.put("workflow_list", workflows(f));
        }
        if (CREDIT.contains(f.module)) {
            head.put("bank_list", mRefs.get("bank_list"));
            for (String k : CREDIT_REFS) {
                data.put(k, mRefs.get(k));
            }
        }
        if (f.module.equals("21")) {
            data.put("demand", mRefs.get("demand"));
        }
        for (String k : TOP) {
            if (!data.containsKey(k)) {
                data.put(k, new JsonArray());
            }
        }
        data.put("node_id", Math.min(f.step, f.steps.size() - 1) + 1);
        data.put("node_status", nodes(f));
        data.put("button_opt", mine ? buttons(f) : new ArrayList<>());
        data.put("record", records(f));
        return data;
    }

    /** 当前（已结束的取最后一步）步骤的两个节点：0 通过，1 不同意（退回上一步，第一步则驳回）。 */
    private List<Object> nodes(Flow f) {
        List<Object> out = new ArrayList<>();
        int i = Math.min(f.step, f.steps.size() - 1);
        Flow.Step st = f.steps.get(i);
        for (int k : new int[]{Flow.AGREE, Flow.RETURN}) {
            boolean pass = k == Flow.AGREE;
            out.add(o("id", String.valueOf((i + 1) * 100 + k), "node_id", String.valueOf(i + 1),
                    "name", pass ? (st.user == f.applicant ? "提交" : "同意") : "不同意", "status_type_id", String.valueOf(k),
                    "operation_id", String.valueOf(k), "workflow_id", Integer.parseInt(f.module),
                    "next_node_id", pass ? (i + 2 > f.steps.size() ? 0 : i + 2) : i, "config", o("post_url", text(spec(f, st.key).get("post")))));
        }
        return out;
    }

    private JsonArray buttonSpecs(Flow f) {
        JsonObject sp = f.current() == null ? new JsonObject() : spec(f, f.current().key);
        return sp.has("buttons") ? sp.getAsJsonArray("buttons") : new JsonArray();
    }

    /** 当前步骤的附加按钮（发起子流程），id = 步骤号*100 + 5 起。 */
    private List<Object> buttons(Flow f) {
        List<Object> out = new ArrayList<>();
        JsonArray bs = buttonSpecs(f);
        for (int k = 0; k < bs.size(); k++) {
            JsonObject b = bs.get(k).getAsJsonObject();
            out.add(o("id", String.valueOf((f.step + 1) * 100 + 5 + k), "node_id", String.valueOf(f.step + 1),
                    "name", text(b.get("name")), "action", text(b.get("action"))));
        }
        return out;
    }

    /** 历史行；子流程行的状态跟着子流程走（1 处理中，0 已结束）。 */
    private List<Object> records(Flow f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : f.history) {
            Map<String, Object> c = new LinkedHashMap<>(row);
            Flow child = Integer.valueOf(1000).equals(row.get("type_id")) ? s.flows.get(row.get("child_record_id")) : null;
            if (child != null) {
                c.put("row_status", child.status == 1 ? 1 : 0);
            }
            c.put("child_record", new JsonArray());
            out.add(c);
        }
        return out;
    }

    private List<Object> workflows(Flow d) {
        List<Object> out = new ArrayList<>();
        for (int id : links(d)) {
            Flow l = s.flows.get(id);
            if (l != null) {
                String name = s.modules.get(l.module).name;
                out.add(o("id", l.id, "create_time", l.createTime, "module_id", Integer.parseInt(l.module), "name", name,
                        "record_id", l.id, "remark", name, "opt_name", s.name(l.handler()), "new_title", l.title,
                        "real_name", s.name(l.applicant), "workflow_use_id", l.id));
            }
        }
        return out;
    }

    /** 按记录的当前步骤处理（路径只看业务）：通过则存下本步字段并进入下一步，不同意则退回上一步。 */
    private Object approve(Flow f, Server.Req r) {
        if (!own(f, r.path)) {
            throw Server.fail("记录不存在");
        }
        if (f.handler() != r.user.id) {
            throw Server.fail("您不是当前处理人，或该流程已处理");
        }
        if (f.decode(r.s("node_status_id")) == Flow.AGREE) {
            JsonObject sp = spec(f, f.current().key);
            JsonObject map = sp.has("map") ? sp.getAsJsonObject("map") : new JsonObject();
            Map<String, Object> all = merged(f), in = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : r.p.entrySet()) {
                String key = map.has(e.getKey()) ? text(map.get(e.getKey())) : CONTROL.contains(e.getKey()) ? null : e.getKey();
                if (key != null) {
                    in.put(key, value(all.get(key), e.getValue()));
                }
            }
            f.fields.putAll(in);
            derive(f, r.p);
            f.appPageId = page(f, f.step + 1);
            f.act(s, r.user, Flow.AGREE, r.p);
        } else {
            back(f, r.user, r.p);
        }
        settle(f);
        r.msg = "提交成功";
        return null;
    }

    /** 审批路径的业务（/api/业务/…）管这条记录：本业务有一步的审批路径在同一业务下。 */
    private boolean own(Flow f, String path) {
        for (JsonElement e : s.modules.get(f.module).steps) {
            if (e.isJsonObject() && text(e.getAsJsonObject().get("post")).startsWith(path.substring(1, path.lastIndexOf('/') + 1))) {
                return true;
            }
        }
        return false;
    }

    private void back(Flow f, Store.User u, Map<String, String> p) {
        if (f.step == 0) {
            f.act(s, u, Flow.REJECT, p);
            return;
        }
        f.mark(s, u, p, "退回", 4);
        Flow.Step st = f.steps.get(--f.step);
        f.appPageId = page(f, f.step);
        f.record(s, 2, 1, st.name, st.user, "");
        f.tip(s, st.user, "已退回，请重新处理", u.real_name);
        f.cc(s, Store.ids(p.get("receiver")));
    }

    /** 每次处理后：更新页面别名；子流程通过时把它的字段写回主流程；风控流程给关联记录挂上或摘下标记。 */
    private void settle(Flow f) {
        f.appPageId = page(f, f.step);
        Flow p = parent(f);
        if (p != null && f.status == 3) {
            for (Map.Entry<String, Object> e : f.fields.entrySet()) {
                if (!e.getKey().equals("attachment")) {
                    p.fields.put(e.getKey(), e.getValue());
                }
            }
        }
        for (int id : links(f)) {
            Flow l = s.flows.get(id);
            if (l != null) {
                l.dcRowStatus = f.status == 1 ? 1 : 0;
            }
        }
    }

    /** 提交的值按原值的类型存：数字仍为数字，列表解析成 JSON，其余为文本。 */
    private static JsonElement value(Object old, String text) {
        String t = text.trim();
        if (old instanceof JsonPrimitive && ((JsonPrimitive) old).isNumber()) {
            try {
                return t.isEmpty() ? new JsonPrimitive(0)
                        : t.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(t)) : new JsonPrimitive(Double.parseDouble(t));
            } catch (NumberFormatException e) {
                throw Server.fail("请填写正确的数字：" + t);
            }
        }
        return old instanceof JsonArray || old instanceof JsonObject || t.startsWith("[{") || t.equals("[]") ? Store.json(t) : new JsonPrimitive(text);
    }

    /** 由提交的字段算出详情要显示的字段。 */
    private void derive(Flow f, Map<String, String> p) {
        if (p.containsKey("money_type")) {
            f.fields.put("do_money_type", find("money_type", p.get("money_type")));
        }
        if (p.containsKey("credit_bank")) {
            f.fields.put("credit_bank_name", find("bank_list", p.get("credit_bank")).get("name"));
        }
        if (p.containsKey("opinion_opt")) {
            JsonArray names = new JsonArray();
            for (int id : Store.ids(p.get("opinion_opt"))) {
                names.add(find("demand", String.valueOf(id)));
            }
            f.fields.put("opinion_opt_name", names);
        }
        Object cars = f.fields.remove("doArray2");
        if (cars instanceof JsonArray) {
            double total = 0, number = 0;
            for (JsonElement c : (JsonArray) cars) {
                total += num(c.getAsJsonObject().get("money")) * num(c.getAsJsonObject().get("number"));
                number += num(c.getAsJsonObject().get("number"));
            }
            f.fields.put("car_info", new JsonArray());
            f.fields.put("car_info2", cars);
            f.fields.put("total_price", String.format("%.2f", total));
            f.fields.put("car_number", String.valueOf((int) number));
        }
        if (p.containsKey("car_list") && p.containsKey("margin_level")) {
            Map<String, Object> all = merged(f);
            f.fields.put("margin_amount", String.format("%.2f", bail((JsonElement) f.fields.get("car_list"), p.get("margin_level"),
                    p.get("shipping_rate"), p.get("exchange_rate"))));
            f.fields.put("bank_info", o("id", (int) num(all.get("credit_bank")), "name", text(all.get("credit_bank_name"))));
            f.fields.put("money_type_name", all.get("do_money_type"));
        }
    }

    private JsonObject find(String table, String id) {
        JsonObject row = OfficeApi.find(mRefs.getAsJsonArray(table), String.valueOf(id).trim());
        if (row == null) {
            throw Server.fail("参数有误：" + table + " " + id);
        }
        return row;
    }

    /** 由主流程当前步骤的按钮发起子流程（19 开证特批、20 开证内容修改、37 押汇特批），主流程历史里记一行指向它。 */
    private Object child(Server.Req r, String module, String action) {
        Flow p = flow(r);
        JsonArray bs = p.handler() == r.user.id ? buttonSpecs(p) : new JsonArray();
        int k = r.i("node_status_id", 0) - (p.step + 1) * 100 - 5;
        if (k < 0 || k >= bs.size() || !text(bs.get(k).getAsJsonObject().get("action")).equals(action)) {
            throw Server.fail("当前步骤不能发起该流程");
        }
        Map<String, Object> in = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!Arrays.asList("platform", "session_key", "id", "node_status_id", "save").contains(e.getKey())) {
                String key = e.getKey().equals("comment") ? "credit_comment" : e.getKey();
                in.put(key, value(p.fields.get(key), e.getValue()));
            }
        }
        Flow c = s.startFlow(module, r.user.id, r.user.deptId(), in);
        c.parentId = p.id;
        derive(c, r.p);
        attach(p, c);
        r.msg = "提交成功";
        return null;
    }

    private void attach(Flow p, Flow c) {
        Map<String, Object> row = p.record(s, 1000, 1, s.modules.get(c.module).name, c.applicant, "发起");
        row.put("child_record_id", c.id);
        row.put("create_time", c.createTime);
        p.history.remove(p.history.size() - 1);
        p.history.add(Math.max(0, p.history.size() - 1), row);
    }

    /** 开证特批的初始数据：银行、费率和每台车（含代理费、保证金使用比例）。 */
    private Map<String, Object> specialStart(Flow p) {
        JsonArray cars = new JsonArray();
        if (p.fields.get("car_list") instanceof JsonArray) {
            cars = (JsonArray) p.fields.get("car_list");
        } else {
            for (String key : new String[]{"car_info", "car_info2"}) {
                for (JsonElement e : p.fields.get(key) instanceof JsonArray ? (JsonArray) p.fields.get(key) : new JsonArray()) {
                    JsonObject c = e.getAsJsonObject().deepCopy();
                    c.addProperty("id", cars.size() + 1);
                    c.addProperty("car_id", (int) num(c.get("car_models_id")));
                    c.addProperty("agency_fee", c.has("agency_fee") ? text(c.get("agency_fee")) : "0");
                    c.addProperty("special_agency_fee", "");
                    c.addProperty("bail_use_percent", c.has("bail_use_percent") ? num(c.get("bail_use_percent")) : 100);
                    cars.add(c);
                }
            }
        }
        int number = 0;
        for (JsonElement c : cars) {
            number += (int) num(c.getAsJsonObject().get("number"));
        }
        return o("id", p.id, "flow_id", p.flowId, "credit_bank", p.str("credit_bank"), "shipping_rate", p.str("shipping_rate"),
                "margin_amount", p.str("margin_amount"), "margin_level", p.str("margin_level"), "car_number", number,
                "exchange_rate", p.str("exchange_rate"), "total_price", p.str("total_price"),
                "affiliated_platform", p.str("affiliated_platform"), "type_id", (int) num(p.fields.get("type_id")),
                "money_type", (int) num(p.fields.get("money_type")),
                "bank_info", o("id", (int) num(p.fields.get("credit_bank")), "name", p.str("credit_bank_name")),
                "bank_list", mRefs.get("bank_list"), "car_list", cars);
    }

    /** 保证金：货值×汇率×(保证金比例×使用比例 + 海运费率) + 每台的代理费（有特批代理费时用特批的）。 */
    private static double bail(JsonElement cars, String margin, String shipping, String rate) {
        double sum = 0;
        for (JsonElement e : cars.isJsonArray() ? cars.getAsJsonArray() : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            double use = c.has("bail_use_percent") ? num(c.get("bail_use_percent")) : 100;
            String fee = text(c.get("special_agency_fee")).isEmpty() ? text(c.get("agency_fee")) : text(c.get("special_agency_fee"));
            sum += num(c.get("money")) * num(c.get("number")) * num(rate) * (num(margin) * use / 100 + num(shipping)) / 100
                    + num(fee) * num(c.get("number"));
        }
        return sum;
    }

    /** 信用证有效期费率：自开证日起每 30 天（不足 30 天按 30 天）一档。 */
    private String percent(Flow f, String end) {
        try {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(f.createTime.substring(0, 10)), LocalDate.parse(end));
            if (days > 0) {
                return String.format("%.2f", Math.ceil(days / 30.0) * mRefs.get("credit_valid_rate").getAsDouble());
            }
        } catch (DateTimeParseException ignored) {
        }
        throw Server.fail("有效期须晚于开证日期");
    }

    /** 风控流程关联的记录 id。 */
    private static List<Integer> links(Flow d) {
        List<Integer> out = new ArrayList<>();
        if (d.fields.get("_links") instanceof JsonArray) {
            for (JsonElement e : (JsonArray) d.fields.get("_links")) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    private static JsonElement list(Flow d, String key, String base) {
        return d.fields.get(key) instanceof JsonArray ? abs((JsonElement) d.fields.get(key), base) : new JsonArray();
    }

    /** 种子记录之间的引用：_ref 命名，_parent 指主流程，_links 是风控流程关联的记录。 */
    private void link() {
        Map<String, Integer> refs = new HashMap<>();
        for (Flow f : s.flows.values()) {
            if (f.fields.containsKey("_ref")) {
                refs.put(f.str("_ref"), f.id);
            }
        }
        for (Flow f : s.flows.values()) {
            Integer parent = refs.get(f.str("_parent"));
            if (parent != null) {
                f.parentId = parent;
                attach(s.flows.get(parent), f);
            }
            if (f.fields.get("_links") instanceof JsonArray) {
                JsonArray ids = new JsonArray();
                for (JsonElement e : (JsonArray) f.fields.get("_links")) {
                    ids.add(refs.get(e.getAsString()));
                }
                f.fields.put("_links", ids);
            }
            f.fields.remove("_ref");
            f.fields.remove("_parent");
            if (supply(f)) {
                settle(f);
                for (Store.Notice n : s.notices) {
                    if (n.record_id.equals(String.valueOf(f.id)) && n.user == f.handler()) {
                        n.app_page_id = f.appPageId;
                    }
                }
            }
        }
    }

    /** 附件的相对路径换成本机的绝对地址。 */
    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(abs(x, base));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String v = x.getValue().isJsonPrimitive() ? x.getValue().getAsString() : "";
                boolean rel = (x.getKey().equals("path") || x.getKey().equals("show_path")) && !v.isEmpty() && !v.startsWith("http");
                out.add(x.getKey(), rel ? new JsonPrimitive(base + "/uploads/" + v) : abs(x.getValue(), base));
            }
            return out;
        }
        return e;
    }

    private static String text(Object v) {
        return v instanceof JsonPrimitive ? ((JsonPrimitive) v).getAsString() : v == null || v instanceof JsonElement ? "" : String.valueOf(v);
    }

    /** 数值文本（或 JSON 数）的值，不是数的当 0。 */
    static double num(Object v) {
        try {
            return Double.parseDouble(text(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
