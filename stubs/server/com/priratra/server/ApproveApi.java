// OA 服务端的替身（测试与本地运行用）：办公表单共用的审批步骤选项与审批提交，按记录当前步骤处理，不分业务。
package com.priratra.server;

import static com.priratra.server.Store.o;

class ApproveApi implements Server.Handler {

    private final Store s;

    ApproveApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/attendance/getnodestatus", "/api/finance/getnodestatus", "/api/signet/getnodestatus",
                "/api/attendance/leaveapprove", "/api/attendance/overtimeapprove", "/api/attendance/businesstravelapprove",
                "/api/finance/financeApprove", "/api/signet/detailapprove", "/api/signet/detailuseApprove");
    }

    /** 审批要处理的记录：record_id，或 id。 */
    static Flow flow(Store s, Server.Req r) {
        Flow f = s.flow(r.s("record_id").isEmpty() ? r.s("id") : r.s("record_id"));
        if (f == null) {
            throw Server.fail("记录不存在");
        }
        return f;
    }

    /** 当前审批人按所选选项（node_status_id）处理一步。 */
    static void approve(Store s, Server.Req r, Flow f) {
        f.act(s, r.user, f.decode(r.s("node_status_id")), r.p);
        r.msg = "提交成功";
    }

    @Override
    public Object handle(Server.Req r) {
        Flow f = flow(s, r);
        if (r.path.endsWith("/getnodestatus")) {
            if (f.handler() != r.user.id) {
                throw Server.fail("您不是当前审批人，或该流程已处理");
            }
            return o("node_status", f.options());
        }
        approve(s, r, f);
        return null;
    }
}
