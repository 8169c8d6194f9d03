/*
 * Stand-in for the leave-message interface (ZXJG JSON) and the pages and files of my projects, notices, todo attachments, held in memory.
 */
package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/** Leave messages, my-project pages, notices, todo attachment pages and downloadable files. */
class NjjhApi {
    static void register(StubServer s) throws Exception {
        JsonObject data = StubServer.readSeed("seed-njjh.json");
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("InfoGuid", UUID.randomUUID().toString());
            messages.add(m);
        }
        JsonObject files = data.getAsJsonObject("files");

        s.json("LeaveMessage_GetList", p -> {
            String key = str(p, "KeyWord");
            int index = Integer.parseInt(str(p, "CurrentIndex")), size = p.get("PageSize").getAsInt();
            List<JsonObject> hits = new ArrayList<>();
            synchronized (messages) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (messages.get(i).get("Content").getAsString().contains(key)) hits.add(messages.get(i));
                }
            }
            JsonArray list = new JsonArray();
            for (int i = (index - 1) * size; i < Math.min(hits.size(), index * size); i++) {
                JsonObject m = hits.get(i), row = new JsonObject();
                row.addProperty("InfoGuid", m.get("InfoGuid").getAsString());
                row.addProperty("Title", title(m));
                row.addProperty("Name", name(s, m.get("UserGuid").getAsString()));
                row.addProperty("Date", m.get("Date").getAsString());
                row.addProperty("DetailUrl", s.url() + "/leavemessage/detail.html?InfoGuid=" + m.get("InfoGuid").getAsString());
                list.add(row);
            }
            JsonObject ua = new JsonObject();
            ua.add("List", list);
            return ua;
        });
        s.json("LeaveMessage_Add", p -> {
            String content = str(p, "Content").trim(), start = str(p, "StartTime"), end = str(p, "EndTime");
            if (content.isEmpty()) throw new StubServer.BizError("留言内容不能为空");
            if (end.compareTo(start) < 0) throw new StubServer.BizError("结束时间不能早于开始时间");
            JsonObject m = new JsonObject();
            m.addProperty("InfoGuid", UUID.randomUUID().toString());
            m.addProperty("UserGuid", str(p, "UserGuid"));
            m.addProperty("Content", content);
            m.addProperty("StartTime", start);
            m.addProperty("EndTime", end);
            m.addProperty("Date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            synchronized (messages) { messages.add(m); }
            return new JsonObject();
        });
        s.json("LeaveMessage_Delete", p -> {
            synchronized (messages) {
                if (!messages.removeIf(m -> m.get("InfoGuid").getAsString().equals(str(p, "RowGuid"))))
                    throw new StubServer.BizError("留言不存在");
            }
            return new JsonObject();
        });

        s.get("/leavemessage/detail.html", (path, q) -> {
            synchronized (messages) {
                for (JsonObject m : messages) {
                    if (m.get("InfoGuid").getAsString().equals(q.get("InfoGuid"))) {
                        return page(title(m), "<p>" + esc(name(s, m.get("UserGuid").getAsString())) + " " + m.get("Date").getAsString()
                                + "</p><p>" + m.get("StartTime").getAsString() + " 至 " + m.get("EndTime").getAsString()
                                + "</p><p>" + esc(m.get("Content").getAsString()) + "</p>");
                    }
                }
            }
            return null;
        });
        s.get("/project/list.html", (path, q) -> {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : data.getAsJsonArray("projects")) {
                JsonObject pr = e.getAsJsonObject();
                if (!pr.getAsJsonArray("Members").toString().contains("\"" + q.get("UserGuid") + "\"")) continue;
                b.append("<h3>").append(esc(pr.get("ProjectName").getAsString())).append("</h3>");
                for (JsonElement f : pr.getAsJsonArray("Files")) b.append(link(f.getAsString()));
            }
            return page("我的项目", b.length() == 0 ? "<p>暂无项目</p>" : b.toString());
        });
        s.get("/web/notice.html", (path, q) -> {
            StringBuilder b = new StringBuilder();
            for (JsonElement e : data.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                b.append("<h3>").append(esc(n.get("Title").getAsString())).append("</h3><p>").append(n.get("Date").getAsString())
                        .append("</p><p>").append(esc(n.get("Content").getAsString())).append("</p>");
            }
            return page("通知公告", b.toString());
        });
        s.get("/todo/attach.html", (path, q) -> {
            JsonElement list = data.getAsJsonObject("todoFiles").get(q.get("TodoGuid"));
            StringBuilder b = new StringBuilder();
            if (list != null) for (JsonElement f : list.getAsJsonArray()) b.append(link(f.getAsString()));
            return page("附件", b.length() == 0 ? "<p>暂无附件</p>" : b.toString());
        });
        s.get("/files/", (path, q) -> {
            String name = path.substring("/files/".length());
            return files.has(name) ? StubServer.Reply.bytes(files.get(name).getAsString().getBytes(StandardCharsets.UTF_8),
                    "application/octet-stream") : null;
        });
    }

    private static String str(JsonObject p, String k) {
        return p.has(k) && !p.get(k).isJsonNull() ? p.get(k).getAsString() : "";
    }

    private static String title(JsonObject m) {
        String c = m.get("Content").getAsString();
        return c.length() > 20 ? c.substring(0, 20) + "…" : c;
    }

    private static String name(StubServer s, String guid) {
        for (String arr : new String[]{"users", "owners"}) {
            if (!s.seed.has(arr)) continue;
            for (JsonElement e : s.seed.getAsJsonArray(arr)) {
                JsonObject u = e.getAsJsonObject();
                if (guid.equals(u.get("UserGuid").getAsString()))
                    return (u.has("DisplayName") ? u.get("DisplayName") : u.get("UserName")).getAsString();
            }
        }
        return guid;
    }

    private static String link(String file) throws Exception {
        return "<p><a href=\"/files/" + java.net.URLEncoder.encode(file, "UTF-8").replace("+", "%20") + "\">" + esc(file) + "</a></p>";
    }

    private static String esc(String t) {
        return StubServer.escape(t);
    }

    private static StubServer.Reply page(String title, String body) {
        return StubServer.Reply.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>");
    }
}
