// OA 服务端的替身（测试与本地运行用）：考勤类表单（请假、加班、出差、绩效考核、考勤异常申诉）、天数计算、个人考勤记录与汇总。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class AttendanceApi implements Server.Handler {

    private final Store s;

    AttendanceApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/attendance/leave", "/api/attendance/getdaynum", "/api/attendance/detailapp",
                "/api/attendance/leavelist", "/api/attendance/overtimesave", "/api/attendance/overtimedetailapp",
                "/api/attendance/overtimelist", "/api/attendance/businesstravel", "/api/attendance/businesstraveldetail",
                "/api/attendance/businesstravellist", "/api/attendance/staffscore", "/api/attendance/staffscoredetail",
                "/api/attendance/staffscoreapprove", "/api/attendance/myscorelist", "/api/attendance/myattendance",
                "/api/other/abnormalstart", "/api/other/abnormaldetailapp");
    }

    /** "2025-06-03 上午" → {日期, 半天}。 */
    private static String[] half(String text) {
        int sp = text.indexOf(' ');
        return sp < 0 ? new String[]{text, ""} : new String[]{text.substring(0, sp), text.substring(sp + 1).trim()};
    }

    /** 半天的序号：日期的天数×2，下午加 1；不合格式为 null。 */
    private static Long halfIndex(String text) {
        String[] h = half(text);
        try {
            return LocalDate.parse(h[0]).toEpochDay() * 2 + (h[1].equals("下午") ? 1 : 0);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** 5.0 → "5"，1.5 → "1.5"。 */
    private static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private JsonArray types() {
        return s.seed.getAsJsonArray("leave_types");
    }

    /** 已批准的某类记录。 */
    private List<Flow> approved(int uid, String module) {
        List<Flow> out = new ArrayList<>();
        for (Flow f : s.flows.values()) {
            if (f.applicant == uid && f.status == 3 && f.module.equals(module)) {
                out.add(f);
            }
        }
        return out;
    }

    /** 剩余的 {年假, 调休}：种子额度减去已批准的同类请假。 */
    private double[] balance(Store.User u) {
        double[] b = {u.year_vacation, u.vacation};
        for (Flow f : approved(u.id, "1")) {
            JsonObject t = OfficeApi.find(types(), f.str("type_id"));
            String key = t != null && t.has("balance") ? t.get("balance").getAsString() : "";
            b[0] -= key.equals("year_vacation") ? SupplyApi.num(f.str("total_day")) : 0;
            b[1] -= key.equals("vacation") ? SupplyApi.num(f.str("total_day")) : 0;
        }
        return b;
    }

    /** 带半天的视图：start_date/end_date 只留日期，半天放进 *_time_type（codes 时为 "1" 上午 / "2" 下午）。 */
    private Map<String, Object> dated(Flow f, int uid, boolean codes, String... keys) {
        Map<String, Object> v = OfficeApi.view(s, f, uid, keys);
        for (String k : new String[]{"start", "end"}) {
            String[] h = half(f.str(k + "_date"));
            v.put(k + "_date", h[0]);
            v.put(k + "_time_type", codes ? (h[1].equals("上午") ? "1" : "2") : h[1]);
        }
        return v;
    }

    private Map<String, Object> leave(Flow f, int uid, boolean codes) {
        Map<String, Object> v = dated(f, uid, codes, "content", "total_day");
        JsonObject t = OfficeApi.find(types(), f.str("type_id"));
        String type = t == null ? "" : t.get("name").getAsString();
        v.putAll(o("type_id", OfficeApi.parse(f.str("type_id")), "type_name", type, "type", type, "address", type,
                "receiver_staff_id", f.str("receiver"), "receiver_staff_name", f.str("receiver_name").replaceAll(",+$", "")));
        return v;
    }

    @Override
    public Object handle(Server.Req r) {
        int uid = r.user.id;
        switch (r.path) {
            case "/api/attendance/leave": {
                if (OfficeApi.saving(r)) {
                    if (OfficeApi.find(types(), r.s("type_id")) == null) {
                        throw Server.fail("请选择请假类型");
                    }
                    checkDays(r);
                    OfficeApi.save(s, r, "1", "attachment");
                    return null;
                }
                Map<String, Object> d = OfficeApi.start(s, r, "1");
                double[] b = balance(r.user);
                d.putAll(o("year_vacation", num(b[0]), "off_day", num(b[1]), "type", OfficeApi.idNames(types())));
                Flow f = OfficeApi.edit(s, r, "1");
                if (f != null) {
                    d.put("leave", leave(f, uid, false));
                }
                return d;
            }
            case "/api/attendance/getdaynum":
                return o("day", days(r.s("start_date"), r.s("end_date")));
            case "/api/attendance/detailapp": {
                Flow f = OfficeApi.detail(s, r);
                Map<String, Object> v = leave(f, uid, false);
                v.put("year_vacation", num(balance(s.users.get(f.applicant))[0]));
                return o("leave", v, "record", f.history);
            }
            case "/api/attendance/overtimesave": {
                if (OfficeApi.saving(r)) {
                    if (r.i("total_hours", 0) <= 0) {
                        throw Server.fail("结束时间须晚于开始时间");
                    }
                    OfficeApi.save(s, r, "7");
                    return null;
                }
                Map<String, Object> d = OfficeApi.start(s, r, "7");
                Flow f = OfficeApi.edit(s, r, "7");
                if (f != null) {
                    Map<String, Object> v = OfficeApi.view(s, f, uid, "start_date", "end_date", "content");
                    v.put("total_hours", OfficeApi.parse(f.str("total_hours")));
                    d.put("overtime", v);
                }
                return d;
            }
            case "/api/attendance/overtimedetailapp": {
                Flow f = OfficeApi.detail(s, r);
                return o("leave", OfficeApi.view(s, f, uid, "start_date", "end_date", "content", "total_hours"), "record", f.history);
            }
            case "/api/attendance/businesstravel": {
                if (OfficeApi.saving(r)) {
                    checkDays(r);
                    OfficeApi.save(s, r, "9");
                    return null;
                }
                Map<String, Object> d = OfficeApi.start(s, r, "9");
                Flow f = OfficeApi.edit(s, r, "9");
                if (f != null) {
                    d.put("table", dated(f, uid, false, "address", "content", "total_day"));
                }
                return d;
            }
            case "/api/attendance/businesstraveldetail": {
                Flow f = OfficeApi.detail(s, r);
                Map<String, Object> v = OfficeApi.view(s, f, uid, "address", "content", "total_day", "start_date", "end_date");
                v.put("start_time_type", half(f.str("start_date"))[1]);
                v.put("end_time_type", half(f.str("end_date"))[1]);
                return o("leave", v, "record", f.history);
            }
            case "/api/attendance/staffscore":
                return r.s("method").equals("save") ? saveScore(r) : startScore(r);
            case "/api/attendance/staffscoredetail": {
                Flow f = OfficeApi.detail(s, r);
                return o("score", score(f, uid), "record", f.history);
            }
            case "/api/attendance/staffscoreapprove": {
                Flow f = ApproveApi.flow(s, r);
                ApproveApi.approve(s, r, f);
                f.fields.put("leader", Store.json(r.s("data")));
                return null;
            }
            case "/api/attendance/myattendance": {
                double leave = 0, over = 0, trip = 0;
                for (Flow f : approved(uid, "1")) {
                    leave += SupplyApi.num(f.str("total_day"));
                }
                for (Flow f : approved(uid, "7")) {
                    over += SupplyApi.num(f.str("total_hours"));
                }
                for (Flow f : approved(uid, "9")) {
                    trip += SupplyApi.num(f.str("total_day"));
                }
                double[] b = balance(r.user);
                return o("list", o("year_vacation", b[0], "vacation", b[1], "tolerance", trip, "leave_num", leave, "overtime_num", over));
            }
            case "/api/other/abnormalstart":
                return r.s("action").equals("get") ? punches(r) : OfficeApi.saving(r) ? saveAbnormal(r) : startAbnormal(r);
            case "/api/other/abnormaldetailapp": {
                Flow f = OfficeApi.detail(s, r);
                Map<String, Object> v = OfficeApi.view(s, f, uid, "dates", "old_start_time", "old_end_time", "remark");
                for (String k : new String[]{"old_am_status", "old_pm_status", "am_status", "pm_status"}) {
                    v.put(k, status(OfficeApi.parse(f.str(k))));
                }
                return o("contract", v, "record", f.history);
            }
            default:
                return list(r, r.path.endsWith("leavelist") ? "1" : r.path.endsWith("overtimelist") ? "7"
                        : r.path.endsWith("businesstravellist") ? "9" : "11");
        }
    }

    /** 两个半天之间的天数（含首尾），不足为 "0"。 */
    private static String days(String start, String end) {
        Long a = halfIndex(start), b = halfIndex(end);
        return a == null || b == null || b < a ? "0" : num((b - a + 1) / 2.0);
    }

    private static void checkDays(Server.Req r) {
        if (days(r.s("start_date"), r.s("end_date")).equals("0")) {
            throw Server.fail("结束时间须晚于开始时间");
        }
    }

    /** 我的请假、加班、出差、考核记录：本人的该类记录，按日期（记录的开始日，考核为提交日）与请假类型筛选，分页。 */
    private Object list(Server.Req r, String module) {
        List<Flow> hit = new ArrayList<>();
        for (Flow f : FlowApi.box(s, "myflow", r.user.id)) {
            String day = module.equals("11") ? f.createTime : f.str("start_date");
            day = day.length() > 10 ? day.substring(0, 10) : day;
            if (f.module.equals(module) && (r.s("start_date").isEmpty() || day.compareTo(r.s("start_date")) >= 0)
                    && (r.s("end_date").isEmpty() || day.compareTo(r.s("end_date")) <= 0 || day.startsWith(r.s("end_date")))
                    && (!module.equals("1") || r.s("type_id").isEmpty() || r.s("type_id").equals(f.str("type_id")))) {
                hit.add(f);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Flow f : r.page(hit, 12)) {
            rows.add(row(f, r.user.id, module));
        }
        return o("list", rows, "type", OfficeApi.idNames(types()), "recordsTotal", hit.size(), "recordsFiltered", hit.size());
    }

    /** 列表一行：本类的字段（请假另带标题 address；加班为时长与“日期 时”；考核另带 score：结束后为领导评分，之前为自评分）。 */
    private Map<String, Object> row(Flow f, int uid, String module) {
        if (module.equals("1")) {
            return leave(f, uid, true);
        } else if (module.equals("9")) {
            return dated(f, uid, true, "address", "content", "total_day");
        } else if (module.equals("7")) {
            return OfficeApi.view(s, f, uid, "start_date", "end_date", "content", "total_hours");
        }
        Map<String, Object> v = score(f, uid);
        v.remove("form_content");
        v.put("score", f.status == 3 ? v.get("last_score") : v.get("first_score"));
        return v;
    }

    private JsonArray sheets() {
        return s.seed.getAsJsonObject("score").getAsJsonArray("sheets");
    }

    private Object startScore(Server.Req r) {
        Map<String, Object> d = OfficeApi.start(s, r, "11");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : sheets()) {
            JsonObject sheet = e.getAsJsonObject().deepCopy();
            int total = 0;
            for (JsonElement g : sheet.getAsJsonArray("content")) {
                for (JsonElement item : g.getAsJsonObject().getAsJsonArray("content")) {
                    total += OfficeApi.parse(item.getAsJsonObject().get("number").getAsString());
                    item.getAsJsonObject().addProperty("staff_score", 0);
                    item.getAsJsonObject().addProperty("leader_score", 0);
                }
            }
            sheet.addProperty("total", String.valueOf(total));
            list.add(sheet);
        }
        d.putAll(o("remind", s.seed.getAsJsonObject("score").get("remind").getAsString(), "month", s.today().substring(5, 7),
                "type_id_list", list));
        return d;
    }

    private Object saveScore(Server.Req r) {
        JsonObject sheet = OfficeApi.find(sheets(), r.s("type_id"));
        if (sheet == null) {
            throw Server.fail("请选择考核表");
        }
        Flow f = OfficeApi.save(s, r, "11", "data");
        f.fields.put("type_name", sheet.get("name").getAsString());
        f.fields.put("date", s.today().substring(0, 7));
        return null;
    }

    /** 某一列分数：[{id, key}] → id → 分数文本。 */
    private static Map<String, String> scores(Flow f, String field, String key) {
        Map<String, String> out = new HashMap<>();
        Object v = f.fields.get(field);
        if (v instanceof JsonArray) {
            for (JsonElement e : (JsonArray) v) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("id") && o.has(key)) {
                    out.put(o.get("id").getAsString(), o.get(key).getAsString());
                }
            }
        }
        return out;
    }

    /** 考核详情：考核表各项合上自评与领导评分，及两个总分。 */
    private Map<String, Object> score(Flow f, int uid) {
        Map<String, String> staff = scores(f, "data", "staff_score"), leader = scores(f, "leader", "leader_score");
        JsonObject sheet = OfficeApi.find(sheets(), f.str("type_id"));
        List<Object> groups = new ArrayList<>();
        double first = 0, last = 0;
        for (int i = 0; sheet != null && i < sheet.getAsJsonArray("content").size(); i++) {
            JsonObject g = sheet.getAsJsonArray("content").get(i).getAsJsonObject();
            List<Object> items = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("content")) {
                JsonObject item = e.getAsJsonObject();
                String id = item.get("id").getAsString();
                String a = staff.containsKey(id) ? staff.get(id) : "", b = leader.containsKey(id) ? leader.get(id) : "";
                first += SupplyApi.num(a);
                last += SupplyApi.num(b);
                items.add(o("id", id, "index", item.get("index").getAsString(), "number", item.get("number").getAsString(),
                        "matter", item.get("matter").getAsString(), "standard", item.get("standard").getAsString(),
                        "staff_score", a, "leader_score", b));
            }
            groups.add(o("index", i + 1, "name", g.get("name").getAsString(), "content", items));
        }
        Map<String, Object> v = OfficeApi.view(s, f, uid, "date", "type_name");
        v.remove("data");
        v.remove("leader");
        v.putAll(o("first_score", num(first), "last_score", num(last), "form_content", groups));
        return v;
    }

    private static String status(int code) {
        return code >= 0 && code < SignApi.TEXT.length ? SignApi.TEXT[code] : "";
    }

    /** 可申诉的日期：最近 30 天里考勤不正常的工作日（与月度考勤记录同样取舍）。 */
    private Object startAbnormal(Server.Req r) {
        Map<String, Object> d = OfficeApi.start(s, r, "17");
        List<String> dates = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            String date = s.dayOf(-i);
            SignApi.Day day = SignApi.day(s, r.user.id, date, 1);
            if ((day.amCode != 1 || day.pmCode != 1) && !SignApi.skip(s, r.user.id, day, 1)) {
                dates.add(date);
            }
        }
        Flow f = OfficeApi.edit(s, r, "17");
        if (f != null) {
            Map<String, Object> v = OfficeApi.view(s, f, r.user.id, "dates", "old_start_time", "old_end_time", "remark");
            for (String k : new String[]{"old_am_status", "old_pm_status", "am_status", "pm_status"}) {
                v.put(k, OfficeApi.parse(f.str(k)));
            }
            d.put("ac_list", v);
            if (!dates.contains(f.str("dates"))) {
                dates.add(0, f.str("dates"));
            }
        }
        d.putAll(o("date_list", dates, "status_list", SignApi.TEXT));
        return d;
    }

    /** 某天的原始打卡（正常打卡），状态为 status_list 的下标。 */
    private Object punches(Server.Req r) {
        if (!r.s("dates").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw Server.fail("请选择日期");
        }
        SignApi.Day day = SignApi.day(s, r.user.id, r.s("dates"), 1);
        int am = day.amCode < 0 ? 4 : day.amCode, pm = day.pmCode < 0 ? 4 : day.pmCode;
        return o("normal_am_time", day.am, "normal_am_status", String.valueOf(am), "normal_pm_time", day.pm,
                "normal_pm_status", String.valueOf(pm), "normal_am_status_text", status(am), "normal_pm_status_text", status(pm));
    }

    private Object saveAbnormal(Server.Req r) {
        if (!r.s("dates").matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw Server.fail("请选择申诉日期");
        }
        OfficeApi.save(s, r, "17", "attachment");
        return null;
    }
}
