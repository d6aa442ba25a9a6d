// Part of the replacement for the app's server: the points shop (products, points, exchange records).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tables shop.products (seed), shop.points {FansNo, Mypoint} and shop.records (newest first):
 * buyRes spends points on a product and adds a record.
 */
public class ShopModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryProducts", req -> {
            JsonObject data = new JsonObject();
            data.add("products", StubServer.GSON.toJsonTree(Store.page(Store.table("shop.products"), req)));
            return data;
        });
        s.on("queryProductById", req -> {
            JsonObject data = new JsonObject();
            data.add("Product", product(req.get("ProductId")));
            data.addProperty("Mypoint", points(req.get("FansNo")).get("Mypoint").getAsInt());
            return data;
        });
        s.on("queryMyRecord", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : Store.table("shop.records")) {
                if (r.get("FansNo").getAsString().equals(req.get("FansNo"))) mine.add(r);
            }
            JsonObject data = new JsonObject();
            data.add("myrecords", StubServer.GSON.toJsonTree(Store.page(mine, req)));
            return data;
        });
        s.on("buyRes", req -> {
            String fansNo = req.get("FansNo");
            if (fansNo == null || fansNo.isEmpty()) throw new Fail("请先登录");
            JsonObject p = product(req.get("ProductId"));
            int n = req.integer("pronumber", 0);
            if (n < 1) throw new Fail("兑换数量有误");
            for (String k : new String[]{"FansName", "FansTelphone", "FansAddress"}) {
                if (req.get(k) == null || req.get(k).trim().isEmpty()) throw new Fail("请填写收货人、电话和地址");
            }
            JsonObject points = points(fansNo);
            int cost = n * p.get("ExPoints").getAsInt(), left = points.get("Mypoint").getAsInt() - cost;
            if (left < 0) throw new Fail("积分不足");
            points.addProperty("Mypoint", left);
            p.addProperty("BuyedCount", p.get("BuyedCount").getAsInt() + n);
            JsonObject r = new JsonObject();
            r.addProperty("FansNo", fansNo);
            r.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            r.add("ProductName", p.get("ProductName"));
            r.addProperty("ExPoints", String.valueOf(cost));
            JsonArray images = p.getAsJsonArray("ProductImage");
            if (images != null && images.size() > 0) r.add("ProductTopImage", images.get(0).getAsJsonObject().get("url"));
            for (String k : new String[]{"ProductColor", "ProductSize", "FansName", "FansTelphone", "FansAddress"}) {
                r.addProperty(k, req.get(k));
            }
            r.addProperty("Status", 3);
            Store.table("shop.records").add(0, r);
            return new JsonObject();
        });
    }

    private static JsonObject product(String id) {
        JsonObject p = Store.find("shop.products", "ProductId", id);
        if (p == null) throw new Fail("商品不存在");
        return p;
    }

    /** The user's points row, made with 0 points on first use. */
    static JsonObject points(String fansNo) {
        JsonObject row = Store.find("shop.points", "FansNo", fansNo == null ? "" : fansNo);
        if (row == null) {
            row = new JsonObject();
            row.addProperty("FansNo", fansNo);
            row.addProperty("Mypoint", 0);
            if (fansNo != null && !fansNo.isEmpty()) Store.table("shop.points").add(row);
        }
        return row;
    }
}
