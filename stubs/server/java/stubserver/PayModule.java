// Part of the replacement for the app's server: consultation prices, paying for consultations, project prices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import billing.Billing;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tables pay.prices {FansNo, ConsType, Price} (the doctor's, or for types 4 and 5 the expert's,
 * price in yuan), pay.orders (paid consultations; docAcceptAndToExp needs the payer's) and pay.linPrices
 * (a doctor's settings per project class of his, IsLinChuangInfo in "doctors"). Charges go through
 * the payment stand-in (billing.Billing); a paid one adds an income row.
 * A pay call answers "0" paid, "1" the price changed, "2" it is free now.
 */
public class PayModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryDoctorConsPrice", req -> {
            JsonObject d = Store.doctor(payee(req)), data = new JsonObject();
            data.addProperty("price", String.valueOf(price(req)));
            data.add("head", d.get("FansFace"));
            data.add("name", d.get("Name"));
            data.add("department", d.get("Department"));
            return data;
        });
        s.on("wechatPayNew", req -> pay(req, "wechat"));
        s.on("unionPayNew", req -> pay(req, "union"));
        s.on("freeOfCharge", req -> pay(req, null));
        s.on("docAcceptAndToExp", req -> {
            JsonObject o = null; // the payer's latest order of the class with this number (or with none)
            for (JsonObject r : Store.table("pay.orders")) {
                if (same(r, req, "FansNo") && same(r, req, "ClassId") && same(r, req, "ConsNumber")) o = r;
            }
            if (o == null) throw new Fail("该咨询尚未支付");
            o.addProperty("Accepted", true);
            JsonObject record = Store.find("cases.records", "consNumber", req.get("ConsNumber"));
            if (record != null) ConsultModule.paid(record);
            return new JsonObject();
        });
        s.on("queryLinConsPrices", req -> { // the settings of each project class the doctor is in
            JsonArray prices = new JsonArray();
            JsonElement classes = Store.doctor(req.get("fansNo")).get("IsLinChuangInfo");
            if (classes.isJsonArray()) {
                for (JsonElement c : classes.getAsJsonArray()) {
                    JsonObject row = linPrice(req.get("fansNo"), c.getAsJsonObject().get("ClassId").getAsString());
                    row.add("className", c.getAsJsonObject().get("ClassName"));
                    prices.add(row);
                }
            }
            return prices;
        });
        s.on("doctorUpdateLinCons", req -> {
            String fansNo = req.get("fansNo"), classId = req.get("classId");
            if (fansNo == null || fansNo.isEmpty()) throw new Fail("请先登录");
            if ("1".equals(req.get("charge")) && req.integer("fee", -1) < 0) throw new Fail("请输入正确的价格");
            JsonObject row = linPrice(fansNo, classId);
            row.addProperty("groupLinConsOpen", req.integer("open", 0));
            row.addProperty("groupLinConsCharge", req.integer("charge", 0));
            row.addProperty("price", req.get("fee"));
            return new JsonObject();
        });
    }

    /** The doctor's settings of the project class; a new one is closed. */
    private static JsonObject linPrice(String fansNo, String classId) {
        for (JsonObject r : Store.table("pay.linPrices")) {
            if (r.get("fansNo").getAsString().equals(fansNo) && r.get("classId").getAsString().equals(classId)) return r;
        }
        JsonObject row = new JsonObject();
        row.addProperty("fansNo", fansNo);
        row.addProperty("classId", classId);
        row.addProperty("groupLinConsOpen", 0);
        row.addProperty("groupLinConsCharge", 0);
        row.addProperty("price", "0");
        Store.table("pay.linPrices").add(row);
        return row;
    }

    private static boolean same(JsonObject row, Request req, String key) {
        JsonElement v = row.get(key);
        return java.util.Objects.equals(v == null || v.isJsonNull() ? null : v.getAsString(), req.get(key));
    }

    /** The doctor paid: the expert for types 4 and 5. */
    private static String payee(Request req) {
        return req.integer("ConsType", 0) >= 4 ? req.get("ExpertId") : req.get("DoctorId");
    }

    private static int price(Request req) {
        String payee = payee(req), type = String.valueOf(req.integer("ConsType", 0));
        for (JsonObject p : Store.table("pay.prices")) {
            if (p.get("FansNo").getAsString().equals(payee) && p.get("ConsType").getAsString().equals(type)) {
                return p.get("Price").getAsInt();
            }
        }
        throw new Fail("该医生未开通此项服务");
    }

    /** channel (wechat, union) null: the free send. */
    private static String pay(Request req, String channel) {
        int price = price(req);
        if (channel != null && price == 0) return "2";
        if (channel == null ? price != 0 : price != req.integer("Price", -1)) return "1";
        String orderId = Store.nextId("O");
        if (channel != null && !Billing.pay(orderId, price)) throw new Fail("支付未完成");
        JsonObject o = new JsonObject();
        o.addProperty("OrderId", orderId);
        for (String k : new String[]{"FansNo", "ClassId", "PatientId", "DoctorId", "ExpertId", "ConsType", "ConsNumber"}) {
            o.addProperty(k, req.get(k));
        }
        o.addProperty("Price", price);
        o.addProperty("Accepted", false);
        Store.table("pay.orders").add(o);
        if (price > 0) {
            JsonObject payer = Store.find("doctors", "FansNo", String.valueOf(req.get("FansNo"))), income = new JsonObject();
            income.addProperty("FansNo", payee(req));
            income.add("head", payer == null ? null : payer.get("FansFace"));
            income.add("name", payer == null ? null : payer.get("Name"));
            income.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            income.addProperty("consType", req.integer("ConsType", 0));
            income.addProperty("price", String.valueOf(price));
            Store.table("incomes").add(0, income);
        }
        return "0";
    }
}
