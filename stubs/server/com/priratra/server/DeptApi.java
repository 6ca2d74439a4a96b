// OA 服务端的替身（测试与本地运行用）：通讯录（部门树、成员、个人信息、搜索、收藏、选人）。
package com.priratra.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.priratra.server.Store.o;

class DeptApi implements Server.Handler {

    private final Store s;

    DeptApi(Server srv) {
        s = srv.store;
        srv.route(this, false, "/api/dept/maillist", "/api/dept/mailchildren", "/api/dept/mailuserinfo", "/api/dept/searchUser",
                "/api/dept/collection", "/api/dept/collectionlist", "/api/dept/getuser");
    }

    @Override
    public Object handle(Server.Req r) {
        switch (r.path) {
            case "/api/dept/maillist":
                return o("cont", tree(0));
            case "/api/dept/mailchildren": {
                int id = r.i("id", 0);
                List<Object> dept = new ArrayList<>(), user = new ArrayList<>();
                for (Store.Dept d : s.depts.values()) {
                    if (d.parent_id == id) {
                        dept.add(o("id", d.id, "name", d.name, "parent_id", String.valueOf(d.parent_id)));
                    }
                }
                for (Store.User u : s.users.values()) {
                    if (u.dept_ids.contains(id)) {
                        user.add(o("id", u.id, "real_name", u.real_name, "dept_id", String.valueOf(id), "prof_id", u.prof_id,
                                "prof_name", u.prof_name, "oa_id", u.oa_id, "avatar", u.avatar));
                    }
                }
                return o("dept", dept, "user", user);
            }
            case "/api/dept/mailuserinfo": {
                Store.User u = r.s("id").isEmpty() ? r.user : s.users.get(r.i("id", 0));
                if (u == null) {
                    throw Server.fail("用户不存在");
                }
                String status = "0", receiver = "", today = s.today();
                for (Flow f : s.flows.values()) {
                    if (f.applicant == u.id && f.status == 3 && (f.module.equals("1") || f.module.equals("9"))
                            && day(f.str("start_date")).compareTo(today) <= 0 && day(f.str("end_date")).compareTo(today) >= 0) {
                        status = f.module.equals("1") ? "1" : "2";
                        receiver = f.str("receiver_name").replaceAll(",+$", "");
                    }
                }
                List<Object> cont = new ArrayList<>();
                cont.add(o("id", u.id, "real_name", u.real_name, "avatar", u.avatar, "sex", u.sex, "prof_name", u.prof_name,
                        "department_name", s.deptName(u.deptId()), "email", u.email, "phone", u.phone,
                        "work_status", status, "work_status_expire", "0", "receive_staff_name", receiver,
                        "coll", favourites(r.user.id).contains(u.id) ? "0" : "1"));
                return o("cont", cont);
            }
            case "/api/dept/searchUser": {
                List<Object> cont = new ArrayList<>();
                String key = r.s("cont");
                for (Store.User u : s.users.values()) {
                    if (!key.isEmpty() && (u.real_name.contains(key) || u.phone.contains(key))) {
                        cont.add(card(u));
                    }
                }
                return o("cont", cont);
            }
            case "/api/dept/collection": {
                Store.User u = s.users.get(r.i("cid", 0));
                if (u == null) {
                    throw Server.fail("用户不存在");
                }
                if (r.s("type").equals("1")) {
                    favourites(r.user.id).remove(u.id);
                    r.msg = "已取消收藏";
                } else {
                    favourites(r.user.id).add(u.id);
                    r.msg = "收藏成功";
                }
                return null;
            }
            case "/api/dept/collectionlist": {
                List<Object> cont = new ArrayList<>();
                for (int id : favourites(r.user.id)) {
                    cont.add(card(s.users.get(id)));
                }
                return o("cont", cont);
            }
            default: {
                List<Object> groups = new ArrayList<>();
                for (Store.Dept d : s.depts.values()) {
                    List<Object> list = new ArrayList<>();
                    for (Store.User u : s.users.values()) {
                        if (u.deptId() == d.id && u.real_name.contains(r.s("keyword"))) {
                            list.add(o("id", String.valueOf(u.id), "real_name", u.real_name, "avatar", u.avatar,
                                    "dept_id", String.valueOf(d.id), "dept_name", d.name, "prof_id", u.prof_id,
                                    "prof_name", u.prof_name, "oa_id", u.oa_id, "oa_name", u.real_name));
                        }
                    }
                    if (!list.isEmpty()) {
                        groups.add(o("name", d.name, "list", list));
                    }
                }
                return o("user_list", groups);
            }
        }
    }

    private static String day(String text) {
        return text.length() > 10 ? text.substring(0, 10) : text;
    }

    private Set<Integer> favourites(int uid) {
        Set<Integer> set = s.favourites.get(uid);
        if (set == null) {
            set = new LinkedHashSet<>();
            s.favourites.put(uid, set);
        }
        return set;
    }

    private static Map<String, Object> card(Store.User u) {
        return o("id", u.id, "real_name", u.real_name, "avatar", u.avatar, "prof_id", u.prof_id, "prof_name", u.prof_name);
    }

    private List<Object> tree(int parent) {
        List<Object> out = new ArrayList<>();
        for (Store.Dept d : s.depts.values()) {
            if (d.parent_id == parent) {
                out.add(o("id", String.valueOf(d.id), "name", d.name, "parent_id", String.valueOf(d.parent_id), "sub_dept", tree(d.id)));
            }
        }
        return out;
    }
}
