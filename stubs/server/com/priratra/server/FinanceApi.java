// OA 服务端的替身（测试与本地运行用）：财务与合同表单（差旅费用报销、报销、借款、付款、合同）的起始、保存与详情，以及付款单的查询表。
package com.priratra.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.priratra.server.Store.o;

class FinanceApi implements Server.Handler {

    /** 表单路径、业务 id、起始数据里记录的键、详情路径、详情里记录的键、详情缺省为 "" 的字段。 */
    private static final String[][] FORMS = {
            {"/api/finance/travel", "2", "travel", "/api/finance/detailapp", "travel", "collect,subsidy,all,prof_name"},
            {"/api/reimbursement/index", "3", "travel", "/api/reimbursement/detailApp", "reimburse",
                    "payee,payee_staff_id,payee_real_name,receiver_staff_name,beneficiary_bank,beneficiary_number,original_money,refunded_money,total_money"},
            {"/api/finance/loanstart", "4", "loan", "/api/finance/loanApp", "loan", "money,repayment_data,loancont"},
            {"/api/finance/paymentstart", "5", "payment", "/api/finance/paymentApp", "payment",
                    "company,code,money,pay_data,paymentcont,addr,bank_name,bank_no,rece_cnaps,reg_no,urgent_flag,personal_flag,rece_acnt_no,account_id,paytype_app_name,payname_app_name"},
            {"/api/business/contract", "8", "ac_list", "/api/business/detailapp", "contract", "cname,cnumber,usera,userb,remark"}};
    private static final String[] TRIP = {"start_date", "start_addr", "end_date", "end_addr", "fare", "day", "traffict", "hotel",
            "airfare", "allowance", "other", "hotelallowance", "subtotal"};
    /** 付款场景的字段，存进 content。 */
    private static final String[] SCENE = {"coninfo", "tab", "contract_no", "shippingorder_no", "customs_id", "total",
            "enterprise_name", "customer_no", "buy_contract_no"};
    private final Store s;
    private final JsonObject mRef;

    FinanceApi(Server srv) {
        s = srv.store;
        mRef = s.seed.getAsJsonObject("finance");
        for (String[] f : FORMS) {
            srv.route(this, false, f[0], f[3]);
        }
        srv.route(this, false, "/api/finance/getcompany", "/api/finance/bankbranch", "/api/finance/checkgoodsb2b",
                "/api/finance/getgoodscar", "/api/finance/searcheVidence", "/api/finance/getContractnodetail",
                "/api/finance/getshippingorderdetailapp", "/api/finance/getcarlist", "/api/finance/getCardetail",
                "/api/finance/getshippingorder", "/api/finance/checkOutuserd", "/api/finance/settlement");
    }

    @Override
    public Object handle(Server.Req r) {
        for (String[] form : FORMS) {
            String[] keys = form[5].split(",");
            if (form[3].equals(r.path)) {
                Flow f = OfficeApi.detail(s, r);
                return o(form[4], OfficeApi.view(s, f, r.user.id, keys), "record", f.history);
            }
            if (form[0].equals(r.path)) {
                if (OfficeApi.saving(r)) {
                    OfficeApi.save(s, r, form[1], derive(r, form[1]));
                    return null;
                }
                Map<String, Object> d = OfficeApi.start(s, r, form[1]);
                if (form[1].equals("2")) {
                    d.put("prof", mRef.get("prof"));
                } else if (form[1].equals("5")) {
                    d.put("paytype", mRef.get("paytype"));
                    d.put("bank_list", mRef.get("banks"));
                }
                Flow f = OfficeApi.edit(s, r, form[1]);
                if (f != null) {
                    d.put(form[2], OfficeApi.view(s, f, r.user.id, keys));
                }
                return d;
            }
        }
        return lookup(r);
    }

    /** 保存前按表单换算参数：行明细补齐、合计由行算出、名称由 id 查出；返回要按 JSON 存的字段。 */
    private String[] derive(Server.Req r, String module) {
        Map<String, String> p = r.p;
        if (module.equals("2")) {
            JsonObject prof = OfficeApi.find(mRef.getAsJsonArray("prof"), r.s("prof_id"));
            JsonArray tab = rows(r.s("tab"), TRIP);
            p.put("tab", tab.toString());
            p.put("all", sum(tab, "subtotal"));
            p.put("prof_name", prof == null ? "" : prof.get("name").getAsString());
            return new String[]{"attachment", "tab"};
        } else if (module.equals("3")) {
            JsonArray content = rows(r.s("detail"), "use", "price", "back");
            p.remove("detail");
            p.put("content", content.toString());
            p.put("total_money", sum(content, "price"));
            // receiver 在这张单上是领款人，不是知会人
            String payee = p.containsKey("receiver") ? p.remove("receiver") : "";
            List<String> names = new ArrayList<>();
            for (int id : Store.ids(payee)) {
                if (s.users.containsKey(id)) {
                    names.add(s.name(id));
                }
            }
            p.put("payee_staff_id", payee);
            p.put("payee_real_name", String.join(",", names));
            p.put("receiver_staff_name", String.join(",", names));
            return new String[]{"attachment", "content"};
        } else if (module.equals("5")) {
            JsonArray types = mRef.getAsJsonArray("paytype");
            JsonObject type = OfficeApi.find(types, r.s("paytype_id"));
            JsonObject item = type == null ? null : OfficeApi.find(type.getAsJsonArray("payselect"), r.s("payname"));
            if (item == null) {
                throw Server.fail("请选择付款类型和付款事由");
            }
            int ti = types.asList().indexOf(type), ii = type.getAsJsonArray("payselect").asList().indexOf(item);
            // 场景与客户端一致：第二类按事由位置为 1–7，第三类 id 为 1 的事由为 8
            int scene = ti == 1 ? ii + 1 : ti == 2 && item.get("id").getAsInt() == 1 ? 8 : 0;
            JsonObject content = new JsonObject();
            for (String key : SCENE) {
                if (p.containsKey(key)) {
                    String v = p.remove(key);
                    content.add(key, key.equals("coninfo") || key.equals("tab") ? Store.json(v) : new JsonPrimitive(v.trim()));
                }
            }
            String rows = p.remove("doArray");
            if (scene > 0 && rows != null) {
                content.add("doArray" + scene, Store.json(rows));
            }
            p.put("content", content.toString());
            p.put("paytype_app_name", type.get("name").getAsString());
            p.put("payname_app_name", item.get("name").getAsString());
            return new String[]{"attachment", "content"};
        } else if (module.equals("8") && r.s("cname").isEmpty()) {
            throw Server.fail("请填写合同名称");
        }
        return new String[]{"attachment"};
    }

    /** 客户端的行明细（JSON 文本）：每行只留 keys，值一律为文本，缺的为 ""。 */
    private static JsonArray rows(String text, String... keys) {
        JsonElement in = Store.json(text);
        JsonArray out = new JsonArray();
        for (JsonElement e : in.isJsonArray() ? in.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : keys) {
                JsonElement v = e.getAsJsonObject().get(key);
                row.addProperty(key, v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            out.add(row);
        }
        return out;
    }

    /** 各行某金额之和，不是数的当 0。 */
    private static String sum(JsonArray rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : rows) {
            try {
                total = total.add(new BigDecimal(e.getAsJsonObject().get(key).getAsString().trim()));
            } catch (RuntimeException ignored) {
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /** 付款单的查询：种子表按关键字或上级 id 过滤，放在 data.data 里（getcarlist、getContractnodetail 为对象）。 */
    private Object lookup(Server.Req r) {
        String kw = r.s("keyword"), id = r.s("id");
        switch (r.path) {
            case "/api/finance/getcompany":
                return list(pick("companies", "value", kw, null, null));
            case "/api/finance/bankbranch":
                return list(pick("branches", "value", kw, null, null));
            case "/api/finance/checkgoodsb2b": {
                List<JsonObject> out = pick("goods", "value", kw, null, null);
                for (JsonObject g : out) {
                    int num = 0, amount = 0;
                    for (JsonElement car : g.remove("cars").getAsJsonArray()) {
                        num += car.getAsJsonObject().get("num").getAsInt();
                        amount += car.getAsJsonObject().get("amount").getAsInt();
                    }
                    g.addProperty("goods_num", num);
                    g.addProperty("final_amount", amount * 100);
                }
                return list(out);
            }
            case "/api/finance/getgoodscar": {
                List<JsonObject> goods = pick("goods", null, null, "data", id);
                return list(goods.isEmpty() ? new JsonArray() : goods.get(0).get("cars"));
            }
            case "/api/finance/searcheVidence":
                return list(pick("contracts", "contract_no", r.s("number"), null, null));
            case "/api/finance/getContractnodetail": {
                List<JsonObject> c = pick("contracts", null, null, "id", id);
                if (c.isEmpty()) {
                    throw Server.fail("合同不存在");
                }
                JsonObject one = c.get(0);
                return o("id", one.get("id").getAsInt(), "out_user_detail_id", one.get("out_user_detail_id").getAsString(),
                        "foreign_contract_no", one.get("foreign_contract_no").getAsString(), "open_subject",
                        one.get("open_subject").getAsString(), "real_name", one.get("real_name").getAsString(),
                        "row_status", one.get("row_status").getAsString());
            }
            case "/api/finance/getshippingorderdetailapp": {
                List<Object> out = new ArrayList<>();
                for (JsonObject so : pick("shipping_orders", "shippingorder_no", kw, "contract_id", id)) {
                    out.add(o("id", so.get("id").getAsInt(), "shippingorder_no", so.get("shippingorder_no").getAsString(),
                            "car_number", so.get("car_number").getAsString()));
                }
                return list(out);
            }
            case "/api/finance/getcarlist": {
                List<JsonObject> so = pick("shipping_orders", null, null, "id", id);
                if (so.isEmpty()) {
                    throw Server.fail("到单不存在");
                }
                JsonObject info = so.get(0);
                return o("info", info, "car_list", info.remove("cars"));
            }
            case "/api/finance/getCardetail":
                return list(pick("customs", null, null, "contract_id", id));
            case "/api/finance/getshippingorder": {
                List<JsonObject> out = pick("shipping_orders", null, null, "contract_id", id);
                for (JsonObject so : out) {
                    so.remove("cars");
                }
                return list(out);
            }
            case "/api/finance/checkOutuserd":
                return list(pick("customers", "value", kw, null, null));
            default:
                return list(pick("settlements", null, null, "customer", id));
        }
    }

    /** 种子表 finance.table 的副本：textKey 含 text（空则不限），idKey 等于 id（null 则不限）；去掉上级的键。 */
    private List<JsonObject> pick(String table, String textKey, String text, String idKey, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : mRef.getAsJsonArray(table)) {
            JsonObject row = e.getAsJsonObject();
            if ((textKey == null || text.isEmpty() || row.get(textKey).getAsString().contains(text))
                    && (idKey == null || row.get(idKey).getAsString().equals(id))) {
                JsonObject copy = row.deepCopy();
                copy.remove("contract_id");
                copy.remove("customer");
                out.add(copy);
            }
        }
        return out;
    }

    private static Object list(Object rows) {
        return o("data", rows);
    }
}
