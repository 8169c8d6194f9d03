/*
 * Stand-in for the CMP services: CRM, zero reports (SOAP on /CMPService), attendance and trip plans (ZXJG JSON),
 * seeded from seed-cmp.json and kept in memory.
 */
package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.nio.charset.StandardCharsets;

class CmpApi {
    static final String[] CUSTOMER = {"RowGuid", "CusName", "ContactName", "MobilePhone"};
    static final String[] ACTION = {"RowGuid", "ActionName", "ActionType", "PlanStartTime", "PlanFinishTime", "CusGuid", "CusName", "ActionSate"};
    static final String[] CONTACT = {"RowGuid", "UserName", "Tel", "Mobilephone1", "Mobilephone2", "CusGuid", "CusName"};

    static void register(StubServer s) throws Exception {
        JsonObject seed = StubServer.readSeed("seed-cmp.json");
        final List<JsonObject> customers = rows(seed, "customers"), actions = rows(seed, "actions"),
                contacts = rows(seed, "contacts"), reports = rows(seed, "zreports"), feedbacks = rows(seed, "feedbacks");
        final JsonArray regions = seed.getAsJsonArray("regions");
        final JsonObject kaoqin = new JsonObject();
        final List<JsonObject> trips = new ArrayList<>();
        for (JsonObject r : reports) {
            r.addProperty("RecordData", day(r.get("DayOffset").getAsInt()) + " " + str(r, "Time"));
        }
        for (JsonObject f : feedbacks) {
            f.addProperty("BackTime", str(find(reports, str(f, "RowGuid")), "RecordData").substring(0, 10) + " 18:00:00");
        }

        // CRM lists: keyword filter, CusGuid filter, 1-based pages
        s.soap("Select_Action", p -> page(p, "DtAction", ACTION, join(actions, customers), "ActionName", p.get("ActionName")));
        s.soap("Select_Customer", p -> page(p, "dtCustomer", CUSTOMER, customers, "CusName", p.get("CusName")));
        s.soap("Select_Contact", p -> page(p, "DtContact", CONTACT, join(contacts, customers), "UserName", p.get("ContactName")));
        s.soap("Select_Detail", p -> {
            int kind = Integer.parseInt(p.get("Kind"));
            List<JsonObject> list = kind == 0 ? join(actions, customers) : kind == 1 ? customers : join(contacts, customers);
            JsonObject row = find(list, p.get("RowGuid"));
            return row == null ? null : "<DataSet>" + xmlRow("Table", row, kind == 0 ? ACTION : kind == 1 ? CUSTOMER : CONTACT) + "</DataSet>";
        });
        s.soap("Add_Action", p -> add(p, actions, customers, ACTION, "ActionName"));
        s.soap("Add_Customer", p -> add(p, customers, null, CUSTOMER, "CusName"));
        s.soap("Add_Contact", p -> add(p, contacts, customers, CONTACT, "UserName"));

        // zero reports
        s.soap("ZReport_GetList", p -> {
            StringBuilder sb = new StringBuilder("<DataSet>");
            List<JsonObject> sorted = new ArrayList<>(reports);
            sorted.sort((a, b) -> str(b, "RecordData").compareTo(str(a, "RecordData")));
            for (JsonObject r : sorted) {
                r.addProperty("DisplayName", userName(s, str(r, "UserGuid")));
                sb.append(xmlRow("Table", r, "RowGuid", "DisplayName", "RecordData", "IsNullProblem", "Status"));
            }
            return sb.append("</DataSet>").toString();
        });
        s.soap("ZReport_Select", p -> {
            JsonObject r = find(reports, p.get("RowGuid"));
            if (r == null) return null;
            StringBuilder files = new StringBuilder();
            for (JsonElement f : r.getAsJsonArray("AttachFiles")) {
                files.append(xmlRow("File", f.getAsJsonObject(), "AttachGuid", "AttFileName"));
            }
            return "<ZReport><IsNullProblem>" + str(r, "IsNullProblem") + "</IsNullProblem><Content><![CDATA["
                    + str(r, "Content") + "]]></Content>" + (files.length() > 0 ? "<AttachFiles>" + files + "</AttachFiles>" : "")
                    + "</ZReport>";
        });
        s.soap("ZReport_GetFeedBack", p -> {
            if (find(reports, p.get("RowGuid")) == null) return null;
            StringBuilder sb = new StringBuilder();
            for (JsonObject f : feedbacks) {
                if (str(f, "RowGuid").equals(p.get("RowGuid"))) {
                    f.addProperty("DisplayName", userName(s, str(f, "UserGuid")));
                    sb.append(xmlRow("FeedBack", f, "DisplayName", "BackTime", "FeedBackContent"));
                }
            }
            return sb.length() == 0 ? "" : "<FeedBacks>" + sb + "</FeedBacks>";
        });
        s.soap("ZReport_AddFeedBack", p -> {
            if (find(reports, p.get("RowGuid")) == null || p.get("FeedBackContent").trim().isEmpty()) return null;
            JsonObject f = new JsonObject();
            f.addProperty("RowGuid", p.get("RowGuid"));
            f.addProperty("UserGuid", p.get("UserGuid"));
            f.addProperty("BackTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            f.addProperty("FeedBackContent", p.get("FeedBackContent"));
            feedbacks.add(f);
            return "1";
        });
        s.soap("ZReport_UpdateStatus", p -> {
            JsonObject r = find(reports, p.get("RowGuid"));
            if (r == null) return null;
            r.addProperty("Status", p.get("Status"));
            return "1";
        });
        s.soap("ZReport_Update", p -> {
            JsonObject r = find(reports, p.get("RowGuid"));
            // only today's report may be changed
            if (r == null || !str(r, "RecordData").startsWith(day(0))) return null;
            r.addProperty("Content", p.get("Content"));
            r.addProperty("IsNullProblem", p.get("IsNullProblem"));
            return "1";
        });
        s.get("/CMPService/ZReportAttach.ashx", (path, q) -> {
            for (JsonObject r : reports) {
                for (JsonElement f : r.getAsJsonArray("AttachFiles")) {
                    if (str(f.getAsJsonObject(), "AttachGuid").equals(q.get("AttachGuid"))) {
                        return StubServer.Reply.bytes(str(f.getAsJsonObject(), "Text").getBytes(StandardCharsets.UTF_8),
                                "application/octet-stream");
                    }
                }
            }
            return null;
        });

        // attendance, per user
        s.json("WorkAttendance", p -> {
            String user = str(p, "UserGuid");
            if (user.isEmpty()) throw new StubServer.BizError("用户不存在");
            if (!kaoqin.has(user)) kaoqin.add(user, new JsonArray());
            JsonObject rec = new JsonObject();
            rec.addProperty("AttendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            rec.addProperty("AttendLocation", str(p, "CurrentArea"));
            JsonArray list = new JsonArray();
            list.add(rec);
            list.addAll(kaoqin.getAsJsonArray(user));
            kaoqin.add(user, list);
            return new JsonObject();
        });
        s.json("GetKaoQinRecords", p -> {
            JsonObject ua = new JsonObject();
            String user = str(p, "UserGuid");
            ua.add("KaoQinRecords", kaoqin.has(user) ? kaoqin.getAsJsonArray(user) : new JsonArray());
            return ua;
        });

        // trip plans
        s.json("GetRegionList", p -> {
            JsonObject ua = new JsonObject();
            ua.add("Regions", regions);
            return ua;
        });
        s.json("AddTripPlan", p -> {
            if ((str(p, "StartTime") + str(p, "StartTimeHour")).compareTo(str(p, "EndTime") + str(p, "EndTimeHour")) >= 0) {
                throw new StubServer.BizError("出差截止时间不能在起始时间之前");
            }
            StringBuilder names = new StringBuilder();
            for (String v : str(p, "Area").split(";")) {
                for (JsonElement r : regions) {
                    if (str(r.getAsJsonObject(), "ItemValue").equals(v)) names.append(str(r.getAsJsonObject(), "ItemText")).append(";");
                }
            }
            if (names.length() == 0) throw new StubServer.BizError("请选择出差地区");
            JsonObject plan = p.deepCopy();
            plan.addProperty("AreaName", names.toString());
            trips.add(plan);
            return new JsonObject();
        });
        s.json("GetTripPlanList", p -> {
            String d = str(p, "DateStr");
            JsonArray list = new JsonArray();
            for (JsonObject t : trips) {
                if (str(t, "StartTime").compareTo(d) <= 0 && str(t, "EndTime").compareTo(d) >= 0) list.add(t);
            }
            JsonObject ua = new JsonObject();
            ua.add("TripPlans", list);
            return ua;
        });
    }

    static List<JsonObject> rows(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject().deepCopy());
        return l;
    }

    static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static JsonObject find(List<JsonObject> list, String guid) {
        for (JsonObject o : list) if (str(o, "RowGuid").equals(guid)) return o;
        return null;
    }

    static String userName(StubServer s, String guid) {
        for (JsonElement u : s.seed.getAsJsonArray("users")) {
            if (str(u.getAsJsonObject(), "UserGuid").equals(guid)) return str(u.getAsJsonObject(), "DisplayName");
        }
        return "";
    }

    /** rows with the customer's name filled in */
    static List<JsonObject> join(List<JsonObject> list, List<JsonObject> customers) {
        for (JsonObject o : list) o.addProperty("CusName", str(find(customers, str(o, "CusGuid")), "CusName"));
        return list;
    }

    static String xmlRow(String tag, JsonObject o, String... fields) {
        StringBuilder sb = new StringBuilder("<" + tag + ">");
        for (String f : fields) sb.append('<').append(f).append('>').append(StubServer.escape(str(o, f))).append("</").append(f).append('>');
        return sb.append("</").append(tag).append('>').toString();
    }

    static String page(Map<String, String> p, String table, String[] fields, List<JsonObject> list, String nameField, String keyWord) {
        String cus = p.get("CusGuid") == null ? "" : p.get("CusGuid");
        String key = keyWord == null ? "" : keyWord;
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject o : list) {
            boolean cusOk = cus.isEmpty() || cus.equals(str(o, "CusGuid")) || cus.equals(str(o, "RowGuid"));
            if (cusOk && str(o, nameField).contains(key)) hit.add(o);
        }
        int size = Integer.parseInt(p.get("PageSize")), index = Integer.parseInt(p.get("CurrentPageIndex"));
        StringBuilder sb = new StringBuilder();
        for (int i = (index - 1) * size; i < Math.min(hit.size(), index * size); i++) sb.append(xmlRow("Table", hit.get(i), fields));
        return "<DataSet><TotalCount>" + hit.size() + "</TotalCount>"
                + (sb.length() > 0 ? "<" + table + ">" + sb + "</" + table + ">" : "") + "</DataSet>";
    }

    static String add(Map<String, String> p, List<JsonObject> list, List<JsonObject> customers, String[] fields, String required) {
        if (p.getOrDefault(required, "").trim().isEmpty()) return null;
        if (customers != null && find(customers, p.get("CusGuid")) == null) return null;
        JsonObject o = new JsonObject();
        for (String f : fields) if (p.containsKey(f)) o.addProperty(f, p.get(f));
        o.addProperty("RowGuid", UUID.randomUUID().toString());
        list.add(0, o);
        return "<Result><RowGuid>" + str(o, "RowGuid") + "</RowGuid></Result>";
    }
}
