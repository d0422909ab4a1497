/*
 * Stands in for the app's API server at http://mobile.example:9100 (the real one can't be had):
 * every URL RemoteApiService posts to, answered over state seeded from stubs/standin-data.json and
 * kept in memory, plus GET /files/... for the APK, photo and lab-sheet images in stubs/files/.
 * Run alone: java -cp <android-all jar> stubs/com/talvetor/standin/StandInServer.java
 * (or the compiled class); tests call start() / stop() in-process.
 */
package com.talvetor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {
    public static final int PORT = 9100;
    static final String FILES = "http://mobile.example:9100/files/";
    /** The running HttpServer is also kept here, so a start() from another class loader can stop it. */
    private static final String RUNNING = "com.talvetor.standin.server";
    static final String[] ITEM = {"applyId", "patientName", "patientAge", "patientSex", "visitType",
            "disease", "diseaseTitle", "applyDate", "priority", "labels"};
    static final String[] DETAIL = {"patientName", "patientSex", "patientAge", "applyDate", "visitType",
            "disease", "diseaseTitle", "diseaseCondition", "hospitalName", "lastVisitHospitalName",
            "hospDeptName", "diagnose", "check", "priority", "state", "testSheetImgs", "testSheetTexts", "labels"};
    static final String[] LETTER = {"doctorAttitude", "treatmentEffect", "diseaseName", "commentType",
            "comment", "appendComment"};
    static final String[] STOP = {"startDate", "startSection", "endDate", "endSection", "reason", "demo", "status"};
    static final String[] SETTING = {"doctorHeadPhoto", "mobile", "feature", "introduction"};

    interface Call { JSONObject answer(JSONObject doctor, JSONObject req, byte[] body) throws Exception; }

    private static final Map<String, Call> calls = new HashMap<String, Call>();
    private static final Map<String, String> tokens = new HashMap<String, String>();
    private static final Map<String, String> checkCodes = new HashMap<String, String>();
    private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private static final Random random = new Random();
    private static File dir;
    private static JSONObject data;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + PORT + "/ (data: "
                + new File(dir, "standin-data.json") + ")");
    }

    /** Stops any running instance, reloads the seed data and listens on 127.0.0.1:9100. */
    public static void start() throws IOException {
        stop();
        synchronized (StandInServer.class) {
            load();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(System.getProperty("standin.host", "127.0.0.1"), PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    private static void load() throws IOException {
        dir = new File(System.getProperty("standin.dir", "stubs"));
        try {
            data = new JSONObject(read("standin-data.json"));
            for (JSONObject d : list(data.getJSONArray("doctors"))) {
                JSONObject defaults = d.getJSONObject("applyDefaults");
                for (JSONObject a : list(d.getJSONArray("applies"))) {
                    for (String k : names(defaults)) if (!a.has(k)) a.put(k, defaults.get(k));
                }
            }
        } catch (JSONException e) {
            throw new IOException("bad stand-in data: " + e.getMessage(), e);
        }
        tokens.clear();
        checkCodes.clear();
        uploads.clear();
    }

    /** Not synchronized: HttpServer.stop waits for the request being answered, which may need the lock. */
    public static void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (running instanceof HttpServer) ((HttpServer) running).stop(0);
    }

    /** Makes the server offer a newer (or older) app version; the version name follows as "N.0". */
    public static synchronized void setLatestVersionCode(int versionCode) throws JSONException {
        data.getJSONObject("version").put("versionCode", versionCode).put("versionName", versionCode + ".0");
    }

    /** The live state of one doctor (e.g. doctor("doctor").put("sessionOpen", false)), or null. */
    public static synchronized JSONObject doctor(String loginId) {
        for (JSONObject d : list(data.optJSONArray("doctors"))) if (d.optString("loginId").equals(loginId)) return d;
        return null;
    }

    /** Signs the doctor in as login.json does and returns the new token. */
    public static synchronized String signIn(String loginId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, loginId);
        return token;
    }

    /** The last check code "sent by SMS" to this mobile number, or null. */
    public static synchronized String checkCode(String mobile) {
        return checkCodes.get(mobile);
    }

    static {
        on("/app/external/androidVersion.json", (d, q, b) ->
                ok(data.getJSONObject("version"), "versionCode", "versionName", "desc", "downUrl"));
        on("/app/external/login.json", (d, q, b) -> {
            JSONObject doc = doctor(q.optString("loginId"));
            if (doc == null || !doc.getString("password").equalsIgnoreCase(q.optString("password")))
                return flag(1, "用户名或密码错误");
            return flag(0, "登录成功").put("authentication", signIn(doc.getString("loginId")));
        });
        on("/app/manager/doctor/doctorInfo.json", (d, q, b) -> {
            JSONObject r = ok(d, "doctorName", "doctorHeadPhoto", "fansCount", "accessCount", "articleCount",
                    "guahaoCount", "recentlyGuahaoCount");
            return r.put("thanksLetterCount", d.getJSONArray("letters").length())
                    .put("waitAuditApplyCount", applies(d, null, 1).size()).put("diseaseList", diseases(d));
        });
        on("/app/manager/apply/queryApplySchedules.json", (d, q, b) -> {
            JSONArray items = new JSONArray();
            for (JSONObject s : list(d.getJSONArray("schedules"))) items.put(counts(d, s, pick(s, "date", "apm", "scId", "hospitalId", "orderState")));
            return ok().put("items", items);
        });
        on("/app/manager/apply/getApplyOrderInfo.json", (d, q, b) -> {
            JSONObject s = find(d.getJSONArray("schedules"), "scId", q.optString("scId"));
            if (s == null || (q.has("hospitalId") && !q.getString("hospitalId").equals(s.getString("hospitalId"))))
                return error(1, "排班不存在");
            return counts(d, s, ok());
        });
        on("/app/manager/apply/queryApply.json", (d, q, b) -> {
            if (find(d.getJSONArray("schedules"), "scId", q.optString("scId")) == null) return error(1, "排班不存在");
            List<JSONObject> found = applies(d, q.getString("scId"), q.has("state") ? q.getInt("state") : null);
            Comparator<JSONObject> byDate = Comparator.comparing(a -> a.optString("applyDate"));
            int sort = q.optInt("sort");
            // 0 earliest applied first, 1 highest priority first, 2 latest applied first
            found.sort(sort == 1 ? Comparator.<JSONObject>comparingInt(a -> -a.optInt("priority")).thenComparing(byDate)
                    : sort == 2 ? byDate.reversed() : byDate);
            return page(found, q, ITEM);
        });
        on("/app/manager/apply/applyDetail.json", (d, q, b) -> {
            JSONObject a = find(d.getJSONArray("applies"), "applyId", q.optString("applyId"));
            return a == null ? error(1, "申请单不存在") : ok(a, DETAIL).put("scId", a.getString("applyId"));
        });
        on("/app/manager/apply/agreeApply.json", (d, q, b) -> review(d, q, 0, "已同意该申请"));
        on("/app/manager/apply/refuseApply.json", (d, q, b) -> review(d, q, 2, "已拒绝该申请"));
        on("/app/manager/apply/setPriority.json", (d, q, b) -> {
            JSONObject a = find(d.getJSONArray("applies"), "applyId", q.optString("applyId"));
            int priority = q.optInt("priority", -1);
            if (a == null) return flag(1, "申请单不存在");
            if (priority < 0 || priority > 3) return flag(1, "优先级无效");
            a.put("priority", priority);
            return flag(0, "优先级已设置");
        });
        on("/app/manager/doctor/masterDisease/diseases.json", (d, q, b) -> ok().put("items", diseases(d)));
        on("/app/manager/doctor/masterDisease/diseaseHint.json", (d, q, b) -> {
            JSONArray items = new JSONArray();
            String query = q.optString("q").trim();
            int limit = q.optInt("limit");
            for (JSONObject c : list(data.getJSONArray("catalogue"))) {
                if (limit > 0 && items.length() >= limit) break;
                if (query.length() > 0 && c.getString("diseaseName").contains(query)
                        && indexOf(d.getJSONArray("diseases"), c.getString("diseaseId")) < 0) items.put(c);
            }
            return ok().put("items", items);
        });
        on("/app/manager/doctor/masterDisease/addDisease.json", (d, q, b) -> {
            String id = q.optString("diseaseId");
            if (find(data.getJSONArray("catalogue"), "diseaseId", id) == null) return flag(1, "病种不存在");
            if (indexOf(d.getJSONArray("diseases"), id) >= 0) return flag(1, "已添加过该病种");
            d.getJSONArray("diseases").put(id);
            return flag(0, "病种已添加");
        });
        on("/app/manager/doctor/masterDisease/delDisease.json", (d, q, b) -> {
            int i = indexOf(d.getJSONArray("diseases"), q.optString("diseaseId"));
            if (i < 0) return flag(1, "未找到该病种");
            d.getJSONArray("diseases").remove(i);
            return flag(0, "病种已删除");
        });
        on("/app/manager/doctor/thanks/list.json", (d, q, b) -> {
            List<JSONObject> letters = list(d.getJSONArray("letters"));
            Comparator<JSONObject> byDate = Comparator.comparing(l -> l.optJSONObject("comment").optString("date"));
            letters.sort(q.optInt("sort", 1) == 0 ? byDate : byDate.reversed()); // 1 newest first, 0 oldest first
            return page(letters, q, LETTER);
        });
        on("/app/manager/doctor/stop/hasOpen.json", (d, q, b) -> ok().put("open", d.getBoolean("sessionOpen")));
        on("/app/manager/doctor/stop/history.json", (d, q, b) -> page(list(d.getJSONArray("stops")), q, STOP));
        on("/app/manager/doctor/stop/stopDiagnose.json", (d, q, b) -> {
            if (!d.getBoolean("sessionOpen")) return flag(1, "停诊申请尚未开放");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setLenient(false);
            try {
                int order = day.parse(q.optString("startDate")).compareTo(day.parse(q.optString("endDate")));
                if (order > 0 || order == 0 && q.optInt("startSection") > q.optInt("endSection"))
                    return flag(1, "结束时间不能早于开始时间");
            } catch (ParseException e) {
                return flag(1, "停诊时间格式不正确");
            }
            if (q.optString("reason").trim().length() == 0) return flag(1, "请选择停诊原因");
            JSONArray stops = d.getJSONArray("stops");
            for (int i = stops.length(); i > 0; i--) stops.put(i, stops.get(i - 1)); // newest first
            stops.put(0, pick(q, STOP).put("demo", q.optString("demo")).put("status", 0));
            return flag(0, "停诊申请已提交");
        });
        on("/app/manager/set/personal/info.json", (d, q, b) -> ok(d, SETTING));
        on("/app/manager/set/personal/updateIntroduction.json", (d, q, b) -> setText(d, q, "introduction"));
        on("/app/manager/set/personal/updateFeature.json", (d, q, b) -> setText(d, q, "feature"));
        on("/app/manager/set/personal/sendMibileCheckCode.json", (d, q, b) -> {
            String mobile = q.optString("mobile");
            if (!mobile.matches("1\\d{10}")) return flag(1, "手机号码格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            checkCodes.put(mobile, code);
            System.out.println("[SMS to " + mobile + "] 您的验证码是 " + code);
            return flag(0, "验证码已发送");
        });
        on("/app/manager/set/personal/updateMobile.json", (d, q, b) -> {
            String mobile = q.optString("mobile");
            if (checkCodes.get(mobile) == null || !checkCodes.get(mobile).equals(q.optString("checkCode")))
                return flag(1, "验证码错误");
            checkCodes.remove(mobile);
            d.put("mobile", mobile);
            return flag(0, "手机号码已修改");
        });
        on("/app/manager/user/resetPwd.json", (d, q, b) -> {
            if (!md5(q.optString("oldPwd")).equalsIgnoreCase(d.getString("password"))) return flag(1, "原密码错误");
            if (q.optString("newPwd").length() == 0) return flag(1, "新密码不能为空");
            d.put("password", md5(q.getString("newPwd")));
            return flag(0, "密码已修改");
        });
        on("/app/manager/user/feedback.json", (d, q, b) -> {
            if (q.optString("content").trim().length() == 0) return flag(1, "反馈内容不能为空");
            d.getJSONArray("feedbacks").put(pick(q, "content", "mobile", "email"));
            System.out.println("[feedback from " + d.getString("loginId") + "] " + q.getString("content"));
            return flag(0, "感谢您的反馈");
        });
        on("/app/upload/uploadHeadImage", (d, q, b) -> {
            byte[] image = part(b, "upload");
            if (image == null || image.length == 0)
                return ok().put("hasError", true).put("message", "未收到图片");
            String name = "avatar-" + d.getString("loginId") + "-" + (uploads.size() + 1) + ".jpg";
            uploads.put(name, image);
            d.put("doctorHeadPhoto", FILES + name);
            return ok().put("hasError", false).put("message", "头像已上传");
        });
        on("/app/manager/push/updateAndroid.json", (d, q, b) -> {
            d.put("pushOn", true);
            return flag(0, "推送已开启").put("pushUserName", d.getString("pushUserName"))
                    .put("pushPassword", d.getString("pushPassword"));
        });
        on("/app/manager/push/deletePush.json", (d, q, b) -> {
            d.put("pushOn", false);
            return flag(0, "推送已停止");
        });
    }

    private static void on(String path, Call call) {
        calls.put(path, call);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring(7));
                return;
            }
            Call call = calls.get(path);
            if (call == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject reply;
            synchronized (StandInServer.class) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JSONObject req = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
                JSONObject doctor = path.startsWith("/app/external/") ? null : doctor(tokens.get(header(ex, "authentication")));
                if (doctor == null && !path.startsWith("/app/external/")) reply = error(-2, "登录已失效，请重新登录");
                else reply = call.answer(doctor, req, body);
            }
            send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", ("{\"code\":1,\"errorInfo\":" + JSONObject.quote("请求无效：" + e) + "}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value;
    }

    private static void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("small_")) name = name.substring(6); // a thumbnail (FormatUtils.toSmallImageUrl) is the image itself
        byte[] bytes = uploads.get(name);
        File file = new File(new File(dir, "files"), name);
        if (bytes == null && !name.contains("..") && file.isFile()) bytes = Files.readAllBytes(file.toPath());
        if (bytes == null) {
            send(ex, 404, "text/plain", ("no such file: " + name).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                    : "application/vnd.android.package-archive", bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    static byte[] part(byte[] body, String name) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        int lineEnd = s.indexOf("\r\n");
        int at = s.indexOf("name=\"" + name + "\"");
        if (lineEnd < 0 || at < 0 || s.indexOf("\r\n\r\n", at) < 0) return null;
        int start = s.indexOf("\r\n\r\n", at) + 4;
        int end = s.indexOf("\r\n" + s.substring(0, lineEnd), start);
        return end < 0 ? null : s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("code", 0);
    }

    static JSONObject ok(JSONObject from, String... keys) throws JSONException {
        return pick(from, keys).put("code", 0);
    }

    static JSONObject error(int code, String info) throws JSONException {
        return new JSONObject().put("code", code).put("errorInfo", info);
    }

    static JSONObject flag(int flag, String message) throws JSONException {
        return ok().put("flag", flag).put("message", message);
    }

    /** A new object holding only the given keys that the source has. */
    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String k : keys) if (from.has(k)) to.put(k, from.get(k));
        return to;
    }

    static JSONObject page(List<JSONObject> all, JSONObject q, String... keys) throws JSONException {
        int size = q.optInt("pageSize") > 0 ? q.optInt("pageSize") : 15;
        int no = Math.max(1, q.optInt("pageNo", 1));
        JSONArray items = new JSONArray();
        for (int i = (no - 1) * size; i < Math.min(all.size(), no * size); i++) items.put(pick(all.get(i), keys));
        return ok().put("pageNo", no).put("pageSize", size).put("pageCount", (all.size() + size - 1) / size)
                .put("recordCount", all.size()).put("items", items);
    }

    static List<JSONObject> applies(JSONObject d, String scId, Integer state) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject a : list(d.getJSONArray("applies"))) {
            if ((scId == null || scId.equals(a.getString("scId"))) && (state == null || state == a.getInt("state"))) found.add(a);
        }
        return found;
    }

    static JSONObject counts(JSONObject d, JSONObject schedule, JSONObject to) throws JSONException {
        String scId = schedule.getString("scId");
        return to.put("orderNum", applies(d, scId, null).size()).put("needVerifyOrderNum", applies(d, scId, 1).size());
    }

    static JSONObject review(JSONObject d, JSONObject q, int state, String done) throws JSONException {
        JSONObject a = find(d.getJSONArray("applies"), "applyId", q.optString("applyId"));
        if (a == null) return flag(1, "申请单不存在");
        if (a.getInt("state") != 1) return flag(1, "该申请已处理");
        a.put("state", state);
        if (q.has("refuseInfo")) a.put("refuseInfo", q.getString("refuseInfo"));
        return flag(0, done);
    }

    static JSONObject setText(JSONObject d, JSONObject q, String key) throws JSONException {
        if (q.optString(key).trim().length() == 0) return flag(1, "内容不能为空");
        d.put(key, q.getString(key));
        return flag(0, "保存成功");
    }

    static JSONArray diseases(JSONObject d) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray ids = d.getJSONArray("diseases");
        for (int i = 0; i < ids.length(); i++) out.put(find(data.getJSONArray("catalogue"), "diseaseId", ids.getString(i)));
        return out;
    }

    static JSONObject find(JSONArray array, String key, String value) {
        for (JSONObject o : list(array)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) if (array.optString(i).equals(value)) return i;
        return -1;
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    static List<String> names(JSONObject o) {
        List<String> out = new ArrayList<String>();
        for (java.util.Iterator<String> it = o.keys(); it.hasNext(); ) out.add(it.next());
        return out;
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }
}
