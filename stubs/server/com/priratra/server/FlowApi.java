// OA 服务端的替身（测试与本地运行用）：流程列表（我的申请、待办、已办、知会）、计数、已读与撤销。
package com.priratra.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class FlowApi implements Server.Handler {

    private static final String[][] ROW_STATUS = {{"all", "全部"}, {"1", "处理中"}, {"2", "未通过"}, {"3", "已结束"},
            {"4", "待提交"}, {"5", "已撤销"}};
    private final Store s;

    FlowApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/flowwork/myflow", "/api/flowwork/pending", "/api/flowwork/processed",
                "/api/flowwork/reading", "/api/flowwork/flowcount", "/api/flowwork/flowread", "/api/flowwork/cancelflow");
    }

    /** 某人的一个箱子：myflow 本人发起，pending 等本人处理，processed 本人处理过，reading 知会本人；新的在前。 */
    static List<Flow> box(Store s, String box, int uid) {
        List<Flow> out = new ArrayList<>();
        for (Flow f : s.flows.values()) {
            if (box.equals("myflow") ? f.applicant == uid : box.equals("pending") ? f.handler() == uid
                    : box.equals("processed") ? f.handled.contains(uid) : f.readers.contains(uid)) {
                out.add(f);
            }
        }
        Collections.sort(out, new Comparator<Flow>() {
            @Override
            public int compare(Flow a, Flow b) {
                int c = b.updateTime.compareTo(a.updateTime);
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    @Override
    public Object handle(Server.Req r) {
        int uid = r.user.id;
        switch (r.path) {
            case "/api/flowwork/flowcount":
                return NoticeApi.counts(s, uid);
            case "/api/flowwork/flowread": {
                Flow f = s.flow(r.s("id"));
                if (f != null && f.readers.contains(uid)) {
                    f.readBy.add(uid);
                }
                return null;
            }
            case "/api/flowwork/cancelflow": {
                Flow f = s.flow(r.s("id"));
                if (f == null) {
                    throw Server.fail("流程不存在");
                }
                f.cancel(s, r.user);
                return null;
            }
            default:
                return list(r, r.path.substring(r.path.lastIndexOf('/') + 1));
        }
    }

    private Object list(Server.Req r, String name) {
        List<Flow> all = box(s, name, r.user.id);
        List<Flow> hit = new ArrayList<>();
        for (Flow f : all) {
            String day = f.createTime.substring(0, 10);
            if (match(r.s("type_id"), s.groupId(s.modules.get(f.module))) && match(r.s("workflow_id"), f.module)
                    && match(r.s("row_status"), String.valueOf(f.status))
                    && (!isDate(r.s("start_date")) || day.compareTo(r.s("start_date")) >= 0)
                    && (!isDate(r.s("end_date")) || day.compareTo(r.s("end_date")) <= 0)) {
                hit.add(f);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Flow f : r.page(hit, 10)) {
            rows.add(f.row(s, r.user.id));
        }
        List<Object> types = new ArrayList<>();
        for (String g : s.groups()) {
            List<Object> wf = new ArrayList<>();
            for (Store.Module m : s.modules.values()) {
                if (m.group.equals(g) && !m.steps.isEmpty()) {
                    wf.add(o("id", m.module_id, "name", m.name, "type_id", s.groupId(m)));
                }
            }
            if (!wf.isEmpty()) {
                types.add(o("id", String.valueOf(s.groups().indexOf(g) + 1), "name", g, "workflow", wf));
            }
        }
        List<Map<String, Object>> statuses = new ArrayList<>();
        for (String[] st : ROW_STATUS) {
            statuses.add(o("id", st[0], "name", st[1]));
        }
        return o("list", rows, "workflow_type", types, "row_status", statuses, "recordsTotal", all.size(),
                "recordsFiltered", hit.size());
    }

    private static boolean match(String filter, String value) {
        return filter.isEmpty() || filter.equals("all") || filter.equals(value);
    }

    private static boolean isDate(String text) {
        return text.matches("\\d{4}-\\d{2}-\\d{2}");
    }
}
