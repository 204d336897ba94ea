// Stand-in for the app's API server, which cannot be had here: serves every path of ApiService,
// LoginService, VersionService and the WeChat OAuth calls from in-memory state seeded by seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class ApiStubServer {
    static final String KEY = "jalvinor-request-key";
    static final Gson GSON = new Gson();
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    interface Handler { Object handle(Req r); }

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
        Fail(String msg) { this(10000, msg); }
    }

    static class Req {
        Map<String, String> p = new HashMap<>();
        User u;
        String token;
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        int i(String k) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return 0; } }
        int page() { return Math.max(1, i("page")); }
    }

    static class Rec { String type, intro, time; long fen; }
    static class Bill { int withdraw_type, withdraw_status = 1; String money, create_time, update_time = "", fail_reason = ""; }
    static class Packet { int pack_id; long fen; boolean opened; String time; }
    static class Share { int id, user, article, type; }

    static class User {
        int user_id, gender, first_user_id;
        String mobile = "", nick = "", avatar = "", province = "", city = "", openid = "";
        boolean banned, wechat;
        long balance_fen, total_fen, share_fen, recruit_fen, bonus_fen;
        String join = LocalDateTime.now().toString();
        List<Rec> recs = new ArrayList<>();
        List<Bill> bills = new ArrayList<>();
        List<Packet> packets = new ArrayList<>();
        List<String> feedback = new ArrayList<>();
        LinkedHashSet<Integer> collects = new LinkedHashSet<>();
        Map<Integer, String> vouchers = new LinkedHashMap<>();
    }

    static class Article {
        int article_id, category_id, article_type = 1, content_type = 1, view_count, fake_view_max, age, owner;
        String title, title_end = "", cover_picture = "", money_view_user = "0", content = "", frame_url = "", summary = "";
    }

    static class Seed {
        JsonObject settings, fixed;
        List<JsonObject> categories, help, vouchers;
        List<User> users;
        List<Article> articles;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Seed seed;
    private final JsonObject set;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>(), wxTokens = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final List<Share> shares = new ArrayList<>();
    private final Random random = new Random();
    private int nextUser = 20001, nextArticle = 1001, nextPacket = 1;

    private ApiStubServer(int port) throws Exception {
        seed = GSON.fromJson(new InputStreamReader(ApiStubServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8), Seed.class);
        set = seed.settings;
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "api-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.start();
    }

    public static ApiStubServer start(int port) {
        try { return new ApiStubServer(port); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Publishes a release: the version code and update type web/config/versions answers from now on. */
    public synchronized void release(int versions, int type) {
        seed.fixed.getAsJsonObject("web/config/versions").addProperty("versions", versions);
        seed.fixed.getAsJsonObject("web/config/versions").addProperty("type", type);
    }

    /** The SMS code last issued for a phone (the stand-in sends no SMS). */
    public synchronized String smsCode(String mobile) { return codes.get(mobile); }

    public static void main(String[] a) {
        ApiStubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 18610);
        System.out.println("API stand-in server at http://127.0.0.1:" + s.port() + "/");
        try { Thread.currentThread().join(); } catch (InterruptedException e) { s.stop(); }
    }

    // ---- routes: path (lower case, no leading slash) -> answer fields; "open" ones need no login
    private void routes() {
        for (Map.Entry<String, JsonElement> e : seed.fixed.entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            on(!e.getKey().startsWith("web/user/"), e.getKey(), r -> o);
        }
        // login and registration
        on(true, "web/register/code", r -> {
            String m = mobile(r);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(m, code);
            System.out.println("[api-stub] SMS code for " + m + ": " + code);
            return msg("验证码已发送");
        });
        on(true, "web/login/verification_login", r -> {
            String m = checkCode(r);
            User u = find(x -> x.mobile.equals(m));
            if (u == null) { u = newUser(""); u.mobile = m; }
            return login(u, "登录成功");
        });
        on(true, "web/register/verifyregister", r -> {
            password(r);
            String m = checkCode(r);
            if (find(x -> x.mobile.equals(m)) != null) throw new Fail("该手机号已注册");
            newUser(r.s("is_gymnasiums")).mobile = m;
            return msg("注册成功");
        });
        on(true, "web/reset/retrieve_password", r -> {
            password(r);
            String m = checkCode(r);
            if (find(x -> x.mobile.equals(m)) == null) throw new Fail("该手机号未注册");
            return msg("密码修改成功");
        });
        on(true, "web/login/wx_login", r -> {
            String openid = r.s("openid");
            if (openid.isEmpty()) throw new Fail("微信授权失败");
            User owner = find(x -> x.openid.equals(openid));
            User u = r.u;
            if (u != null) {
                if (owner != null && owner != u) throw new Fail("该微信已绑定其他账号");
            } else u = owner;
            boolean fresh = u == null;
            if (fresh) u = newUser(r.s("pid"));
            u.openid = openid; u.wechat = true; u.nick = r.s("nickname"); u.avatar = r.s("headimgurl");
            u.gender = r.i("sex");
            if (!fresh && u == r.u) return loggedIn(r.token, u, "绑定微信成功");
            return login(u, "登录成功");
        });
        on(false, "web/user/bind_mobile", r -> {
            String m = checkCode(r);
            User other = find(x -> x.mobile.equals(m));
            if (other != null && other != r.u) throw new Fail("该手机号已被其他账号绑定");
            r.u.mobile = m;
            return msg("绑定成功");
        });
        on(false, "web/login/logout", r -> { tokens.remove(r.token); return msg("退出成功"); });

        // articles
        on(true, "web/article/index", r -> m("data", seed.categories.stream()
                .filter(c -> c.get("article_type").getAsInt() == r.i("article_type")).collect(Collectors.toList())));
        on(true, "web/article/lists", r -> articles(r, a -> a.owner == 0
                && (r.i("catid") == 0 ? a.article_type == 1 : a.category_id == r.i("catid")), null));
        on(true, "web/article/search", r -> {
            if (r.s("word").isEmpty()) throw new Fail("请输入搜索关键词");
            return articles(r, a -> a.owner == 0 && a.title.contains(r.s("word")), null);
        });
        on(true, "web/article/seniority_article", r -> {
            int days = "day".equals(r.s("type")) ? 1 : "week".equals(r.s("type")) ? 7 : 30;
            return articles(r, a -> a.owner == 0 && a.article_type == 1 && a.age < days,
                    Comparator.comparingInt((Article a) -> -(a.view_count + a.fake_view_max)));
        });
        on(true, "web/article/details", r -> {
            Article a = article(r.i("articleid"));
            a.view_count++;
            List<Object> more = seed.articles.stream().filter(x -> x.owner == 0 && x != a && x.article_type == a.article_type)
                    .limit(3).map(this::bean).collect(Collectors.toList());
            return m("data", m("title", a.title, "content_type", a.content_type, "content", a.content,
                    "frame_url", a.frame_url, "category_id", a.category_id),
                    "list", more, "collect_type", r.u != null && r.u.collects.contains(a.article_id) ? 1 : 0);
        });
        on(true, "web/config/today_article", r ->
                m("count", String.valueOf(seed.articles.stream().filter(a -> a.owner == 0 && a.age == 0).count())));
        on(false, "web/article/share_record", r -> {
            Article a = article(r.i("article_id"));
            if (r.i("share_type") < 1 || r.i("share_type") > 3) throw new Fail("分享方式不正确");
            Share s = new Share();
            s.id = shares.size() + 1; s.user = r.u.user_id; s.article = a.article_id; s.type = r.i("share_type");
            shares.add(s);
            String url = "{base}r/" + s.id;
            return m("share_data", m("app", set.get("share_app"), "title", a.title, "content_describe", a.summary,
                    "share_picture", a.cover_picture, "url", url, "friend_url", url + "?f=1", "sort", String.valueOf(s.type)));
        });
        on(false, "web/user/article_collect", r -> {
            if (!r.u.collects.add(article(r.i("article_id")).article_id)) throw new Fail("您已经收藏过了");
            return msg("收藏成功");
        });
        on(false, "web/user/collect_del", r -> {
            if (!r.u.collects.remove(r.i("article_id"))) throw new Fail("该文章未收藏");
            return msg("已取消收藏");
        });
        on(false, "web/user/collect_list", r -> {
            List<Integer> ids = new ArrayList<>(r.u.collects);
            return articles(r, a -> ids.contains(a.article_id), Comparator.comparingInt((Article a) -> -ids.indexOf(a.article_id)));
        });
        on(false, "web/user/contribute_add", r -> {
            String url = r.s("c_url");
            if (!url.startsWith("http://") && !url.startsWith("https://")) throw new Fail("请输入正确的文章链接");
            if (find(seed.articles, a -> a.owner == r.u.user_id && a.frame_url.equals(url)) != null)
                throw new Fail("该文章已经导入过了");
            Article a = new Article();
            a.article_id = nextArticle++; a.owner = r.u.user_id; a.article_type = r.i("article_type") == 2 ? 2 : 1;
            a.content_type = 4; a.frame_url = url; a.title = "导入的" + (a.article_type == 2 ? "视频" : "文章") + "：" + url;
            a.cover_picture = "{base}static/cover.png"; a.money_view_user = ss("money");
            seed.articles.add(a);
            return msg("导入成功，可在“我的投稿”中查看");
        });
        on(false, "web/user/contribute_list", r -> articles(r, a -> a.owner == r.u.user_id, newest()));
        on(false, "web/user/my_search", r -> articles(r, a -> a.owner == r.u.user_id
                && (a.title.contains(r.s("word"))), newest()));
        on(false, "web/user/contribute_del", r -> {
            if (!seed.articles.removeIf(a -> a.owner == r.u.user_id && a.article_id == r.i("article_id")))
                throw new Fail("投稿不存在");
            return msg("删除成功");
        });

        // help pages
        on(true, "web/user/dynamics", r -> m("data", seed.help.stream()
                .filter(h -> h.get("type").getAsInt() == r.i("type")).map(h -> m("id", h.get("id"), "title", h.get("title"),
                        "content", h.get("content").getAsString().replaceAll("<[^>]*>", ""))).collect(Collectors.toList())));
        on(true, "web/user/d_content", r -> {
            JsonObject h = find(seed.help, x -> x.get("id").getAsInt() == r.i("z_id"));
            if (h == null) throw new Fail("内容不存在");
            return m("data", h);
        });

        // the user, income, withdrawal
        on(false, "web/user/index", r -> {
            User u = r.u;
            Map<String, Object> o = m("first_user_id", u.first_user_id == 0 ? "" : String.valueOf(u.first_user_id),
                    "count_income", yuan(today(u)), "count_invite", apprentices(u).size(),
                    "data", m("mobile", u.mobile, "wechat_nick_name", u.nick, "user_id", u.user_id, "head_avatar", u.avatar,
                            "profit_balance", yuan(u.balance_fen), "profit_total", yuan(u.total_fen)));
            for (Map.Entry<String, JsonElement> e : set.getAsJsonObject("user_index").entrySet()) o.put(e.getKey(), e.getValue());
            o.put("pt_money", "平台已累计发放奖励 " + yuan(seed.users.stream().mapToLong(x -> x.total_fen).sum()) + " 元");
            return o;
        });
        on(false, "web/user/user_info", r -> m("data", m("mobile", r.u.mobile, "head_avatar", r.u.avatar, "user_id", r.u.user_id,
                "gender", r.u.gender, "city_name", r.u.city, "province_name", r.u.province, "first_user_id", r.u.first_user_id)));
        on(false, "web/user/money_view", r -> m("list", set.get("withdraw_types"), "typelist", set.get("withdraw_amounts"),
                "profit_balance", r.u.balance_fen / 100.0, "all_money", yuan(today(r.u)), "profit_total", yuan(r.u.total_fen),
                "wechat_subscribe", r.u.wechat ? 1 : 0, "msg", ss("withdraw_rules")));
        on(false, "web/user/money", r -> {
            User u = r.u;
            if (!u.wechat) return m("status", -100, "code", 10045, "msg", "提现到微信需要先绑定微信，是否现在绑定？",
                    "url", "{base}static/bind" + u.user_id + ".png", "content", "绑定微信");
            long fen = r.i("money") * 100L;
            boolean known = false;
            for (JsonElement e : set.getAsJsonArray("withdraw_amounts")) known |= e.getAsInt() * 100L == fen;
            if (!known) throw new Fail("提现金额不正确");
            int vid = r.i("my_voucherid");
            if (vid != 0 && !"now".equals(u.vouchers.get(vid))) throw new Fail("该现金券不可用");
            if (u.balance_fen < fen) throw new Fail("您的提现余额不足");
            u.balance_fen -= fen;
            if (vid != 0) { u.vouchers.put(vid, "already"); fen += voucher(vid).get("money_fen").getAsLong(); }
            Bill b = new Bill();
            b.withdraw_type = r.i("type"); b.money = yuan(fen); b.create_time = now();
            u.bills.add(0, b);
            return msg("提现申请已提交，请等待审核");
        });
        on(false, "web/user/bill", r -> m("data", page(r.u.bills, r.page())));
        on(false, "web/user/income_record", r -> {
            List<Object> rows = r.u.recs.stream().filter(x -> "0".equals(r.s("type")) || x.type.equals(r.s("type")))
                    .map(x -> m("money", yuan(x.fen), "create_time", x.time, "intro", x.intro)).collect(Collectors.toList());
            return m("data", page(rows, r.page()), "userinfo", m("profit_recruit", yuan(r.u.recruit_fen),
                    "profit_share", yuan(r.u.share_fen), "profit_total", yuan(r.u.total_fen)));
        });
        on(false, "web/user/everyday_detail", r -> {
            TreeMap<String, Long> days = new TreeMap<>(Comparator.reverseOrder());
            for (Rec x : r.u.recs) days.merge(x.time.substring(0, 10), x.fen, Long::sum);
            List<Object> rows = new ArrayList<>();
            List<String> keys = new ArrayList<>(days.keySet());
            for (int k = 0; k < keys.size(); k++) {
                long d = days.get(keys.get(k)) - (k + 1 < keys.size() ? days.get(keys.get(k + 1)) : 0);
                rows.add(m("time", keys.get(k), "money", yuan(days.get(keys.get(k))),
                        "comparison", (d >= 0 ? "+" : "-") + yuan(Math.abs(d))));
            }
            return m("share_all", yuan(r.u.share_fen), "count_all", yuan(r.u.recruit_fen), "list", page(rows, r.page()));
        });
        on(false, "web/user/seniority", r -> {
            boolean income = !"gymnasiums".equals(r.s("type"));
            List<User> us = new ArrayList<>(seed.users);
            us.removeIf(u -> u.banned || (!income && apprentices(u).isEmpty()));
            us.sort(Comparator.comparingLong((User u) -> income ? -u.total_fen : -apprentices(u).size()));
            List<Object> rows = us.stream().limit(20).map(u -> m("head_avatar", u.avatar, "profit_total", yuan(u.total_fen),
                    "num", apprentices(u).size(), "user_id", u.user_id, "mobile", mask(u.mobile))).collect(Collectors.toList());
            return m("list", rows, "userinfo", income ? m("head_avatar", r.u.avatar, "wechat_nick_name", r.u.nick,
                    "user_id", r.u.user_id, "mobile", mask(r.u.mobile), "profit_total", yuan(r.u.total_fen)) : null);
        });
        on(false, "web/user/bound_teacher", r -> {
            User master = find(x -> x.user_id == r.i("first_id"));
            if (r.u.first_user_id != 0) throw new Fail("您的账号已有师傅ID,不能重复拜师");
            if (master == null || master == r.u) throw new Fail("师傅ID不存在");
            bind(r.u, master);
            return msg("拜师成功");
        });
        on(false, "web/user/invite_list", r -> m("data", page(apprentices(r.u).stream().map(u -> {
            long paid = r.u.recs.stream().filter(x -> x.intro.equals("收徒奖励：" + u.user_id)).mapToLong(x -> x.fen).sum();
            return m("user_id", u.user_id, "mobile", mask(u.mobile), "head_avatar", u.avatar, "bonus_grant", yuan(paid),
                    "bonus_amount", yuan(u.bonus_fen - paid), "profit_total", yuan(u.total_fen));
        }).collect(Collectors.toList()), r.page())));
        on(false, "web/user/invite", r -> {
            String url = "{base}i/" + r.u.user_id;
            return m("share", set.get("invite_share"), "shareType", 0, "url", url, "friend_url", url + "?f=1",
                    "template_msg", ss("invite_template"), "count_invite", apprentices(r.u).size());
        });
        on(false, "web/user/megagame", r -> {
            List<User> us = new ArrayList<>(seed.users);
            us.removeIf(u -> apprentices(u).isEmpty());
            us.sort(Comparator.comparingInt((User u) -> -apprentices(u).size()));
            JsonArray prizes = set.getAsJsonArray("contest_prizes");
            List<Object> rows = new ArrayList<>();
            for (int k = 0; k < us.size() && k < 10; k++) rows.add(m("money", k < prizes.size() ? prizes.get(k).getAsString() : "0.00",
                    "head_avatar", us.get(k).avatar, "user_id", us.get(k).user_id, "num", apprentices(us.get(k)).size()));
            int rank = us.indexOf(r.u) + 1;
            return m("invite_nun", apprentices(r.u).size(), "valid_nun", apprentices(r.u).stream().filter(u -> u.total_fen > 0).count(),
                    "my_nun", rank == 0 ? "未上榜" : String.valueOf(rank), "activity_explain", ss("contest_explain"),
                    "activity_bottom", ss("contest_bottom"), "list", rows);
        });
        on(false, "web/user/feedback", r -> {
            if (r.s("content").isEmpty()) throw new Fail("意见内容不能为空");
            r.u.feedback.add(r.s("content"));
            return msg("提交成功，感谢您的反馈");
        });

        // vouchers
        on(false, "web/user/voucher_list", r -> m("data", seed.vouchers.stream()
                .filter(v -> !r.u.vouchers.containsKey(v.get("v_id").getAsInt())).collect(Collectors.toList())));
        on(false, "web/user/my_voucher", r -> m("data", seed.vouchers.stream().filter(v -> {
            String st = r.u.vouchers.get(v.get("v_id").getAsInt());
            return st != null && (r.s("type").isEmpty() || st.equals(r.s("type")));
        }).collect(Collectors.toList())));
        on(false, "web/user/get_voucher", r -> {
            JsonObject v = voucher(r.i("id"));
            if (r.u.vouchers.containsKey(r.i("id"))) throw new Fail("您已经领取过该现金券");
            r.u.vouchers.put(r.i("id"), "now");
            return msg("领取成功：" + v.get("title").getAsString());
        });

        // sign-in, red packets, progress
        on(false, "web/user/sign", r -> {
            if (r.u.recs.stream().anyMatch(x -> "签到奖励".equals(x.intro) && x.time.startsWith(LocalDate.now().toString())))
                throw new Fail("今天已经签到过了");
            credit(r.u, "5", sl("sign_fen"), "签到奖励");
            return msg("签到成功，获得" + yuan(sl("sign_fen")) + "元");
        });
        on(false, "web/user/sign_info", r -> m("sign_days", r.u.recs.stream().filter(x -> "签到奖励".equals(x.intro)).count()));
        on(false, "web/user/receive_award", r -> {
            if (packetToday(r.u)) throw new Fail("今天的红包已经领过了");
            Packet p = new Packet();
            p.pack_id = nextPacket++; p.fen = sl("packet_fen"); p.time = now();
            r.u.packets.add(0, p);
            return msg("领取成功，快去拆红包吧");
        });
        on(false, "web/user/my_packet", r -> {
            Packet p = r.u.packets.stream().filter(x -> !x.opened).findFirst().orElse(null);
            return m("pack_id", p == null ? 0 : p.pack_id, "num", r.u.packets.stream().filter(x -> !x.opened).count());
        });
        on(false, "web/user/get_pack", r -> {
            Packet p = r.u.packets.stream().filter(x -> x.pack_id == r.i("pack_id")).findFirst().orElse(null);
            if (p == null || p.opened) throw new Fail("红包不存在或已拆开");
            p.opened = true;
            credit(r.u, "5", p.fen, "拆红包");
            return m("money", yuan(p.fen));
        });
        on(false, "web/user/transmit", r -> m("content", ss("transmit_explain"),
                "money", yuan(packetToday(r.u) ? 0 : sl("packet_fen"))));
        on(false, "web/user/pack_list", r -> m("list", page(r.u.packets.stream().filter(p -> p.opened)
                .map(p -> m("money", yuan(p.fen), "create_time", p.time)).collect(Collectors.toList()), r.page())));
        on(false, "web/user/progress", r -> m("msg", "本周好友阅读" + weekReads(r.u) + "/" + si("progress_target") + "次，满" + si("progress_target") + "次奖励" + yuan(sl("progress_award_fen")) + "元",
                "list", r.u.recs.stream().filter(x -> "6".equals(x.type)).map(x -> m("create_time", x.time, "money", yuan(x.fen)))
                        .collect(Collectors.toList())));

        // WeChat OAuth (plain query parameters, WeChat's own answer shape)
        on(true, "sns/oauth2/access_token", r -> {
            // Unlike WeChat, any non-empty code passes with no appid or secret check, the openid
            // is just "wx_" plus the code, and no expires_in, refresh_token or scope comes back.
            if (r.s("code").isEmpty()) return m("errcode", 40029, "errmsg", "invalid code");
            String at = "at" + Long.toHexString(random.nextLong());
            wxTokens.put(at, "wx_" + r.s("code"));
            return m("access_token", at, "openid", "wx_" + r.s("code"));
        });
        on(true, "sns/userinfo", r -> {
            if (!r.s("openid").equals(wxTokens.get(r.s("access_token")))) return m("errcode", 40001, "errmsg", "invalid credential");
            String o = r.s("openid");
            return m("openid", o, "nickname", "微信用户" + o.substring(Math.max(0, o.length() - 4)), "sex", 1,
                    "headimgurl", "{base}static/" + o + ".png");
        });
    }

    private void on(boolean isOpen, String path, Handler h) {
        routes.put(path, h);
        if (isOpen) open.add(path);
    }

    // ---- HTTP
    private void exchange(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath().replaceAll("^/+", "").toLowerCase(Locale.ROOT);
            String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/";
            Map<String, String> q = query(x.getRequestURI().getRawQuery());
            String type = "application/json; charset=utf-8", body;
            int code = 200;
            byte[] bytes = null;
            if (path.startsWith("static/")) {
                bytes = path.endsWith(".png") ? PNG : new byte[16];
                type = "application/octet-stream";
            }
            synchronized (this) {
                if (bytes != null) body = null;
                else if (path.matches("[ar]/\\d+")) { body = page(path); type = "text/html; charset=utf-8"; }
                else if (!routes.containsKey(path)) {
                    code = 404;
                    body = GSON.toJson(m("status", -100, "code", 404, "msg", "接口不存在"));
                }
                else body = GSON.toJson(answer(path, q, x.getRequestHeaders().getFirst("xytoken")));
            }
            if (bytes == null) bytes = body.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", type);
            x.sendResponseHeaders(code, bytes.length);
            try (OutputStream o = x.getResponseBody()) { o.write(bytes); }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    private Object answer(String path, Map<String, String> q, String token) {
        Req r = new Req();
        r.token = token == null ? "" : token;
        r.u = tokens.get(r.token);
        try {
            if (path.startsWith("sns/")) r.p = q;
            else r.p = decode(q.get("content"));
            if (r.u == null && !open.contains(path)) throw new Fail(10001, "请先登录");
            Object o = routes.get(path).handle(r);
            if (path.startsWith("sns/")) return o;
            JsonObject out = GSON.toJsonTree(m("status", 200, "code", 0, "msg", "success")).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : GSON.toJsonTree(o).getAsJsonObject().entrySet()) out.add(e.getKey(), e.getValue());
            return out;
        } catch (Fail f) {
            return m("status", -100, "code", f.code, "msg", f.getMessage(), "qq", ss("qq"));
        }
    }

    /** content = base64url(json) + "." + hex(HMAC-SHA256(key, json)); json = [{"key":..,"value":..},..] */
    static Map<String, String> decode(String content) {
        int dot = content.lastIndexOf('.');
        byte[] json = Base64.getUrlDecoder().decode(content.substring(0, dot));
        if (!hmac(json).equals(content.substring(dot + 1))) throw new Fail(10003, "签名校验失败");
        Map<String, String> p = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonArray()) {
            JsonElement v = e.getAsJsonObject().get("value");
            p.put(e.getAsJsonObject().get("key").getAsString(), v == null || v.isJsonNull() ? "" : v.getAsString());
        }
        return p;
    }

    static String hmac(byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String raw) throws Exception {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** a/<id> shows an article, r/<share id> is a friend reading a shared link. */
    private String page(String path) {
        int id = Integer.parseInt(path.substring(2));
        Article a = null;
        if (path.startsWith("r/") && id >= 1 && id <= shares.size()) {
            Share s = shares.get(id - 1);
            a = find(seed.articles, x -> x.article_id == s.article);
            User u = find(x -> x.user_id == s.user);
            if (a != null && u != null) read(a, u);
        } else if (path.startsWith("a/")) a = find(seed.articles, x -> x.article_id == id);
        return a == null ? "<html><body>文章不存在</body></html>"
                : "<html><body><h3>" + a.title + "</h3>" + a.content + "</body></html>";
    }

    /** A friend opened a shared link: the sharer earns the article's price, the master a share of it, and the week's progress. */
    private void read(Article a, User u) {
        a.view_count++;
        long fen = fen(Double.parseDouble(a.money_view_user) > 0 ? a.money_view_user : ss("money"));
        credit(u, "1", fen, "好友阅读了《" + a.title + "》");
        User master = find(x -> x.user_id == u.first_user_id);
        long cut = fen * si("recruit_percent") / 100;
        if (master != null && cut > 0) credit(master, "3", cut, "徒弟" + u.user_id + "的阅读提成");
        if (weekReads(u) == si("progress_target")) credit(u, "6", sl("progress_award_fen"), "每周进度奖励");
    }

    // ---- state helpers
    private void credit(User u, String type, long fen, String intro) {
        Rec x = new Rec();
        x.type = type; x.fen = fen; x.intro = intro; x.time = now();
        u.recs.add(0, x);
        u.balance_fen += fen;
        u.total_fen += fen;
        if ("1".equals(type)) u.share_fen += fen;
        if ("3".equals(type)) u.recruit_fen += fen;
    }

    private void bind(User u, User master) {
        u.first_user_id = master.user_id;
        u.bonus_fen = sl("bind_bonus_fen");
        credit(master, "3", u.bonus_fen, "收徒奖励：" + u.user_id);
    }

    private User newUser(String masterId) {
        User u = new User();
        u.user_id = nextUser++;
        seed.users.add(u);
        User master = find(x -> String.valueOf(x.user_id).equals(masterId));
        if (master != null && master != u) bind(u, master);
        return u;
    }

    private Map<String, Object> login(User u, String msg) {
        if (u.banned) throw new Fail(30001, "您的账号因违规已被封禁");
        String token = "tk" + u.user_id + "x" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(token, u);
        return loggedIn(token, u, msg);
    }

    private Map<String, Object> loggedIn(String token, User u, String msg) {
        return m("token", token, "is_bind_mobile", u.mobile.isEmpty() ? 0 : 1,
                "must_bind_mobile", si("must_bind_mobile"), "msg", msg);
    }

    private String mobile(Req r) {
        String m = r.s("mobile");
        if (!m.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        return m;
    }

    private String checkCode(Req r) {
        String m = mobile(r);
        if (r.s("verification_code").isEmpty() || !r.s("verification_code").equals(codes.get(m))) throw new Fail("验证码错误");
        codes.remove(m);
        return m;
    }

    private static String password(Req r) {
        if (r.s("password").length() < 6) throw new Fail("密码不能少于6位");
        if (!r.s("password").equals(r.s("confirm_password"))) throw new Fail("两次输入的密码不一致");
        return r.s("password");
    }

    private Article article(int id) {
        Article a = find(seed.articles, x -> x.article_id == id);
        if (a == null) throw new Fail("文章不存在");
        return a;
    }

    private JsonObject voucher(int id) {
        JsonObject v = find(seed.vouchers, x -> x.get("v_id").getAsInt() == id);
        if (v == null) throw new Fail("现金券不存在");
        return v;
    }

    private Map<String, Object> articles(Req r, Predicate<Article> keep, Comparator<Article> order) {
        List<Article> list = seed.articles.stream().filter(keep).collect(Collectors.toList());
        list.sort(order != null ? order : Comparator.comparingInt((Article a) -> a.age).thenComparing(newest()));
        return m("data", page(list.stream().map(this::bean).collect(Collectors.toList()), r.page()), "page", r.page(),
                "money", ss("money"), "a_type", si("a_type"), "a_title", ss("a_title"),
                "a_money", ss("a_money"), "g_type", si("g_type"),
                "g_title", ss("g_title"), "g_money", ss("g_money"));
    }

    private Object bean(Article a) {
        return m("article_id", a.article_id, "category_id", a.category_id, "title", a.title, "title_end", a.title_end,
                "cover_picture", a.cover_picture, "money_view_user", a.money_view_user, "view_count", a.view_count,
                "fake_view_max", a.fake_view_max);
    }

    private static Comparator<Article> newest() { return Comparator.comparingInt((Article a) -> -a.article_id); }

    private List<User> apprentices(User u) {
        return seed.users.stream().filter(x -> x.first_user_id == u.user_id).sorted(Comparator.comparing((User x) -> x.join).reversed())
                .collect(Collectors.toList());
    }

    private int weekReads(User u) {
        String monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
        return (int) u.recs.stream().filter(x -> "1".equals(x.type) && x.time.compareTo(monday) >= 0).count();
    }

    private static boolean packetToday(User u) {
        return u.packets.stream().anyMatch(p -> p.time.startsWith(LocalDate.now().toString()));
    }

    private static long today(User u) {
        String d = LocalDate.now().toString();
        return u.recs.stream().filter(x -> x.time.startsWith(d)).mapToLong(x -> x.fen).sum();
    }

    private <T> List<T> page(List<T> all, int page) {
        int size = si("page_size"), from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private int si(String k) { return set.get(k).getAsInt(); }

    private long sl(String k) { return set.get(k).getAsLong(); }

    private String ss(String k) { return set.get(k).getAsString(); }

    private User find(Predicate<User> p) { return find(seed.users, p); }

    private static <T> T find(List<T> list, Predicate<T> p) { return list.stream().filter(p).findFirst().orElse(null); }

    static String yuan(long fen) { return String.format(Locale.ROOT, "%d.%02d", fen / 100, Math.abs(fen % 100)); }

    static long fen(String yuan) { return Math.round(Double.parseDouble(yuan) * 100); }

    static String mask(String m) { return m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m; }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static Map<String, Object> msg(String msg) { return m("msg", msg); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
        return o;
    }
}
