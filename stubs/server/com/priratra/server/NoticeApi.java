// OA 服务端的替身（测试与本地运行用）：提醒（流程、公告、会议）与未读计数，同一个提醒表。
package com.priratra.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class NoticeApi implements Server.Handler {

    private final Store s;

    NoticeApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/notify/getnotifynum", "/api/notify/getflowtips", "/api/notify/getadvetips",
                "/api/notify/getmeetingtips", "/api/notify/setread");
    }

    @Override
    public Object handle(Server.Req r) {
        int uid = r.user.id;
        switch (r.path) {
            case "/api/notify/getnotifynum":
                return o("notify", counts(s, uid));
            case "/api/notify/getflowtips":
                return page(r, 1);
            case "/api/notify/getadvetips":
                return page(r, 2);
            case "/api/notify/getmeetingtips":
                return page(r, 3);
            default:
                for (Store.Notice n : s.notices) {
                    if (n.user == uid && (String.valueOf(n.id).equals(r.s("id")) || String.valueOf(n.kind).equals(r.s("type_id")))) {
                        n.read = true;
                    }
                }
                return null;
        }
    }

    /** 该用户某类提醒，新的在前。 */
    private static List<Store.Notice> of(Store s, int uid, int kind) {
        List<Store.Notice> out = new ArrayList<>();
        for (Store.Notice n : s.notices) {
            if (n.user == uid && n.kind == kind) {
                out.add(n);
            }
        }
        Collections.sort(out, new Comparator<Store.Notice>() {
            @Override
            public int compare(Store.Notice a, Store.Notice b) {
                int c = b.create_time.compareTo(a.create_time);
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    /** 待办数、各类提醒的未读数与最新一条（提醒页与流程页共用）。 */
    static Map<String, Object> counts(Store s, int uid) {
        List<Flow> pending = FlowApi.box(s, "pending", uid);
        Flow p = pending.isEmpty() ? null : pending.get(0);
        Map<String, Object> out = o("pending", String.valueOf(pending.size()), "pending_data", p == null ? o("update_time", "")
                : o("update_time", p.updateTime, "name", s.modules.containsKey(p.module) ? s.modules.get(p.module).name : p.title,
                "real_name", s.name(p.applicant)));
        String[] keys = {"workflow", "adev", "meeting"};
        for (int kind = 1; kind <= 3; kind++) {
            List<Store.Notice> all = of(s, uid, kind);
            int unread = 0;
            for (Store.Notice x : all) {
                unread += x.read ? 0 : 1;
            }
            Store.Notice n = all.isEmpty() ? null : all.get(0);
            out.put(keys[kind - 1] + "_num", String.valueOf(unread));
            out.put(keys[kind - 1] + "_data", n == null ? o("update_time", "")
                    : o("update_time", n.create_time, "name", kind == 1 ? n.name : n.title, "real_name", n.real_name));
        }
        return out;
    }

    private Object page(Server.Req r, int kind) {
        List<Object> list = new ArrayList<>();
        List<Store.Notice> all = of(s, r.user.id, kind);
        for (Store.Notice n : r.page(all, 10)) {
            String read = n.read ? "1" : "0";
            if (kind == 2) {
                list.add(o("id", String.valueOf(n.id), "title", n.title, "image_url", r.base + "/uploads/" + n.image,
                        "create_time", n.create_time, "is_read", read, "in_id", n.in_id, "author", n.author));
            } else {
                Flow f = s.flow(n.record_id);
                list.add(o("id", String.valueOf(n.id), "module_id", n.module_id, "record_id", n.record_id, "relate_id", n.relate_id,
                        "app_page_id", n.app_page_id, "title", n.title, "content", n.content, "create_time", n.create_time,
                        "is_read", read, "dc_row_status", kind == 1 && f != null ? f.dcRowStatus : 0, "name", n.name,
                        "real_name", n.real_name));
            }
        }
        return o("list", list, "recordsTotal", all.size());
    }
}
