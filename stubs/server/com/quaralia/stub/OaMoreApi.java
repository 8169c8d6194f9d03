/*
 * Stand-in for the OA interface's feedback, todo list and the platform's update files, held in memory.
 */
package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Settings, feedback, update files and the todo list (seed-oamore.json). */
class OaMoreApi {
    /** Todos held per server; a todo handler elsewhere may remove handled ones. */
    static final Map<StubServer, List<JsonObject>> TODOS = new WeakHashMap<>();

    /** The newest client version; a test sets the system property "stub.update.version". */
    static String latestVersion() {
        return System.getProperty("stub.update.version", "1.0");
    }

    static void register(StubServer s) throws Exception {
        final List<JsonObject> todos = new ArrayList<>();
        for (JsonElement e : StubServer.readSeed("seed-oamore.json").getAsJsonArray("todos")) todos.add(e.getAsJsonObject());
        TODOS.put(s, todos);
        final List<JsonObject> feedbacks = new ArrayList<>();

        s.json("Feedback_Add_V6", p -> {
            String content = p.has("Content") ? p.get("Content").getAsString().trim() : "";
            if (content.isEmpty()) throw new StubServer.BizError("意见为空");
            synchronized (feedbacks) {
                feedbacks.add(p);
                JsonObject r = new JsonObject();
                r.addProperty("FeedbackCount", feedbacks.size());
                return r;
            }
        });

        s.json("Handle_GetUnHandleList_V6", p -> {
            String user = p.has("UserGuid") ? p.get("UserGuid").getAsString() : "";
            int page = Math.max(1, Integer.parseInt(p.has("CurrentPageIndex") ? p.get("CurrentPageIndex").getAsString() : "1"));
            int size = Math.max(1, Integer.parseInt(p.has("PageSize") ? p.get("PageSize").getAsString() : "10"));
            List<JsonObject> mine = new ArrayList<>();
            synchronized (todos) {
                for (JsonObject t : todos) if (t.get("UserGuid").getAsString().equals(user)) mine.add(t);
            }
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
                JsonObject item = new JsonObject();
                item.add("Handle", mine.get(i));
                list.add(item);
            }
            JsonObject r = new JsonObject();
            r.addProperty("TotalCount", mine.size());
            r.add("HandleList", list);
            return r;
        });

        s.get("/mobileconfig/updateclient/", (path, q) -> {
            String v = latestVersion();
            if (path.endsWith("/update_androidphone.xml")) {
                return StubServer.Reply.text("<?xml version=\"1.0\" encoding=\"utf-8\"?><update><version>" + v
                        + "</version><updateinfo><![CDATA[V" + v + " 更新说明：修复已知问题]]></updateinfo></update>");
            }
            if (path.endsWith("/android_phone.apk")) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bos)) {
                    zip.putNextEntry(new ZipEntry("version.txt"));
                    zip.write(v.getBytes(StandardCharsets.UTF_8));
                }
                return StubServer.Reply.bytes(bos.toByteArray(), "application/vnd.android.package-archive");
            }
            return null;
        });
    }
}
