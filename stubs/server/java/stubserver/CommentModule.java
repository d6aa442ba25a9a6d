// Part of the replacement for the app's server: comments on contents and patients' comments on doctors.
package stubserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.VideoModule.text;

public class CommentModule implements Module {

    @Override
    public void register(StubServer s) {
        s.on("queryComments", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : Store.table("comments.comments")) {
                if (text(c, "CType").equals(req.get("CType")) && text(c, "Id").equals(req.get("Id"))) found.add(0, c);
            }
            return Store.page(found, req, "TotalNumber", "Comments");
        });
        s.on("doComment", req -> {
            String content = req.get("Content");
            if (content == null || content.trim().isEmpty()) throw new Fail("评论内容不能为空");
            JsonObject author = Store.doctor(req.get("FansNo"));
            JsonObject c = new JsonObject();
            c.addProperty("CId", Store.nextId("M"));
            for (String k : new String[]{"CType", "Id", "FansNo", "Content"}) c.addProperty(k, req.get(k));
            c.add("NickName", author.get("NickName"));
            c.add("FansFace", author.get("FansFace"));
            c.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            String cid = req.get("Cid");
            if (cid != null && !cid.equals("0")) {
                JsonObject answered = Store.find("comments.comments", "CId", cid);
                if (answered == null || !text(answered, "Id").equals(req.get("Id"))) throw new Fail("回复的评论不存在");
                c.add("ToNickName", answered.get("NickName"));
            }
            Store.table("comments.comments").add(c);
            return new JsonObject();
        });
        s.on("queryPatientComments", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : Store.table("comments.patient")) {
                if (text(c, "DoctorId").equals(req.get("DoctorId"))) found.add(c);
            }
            return Store.page(found, req, "TotalNumber", "Comments");
        });
    }
}
