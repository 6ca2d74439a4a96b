// OA 服务端的替身（测试与本地运行用）：会议室、时段占用、预约与会议详情。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import static com.priratra.server.Store.o;

class MeetingApi implements Server.Handler {

    /** 时段：从 9:00 起每半小时一格，共 18 格到 18:00。 */
    private static final int FIRST = 9 * 60, SLOTS = 18;
    private final Store s;

    MeetingApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/meeting/reservation_index", "/api/meeting/add_reservation", "/api/meeting/my_reservation");
    }

    /** "9:30" → 570；不合格式为 -1。 */
    private static int minutes(String hm) {
        String[] parts = hm.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private boolean taken(int room, String date, int minute) {
        for (Store.Reservation v : s.reservations) {
            if (v.room == room && v.date.equals(date) && minutes(v.start) <= minute && minute < minutes(v.end)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object handle(Server.Req r) {
        switch (r.path) {
            case "/api/meeting/reservation_index": {
                String date = r.s("keyword").matches("\\d{4}-\\d{2}-\\d{2}") ? r.s("keyword") : s.today();
                int now = minutes(s.now().substring(11, 16));
                List<Object> data = new ArrayList<>();
                for (Store.Room room : s.rooms) {
                    if (!r.s("room_id").isEmpty() && r.i("room_id", 0) != room.id) {
                        continue;
                    }
                    List<String> period = new ArrayList<>();
                    for (int i = 0; i < SLOTS; i++) {
                        period.add(taken(room.id, date, FIRST + 30 * i) ? "1" : "0");
                    }
                    boolean busy = taken(room.id, s.today(), now);
                    data.add(o("id", room.id, "name", room.name, "status", busy ? 2 : 1, "status_text", busy ? "使用中" : "空闲",
                            "period", period));
                }
                r.top.put("recordsTotal", s.rooms.size());
                r.top.put("recordsFiltered", data.size());
                r.top.put("real_name", r.user.real_name);
                r.top.put("dept", s.userDepts(r.user));
                return r.page(data, data.size());
            }
            case "/api/meeting/add_reservation":
                return add(r);
            default: {
                Store.Reservation v = null;
                for (Store.Reservation x : s.reservations) {
                    if (String.valueOf(x.id).equals(r.s("id"))) {
                        v = x;
                    }
                }
                if (v == null) {
                    throw Server.fail("预约不存在");
                }
                StringBuilder names = new StringBuilder(), demands = new StringBuilder();
                for (int uid : v.participants) {
                    names.append(names.length() > 0 ? "、" : "").append(s.name(uid));
                }
                JsonArray labels = s.seed.getAsJsonArray("meeting_demands");
                for (int tag : Store.ids(v.demands)) {
                    if (tag >= 1 && tag <= labels.size()) {
                        demands.append(demands.length() > 0 ? "、" : "").append(labels.get(tag - 1).getAsString());
                    }
                }
                String room = "";
                for (Store.Room x : s.rooms) {
                    room = x.id == v.room ? x.name : room;
                }
                return o("meeting", o("id", v.id, "meeting_name", v.name, "date", v.date, "start_time", v.start, "end_time", v.end,
                        "real_name", s.name(v.user), "dept_name", s.deptName(v.dept), "meeting_room_name", room, "host", v.host,
                        "video", "1".equals(v.video) ? "是" : "否", "number", names.toString(), "demand", demands.toString(),
                        "order_demand", v.order_demand, "attachment", v.attachment));
            }
        }
    }

    private Object add(Server.Req r) {
        Store.Room room = null;
        for (Store.Room x : s.rooms) {
            room = String.valueOf(x.id).equals(r.s("meeting_room_id")) ? x : room;
        }
        if (room == null) {
            throw Server.fail("请选择会议室");
        }
        String date = r.s("dates");
        int start = minutes(r.s("start_time")), end = minutes(r.s("end_time"));
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || start < FIRST || end > FIRST + 30 * SLOTS || start >= end) {
            throw Server.fail("请选择预约时段");
        }
        for (int m = start; m < end; m += 30) {
            if (taken(room.id, date, m)) {
                throw Server.fail("所选时段已被预约");
            }
        }
        Store.Reservation v = new Store.Reservation();
        v.id = s.nextId();
        v.room = room.id;
        v.user = r.user.id;
        v.dept = r.i("dept_id", r.user.deptId());
        v.date = date;
        v.start = r.s("start_time");
        v.end = r.s("end_time");
        v.host = r.s("host");
        v.name = r.s("meeting_name");
        v.video = r.s("video");
        v.demands = r.s("demands");
        v.order_demand = r.s("order_demand");
        JsonElement att = Store.json(r.s("attachment"));
        v.attachment = att.isJsonArray() ? att : new JsonArray();
        for (int uid : Store.ids(r.s("number"))) {
            if (s.users.containsKey(uid) && !v.participants.contains(uid)) {
                v.participants.add(uid);
                Store.Notice n = s.notice(uid, 3, v.name, date + " " + v.start + "-" + v.end + " " + room.name, r.user.real_name);
                n.record_id = String.valueOf(v.id);
            }
        }
        s.reservations.add(v);
        r.msg = "预约成功";
        return o("id", v.id);
    }
}
