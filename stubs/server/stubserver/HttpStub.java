// Stand-in for every HTTP server the app calls (reached through the JVM proxy settings): the farm
// back end (/scgl), the CMS (/nqfwpt), the PHP and Q&A services, the ExpertTec portals, JiSu/etouch
// weather, the IoT API, the diagnosis system, images and the pages the web views open.
// Every answer is built from the records in Main.db and the request.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

class HttpStub {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, Object[]> sessions = new HashMap<>();   // sid -> {user, last access}
    private static final Map<String, Part> uploads = new HashMap<>();
    private static int seq;

    static void start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", HttpStub::handle);
        server.start();
    }

    static void clear() {
        sessions.clear();
        uploads.clear();
        seq = 1000;
    }

    private static void handle(HttpExchange ex) {
        Resp out;
        try {
            Req r = new Req(ex);
            synchronized (Main.LOCK) {
                out = route(r);
            }
        } catch (Exception e) {
            out = new Resp(500, "text/plain;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", out.type);
            ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
            os.write(out.body);
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }

    private static Resp route(Req r) throws Exception {
        String p = r.path;
        if (p.startsWith("/api/")) return iot(r, p.substring(5));
        if (p.startsWith("/index.php/") && !p.startsWith("/index.php/api/")) return iot(r, p.substring(11));
        if (p.startsWith("/scgl/userfiles/")) {
            Part f = uploads.get(p.substring(p.lastIndexOf('/') + 1));
            return f != null ? new Resp(200, f.type, f.data) : png(p);
        }
        if (p.startsWith("/image/paramIcon/") || p.startsWith("/ExpertTec/YN_PestDis/img/")) return png(p);
        if (p.startsWith("/video/")) return videoPage(p.substring(7));
        switch (p) {
            case "/scgl/a/login": return login(r);
            case "/scgl/a/t/tPlan/tareaList": return bases(r);
            case "/scgl/a/t/tParcel/findListforVorgno": return plots(r);
            case "/scgl/a/agritask/taskListByPlanNo": return plan(r);
            case "/scgl/a/file/upload": return upload(r);
            case "/scgl/a/agritask/save": return save(r);
            case "/scgl/a/agritask/delete": return delete(r);
            case "/scgl/message/msgpushlistdata": return notices(r);
            case "/scgl/message/changemsgstatus": return markRead(r);
            case "/scgl/a/t/tRecovery/qrcode": return tracePage(r);
            case "/nqfwpt/mcms/article/list.do": return articles(r);
            case "/nqfwpt/articleDetail.do":
                return recordPage(first(arr("articles"), "articleID", r.p("articleId")), "basicTitle", "articleContent", "source", "basicDateTime");
            case "/nqfwpt/landMobileDetail.do":
                return recordPage(first(arr("lands"), "id", r.p("expertId")), "title", "content", "address", "acreage", "price", "years", "contact", "time");
            case "/nqfwpt/newProductMobileDetail.do":
                return recordPage(first(arr("crops"), "id", r.p("expertId")), "varietyname", "varietyfeatures", "cname", "breedunit");
            case "/app/appNews/getInfo":
                return recordPage(first(arr("news"), "id", r.p("id")), "title", "content", "source", "publishTime");
            case "/index.php/api/land/query": return phpList(r, "lands");
            case "/index.php/api/crop/query": return phpList(r, "crops");
            case "/index.php/api/question/create": return question(r);
            case "/ExpertTec/YN_AgriMarketPrice/GetListByMarketId": return prices(r);
            case "/ExpertTec/YN_PestDis/GridPageJsonS": return pests(r);
            case "/weather/query": case "/WeatherApi": return weather(r);
            case "/DiagnosisSystem/appDiagnosisType.do": case "/DiagnosisSystem/appSymptom.do": case "/DiagnosisSystem/appDiagnosis.do":
                return diagnosis(r, p.substring(17));
        }
        if (p.startsWith("/ExpertTec/") && p.contains("/GridPageJson")) return techs(r, p.split("/")[2]);
        return new Resp(404, "text/plain;charset=UTF-8", ("no such path " + p).getBytes(StandardCharsets.UTF_8));
    }

    // ---- farm back end ----

    private static Resp login(Req r) {
        JsonObject u = first(arr("users"), "loginCode", r.p("username"));
        JsonObject o = new JsonObject();
        if (u == null || !r.p("password").equals(str(u, "password"))) return result(false, "账号或密码错误");
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, new Object[]{u, System.currentTimeMillis()});
        JsonObject c = first(arr("companies"), "companyCode", str(u, "companyCode"));
        JsonObject user = copy(u, "id", "loginCode", "userCode", "userName", "sex", "mobile", "phone", "email", "sign");
        user.addProperty("avatarUrl", str(u, "avatar").isEmpty() ? "" : "/ctxPath/" + str(u, "avatar"));
        user.addProperty("status", "0");
        user.addProperty("userType", "employee");
        user.addProperty("refCode", str(u, "userCode"));
        user.addProperty("refName", str(u, "userName"));
        JsonObject company = copy(c, "companyCode", "companyName");
        company.addProperty("id", str(c, "companyCode"));
        JsonObject area = new JsonObject();
        area.addProperty("areaCode", str(c, "areaCode"));
        area.addProperty("areaName", str(c, "areaName"));
        company.add("area", area);
        JsonObject ref = new JsonObject();
        ref.addProperty("id", str(u, "userCode"));
        ref.addProperty("empCode", str(u, "userCode"));
        ref.addProperty("empName", str(u, "userName"));
        ref.add("company", company);
        ref.add("office", copy(c, "officeCode", "officeName"));
        ref.add("employeePosts", new JsonArray());
        ref.add("employeePostList", new JsonArray());
        user.add("refObj", ref);
        o.addProperty("result", "true");
        o.addProperty("message", "登录成功");
        o.addProperty("sessionid", sid);
        o.add("user", user);
        return json(o);
    }

    /** The user of the request's __sid, or null when the session is unknown or timed out. */
    private static JsonObject user(Req r) {
        Object[] s = sessions.get(r.p("__sid"));
        long now = System.currentTimeMillis();
        if (s == null || now - (Long) s[1] > Main.db.get("sessionMinutes").getAsLong() * 60000) return null;
        s[1] = now;
        return (JsonObject) s[0];
    }

    private static Resp expired() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "login");
        o.addProperty("message", "未登录或登录超时");
        o.addProperty("isValidCodeLogin", false);
        return json(o);
    }

    private static Resp bases(Req r) {
        JsonObject u = user(r);
        if (u == null) return expired();
        JsonObject o = new JsonObject(), area = new JsonObject();
        area.addProperty("status", "0");
        o.add("TPlan", new JsonObject());
        o.add("TArea", area);
        o.add("TAreaList", array(where(arr("bases"), "vcorgno", str(u, "companyCode"))));
        return json(o);
    }

    private static Resp plots(Req r) {
        JsonObject u = user(r);
        if (u == null) return expired();
        JsonArray out = new JsonArray();
        JsonObject base = first(arr("bases"), "vcareano", r.p("vcareano"));
        if (base != null && str(base, "vcorgno").equals(str(u, "companyCode"))) {
            // pageNo from 1, pageSize rows; all plots when no page size is sent
            for (JsonObject p : page(where(arr("plots"), "vcareano", r.p("vcareano")), r.i("pageNo", 1), r.i("pageSize", Integer.MAX_VALUE))) {
                JsonObject o = p.deepCopy();
                o.addProperty("startdate", str(p, "starttime"));
                o.addProperty("enddate", str(p, "endtime"));
                out.add(o);
            }
        }
        return json(out);
    }

    private static Resp plan(Req r) {
        if (user(r) == null) return expired();
        JsonArray out = new JsonArray();
        JsonObject plan = first(arr("plans"), "planno", r.p("planno"));
        if (plan == null) return json(out);
        JsonArray stages = plan.getAsJsonArray("stages");
        String parcel = str(plan, "parcelno");
        long sum = days(str(stages.get(0).getAsJsonObject(), "startdate"), str(stages.get(stages.size() - 1).getAsJsonObject(), "enddate"));
        for (JsonElement e : stages) {
            JsonObject s = e.getAsJsonObject(), g = copy(s, "startdate", "enddate", "cycleId");
            g.addProperty("cycleDays", days(str(s, "startdate"), str(s, "enddate")));
            g.addProperty("sumdays", sum);
            g.addProperty("plantId", str(plan, "planno"));
            g.addProperty("parcelNo", parcel);
            g.addProperty("modelNo", str(plan, "modelNo"));
            g.addProperty("mcycleNo", str(s, "cycleId"));
            g.addProperty("workCycle", str(s, "name"));
            JsonArray tasks = new JsonArray();
            for (JsonElement te : s.getAsJsonArray("tasks")) {
                JsonObject t = te.getAsJsonObject().deepCopy(), rec = null;
                for (JsonObject x : where(arr("records"), "parcelno", parcel)) if (str(x, "agrino").equals(str(t, "workId"))) rec = x;
                t.addProperty("parcelNo", parcel);
                t.addProperty("modelNo", str(plan, "modelNo"));
                t.addProperty("agriNo", str(t, "workId"));
                t.addProperty("agriName", str(t, "workName"));
                String[][] map = {{"remarks", "remarks"}, {"personName", "personname"}, {"personCode", "personcode"}, {"operDate", "operdate"},
                        {"taskId", "taskId"}, {"OrgNo", "orgno"}, {"OrgName", "orgname"}, {"areaNo", "areano"}};
                for (String[] m : map) t.addProperty(m[0], rec == null ? "" : str(rec, m[1]));
                JsonArray files = new JsonArray();
                if (rec != null) for (JsonElement id : rec.getAsJsonArray("images")) {
                    JsonObject f = new JsonObject();
                    f.addProperty("file", "http://" + r.host + "/scgl/userfiles/fileupload/" + id.getAsString());
                    files.add(f);
                }
                t.add("fileUrl", files);
                tasks.add(t);
            }
            g.add("taskArray", tasks);
            out.add(g);
        }
        return json(out);
    }

    private static Resp upload(Req r) {
        Part f = r.files.get("file");
        if (f == null) return result(false, "上传失败：未收到文件");
        String id = "F" + (++seq);
        uploads.put(id, f);
        JsonObject o = new JsonObject(), fu = new JsonObject();
        fu.addProperty("id", id);
        fu.addProperty("fileName", r.has("fileName") ? r.p("fileName") : f.name);
        fu.addProperty("fileMd5", r.p("fileMd5"));
        o.addProperty("result", "true");
        o.addProperty("message", "上传成功");
        o.add("fileUpload", fu);
        return json(o);
    }

    private static Resp save(Req r) {
        if (user(r) == null) return expired();
        JsonObject rec;
        String id = r.p("taskid");
        if (id.isEmpty()) {
            if (r.p("parcelno").isEmpty() || r.p("agrino").isEmpty()) return result(false, "保存失败：缺少地块或农事编号");
            rec = new JsonObject();
            rec.addProperty("taskId", "T" + (++seq));
            rec.add("images", new JsonArray());
            arr("records").add(rec);
        } else if ((rec = first(arr("records"), "taskId", id)) == null) {
            return result(false, "保存失败：农事记录不存在");
        }
        for (String k : new String[]{"parcelno", "areano", "agrino", "agriname", "operdate", "personcode", "personname", "orgno", "orgname", "remarks"})
            if (r.has(k) || !rec.has(k)) rec.addProperty(k, r.p(k));
        if (r.has("tAgritask_image")) {
            JsonArray images = new JsonArray();
            for (String s : r.p("tAgritask_image").split(",")) if (!s.isEmpty()) images.add(s);
            rec.add("images", images);
        }
        return result(true, "保存农事记录成功");
    }

    private static Resp delete(Req r) {
        if (user(r) == null) return expired();
        JsonObject rec = first(arr("records"), "taskId", r.p("taskid"));
        if (rec == null) return result(false, "删除失败：农事记录不存在");
        arr("records").remove(rec);
        return result(true, "删除农事记录成功");
    }

    /** pushed = wanted readStatus ("2" unread, "1" read); empty = all. */
    private static Resp notices(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : where(arr("notices"), "receiveUserCode", r.p("receiveUserCode")))
            if (r.p("pushed").isEmpty() || r.p("pushed").equals(str(n, "readStatus"))) list.add(n);
        sort(list, "sendDate", true);
        int no = r.i("pageNo", 1), size = r.i("pageSize", 10);
        JsonArray items = new JsonArray();
        for (JsonObject n : page(list, no, size)) {
            JsonObject o = copy(n, "id", "msgTitle", "sendUserName", "sendDate", "readStatus"), c = copy(n, "content");
            o.add("msgContentEntity", c);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", no);
        o.addProperty("pageSize", size);
        o.addProperty("count", list.size());
        o.add("list", items);
        return json(o);
    }

    private static Resp markRead(Req r) {
        JsonObject n = first(arr("notices"), "id", r.p("id"));
        if (n == null) return result(false, "消息不存在");
        n.addProperty("readStatus", "1");
        return result(true, "消息已读设置成功");
    }

    private static Resp tracePage(Req r) {
        JsonObject plot = first(arr("plots"), "plantid", r.p("vccutsno"));
        if (plot == null || r.p("vccutsno").isEmpty()) return page(404, "未找到追溯信息", "");
        JsonObject base = first(arr("bases"), "vcareano", str(plot, "vcareano"));
        StringBuilder b = new StringBuilder("<p>批次：").append(esc(r.p("vccutsno"))).append("</p><p>基地：").append(esc(str(base, "vcareadesc")))
                .append(" ").append(esc(str(base, "vcareaaddress"))).append("</p><p>地块：").append(esc(str(plot, "vcparceldesc")))
                .append("</p><p>作物：").append(esc(str(plot, "cropname") + " " + str(plot, "varietyName"))).append("</p><p>种植周期：")
                .append(esc(str(plot, "starttime") + " 至 " + str(plot, "endtime"))).append("</p><h3>农事记录</h3><ul>");
        for (JsonObject rec : where(arr("records"), "parcelno", str(plot, "vcparcelno")))
            b.append("<li>").append(esc(str(rec, "operdate") + " " + str(rec, "agriname") + " " + str(rec, "personname") + "：" + str(rec, "remarks"))).append("</li>");
        return page(200, "农产品追溯", b.append("</ul>").toString());
    }

    // ---- CMS, PHP service, Q&A, portals ----

    private static Resp articles(Req r) {
        List<JsonObject> list = where(arr("articles"), "basicCategoryId", r.p("basicCategoryId"));
        sort(list, "basicDateTime", true);
        int no = r.i("pageNo", 1), size = r.i("pageSize", 12);
        JsonObject o = new JsonObject(), pg = new JsonObject();
        pg.addProperty("pageNo", no);
        pg.addProperty("pageSize", size);
        pg.addProperty("total", list.size());
        pg.addProperty("lastPage", Math.max(1, (list.size() + size - 1) / size));
        o.add("list", array(page(list, no, size)));
        o.add("page", pg);
        return json(o);
    }

    private static Resp phpList(Req r, String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(name)) if (area(str(e.getAsJsonObject(), "area_code"), r.p("area_code"))) list.add(e.getAsJsonObject());
        JsonObject o = new JsonObject(), data = new JsonObject();
        data.add(name, array(page(list, r.i("p", 1), r.i("len", 12))));
        o.add("data", data);
        return json(o);
    }

    private static Resp question(Req r) {
        JsonObject o = new JsonObject();
        if (first(arr("users"), "id", r.p("user_id")) == null) {
            o.addProperty("code", 403);
            o.addProperty("msg", "提问失败：用户不存在");
        } else if (r.p("title").trim().isEmpty() || r.p("content").trim().isEmpty()) {
            o.addProperty("code", 400);
            o.addProperty("msg", "提问失败：标题和内容不能为空");
        } else {
            if (!Main.db.has("questions")) Main.db.add("questions", new JsonArray());
            JsonObject q = new JsonObject();
            q.addProperty("id", ++seq);
            for (String k : new String[]{"user_id", "cat_id", "title", "content", "area_code", "tag"}) q.addProperty(k, r.p(k));
            JsonArray images = new JsonArray();
            for (Part f : r.allFiles) images.add(f.name);
            q.add("images", images);
            arr("questions").add(q);
            o.addProperty("code", 200);
            o.addProperty("msg", "提问成功");
            o.add("data", q);
        }
        return json(o);
    }

    private static Resp techs(Req r, String portal) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : where(arr("techs"), "portal", portal))
            if ((r.p("type").isEmpty() || r.p("type").equals(str(t, "type"))) && (r.p("category").isEmpty() || r.p("category").equals(str(t, "category"))))
                list.add(t);
        return grid(r, list, "intime");
    }

    private static Resp prices(Req r) {
        List<String> types = Arrays.asList(r.p("AgriType").split(","));
        JsonArray search = r.p("ParameterJson").isEmpty() ? new JsonArray() : new JsonParser().parse(r.p("ParameterJson")).getAsJsonArray();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr("prices")) {
            JsonObject p = e.getAsJsonObject();
            boolean ok = area(str(p, "Areacode"), r.p("Areacode")) && (r.p("AgriType").isEmpty() || types.contains(str(p, "AgriType")))
                    && (r.p("days").isEmpty() || str(p, "CreateDate").compareTo(LocalDate.now().minusDays(r.i("days", 0)).toString()) >= 0);
            for (String k : new String[]{"Agricuture", "AgriMarketId", "AgriMarketName"}) ok &= r.p(k).isEmpty() || r.p(k).equals(str(p, k));
            for (JsonElement s : search) {
                String name = ci(s.getAsJsonObject(), "paramName"), value = ci(s.getAsJsonObject(), "paramValue"), field = "";
                for (String k : p.keySet()) if (k.equalsIgnoreCase(name)) field = str(p, k);
                ok &= "like".equalsIgnoreCase(ci(s.getAsJsonObject(), "operation")) ? field.contains(value) : field.equals(value);
            }
            if (ok) list.add(p);
        }
        return grid(r, list, "CreateDate");
    }

    private static Resp pests(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : where(arr("pests"), "agriProductId", r.p("agriProductId"))) {
            JsonObject o = p.deepCopy();
            List<String> urls = new ArrayList<>();
            for (String s : str(p, "img").split(";")) if (!s.isEmpty()) urls.add("http://" + r.host + "/ExpertTec/YN_PestDis/img/" + s);
            o.addProperty("img", String.join(";", urls));
            list.add(o);
        }
        return grid(r, list, "");
    }

    /** jqGrid answer: rows of the requested page (rows, page), sorted by sidx/sord. */
    private static Resp grid(Req r, List<JsonObject> list, String sidx) {
        String key = r.has("sidx") ? r.p("sidx") : sidx;
        if (!key.isEmpty()) sort(list, key, !"asc".equalsIgnoreCase(r.p("sord")));
        int size = r.i("rows", 15), no = r.i("page", 1);
        JsonObject o = new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject x : page(list, no, size)) {
            JsonObject c = x.deepCopy();
            c.remove("portal");
            rows.add(c);
        }
        o.add("rows", rows);
        o.addProperty("total", (list.size() + size - 1) / size);
        o.addProperty("page", no);
        o.addProperty("records", list.size());
        return json(o);
    }

    // ---- weather (JiSu format, also answered on the etouch path) ----

    private static final String[][] SKY = {{"晴", "0"}, {"多云", "1"}, {"阴", "2"}, {"小雨", "7"}, {"中雨", "8"}};
    private static final String[] WIND = {"东风", "南风", "西南风", "北风", "东北风"}, WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private static Resp weather(Req r) {
        JsonObject city = null, o = new JsonObject();
        if (!r.p("city").isEmpty()) {
            int best = -1;
            for (JsonElement e : arr("cities")) {
                int at = r.p("city").lastIndexOf(str(e.getAsJsonObject(), "city"));
                if (at > best) { best = at; city = e.getAsJsonObject(); }
            }
        } else if (r.p("location").contains(",")) {
            String[] ll = r.p("location").split(",");
            double a = Double.parseDouble(ll[0].trim()), b = Double.parseDouble(ll[1].trim()), lng = Math.max(a, b), lat = Math.min(a, b), d = 1e9;
            for (JsonElement e : arr("cities")) {
                JsonObject c = e.getAsJsonObject();
                double dd = Math.hypot(c.get("lng").getAsDouble() - lng, c.get("lat").getAsDouble() - lat);
                if (dd < d) { d = dd; city = c; }
            }
        }
        if (city == null) {
            o.addProperty("status", 202);
            o.addProperty("msg", "城市不存在");
            o.add("result", JsonNull.INSTANCE);
            return json(o);
        }
        String name = str(city, "city");
        LocalDateTime now = LocalDateTime.now();
        JsonArray daily = new JsonArray(), hourly = new JsonArray();
        int[][] hl = new int[8][];
        for (int i = 0; i < 8; i++) {
            LocalDate d = now.toLocalDate().plusDays(i);
            // Unlike a real weather service, nothing here is observed. Each day's high, low, day
            // and night sky, wind direction and force come from a Random seeded by the city name
            // and date, so repeated requests on the same day get the same forecast. The high is
            // the city's t plus 5 to 9, minus 12·cos over the day of year, so it is lowest around
            // day 15.
            Random rd = new Random((name + d).hashCode());
            int high = city.get("t").getAsInt() + 5 + rd.nextInt(5) - (int) Math.round(12 * Math.cos(2 * Math.PI * (d.getDayOfYear() - 15) / 365.0));
            int low = high - 7 - rd.nextInt(5);
            hl[i] = new int[]{high, low, rd.nextInt(SKY.length), rd.nextInt(SKY.length), rd.nextInt(WIND.length), 1 + rd.nextInt(4)};
            if (i == 7) break;
            JsonObject day = new JsonObject(), night = new JsonObject(), item = new JsonObject();
            day.addProperty("weather", SKY[hl[i][2]][0]);
            day.addProperty("temphigh", String.valueOf(high));
            day.addProperty("img", SKY[hl[i][2]][1]);
            day.addProperty("winddirect", WIND[hl[i][4]]);
            day.addProperty("windpower", hl[i][5] + "级");
            night.addProperty("weather", SKY[hl[i][3]][0]);
            night.addProperty("templow", String.valueOf(low));
            night.addProperty("img", SKY[hl[i][3]][1]);
            night.addProperty("winddirect", WIND[hl[i][4]]);
            night.addProperty("windpower", Math.max(1, hl[i][5] - 1) + "级");
            item.addProperty("date", d.toString());
            item.addProperty("week", WEEK[d.getDayOfWeek().getValue() - 1]);
            item.add("day", day);
            item.add("night", night);
            daily.add(item);
        }
        for (int h = 0; h < 24; h++) {
            LocalDateTime t = now.plusHours(h);
            int[] v = hl[(int) ChronoUnit.DAYS.between(now.toLocalDate(), t.toLocalDate())];
            String[] sky = SKY[v[t.getHour() >= 6 && t.getHour() < 18 ? 2 : 3]];
            JsonObject item = new JsonObject();
            item.addProperty("time", String.format("%02d:00", t.getHour()));
            item.addProperty("weather", sky[0]);
            item.addProperty("temp", String.valueOf(temp(v, t.getHour())));
            item.addProperty("img", sky[1]);
            hourly.add(item);
        }
        JsonObject res = new JsonObject(), today = daily.get(0).getAsJsonObject().getAsJsonObject("day"), aqi = new JsonObject(), index = new JsonObject();
        // Humidity, pressure and the AQI are also generated rather than measured, from a Random
        // seeded by city, date and hour, so they change only when the hour changes.
        Random rd = new Random((name + now.toLocalDate() + now.getHour()).hashCode());
        int temp = temp(hl[0], now.getHour()), a = 20 + rd.nextInt(140);
        res.addProperty("city", name);
        res.addProperty("date", now.toLocalDate().toString());
        res.addProperty("week", WEEK[now.getDayOfWeek().getValue() - 1]);
        res.addProperty("weather", str(hourly.get(0).getAsJsonObject(), "weather"));
        res.addProperty("temp", String.valueOf(temp));
        res.addProperty("temphigh", String.valueOf(hl[0][0]));
        res.addProperty("templow", String.valueOf(hl[0][1]));
        res.addProperty("img", str(hourly.get(0).getAsJsonObject(), "img"));
        res.addProperty("humidity", String.valueOf(35 + rd.nextInt(50)));
        res.addProperty("pressure", String.valueOf(1000 + rd.nextInt(25)));
        res.addProperty("winddirect", str(today, "winddirect"));
        res.addProperty("windpower", str(today, "windpower"));
        res.addProperty("updatetime", now.withSecond(0).format(TIME));
        aqi.addProperty("aqi", String.valueOf(a));
        aqi.addProperty("quality", a <= 50 ? "优" : a <= 100 ? "良" : "轻度污染");
        res.add("aqi", aqi);
        index.addProperty("iname", "穿衣指数");
        index.addProperty("ivalue", temp >= 28 ? "炎热" : temp >= 18 ? "舒适" : temp >= 8 ? "较冷" : "寒冷");
        index.addProperty("detail", temp >= 28 ? "建议穿短衫、短裤等夏季服装。" : temp >= 18 ? "建议穿长袖衬衫、薄外套。" : "建议穿毛衣、棉衣等保暖衣物。");
        JsonArray indexes = new JsonArray();
        indexes.add(index);
        res.add("index", indexes);
        res.add("daily", daily);
        res.add("hourly", hourly);
        o.addProperty("status", 0);
        o.addProperty("msg", "ok");
        o.add("result", res);
        return json(o);
    }

    private static int temp(int[] hl, int hour) {
        return (int) Math.round(hl[1] + (hl[0] - hl[1]) * (1 - Math.cos(2 * Math.PI * (hour - 4) / 24)) / 2);
    }

    // ---- IoT API: {"code":200,"message":…,"data":…} ----

    private static Resp iot(Req r, String call) {
        JsonObject iot = Main.db.getAsJsonObject("iot");
        if (!iot.getAsJsonArray("logins").contains(new JsonPrimitive(r.p("loginId"))))
            return envelope(401, "登录账号无效", JsonNull.INSTANCE);
        JsonArray out = new JsonArray();
        switch (call) {
            case "enterprise/findEnterpBaseByUserId":
                for (JsonObject e : where(iot.getAsJsonArray("enterprises"), "userId", r.p("userId")))
                    for (JsonObject b : where(iot.getAsJsonArray("bases"), "enterpcode", str(e, "enterpcode"))) {
                        JsonObject o = b.deepCopy();
                        for (String k : e.keySet()) if (!k.equals("userId")) o.add(k, e.get(k));
                        out.add(o);
                    }
                return envelope(200, "success", out);
            case "gatherData/findRealDataByBaseCode":
                LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
                now = now.withMinute(now.getMinute() / 10 * 10);
                for (JsonObject s : where(iot.getAsJsonArray("scenes"), "basecode", r.p("baseCode"))) {
                    JsonObject o = s.deepCopy();
                    JsonArray data = new JsonArray();
                    for (String code : params(str(s, "gatherdevice"))) data.add(reading(str(s, "gatherdevice"), code, now.minusHours(silentHours(str(s, "gatherdevice")))));
                    o.add("datalist", data);
                    out.add(o);
                }
                return envelope(200, "success", out);
            case "video/findBySceneCode":
                JsonObject v = first(iot.getAsJsonArray("videos"), "sceneCode", r.p("sceneCode"));
                if (v == null) return envelope(404, "该场景没有视频设备", JsonNull.INSTANCE);
                v = v.deepCopy();
                v.remove("sceneCode");
                return envelope(200, "success", v);
            case "controlf/findDeviceControlByDeviceCode":
                for (JsonObject c : where(iot.getAsJsonArray("controls"), "deviceCode", r.p("deviceCode"))) {
                    JsonObject o = c.deepCopy();
                    o.remove("deviceCode");
                    o.remove("state");
                    out.add(o);
                }
                return envelope(200, "success", out);
            case "gatherData/findDataByDeviceAndTime":
                LocalDate day;
                try {
                    day = LocalDate.parse(r.p("time").length() > 10 ? r.p("time").substring(0, 10) : r.p("time"));
                } catch (Exception e) {
                    return envelope(400, "时间格式错误", JsonNull.INSTANCE);
                }
                String dev = r.p("deviceCode");
                LocalDateTime end = LocalDateTime.now().minusHours(silentHours(dev));
                for (String code : params(dev)) {
                    StringBuilder datas = new StringBuilder();
                    JsonObject last = null;
                    for (LocalDateTime t = day.atStartOfDay(); t.toLocalDate().equals(day) && !t.isAfter(end); t = t.plusMinutes(30)) {
                        last = reading(dev, code, t);
                        datas.append(last.get("data").getAsDouble()).append('|').append(str(last, "status")).append('|').append(str(last, "reporttime")).append(',');
                    }
                    if (last == null) {
                        last = reading(dev, code, day.atStartOfDay());
                        last.addProperty("data", 0);
                        last.addProperty("reporttime", "");
                    }
                    last.addProperty("datas", datas.toString());
                    out.add(last);
                }
                return envelope(200, "success", out);
        }
        return envelope(404, "接口不存在", JsonNull.INSTANCE);
    }

    private static List<String> params(String device) {
        List<String> list = new ArrayList<>();
        JsonElement e = Main.db.getAsJsonObject("iot").getAsJsonObject("devices").get(device);
        if (e != null) for (JsonElement c : e.getAsJsonArray()) list.add(c.getAsString());
        return list;
    }

    /** Hours since a device that stopped reporting last reported (0 for one that reports). */
    private static int silentHours(String device) {
        JsonElement e = Main.db.getAsJsonObject("iot").getAsJsonObject("silentHours").get(device);
        return e == null ? 0 : e.getAsInt();
    }

    /** A device's reading of one parameter at time t: daily curve plus noise seeded by device, parameter and time. */
    private static JsonObject reading(String device, String code, LocalDateTime t) {
        JsonObject p = Main.db.getAsJsonObject("iot").getAsJsonObject("params").getAsJsonObject(code);
        JsonObject o = copy(p, "paramname", "paramunit", "alarmmax", "alarmmix", "parammax", "parammin");
        double h = t.getHour() + t.getMinute() / 60.0;
        // No device reports these values. The sine term peaks at 16:00 (h − 10 = 6). The result is
        // then clamped to parammin..parammax and rounded to one decimal before the alarm limits
        // are checked against it.
        double v = p.get("base").getAsDouble() + p.get("amp").getAsDouble() * Math.sin(2 * Math.PI * (h - 10) / 24)
                + new Random((device + code + t).hashCode()).nextGaussian() * p.get("noise").getAsDouble();
        v = Math.round(Math.min(Double.parseDouble(str(p, "parammax")), Math.max(Double.parseDouble(str(p, "parammin")), v)) * 10) / 10.0;
        boolean alarm = (!str(p, "alarmmix").isEmpty() && v < Double.parseDouble(str(p, "alarmmix")))
                || (!str(p, "alarmmax").isEmpty() && v > Double.parseDouble(str(p, "alarmmax")));
        o.addProperty("paramcode", code);
        o.addProperty("data", v);
        o.addProperty("status", alarm ? "0" : "1");
        o.addProperty("reporttime", t.format(TIME));
        return o;
    }

    private static Resp envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return json(o);
    }

    private static Resp videoPage(String scene) {
        JsonObject iot = Main.db.getAsJsonObject("iot"), v = first(iot.getAsJsonArray("videos"), "sceneCode", scene);
        JsonObject s = first(iot.getAsJsonArray("scenes"), "scenecode", scene);
        if (v == null || s == null) return page(404, "视频不存在", "");
        return page(200, str(s, "scenename"), "<p>视频设备：" + esc(str(s, "videodevice")) + "，通道 " + esc(str(v, "channel")) + "</p>");
    }

    // ---- diagnosis system ----

    private static Resp diagnosis(Req r, String call) {
        JsonObject crop = first(arr("diagnosis"), "crop", r.p(call.equals("appDiagnosisType.do") ? "dt" : "symptom"));
        JsonArray out = new JsonArray();
        if (crop == null) return json(out);
        if (call.equals("appDiagnosisType.do")) {
            for (JsonElement e : crop.getAsJsonArray("sections")) {
                JsonObject o = new JsonObject();
                o.addProperty("symptom", str(crop, "crop"));
                o.addProperty("sections", str(e.getAsJsonObject(), "name"));
                out.add(o);
            }
        } else if (call.equals("appSymptom.do")) {
            JsonObject s = first(crop.getAsJsonArray("sections"), "name", r.p("sections"));
            if (s != null) for (JsonElement e : s.getAsJsonArray("symptoms")) {
                JsonObject o = new JsonObject();
                o.addProperty("symptomNum", str(e.getAsJsonObject(), "num"));
                o.addProperty("symptomName", str(e.getAsJsonObject(), "name"));
                out.add(o);
            }
        } else {
            List<String> chosen = Arrays.asList(r.p("symptoms").split(","));
            List<JsonObject> hits = new ArrayList<>();
            for (JsonElement e : crop.getAsJsonArray("diseases")) {
                JsonArray sy = e.getAsJsonObject().getAsJsonArray("symptoms");
                int n = 0;
                for (JsonElement s : sy) if (chosen.contains(s.getAsString())) n++;
                if (n == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("disease", str(e.getAsJsonObject(), "name"));
                o.addProperty("knowledge", str(e.getAsJsonObject(), "knowledge"));
                o.addProperty("testCase", n);
                o.addProperty("testWeight", String.format(Locale.ROOT, "%.2f", (double) n / sy.size()));
                hits.add(o);
            }
            sort(hits, "testWeight", true);
            out = array(hits);
        }
        return json(out);
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Records of the array whose field k equals v (as text). */
    static List<JsonObject> where(JsonArray a, String k, String v) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : a) if (str(e.getAsJsonObject(), k).equals(v)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject first(JsonArray a, String k, String v) {
        for (JsonElement e : a) if (!v.isEmpty() && str(e.getAsJsonObject(), k).equals(v)) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray arr(String name) {
        return Main.db.getAsJsonArray(name);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, str(from, k));
        return o;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o.deepCopy());
        return a;
    }

    private static List<JsonObject> page(List<JsonObject> list, int no, int size) {
        int from = Math.max(0, (no - 1) * size);
        return from >= list.size() || size <= 0 ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static void sort(List<JsonObject> list, String k, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing(o -> str(o, k));
        list.sort(desc ? c.reversed() : c);
    }

    /** Area codes match when one, without trailing zeros, is a prefix of the other; empty matches all. */
    private static boolean area(String code, String wanted) {
        String a = code.replaceAll("0+$", ""), b = wanted.replaceAll("0+$", "");
        return wanted.isEmpty() || a.startsWith(b) || b.startsWith(a);
    }

    private static String ci(JsonObject o, String key) {
        for (String k : o.keySet()) if (k.equalsIgnoreCase(key)) return str(o, k);
        return "";
    }

    private static long days(String from, String to) {
        return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to)) + 1;
    }

    private static Resp result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", String.valueOf(ok));
        o.addProperty("message", message);
        return json(o);
    }

    private static Resp json(JsonElement e) {
        return new Resp(200, "application/json;charset=UTF-8", e.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A page from a record: first key is the title, second the HTML body, the rest listed as text. */
    private static Resp recordPage(JsonObject o, String title, String body, String... info) {
        if (o == null) return page(404, "内容不存在", "");
        StringBuilder b = new StringBuilder();
        for (String k : info) if (!str(o, k).isEmpty()) b.append("<p>").append(esc(str(o, k))).append("</p>");
        return page(200, str(o, title), b + "<div>" + str(o, body) + "</div>");
    }

    private static Resp page(int code, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Resp(code, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small solid-colour PNG whose colour follows from the path. */
    private static Resp png(String path) throws Exception {
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return new Resp(200, "image/png", b.toByteArray());
    }

    private static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Part {
        final String name, type;
        final byte[] data;

        Part(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    /** Host, normalised path, and the fields of query, form or multipart body. */
    private static final class Req {
        final String host, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();
        final List<Part> allFiles = new ArrayList<>();   // every file part in order, also repeated names

        Req(HttpExchange ex) throws Exception {
            URI u = ex.getRequestURI();
            host = u.getRawAuthority() != null ? u.getRawAuthority() : ex.getRequestHeaders().getFirst("Host");
            path = u.getPath().replaceAll("/+", "/");
            form(u.getRawQuery());
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            InputStream in = ex.getRequestBody();
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
            if (ct.startsWith("multipart/") && m.find()) multipart(b.toByteArray(), m.group(1));
            else if (ct.contains("urlencoded")) form(b.toString("UTF-8"));
        }

        private void form(String s) throws Exception {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, Arrays.copyOfRange(sep, 2, sep.length), 0) + sep.length - 2;
            while (pos >= sep.length - 2 && pos + 2 <= body.length && body[pos] != '-') {
                int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos), end = indexOf(body, sep, head + 4);
                if (head < 0 || end < 0) return;
                String h = new String(body, pos, head - pos, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, head + 4, end);
                String name = attr(h, "[;\\s]name=\"([^\"]*)\""), file = attr(h, "filename=\"([^\"]*)\"");
                if (file != null) {
                    String type = attr(h, "(?i)content-type:\\s*([^\\r\\n]+)");
                    files.put(name, new Part(file, type == null ? "application/octet-stream" : type.trim(), data));
                    allFiles.add(files.get(name));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = end + sep.length;
            }
        }

        private static String attr(String h, String regex) {
            Matcher m = Pattern.compile(regex).matcher(h);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }
}
