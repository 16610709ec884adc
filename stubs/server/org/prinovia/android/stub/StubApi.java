// Replacement for the app's news and radio API server, which can't be had: the endpoints. Every
// answer is computed from the data files and the request (filters, page, search text, ids), and
// what is posted is kept in StubState.
package org.prinovia.android.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** One request's routing and answer. */
final class StubApi {

    /** An HTTP answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8",
                    StubServer.GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final DateTimeFormatter CUTOFF = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final DateTimeFormatter LOCAL_ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final StubData d;
    private final StubState st;
    private final Received r;
    private final List<String> seg;
    /** One "now" per request, so every date in an answer agrees. */
    private final Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);

    StubApi(StubData d, StubState st, Received r, List<String> segments) {
        this.d = d;
        this.st = st;
        this.r = r;
        this.seg = segments;
    }

    // ---- routing ----

    Reply route() {
        switch (seg.get(0)) {
            case "api":
                return api();
            case "radio":
                return radioStations(seg.get(1));
            case "radiocountry":
                return radioCountries();
            case "images":
                return image(seg.get(1));
            case "stream":
                return stream();
            case "web":
                return webPage(seg.get(1), seg.get(2));
            default:
                return notFound();
        }
    }

    private Reply api() {
        switch (seg.get(1)) {
            case "version":
                return version();
            case "countries":
                return countries();
            case "sourceByCountries":
                return sourceCategories(blankToNull(p("countryId")), null, null);
            case "sourceByCategoryId":
                return sourceCategories(blankToNull(p("countryId")), Integer.parseInt(seg.get(2)), null);
            case "source-search":
                return sourceCategories(blankToNull(p("countryId")), null, p("txt").trim().toLowerCase(Locale.ROOT));
            case "categories":
                return categories();
            case "newsnew":
                return seg.size() == 2 ? newsList() : newsDetail(seg.get(2));
            case "setNewsRead": // POST /api/setNewsRead/{id} (token): one read mark for the news id
                st.markRead(seg.get(2));
                return ack("result", "ok");
            case "notificationsnew":
                return notifications();
            case "mostReadNew":
                return mostRead();
            case "discovernew":
                return discover(seg.get(2));
            case "login":
                return login();
            case "savefirebase":
                return saveFirebase();
            case "showads": // POST api/showads (JSON body) and /api/error/{token} (data, error): kept as received
            case "error":
                return ack("data", "ok");
            default:
                return notFound();
        }
    }

    // ---- /api/version, /api/countries ----

    /** POST /api/version (lang, token, device): the version entries for the device, and the token's saved sources. */
    private Reply version() {
        List<StubData.VersionEntry> entries = new ArrayList<>();
        for (StubData.VersionEntry v : d.settings.versions) {
            if (v.name.equals(p("device"))) entries.add(v);
        }
        List<String> saved = savedSourceIds(p("token"));
        Map<String, Object> source = new LinkedHashMap<>();
        source.put("HasSource", !saved.isEmpty());
        source.put("Sources", saved);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", entries);
        out.put("Source", source);
        return Reply.json(200, out);
    }

    /** POST /api/countries (lang, token): the countries with their counts, and the token's saved sources. */
    private Reply countries() {
        String lang = p("lang");
        List<StubData.Country> sorted = new ArrayList<>(d.countries);
        sorted.sort(Comparator.comparingInt(c -> c.order));
        List<Map<String, Object>> list = new ArrayList<>();
        for (StubData.Country c : sorted) {
            Set<Integer> cats = new LinkedHashSet<>();
            int sources = 0;
            for (StubData.Source s : d.sources) {
                if (c.id.equals(s.country)) {
                    sources++;
                    cats.addAll(s.categories);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("UlkeID", c.id);
            m.put("Bayrak", c.flag);
            m.put("UlkeAdi", StubData.localized(c.names, lang));
            m.put("KategoriCount", cats.size());
            m.put("KaynakCount", sources);
            m.put("Flag", c.flag);
            m.put("SiraNo", c.order);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Countries", list);
        out.put("SourceIdList", savedSourceIds(p("token")));
        return Reply.json(200, out);
    }

    // ---- sources ----

    /**
     * POST /api/sourceByCountries (lang, token, countryId): the country's categories, each with its
     * sources; POST /api/sourceByCategoryId/{categoryId} (countryId, token, lang): that category's
     * sources in the country; POST /api/source-search (lang, txt, countryId, token): sources whose
     * name contains txt (case-insensitive). A SourceCategory list: categories (by order) having
     * matching sources, each with those sources.
     */
    private Reply sourceCategories(String country, Integer onlyCategory, String nameContains) {
        String lang = p("lang");
        Set<Integer> followed = new LinkedHashSet<>(st.savedSources(p("token")));
        List<StubData.Category> cats = new ArrayList<>(d.categories);
        cats.sort(Comparator.comparingInt(c -> c.order));
        List<Map<String, Object>> out = new ArrayList<>();
        for (StubData.Category c : cats) {
            if (onlyCategory != null && c.id != onlyCategory) continue;
            String catName = StubData.localized(c.names, lang);
            List<StubData.Source> srcs = new ArrayList<>();
            for (StubData.Source s : d.sources) {
                if (!s.categories.contains(c.id)) continue;
                if (country != null && !country.equals(s.country)) continue;
                if (nameContains != null && !s.name.toLowerCase(Locale.ROOT).contains(nameContains)) continue;
                srcs.add(s);
            }
            if (srcs.isEmpty()) continue;
            srcs.sort(Comparator.comparing((StubData.Source s) -> s.country).thenComparingInt(s -> s.order));
            List<Map<String, Object>> items = new ArrayList<>();
            for (StubData.Source s : srcs) {
                Map<String, Object> k = new LinkedHashMap<>();
                k.put("SiraNo", s.order);
                k.put("KategoriID", String.valueOf(c.id));
                k.put("KategoriAdi", catName);
                k.put("KaynakID", String.valueOf(s.id));
                k.put("KaynakAdi", s.name);
                k.put("Logo", s.logo);
                k.put("UlkeID", s.country);
                k.put("IsFollowed", followed.contains(s.id));
                items.add(k);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("SiraNo", c.order);
            m.put("UlkeID", country != null ? country : srcs.get(0).country);
            m.put("KategoriID", String.valueOf(c.id));
            m.put("KategoriAdi", catName);
            m.put("Renk", c.color);
            m.put("KaynakCount", items.size());
            m.put("Kaynaklar", items);
            out.add(m);
        }
        return Reply.json(200, out);
    }

    /**
     * POST api/categories (lang, token, sources, phone, isSave): the tabs for the given sources
     * (or, when none are given, the token's saved ones): an "All" tab (id -1) with every source,
     * then each category containing any of them. isSave=true keeps the given sources for the token.
     */
    private Reply categories() {
        String token = p("token");
        String lang = p("lang");
        String sourcesParam = blankToNull(p("sources"));
        List<Integer> selected;
        if (sourcesParam != null) {
            selected = parseIds(sourcesParam);
            if ("true".equals(p("isSave"))) st.saveSources(token, selected);
        } else {
            selected = st.savedSources(token);
        }

        List<Map<String, Object>> tabs = new ArrayList<>();
        if (!selected.isEmpty()) {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Integer id : selected) {
                StubData.Source s = d.source(id);
                all.add(tabSource(s, d.category(s.categories.get(0)), lang));
            }
            StubData.AllCategory a = d.settings.allCategory;
            tabs.add(tab(String.valueOf(a.id), StubData.localized(a.names, lang), a.color, 0,
                    d.source(selected.get(0)).country, all));

            List<StubData.Category> cats = new ArrayList<>(d.categories);
            cats.sort(Comparator.comparingInt(c -> c.order));
            for (StubData.Category c : cats) {
                List<Map<String, Object>> items = new ArrayList<>();
                String country = null;
                for (Integer id : selected) {
                    StubData.Source s = d.source(id);
                    if (s.categories.contains(c.id)) {
                        items.add(tabSource(s, c, lang));
                        if (country == null) country = s.country;
                    }
                }
                if (!items.isEmpty()) {
                    tabs.add(tab(String.valueOf(c.id), StubData.localized(c.names, lang), c.color, c.order, country, items));
                }
            }
        }
        Map<String, Object> datum = new LinkedHashMap<>();
        datum.put("Kategoriler", tabs);
        List<Object> data = new ArrayList<>();
        data.add(datum);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        return Reply.json(200, out);
    }

    private static Map<String, Object> tab(String id, String name, String color, int order, String country,
                                           List<Map<String, Object>> sources) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("KategoriAdi", name);
        m.put("KategoriID", id);
        m.put("KaynakCount", sources.size());
        m.put("Kaynaklar", sources);
        m.put("KategoriSiraNo", order);
        m.put("Renk", color);
        m.put("UlkeID", country);
        return m;
    }

    private static Map<String, Object> tabSource(StubData.Source s, StubData.Category c, String lang) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("KategoriAdi", StubData.localized(c.names, lang));
        m.put("KategoriID", String.valueOf(c.id));
        m.put("KaynakAdi", s.name);
        m.put("Logo", s.logo);
        m.put("KaynakID", String.valueOf(s.id));
        return m;
    }

    // ---- news lists ----

    /**
     * POST api/newsnew (lang, token, pagenumber, gtm, categoryId, sources, search, date): news of
     * the category (-1 or blank = all) from the given sources (blank = all), whose title or spot
     * holds every word of search, published no later than date (dd-MM-yyyy HH:mm in the gtm zone),
     * newest first, one page; with a sponsored row and ad rows, and the masthead on page 0.
     */
    private Reply newsList() {
        ZoneId zone = zone(p("gtm"));
        Integer category = categoryFilter(p("categoryId"));
        Set<Integer> sources = new LinkedHashSet<>(parseIds(p("sources")));
        List<String> terms = terms(p("search"));
        Instant cutoff = cutoff(p("date"), zone);
        int page = pageNumber();

        List<StubData.News> matches = new ArrayList<>();
        for (StubData.News n : d.news) {
            if (category != null && n.category != category) continue;
            if (!sources.isEmpty() && !sources.contains(n.source)) continue;
            if (!matchesTerms(n, terms)) continue;
            if (published(n).isAfter(cutoff)) continue;
            matches.add(n);
        }
        matches.sort(NEWEST_FIRST);
        List<Map<String, Object>> rows = pageRows(matches, page, zone, true, category);
        return dataAnswer(page == 0 ? masthead(category) : null, rows);
    }

    /** POST /api/notificationsnew (form: lang, pagenumber, token, gtm): news flagged for notification, newest first, one page. */
    private Reply notifications() {
        ZoneId zone = zone(p("gtm"));
        int page = pageNumber();
        List<StubData.News> matches = new ArrayList<>();
        for (StubData.News n : d.news) if (n.notify) matches.add(n);
        matches.sort(NEWEST_FIRST);
        return dataAnswer(page == 0 ? masthead(null) : null, pageRows(matches, page, zone, false, null));
    }

    /**
     * POST /api/mostReadNew (form: lang, daterange, pagenumber, token, gtm): news of today
     * (daterange 1), yesterday (2) or the last 7 days (3), ranked by the read marks kept, then by
     * the data's read counts, then newest first; one page.
     */
    private Reply mostRead() {
        ZoneId zone = zone(p("gtm"));
        int page = pageNumber();
        int range = Integer.parseInt(p("daterange"));
        List<StubData.News> matches = new ArrayList<>();
        for (StubData.News n : d.news) {
            if (range == 1 ? n.daysAgo == 0 : range == 2 ? n.daysAgo == 1 : n.daysAgo <= 6) matches.add(n);
        }
        Map<String, Integer> kept = st.readCounts();
        matches.sort(Comparator.comparingInt((StubData.News n) -> -kept.getOrDefault(n.id, 0))
                .thenComparingInt(n -> -n.reads)
                .thenComparing(NEWEST_FIRST));
        return dataAnswer(page == 0 ? masthead(null) : null, pageRows(matches, page, zone, false, null));
    }

    /**
     * POST api/discovernew/{token} (lang, pagenumber, categoryId, gtm, sources, date): news of the
     * category (-1 = all) from sources other than the given (followed) ones (the token's saved
     * sources when none are given), falling back to all
     * of the category's sources when the user follows every one of them; newest first, one page,
     * with ad rows. Discover keeps the masthead at the top level and lists the categories that
     * have news to discover.
     */
    private Reply discover(String token) {
        ZoneId zone = zone(p("gtm"));
        Integer category = categoryFilter(p("categoryId"));
        Set<Integer> followed = new LinkedHashSet<>(parseIds(p("sources")));
        if (followed.isEmpty()) followed.addAll(st.savedSources(token));
        Instant cutoff = cutoff(p("date"), zone);
        int page = pageNumber();
        String lang = p("lang");

        List<StubData.News> inCategory = new ArrayList<>();
        List<StubData.News> others = new ArrayList<>();
        Map<Integer, Integer> perCategory = new LinkedHashMap<>();
        for (StubData.News n : d.news) {
            if (published(n).isAfter(cutoff)) continue;
            if (!followed.contains(n.source)) perCategory.merge(n.category, 1, Integer::sum);
            if (category != null && n.category != category) continue;
            inCategory.add(n);
            if (!followed.contains(n.source)) others.add(n);
        }
        List<StubData.News> matches = others.isEmpty() ? inCategory : others;
        matches.sort(NEWEST_FIRST);

        List<Map<String, Object>> cats = new ArrayList<>();
        List<StubData.Category> sorted = new ArrayList<>(d.categories);
        sorted.sort(Comparator.comparingInt(c -> c.order));
        for (StubData.Category c : sorted) {
            Integer count = perCategory.get(c.id);
            if (count == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("KategoriID", String.valueOf(c.id));
            m.put("KategoriAdi", StubData.localized(c.names, lang));
            m.put("Renk", c.color);
            m.put("SiraNo", c.order);
            m.put("HaberCount", count);
            cats.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", pageRows(matches, page, zone, true, category));
        if (page == 0) out.put("MastedAds", masthead(category));
        out.put("categories", cats);
        return Reply.json(200, out);
    }

    private static final Comparator<StubData.News> NEWEST_FIRST =
            Comparator.comparingLong((StubData.News n) -> n.daysAgo * 1440L + n.minutesAgo)
                    .thenComparing(n -> n.id);

    private Reply dataAnswer(Map<String, Object> masthead, List<Map<String, Object>> rows) {
        Map<String, Object> datum = new LinkedHashMap<>();
        if (masthead != null) datum.put("MastedAds", masthead);
        datum.put("Haberler", rows);
        List<Object> data = new ArrayList<>();
        data.add(datum);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        return Reply.json(200, out);
    }

    /**
     * Rows of one page (page size from settings; empty past the end). With ads, the sponsored
     * row (HaberID "-3") follows the sponsoredAfter-th news row and the ad rows (HaberID "-1",
     * "-2") follow the news row at their position.
     */
    private List<Map<String, Object>> pageRows(List<StubData.News> matches, int page, ZoneId zone,
                                               boolean ads, Integer category) {
        int size = d.settings.pageSize;
        List<Map<String, Object>> rows = new ArrayList<>();
        int from = page * size;
        if (from >= matches.size()) return rows;
        List<StubData.News> slice = matches.subList(from, Math.min(from + size, matches.size()));
        StubData.Sponsored sponsor = ads ? sponsored(page, category) : null;
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < slice.size(); i++) {
            StubData.News n = slice.get(i);
            ids.add(n.id);
            rows.add(newsRow(n, zone));
            int count = i + 1;
            if (!ads) continue;
            if (count == d.settings.sponsoredAfter) rows.add(sponsoredRow(sponsor, category));
            for (StubData.AdRow a : d.settings.adRows) {
                if (count == a.after) rows.add(adRow(a.id));
            }
        }
        st.countListed(ids);
        return rows;
    }

    private Map<String, Object> newsRow(StubData.News n, ZoneId zone) {
        StubData.Source s = d.source(n.source);
        StubData.Category c = d.category(n.category);
        Instant t = published(n);
        int reads = n.reads + st.readCount(n.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("HaberID", n.id);
        m.put("KaynakID", n.source);
        m.put("KategoriID", n.category);
        m.put("Baslik", n.title);
        m.put("YayinlanmaTarihi", LOCAL_ISO.format(t.atZone(zone)));
        m.put("Tarih", ago(t));
        m.put("Tarih2", SHOWN.format(t.atZone(zone)));
        m.put("Spot", n.spot);
        m.put("Icerik", plain(n.body));
        m.put("Detay", n.detail ? n.body : "null");
        m.put("Resim", n.image);
        m.put("Kare", n.image);
        m.put("Dikdortgen", n.image);
        m.put("Like", n.likes);
        m.put("Unlike", n.dislikes);
        m.put("WebView", n.webView);
        m.put("SilindiMi", false);
        m.put("PaylasimLinki", link("web/news/" + n.id));
        m.put("Link", link("web/news/" + n.id));
        m.put("KategoriAdi", StubData.localized(c.names, p("lang")));
        m.put("KaynakAdi", s.name);
        m.put("KaynakLogo", s.logo);
        m.put("Renk", c.color);
        m.put("DetayVarMi", n.detail);
        m.put("UTCPasif", false);
        m.put("TarihUTC", DateTimeFormatter.ISO_INSTANT.format(t));
        m.put("OkunmaSayisi", reads);
        m.put("ListeGosterimSayisi", st.listedCount(n.id));
        m.put("ReadCount", reads);
        return m;
    }

    /** The sponsored item for the page: those targeting the category (or no category), in turn by page. */
    private StubData.Sponsored sponsored(int page, Integer category) {
        List<StubData.Sponsored> fit = new ArrayList<>();
        for (StubData.Sponsored s : d.sponsored) {
            if (category == null || s.categories.isEmpty() || s.categories.contains(category)) fit.add(s);
        }
        return fit.get(page % fit.size());
    }

    private Map<String, Object> sponsoredRow(StubData.Sponsored s, Integer category) {
        StubData.Category c = category == null ? null : d.category(category);
        Map<String, Object> m = placeholderRow("-3", String.valueOf(s.id));
        m.put("KategoriID", category == null ? 0 : category);
        m.put("Baslik", s.title);
        m.put("Tarih", "Sponsored");
        m.put("Spot", s.spot);
        m.put("Icerik", s.spot);
        m.put("Detay", s.detail != null ? s.detail : "null");
        m.put("Resim", s.rectImage);
        m.put("Kare", s.squareImage);
        m.put("Dikdortgen", s.rectImage);
        m.put("PaylasimLinki", s.link);
        m.put("Link", s.link);
        m.put("KategoriAdi", c == null ? "Sponsored" : StubData.localized(c.names, p("lang")));
        m.put("KaynakAdi", s.brand);
        m.put("KaynakLogo", s.squareImage);
        m.put("Renk", s.color);
        m.put("DetayVarMi", s.detail != null);
        return m;
    }

    /** An ad slot row ("-1" Google, "-2" Facebook): the app fills it with its own ad. */
    private Map<String, Object> adRow(String id) {
        return placeholderRow(id, id);
    }

    private Map<String, Object> placeholderRow(String haberId, String reklamId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("HaberID", haberId);
        m.put("KaynakID", 0);
        m.put("KategoriID", 0);
        m.put("Baslik", "");
        m.put("YayinlanmaTarihi", "");
        m.put("Tarih", "");
        m.put("Tarih2", "");
        m.put("Spot", "");
        m.put("Icerik", "");
        m.put("Detay", "null");
        m.put("Resim", "");
        m.put("Kare", "");
        m.put("Dikdortgen", "");
        m.put("Like", 0);
        m.put("Unlike", 0);
        m.put("WebView", 0);
        m.put("SilindiMi", false);
        m.put("PaylasimLinki", "");
        m.put("Link", "");
        m.put("KategoriAdi", "");
        m.put("KaynakAdi", "");
        m.put("KaynakLogo", "");
        m.put("Renk", "");
        m.put("DetayVarMi", false);
        m.put("UTCPasif", false);
        m.put("TarihUTC", "");
        m.put("ReklamID", reklamId);
        m.put("OkunmaSayisi", 0);
        m.put("ListeGosterimSayisi", 0);
        m.put("ReadCount", 0);
        return m;
    }

    /** The masthead for the category: one targeting it, else one targeting no category. */
    private Map<String, Object> masthead(Integer category) {
        StubData.Masthead pick = null;
        for (StubData.Masthead m : d.mastheads) {
            if (category != null && m.categories.contains(category)) {
                pick = m;
                break;
            }
            if (pick == null && m.categories.isEmpty()) pick = m;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", pick.id);
        out.put("image", pick.image);
        out.put("repeat", pick.repeat);
        out.put("detail", pick.detail);
        out.put("link", pick.link);
        out.put("image2", pick.image2);
        return out;
    }

    // ---- one article ----

    /**
     * POST /api/newsnew/{id} (token, gtm): the article with its content, related articles (same
     * category, newest first), the banner for its category (ReklamID is the banner id, or "-1" when
     * there is none so the app shows its own banner) and the masthead.
     */
    private Reply newsDetail(String id) {
        StubData.News n = d.news(id);
        Map<String, Object> out = new LinkedHashMap<>();
        List<Object> data = new ArrayList<>();
        out.put("data", data);
        if (n == null) return Reply.json(200, out);
        ZoneId zone = zone(p("gtm"));

        StubData.Banner banner = null;
        for (StubData.Banner b : d.banners) {
            if (b.categories.isEmpty() || b.categories.contains(n.category)) {
                banner = b;
                break;
            }
        }
        List<StubData.News> same = new ArrayList<>();
        for (StubData.News o : d.news) {
            if (o.category == n.category && !o.id.equals(n.id)) same.add(o);
        }
        same.sort(NEWEST_FIRST);
        List<Map<String, Object>> related = new ArrayList<>();
        for (StubData.News o : same.subList(0, Math.min(d.settings.relatedCount, same.size()))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("HaberId", o.id);
            m.put("Baslik", o.title);
            m.put("Link", link("web/news/" + o.id));
            m.put("Icerik", o.spot);
            m.put("Resim", o.image);
            m.put("DetayVarMi", o.detail);
            m.put("ReadCount", o.reads + st.readCount(o.id));
            related.add(m);
        }
        Map<String, Object> row = newsRow(n, zone);
        row.put("ReklamID", banner != null ? String.valueOf(banner.id) : "-1");
        row.put("IlgiliHaberler", related);

        Map<String, Object> datum = new LinkedHashMap<>();
        if (banner != null) {
            Map<String, Object> ads = new LinkedHashMap<>();
            ads.put("id", banner.id);
            ads.put("image", banner.image);
            ads.put("detail", banner.detail);
            ads.put("link", banner.link);
            datum.put("Ads", ads);
        }
        datum.put("MastedAds", masthead(n.category));
        List<Object> rows = new ArrayList<>();
        rows.add(row);
        datum.put("Haberler", rows);
        data.add(datum);
        return Reply.json(200, out);
    }

    // ---- posted things ----

    /**
     * POST /api/login (token, facebookId, twitterId, googleId, name, surname, email, photo, lang,
     * phone): saved when there is a token and an account id.
     */
    private Reply login() {
        boolean saved = blankToNull(p("token")) != null && (blankToNull(p("facebookId")) != null
                || blankToNull(p("twitterId")) != null || blankToNull(p("googleId")) != null);
        return ack("IsSaved", saved);
    }

    /** POST /api/savefirebase (form: token, tags, firebaseToken): saved when both tokens are there. */
    private Reply saveFirebase() {
        return ack("isSave", blankToNull(p("token")) != null && blankToNull(p("firebaseToken")) != null);
    }

    private static Reply ack(String key, Object value) {
        return Reply.json(200, Map.of(key, value));
    }

    // ---- radio ----

    /** GET /radio/{countryId}/{token}/{device}/{app}: that country's stations. */
    private Reply radioStations(String countryId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (StubData.Station s : d.stations) {
            if (!s.country.equals(countryId)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("name", s.name);
            m.put("imageLink", s.image);
            m.put("streamLink", s.stream);
            m.put("countryId", s.country);
            out.add(m);
        }
        return Reply.json(200, out);
    }

    /** GET /radiocountry/{token}/{device}/{app}?dil=lang: the radio countries, named in that language. */
    private Reply radioCountries() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (StubData.RadioCountry c : d.radioCountries) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", StubData.localized(c.names, p("dil")));
            out.add(m);
        }
        return Reply.json(200, out);
    }

    /** GET /stream/{id}: two frames of silent MPEG audio. */
    private static Reply stream() {
        byte[] body = new byte[834];
        for (int at = 0; at < body.length; at += 417) {
            body[at] = (byte) 0xFF;
            body[at + 1] = (byte) 0xFB;
            body[at + 2] = (byte) 0x90;
            body[at + 3] = (byte) 0x64;
        }
        return new Reply(200, "audio/mpeg", body);
    }

    // ---- files and pages ----

    private Reply image(String name) {
        try {
            return new Reply(200, "image/png", Files.readAllBytes(new File(d.dir, "images/" + name).toPath()));
        } catch (IOException e) {
            return notFound();
        }
    }

    /** GET /web/news/{id} and /web/ad/{id}: small HTML pages the links in the answers point at. */
    private Reply webPage(String kind, String id) {
        String title = null;
        String html = null;
        if ("news".equals(kind)) {
            StubData.News n = d.news(id);
            if (n != null) {
                title = n.title;
                html = "<p><b>" + esc(d.source(n.source).name) + "</b></p>" + n.body;
            }
        } else {
            int adId = Integer.parseInt(id);
            for (StubData.Masthead m : d.mastheads) if (m.id == adId) { title = m.detail; html = "<p>" + esc(m.detail) + "</p>"; }
            for (StubData.Banner b : d.banners) if (b.id == adId) { title = b.detail; html = "<p>" + esc(b.detail) + "</p>"; }
            for (StubData.Sponsored s : d.sponsored) {
                if (s.id == adId) {
                    title = s.title;
                    html = "<p>" + esc(s.spot) + "</p>" + (s.detail == null ? "" : "<p>" + esc(s.detail) + "</p>");
                }
            }
        }
        if (title == null) return notFound();
        return new Reply(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static Reply notFound() {
        return Reply.json(404, Map.of("error", "not found"));
    }

    // ---- helpers ----

    private String p(String name) {
        return r.params.get(name);
    }

    private int pageNumber() {
        return Integer.parseInt(p("pagenumber"));
    }

    private List<String> savedSourceIds(String token) {
        List<String> out = new ArrayList<>();
        for (Integer id : st.savedSources(token)) out.add(String.valueOf(id));
        return out;
    }

    private String link(String path) {
        return d.settings.baseUrl + path;
    }

    private Instant published(StubData.News n) {
        return now.minus(n.daysAgo, ChronoUnit.DAYS).minus(n.minutesAgo, ChronoUnit.MINUTES);
    }

    private String ago(Instant t) {
        long minutes = Duration.between(t, now).toMinutes();
        if (minutes < 1) return "just now";
        if (minutes < 60) return minutes + " min ago";
        long hours = minutes / 60;
        if (hours < 24) return hours + (hours == 1 ? " hour ago" : " hours ago");
        long days = hours / 24;
        return days == 1 ? "yesterday" : days + " days ago";
    }

    /** The category filter: null for all (missing, blank or -1), else the id. */
    private static Integer categoryFilter(String value) {
        Integer id = parseInt(value);
        return id == null || id == -1 ? null : id;
    }

    /** Comma-separated ids; "null" and non-numbers are left out. */
    private static List<Integer> parseIds(String value) {
        List<Integer> out = new ArrayList<>();
        if (value == null) return out;
        for (String part : value.split(",")) {
            Integer id = parseInt(part);
            if (id != null && !out.contains(id)) out.add(id);
        }
        return out;
    }

    private static List<String> terms(String search) {
        List<String> out = new ArrayList<>();
        for (String t : search.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    private static boolean matchesTerms(StubData.News n, List<String> terms) {
        String text = (n.title + " " + n.spot).toLowerCase(Locale.ROOT);
        for (String t : terms) if (!text.contains(t)) return false;
        return true;
    }

    /**
     * The zone the app sent in gtm: its zone as "z" prints it with "GMT" cut ("+03:00", "EET",
     * "" for GMT); this machine's when that is this machine's text (abbreviations such as BST are
     * ambiguous) or no zone Java knows.
     */
    static ZoneId zone(String gtm) {
        try {
            if (!gtm.equals(new SimpleDateFormat("z").format(new Date()).replace("GMT", ""))) return ZoneId.of(gtm, ZoneId.SHORT_IDS);
        } catch (DateTimeException e) {
            // not a zone: this machine's
        }
        return ZoneId.systemDefault();
    }

    /** The list's "as of" time (dd-MM-yyyy HH:mm in the zone), to the end of that minute. */
    private static Instant cutoff(String date, ZoneId zone) {
        return LocalDateTime.parse(date, CUTOFF).atZone(zone).toInstant().plusSeconds(59);
    }

    private static Integer parseInt(String value) {
        if (value == null) return null;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String blankToNull(String v) {
        return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v;
    }

    private static String plain(String html) {
        return html.replaceAll("</p>\\s*<p>", " ").replaceAll("<[^>]+>", "").trim();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
