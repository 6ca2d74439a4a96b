// OA 服务端的替身（测试与本地运行用）：考勤打卡、今日打卡状态与月度考勤记录。
package com.priratra.server;

import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.priratra.server.Store.o;

class SignApi implements Server.Handler {

    /** 半天的状态码：0 旷工，1 正常，2 迟到，3 早退，4 缺卡；-1 今天还没打。 */
    static final String[] TEXT = {"旷工", "正常", "迟到", "早退", "缺卡"};

    /** 某人某天某类（1 正常 / 2 外勤）的上午签到与下午签退。 */
    static class Day {
        String date, am = "", pm = "", amAddr = "", pmAddr = "";
        int amCode, pmCode, count;

        String text(int code) {
            return code < 0 ? "未打卡" : TEXT[code];
        }
    }

    private final Store s;

    SignApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/sign/appSign", "/api/sign/checkSign", "/api/sign/normal_detail", "/api/sign/outside_detail");
    }

    static Day day(Store s, int uid, String date, int type) {
        Day d = new Day();
        d.date = date;
        for (Store.Punch p : s.punches) {
            if (p.user == uid && p.type == type && p.date.equals(date)) {
                d.count++;
                if (p.status == 1 && (d.am.isEmpty() || p.time.compareTo(d.am) < 0)) {
                    d.am = p.time;
                    d.amAddr = p.address;
                } else if (p.status == 2 && p.time.compareTo(d.pm) > 0) {
                    d.pm = p.time;
                    d.pmAddr = p.address;
                }
            }
        }
        JsonObject rule = s.seed.getAsJsonObject("sign");
        boolean past = date.compareTo(s.today()) < 0;
        d.amCode = !d.am.isEmpty() ? (d.am.compareTo(rule.get("am").getAsString()) <= 0 ? 1 : 2) : past ? 4 : -1;
        d.pmCode = !d.pm.isEmpty() ? (d.pm.compareTo(rule.get("pm").getAsString()) >= 0 ? 1 : 3) : past ? 4 : -1;
        if (past && d.count == 0) {
            d.amCode = 0;
            d.pmCode = 0;
        }
        return d;
    }

    static boolean rest(String date) {
        DayOfWeek w = LocalDate.parse(date).getDayOfWeek();
        return w == DayOfWeek.SATURDAY || w == DayOfWeek.SUNDAY;
    }

    /** 不计入考勤的一天：没打卡，且是休息日、查的是外勤，或当天只有外勤打卡。 */
    static boolean skip(Store s, int uid, Day day, int type) {
        return day.count == 0 && (rest(day.date) || type == 2 || day(s, uid, day.date, 2).count > 0);
    }

    @Override
    public Object handle(Server.Req r) {
        int uid = r.user.id;
        switch (r.path) {
            case "/api/sign/appSign": {
                int status = r.i("status", 0);
                if (status != 1 && status != 2) {
                    throw Server.fail("打卡类型有误");
                }
                Store.Punch p = new Store.Punch();
                p.id = s.nextId();
                p.user = uid;
                p.status = status;
                p.type = r.i("type", 1) == 1 ? 1 : 2;
                p.date = s.today();
                p.time = s.now().substring(11);
                p.address = r.s("address");
                p.lng = r.s("lng");
                p.lat = r.s("lat");
                s.punches.add(p);
                r.msg = status == 1 ? "签到成功" : "签出成功";
                return null;
            }
            case "/api/sign/checkSign": {
                Day normal = day(s, uid, s.today(), 1), out = day(s, uid, s.today(), 2);
                return o("normal", normal.count, "outside", out.count, "outside_time", out.pm.isEmpty() ? out.am : out.pm);
            }
            default:
                return month(r, r.path.endsWith("outside_detail") ? 2 : 1);
        }
    }

    /** 一个月（start=yyyy-MM，默认本月）到今天为止的每日记录，新的在前；status 为 all 或 "2,3," 这样的码表。 */
    private Object month(Server.Req r, int type) {
        String month = r.s("start").matches("\\d{4}-\\d{2}") ? r.s("start") : s.today().substring(0, 7);
        Set<String> want = new HashSet<>();
        for (String c : r.s("status").split(",")) {
            if (!c.trim().isEmpty() && !c.trim().equals("all")) {
                want.add(c.trim());
            }
        }
        long normal = 0, late = 0, early = 0, lack = 0, absent = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate first = LocalDate.parse(month + "-01");
        for (LocalDate d = first.plusMonths(1).minusDays(1); !d.isBefore(first); d = d.minusDays(1)) {
            if (d.toString().compareTo(s.today()) > 0) {
                continue;
            }
            Day day = day(s, r.user.id, d.toString(), type);
            if (skip(s, r.user.id, day, type)) {
                continue;
            }
            normal += day.amCode == 1 && day.pmCode == 1 ? 1 : 0;
            late += day.amCode == 2 ? 1 : 0;
            early += day.pmCode == 3 ? 1 : 0;
            lack += (day.amCode == 4 ? 1 : 0) + (day.pmCode == 4 ? 1 : 0);
            absent += day.amCode == 0 ? 1 : 0;
            if (!want.isEmpty() && !want.contains(String.valueOf(day.amCode)) && !want.contains(String.valueOf(day.pmCode))) {
                continue;
            }
            String work = rest(day.date) ? "休息日" : "工作日";
            if (type == 1) {
                list.add(o("date", day.date, "normal_am_time", day.am, "normal_am_status_text", day.text(day.amCode),
                        "normal_pm_time", day.pm, "normal_pm_status_text", day.text(day.pmCode), "work_status_text", work));
            } else {
                list.add(o("date", day.date, "work_status_text", "外勤", "work_status", 1, "outside_time", day.am.isEmpty() ? day.pm : day.am,
                        "outside_am_time", day.am, "outside_am_status_text", day.text(day.amCode), "outside_pm_time", day.pm,
                        "outside_pm_status_text", day.text(day.pmCode), "outside_am_address", day.amAddr,
                        "outside_pm_address", day.pmAddr));
            }
        }
        return o("normal", normal, "late", late, "leave_early", early, "lack", lack, "absenteeism", absent, "list", list);
    }
}
