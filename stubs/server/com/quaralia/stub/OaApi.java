/*
 * Stand-in for the OA interface of the platform: staff and owner login, contacts, system alerts
 * (mail feedback reminders), mail and info detail with feedback, the app configuration file and photos.
 */
package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

class OaApi {
    /** an alert: a feedback on a mail that a user was told about */
    static class Alert {
        String infoGuid, user, mailGuid, content, from, time;
    }

    static void register(StubServer s) throws Exception {
        JsonObject oa = StubServer.readSeed("seed-oa.json");
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonElement e : s.seed.getAsJsonArray("users")) users.put(str(e, "UserGuid"), e.getAsJsonObject());
        Map<String, JsonObject> docs = new LinkedHashMap<>();
        for (JsonElement e : oa.getAsJsonArray("mails")) docs.put(str(e, "MailGuid"), e.getAsJsonObject());
        for (JsonElement e : oa.getAsJsonArray("infos")) docs.put(str(e, "InfoGuid"), e.getAsJsonObject());
        List<Alert> alerts = new ArrayList<>();
        int[] seq = {0};
        // seeded feedbacks: each is posted with "notice others", one minute apart
        for (JsonObject mail : docs.values()) {
            JsonArray fbs = mail.has("FeedBacks") ? mail.remove("FeedBacks").getAsJsonArray() : new JsonArray();
            mail.add("FeedBackList", new JsonArray());
            for (int i = 0; i < fbs.size(); i++) {
                JsonArray f = fbs.get(i).getAsJsonArray();
                addFeedBack(mail, users, alerts, seq, f.get(0).getAsString(), f.get(1).getAsString(), true,
                        String.format("%s:%02d", str(mail, "SendTime").substring(0, 13), i + 1));
            }
        }

        s.json("UserLogin_V6", p -> {
            for (JsonObject u : users.values()) {
                if (str(u, "LoginId").equalsIgnoreCase(str(p, "LoginId")) && str(u, "Password").equals(str(p, "Password"))) {
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"UserGuid", "DisplayName", "OUGuid", "OUName", "SequenceId"}) r.addProperty(k, str(u, k));
                    r.addProperty("OAVersion", "6");
                    r.addProperty("PhotoUrl", "/OAWebService/ReadPhoto_V6?UserGuid=" + str(u, "UserGuid"));
                    return r;
                }
            }
            throw new StubServer.BizError("用户名或密码错误");
        });
        s.json("Login", p -> {
            for (JsonElement o : s.seed.getAsJsonArray("owners")) {
                if (str(o, "UserName").equals(str(p, "UserName")) && str(o, "Mobile").equals(str(p, "Mobile"))) {
                    JsonObject r = new JsonObject();
                    r.addProperty("UserGuid", str(o, "UserGuid"));
                    r.addProperty("IsOwer", "1");
                    r.addProperty("URL", str(o, "OwnerUrl"));
                    return r;
                }
            }
            throw new StubServer.BizError("业主姓名或手机号不正确");
        });
        s.json("Address_GetAllOUList_V6", p -> list("OUList", s.seed.getAsJsonArray("ous")));
        s.json("Address_GetAllUserList_V6", p -> {
            JsonArray a = new JsonArray();
            for (JsonObject u : users.values()) {
                JsonObject c = u.deepCopy();
                c.remove("Password");
                c.remove("OUName");
                a.add(c);
            }
            return list("UserList", a);
        });

        s.json("OnlineMessage_GetSysAlertNum_V6", p -> {
            JsonObject num = new JsonObject();
            num.addProperty("SystemMessageNum", String.valueOf(alertsOf(alerts, str(p, "UserGuid")).size()));
            JsonObject r = new JsonObject();
            r.add("SysAlertNum", num);
            return r;
        });
        s.json("OnlineMessage_GetSysAlertMessageList_V6", p -> {
            List<Alert> mine = alertsOf(alerts, str(p, "UserGuid"));
            int size = Integer.parseInt(str(p, "PageSize")), index = Integer.parseInt(str(p, "PageIndex"));
            JsonArray a = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(mine.size(), index * size); i++) {
                Alert al = mine.get(i);
                JsonObject m = new JsonObject();
                m.addProperty("InfoGuid", al.infoGuid);
                m.addProperty("MailGuid", al.mailGuid);
                m.addProperty("Subject", str(docs.get(al.mailGuid), "Subject"));
                m.addProperty("Content", al.content);
                m.addProperty("DisplayName", str(users.get(al.from), "DisplayName"));
                m.addProperty("FeedBackTime", al.time);
                a.add(m);
            }
            return list("InfoList", a);
        });
        s.json("OnlineMessage_NoRemind_V6", p -> {
            Set<String> guids = new HashSet<>(Arrays.asList(str(p, "InfoGuids").split(";")));
            String user = str(p, "UserGuid");
            synchronized (alerts) {
                alerts.removeIf(a -> a.user.equals(user) && guids.contains(a.infoGuid));
            }
            return new JsonObject();
        });

        StubServer.JsonMethod detail = p -> {
            JsonObject d = docs.get(str(p, p.has("MailGuid") ? "MailGuid" : "InfoGuid"));
            if (d == null) throw new StubServer.BizError("信息不存在");
            JsonObject r = new JsonObject(), c = new JsonObject();
            for (String k : new String[]{"Subject", "SendTime", "Content"}) c.addProperty(k, str(d, k));
            c.addProperty("DisplayName", str(users.get(str(d, "From")), "DisplayName"));
            c.add("FeedBackList", d.get("FeedBackList"));
            r.add("Detail", c);
            return r;
        };
        s.json("Mail_GetDetail_V6", detail);
        s.json("WebInfo_GetDetail_V6", detail);
        StubServer.JsonMethod feedBack = p -> {
            JsonObject d = docs.get(str(p, p.has("MailGuid") ? "MailGuid" : "InfoGuid"));
            if (d == null) throw new StubServer.BizError("信息不存在");
            if (str(p, "FeedBackContent").trim().isEmpty()) throw new StubServer.BizError("反馈内容不能为空");
            addFeedBack(d, users, alerts, seq, str(p, "UserGuid"), str(p, "FeedBackContent"), "1".equals(str(p, "NoticeOtherUser")),
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            return new JsonObject();
        };
        s.json("Mail_AddFeedBack_V6", feedBack);
        s.json("WebInfo_AddFeedBack_V6", feedBack);

        s.get("/mobileconfig/androidphone.xml", (path, q) -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<AppConfig>\n");
            for (JsonElement m : s.seed.getAsJsonArray("modules")) {
                xml.append("  <Module");
                for (Map.Entry<String, JsonElement> a : m.getAsJsonObject().entrySet()) {
                    xml.append(' ').append(a.getKey()).append("=\"")
                            .append(StubServer.escape(a.getValue().getAsString()).replace("\"", "&quot;")).append('"');
                }
                xml.append("/>\n");
            }
            return StubServer.Reply.bytes(xml.append("</AppConfig>\n").toString().getBytes("UTF-8"), "text/xml; charset=utf-8");
        });
        s.get("/mobileconfig/icon/", (path, q) -> png(path));
        s.get("/OAWebService/ReadPhoto_V6", (path, q) -> users.containsKey(q.get("UserGuid")) ? png(q.get("UserGuid")) : null);
    }

    static void addFeedBack(JsonObject doc, Map<String, JsonObject> users, List<Alert> alerts, int[] seq,
                            String from, String content, boolean notice, String time) {
        JsonObject f = new JsonObject();
        f.addProperty("DisplayName", str(users.get(from), "DisplayName"));
        f.addProperty("FeedBackTime", time);
        f.addProperty("Content", content);
        doc.getAsJsonArray("FeedBackList").add(f);
        if (!notice || !doc.has("To")) return;
        Set<String> told = new HashSet<>();
        told.add(str(doc, "From"));
        for (JsonElement t : doc.getAsJsonArray("To")) told.add(t.getAsString());
        told.remove(from);
        synchronized (alerts) {
            for (String u : told) {
                Alert a = new Alert();
                a.infoGuid = "alert-" + (++seq[0]);
                a.user = u;
                a.mailGuid = str(doc, "MailGuid");
                a.content = content;
                a.from = from;
                a.time = time;
                alerts.add(a);
            }
        }
    }

    /** a user's alerts, newest first */
    static List<Alert> alertsOf(List<Alert> alerts, String user) {
        List<Alert> mine = new ArrayList<>();
        synchronized (alerts) {
            for (Alert a : alerts) if (a.user.equals(user)) mine.add(0, a);
        }
        mine.sort((a, b) -> b.time.compareTo(a.time));
        return mine;
    }

    static JsonObject list(String name, JsonArray a) {
        JsonObject r = new JsonObject();
        r.add(name, a);
        return r;
    }

    static String str(JsonElement o, String key) {
        JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** a small PNG whose colour follows the name */
    static StubServer.Reply png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return StubServer.Reply.bytes(out.toByteArray(), "image/png");
    }
}
