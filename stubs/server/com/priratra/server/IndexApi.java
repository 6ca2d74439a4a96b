// OA 服务端的替身（测试与本地运行用）：登录与密码、版本、轮播与文章页、工作台菜单、文件上传。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

import static com.priratra.server.Store.o;

class IndexApi implements Server.Handler {

    private final Store s;
    private final Random mRandom = new Random();

    IndexApi(Server srv) {
        s = srv.store;
        srv.route(this, true, "/api/index/login", "/api/index/getcode", "/api/index/checkcode", "/api/index/changepwd");
        srv.route(this, false, "/api/index/logout", "/api/index/get_back_pwd", "/api/android/index", "/api/index/app_banner",
                "/api/flowwork/center", "/api/index/fileuploadapp");
    }

    @Override
    public Object handle(Server.Req r) {
        switch (r.path) {
            case "/api/index/login": {
                Store.User u = s.userByLogin(r.s("user_name"));
                if (u == null) {
                    throw Server.fail("用户不存在");
                }
                if (!u.password.equals(r.s("pass_word"))) {
                    throw Server.fail("密码错误");
                }
                return o("session_key", s.login(u), "expire_time", String.valueOf(s.clock.millis() / 1000 + 7 * 86400),
                        "real_name", u.real_name);
            }
            case "/api/index/logout":
                s.sessions.remove(r.s("session_key"));
                return null;
            case "/api/index/get_back_pwd":
                if (!r.user.password.equals(r.s("original_pwd"))) {
                    throw Server.fail("原密码错误");
                }
                r.user.password = newPassword(r.s("new_pwd"), r.s("new_pwd2"));
                r.msg = "密码修改成功";
                return null;
            case "/api/index/getcode": {
                String tel = r.s("tel");
                if (s.userByLogin(tel) == null) {
                    throw Server.fail("该手机号未注册");
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                s.codes.put(tel, code);
                s.verified.remove(tel);
                // 替身不发短信，验证码放在提示里
                r.msg = "验证码已发送：" + code;
                // 找回密码三步的 data 是空数组，同接口样例
                return new ArrayList<>();
            }
            case "/api/index/checkcode":
                if (r.s("code").isEmpty() || !r.s("code").equals(s.codes.get(r.s("tel")))) {
                    throw Server.fail("验证码错误");
                }
                s.verified.add(r.s("tel"));
                return new ArrayList<>();
            case "/api/index/changepwd": {
                String tel = r.s("tel");
                if (!s.verified.contains(tel)) {
                    throw Server.fail("请先验证手机号");
                }
                s.userByLogin(tel).password = newPassword(r.s("pwd"), r.s("pwd2"));
                s.verified.remove(tel);
                s.codes.remove(tel);
                r.msg = "密码重置成功，请重新登录";
                return new ArrayList<>();
            }
            case "/api/android/index": {
                JsonObject v = s.seed.getAsJsonObject("version");
                return o("version", v.get("version").getAsString(), "version_code", v.get("version_code").getAsInt(),
                        "file_url", r.base + "/uploads/" + v.get("file").getAsString());
            }
            case "/api/index/app_banner": {
                List<Object> out = new ArrayList<>();
                for (Store.Article a : s.articles) {
                    if (String.valueOf(a.in_banner).equals(r.s("type"))) {
                        out.add(o("in_id", a.in_id, "in_title", a.in_title, "in_image_url", r.base + "/uploads/" + a.image,
                                "in_banner", a.in_banner, "in_content", a.in_content, "in_author", a.in_author,
                                "in_create_time", a.in_create_time));
                    }
                }
                return out;
            }
            case "/api/flowwork/center": {
                List<Object> groups = new ArrayList<>();
                for (String g : s.groups()) {
                    List<Object> subs = new ArrayList<>();
                    for (Store.Module m : s.modules.values()) {
                        if (m.group.equals(g) && m.flow_id > 0) {
                            subs.add(o("module_id", m.module_id, "id", m.flow_id, "name", m.name));
                        }
                    }
                    if (!subs.isEmpty()) {
                        groups.add(o("id", groups.size() + 1, "name", g, "sub_list", subs));
                    }
                }
                return o("flow", groups);
            }
            default:
                return upload(r);
        }
    }

    private static String newPassword(String pwd, String pwd2) {
        if (pwd.isEmpty()) {
            throw Server.fail("新密码不能为空");
        }
        if (!pwd.equals(pwd2)) {
            throw Server.fail("两次输入的密码不一致");
        }
        return pwd;
    }

    /** file_data = [{"data": Base64, "file_name": …}]；按序回 path（本机绝对地址）、file_name、size。 */
    private Object upload(Server.Req r) {
        JsonElement list = Store.json(r.s("file_data"));
        if (!list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw Server.fail("没有收到文件");
        }
        List<Object> out = new ArrayList<>();
        for (JsonElement e : (JsonArray) list) {
            JsonObject f = e.getAsJsonObject();
            String name = f.has("file_name") ? f.get("file_name").getAsString() : "file.jpg";
            String data = f.get("data").getAsString();
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1));
            } catch (IllegalArgumentException ex) {
                throw Server.fail("文件数据有误：" + name);
            }
            String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String stored = s.nextId() + ext.toLowerCase();
            s.files.put(stored, bytes);
            out.add(o("path", r.base + "/uploads/" + stored, "file_name", name, "size", String.valueOf(bytes.length)));
        }
        return o("file_list", out);
    }

    /** 文章页（app_banner_detail?id=）。 */
    static String articleHtml(Store s, String id) {
        for (Store.Article a : s.articles) {
            if (a.in_id.equals(id)) {
                return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.in_title + "</title></head><body>"
                        + "<h3>" + a.in_title + "</h3><p>" + a.in_author + " " + a.in_create_time + "</p>" + a.html
                        + "</body></html>";
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>文章不存在</p></body></html>";
    }
}
