// OA 服务端的替身（测试与本地运行用）：内存数据，由一个种子 JSON 文件载入。
package com.priratra.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public static class User {
        public int id;
        public String user_name, phone, password, real_name, sex, email, avatar, oa_id, prof_id, prof_name;
        public List<Integer> dept_ids = new ArrayList<>();
        public List<String> roles = new ArrayList<>();
        public double year_vacation, vacation;

        public int deptId() {
            return dept_ids.isEmpty() ? 0 : dept_ids.get(0);
        }
    }

    public static class Dept {
        public int id, parent_id, head;
        public String name;
    }

    /** 一种业务（工作台的一项）：流程定义 id、名称、分组和审批步骤（角色名，或 {role,key,name}）。 */
    public static class Module {
        public String module_id, name, group;
        public int flow_id;
        public List<JsonElement> steps = new ArrayList<>();
    }

    public static class Article {
        public String in_id, in_title, image, in_content, in_author, in_create_time, html;
        public long in_banner;
    }

    public static class Room {
        public int id;
        public String name;
    }

    public static class Reservation {
        public int id, room, user, dept;
        public String date, start, end, host, name, video, demands, order_demand;
        public List<Integer> participants = new ArrayList<>();
        public JsonElement attachment;
    }

    /** 一次打卡：status 1 签到 / 2 签退，type 1 正常 / 2 外勤。 */
    public static class Punch {
        public int id, user, status, type, days_ago;
        public String date, time, address, lng, lat;
    }

    /** 一条提醒：kind 1 流程 / 2 公告 / 3 会议。 */
    public static class Notice {
        public int id, user, kind;
        public String module_id = "", record_id = "", relate_id = "", app_page_id = "", title = "", content = "",
                name = "", real_name = "", create_time = "", in_id = "", image = "", author = "";
        public boolean read;
    }

    private static class Seed {
        List<User> users;
        List<Dept> depts;
        Map<String, String> roles;
        List<Module> modules;
        List<Article> articles;
        Map<String, String> files;
        List<Room> rooms;
        List<Punch> punches;
        List<JsonObject> flows;
    }

    public JsonObject seed;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Dept> depts = new LinkedHashMap<>();
    public final Map<String, Module> modules = new LinkedHashMap<>();
    public Map<String, String> roles = new HashMap<>();
    public List<Article> articles = new ArrayList<>();
    public List<Room> rooms = new ArrayList<>();
    public final List<Reservation> reservations = new ArrayList<>();
    /** 物品预购申请（不走流程）。 */
    public final List<Map<String, Object>> preorders = new ArrayList<>();
    public final List<Punch> punches = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final Map<Integer, Flow> flows = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Set<String> verified = new HashSet<>();
    public final Map<Integer, Set<Integer>> favourites = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    /** 测试可换成固定时钟。 */
    public Clock clock = Clock.systemDefaultZone();
    private int mNextId = 1000;

    /** 载入种子；in 为空时取类路径上的 seed.json，再退到源码目录下的文件。 */
    public static Store load(InputStream in) throws IOException {
        if (in == null) {
            in = Store.class.getResourceAsStream("seed.json");
        }
        if (in == null) {
            in = new FileInputStream("stubs/server/com/priratra/server/seed.json");
        }
        Store s = new Store();
        s.seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        in.close();
        Seed seed = new Gson().fromJson(s.seed, Seed.class);
        for (User u : seed.users) {
            s.users.put(u.id, u);
        }
        for (Dept d : seed.depts) {
            s.depts.put(d.id, d);
        }
        for (Module m : seed.modules) {
            s.modules.put(m.module_id, m);
        }
        s.roles = seed.roles;
        s.articles = seed.articles;
        s.rooms = seed.rooms;
        for (Map.Entry<String, String> f : seed.files.entrySet()) {
            s.files.put(f.getKey(), Base64.getMimeDecoder().decode(f.getValue()));
        }
        for (User u : s.users.values()) {
            for (Article a : s.articles) {
                Notice n = s.notice(u.id, 2, a.in_title, a.in_content, a.in_author);
                n.create_time = a.in_create_time;
                n.in_id = a.in_id;
                n.image = a.image;
                n.author = a.in_author;
            }
        }
        Clock real = s.clock;
        for (Punch p : seed.punches) {
            p.id = s.nextId();
            p.date = s.dayOf(-p.days_ago);
            s.punches.add(p);
        }
        for (JsonObject f : seed.flows) {
            s.clock = Clock.offset(real, Duration.ofDays(-f.get("days_ago").getAsInt()));
            Map<String, Object> fields = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject("fields").entrySet()) {
                fields.put(e.getKey(), e.getValue());
            }
            Flow flow = s.startFlow(f.get("module_id").getAsString(), f.get("applicant").getAsInt(), f.get("dept_id").getAsInt(), fields);
            for (JsonElement act : f.getAsJsonArray("acts")) {
                flow.act(s, s.users.get(flow.handler()), act.getAsInt(), new HashMap<String, String>());
            }
        }
        s.clock = real;
        return s;
    }

    public int nextId() {
        return mNextId++;
    }

    public String now() {
        return format("yyyy-MM-dd HH:mm:ss", 0);
    }

    public String today() {
        return format("yyyy-MM-dd", 0);
    }

    /** 相对今天 offset 天的日期。 */
    public String dayOf(int offset) {
        return format("yyyy-MM-dd", offset * 86400000L);
    }

    private String format(String pattern, long shift) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(java.util.TimeZone.getTimeZone(clock.getZone()));
        return f.format(new Date(clock.millis() + shift));
    }

    /** 按顺序组一个 JSON 对象：o("k1", v1, "k2", v2 …)。 */
    public static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** 解析客户端放在一个表单字段里的 JSON 文本；空或坏的文本当作空数组。 */
    public static JsonElement json(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e == null || e.isJsonNull() ? new JsonArray() : e;
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** "3,7," 这样的 id 串，去掉空段。 */
    public static List<Integer> ids(String text) {
        List<Integer> out = new ArrayList<>();
        for (String part : String.valueOf(text).split(",")) {
            try {
                out.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    public User sessionUser(String key) {
        Integer id = sessions.get(key);
        return id == null ? null : users.get(id);
    }

    /** 登录名可以是手机号或账号。 */
    public User userByLogin(String name) {
        for (User u : users.values()) {
            if (name.equals(u.phone) || name.equals(u.user_name)) {
                return u;
            }
        }
        return null;
    }

    public String login(User u) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, u.id);
        return key;
    }

    public String deptName(int id) {
        Dept d = depts.get(id);
        return d == null ? "" : d.name;
    }

    public String name(int userId) {
        User u = users.get(userId);
        return u == null ? "" : u.real_name;
    }

    /** 用户可提交表单的部门 [{id, name}]。 */
    public List<Map<String, Object>> userDepts(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : u.dept_ids) {
            out.add(o("id", id, "name", deptName(id)));
        }
        return out;
    }

    /** 流程分组（筛选用）的 id：分组在业务表里首次出现的次序，从 1 起。 */
    public List<String> groups() {
        List<String> out = new ArrayList<>();
        for (Module m : modules.values()) {
            if (!out.contains(m.group)) {
                out.add(m.group);
            }
        }
        return out;
    }

    public String groupId(Module m) {
        return m == null ? "" : String.valueOf(groups().indexOf(m.group) + 1);
    }

    /** 把一个审批角色落到具体的人："head" 为该部门负责人（本人是负责人时找上级部门），其余按用户的 roles。 */
    public int resolve(String role, int applicant, int deptId) {
        if (role.equals("head")) {
            Dept d = depts.get(deptId);
            while (d != null && (d.head == 0 || d.head == applicant) && d.parent_id != 0) {
                d = depts.get(d.parent_id);
            }
            return d == null ? 0 : d.head;
        }
        for (User u : users.values()) {
            if (u.roles.contains(role)) {
                return u.id;
            }
        }
        return 0;
    }

    public Notice notice(int user, int kind, String title, String content, String realName) {
        Notice n = new Notice();
        n.id = nextId();
        n.user = user;
        n.kind = kind;
        n.title = title;
        n.content = content;
        n.real_name = realName;
        n.create_time = now();
        notices.add(n);
        return n;
    }

    /** 新建一条流程记录并提交到第一步。fields 为表单字段（文本或 JsonElement）。 */
    public Flow startFlow(String moduleId, int applicant, int deptId, Map<String, Object> fields) {
        Module m = modules.get(moduleId);
        Flow f = new Flow();
        f.id = nextId();
        f.module = moduleId;
        f.flowId = m == null ? 0 : m.flow_id;
        f.applicant = applicant;
        f.deptId = deptId;
        f.title = name(applicant) + "的" + (m == null ? "申请" : m.name);
        f.createTime = now();
        f.fields.putAll(fields);
        flows.put(f.id, f);
        f.submit(this);
        return f;
    }

    public Flow flow(String id) {
        try {
            return flows.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
