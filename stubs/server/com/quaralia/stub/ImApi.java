/*
 * Stand-in for the IM open API (SOAP urn:OpenApi: groups, rooms, members, login status) and the IM server time, held in memory.
 */
package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** IM open API (SOAP urn:OpenApi) and the IM server time, over stubs/server/seed-im.json. */
class ImApi {
    static final String KEY = "openapi-key";

    static void register(StubServer s) throws Exception {
        JsonObject im = StubServer.readSeed("seed-im.json");
        JsonArray groups = im.getAsJsonArray("groups"), rooms = im.getAsJsonArray("rooms");
        Set<String> online = new HashSet<>();
        for (JsonElement e : im.getAsJsonArray("online")) online.add(e.getAsString());
        Map<String, String> names = new java.util.HashMap<>();
        for (JsonElement u : s.seed.getAsJsonArray("users")) {
            names.put(u.getAsJsonObject().get("SequenceId").getAsString(), u.getAsJsonObject().get("DisplayName").getAsString());
        }
        s.soap("GetGroups", p -> list(p, groups, "groups", "group", "GroupId", "GroupName"));
        s.soap("GetRooms", p -> list(p, rooms, "rooms", "room", "RoomId", "RoomName"));
        s.soap("GetGroup", p -> one(p, groups, p.get("groupid"), "GroupId", "GroupName"));
        s.soap("GetRoom", p -> one(p, rooms, p.get("roomid"), "RoomId", "RoomName"));
        s.soap("GetGroupMembers", p -> members(p, groups, p.get("groupid"), "GroupId", "groupmembers", names));
        s.soap("GetRoomMembers", p -> members(p, rooms, p.get("roomid"), "RoomId", "roommembers", names));
        s.soap("GetUserLoginStatus", p -> {
            String id = p.get("useridorname");
            if (!KEY.equals(p.get("key"))) return error(1, "key invalid");
            if (!names.containsKey(id)) return error(3, "user not found");
            return "<response><errorcode>0</errorcode><loginstatus>" + (online.contains(id) ? 1 : 0) + "</loginstatus></response>";
        });
        s.get("/admin/getservertime.php", (path, q) ->
                StubServer.Reply.text(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    static String error(int code, String msg) {
        return "<response><errorcode>" + code + "</errorcode><errormsg>" + msg + "</errormsg></response>";
    }

    static boolean has(JsonObject g, String list, String id) {
        for (JsonElement e : g.getAsJsonArray(list)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    static String fields(JsonObject g, String idField, String nameField) {
        return "<" + idField + ">" + g.get(idField).getAsString() + "</" + idField + "><" + nameField + ">"
                + g.get(nameField).getAsString() + "</" + nameField + ">";
    }

    static JsonObject find(JsonArray all, String idField, String id) {
        for (JsonElement e : all) if (e.getAsJsonObject().get(idField).getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    static String list(Map<String, String> p, JsonArray all, String tag, String item, String idField, String nameField) {
        if (!KEY.equals(p.get("key"))) return error(1, "key invalid");
        StringBuilder sb = new StringBuilder("<response><errorcode>0</errorcode><" + tag + ">");
        for (JsonElement e : all) {
            if (has(e.getAsJsonObject(), "Members", p.get("useridorname"))) {
                sb.append("<").append(item).append(">").append(fields(e.getAsJsonObject(), idField, nameField)).append("</").append(item).append(">");
            }
        }
        return sb.append("</").append(tag).append("></response>").toString();
    }

    static String one(Map<String, String> p, JsonArray all, String id, String idField, String nameField) {
        if (!KEY.equals(p.get("key"))) return error(1, "key invalid");
        JsonObject g = find(all, idField, id);
        return g == null ? error(2, "not found") : "<response><errorcode>0</errorcode>" + fields(g, idField, nameField) + "</response>";
    }

    static String members(Map<String, String> p, JsonArray all, String id, String idField, String tag, Map<String, String> names) {
        if (!KEY.equals(p.get("key"))) return error(1, "key invalid");
        JsonObject g = find(all, idField, id);
        if (g == null) return error(2, "not found");
        StringBuilder sb = new StringBuilder("<response><errorcode>0</errorcode><" + tag + ">");
        for (JsonElement e : g.getAsJsonArray("Members")) {
            String m = e.getAsString();
            sb.append("<member><MemberId>").append(m).append("</MemberId><Card_Nname>").append(names.get(m))
                    .append("</Card_Nname><IsManager>").append(has(g, "Managers", m) ? 1 : 0).append("</IsManager></member>");
        }
        return sb.append("</").append(tag).append("></response>").toString();
    }
}
