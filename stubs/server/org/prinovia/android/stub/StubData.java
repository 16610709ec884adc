// Replacement for the app's news and radio API server, which can't be had: the data it answers
// from, read from the JSON files in the data folder (stubs/data by default).
package org.prinovia.android.stub;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Read-only data: countries, categories, sources, news, ads, radio and settings. */
final class StubData {

    static final class Country {
        String id;
        Map<String, String> names = new LinkedHashMap<>();
        String flag;
        int order;
    }

    static final class Category {
        int id;
        Map<String, String> names = new LinkedHashMap<>();
        String color;
        int order;
    }

    static final class Source {
        int id;
        String name;
        String country;
        List<Integer> categories = new ArrayList<>();
        String logo;
        int order;
    }

    /** A news item. Its publication time is now minus daysAgo days minus minutesAgo minutes. */
    static final class News {
        String id;
        int source;
        int category;
        String title;
        String spot;
        String body;
        int daysAgo;
        int minutesAgo;
        String image;
        int reads;
        int likes;
        int dislikes;
        boolean notify;
        boolean detail = true;
        int webView;
    }

    static final class Masthead {
        int id;
        String image;
        String image2;
        String detail;
        String link;
        int repeat;
        List<Integer> categories = new ArrayList<>();
    }

    static final class Banner {
        int id;
        String image;
        String detail;
        String link;
        List<Integer> categories = new ArrayList<>();
    }

    static final class Sponsored {
        int id;
        String brand;
        String title;
        String spot;
        String detail;
        String link;
        String rectImage;
        String squareImage;
        String color;
        List<Integer> categories = new ArrayList<>();
    }

    static final class RadioCountry {
        String id;
        Map<String, String> names = new LinkedHashMap<>();
    }

    static final class Station {
        String id;
        String name;
        String country;
        String image;
        String stream;
    }

    static final class AdRow {
        int after;
        String id;
    }

    static final class VersionEntry {
        Integer id;
        String name;
        String version;
        String require;
    }

    static final class AllCategory {
        int id = -1;
        Map<String, String> names = new LinkedHashMap<>();
        String color;
    }

    static final class Settings {
        String baseUrl = "http://127.0.0.1:8089/";
        int pageSize = 10;
        int relatedCount = 3;
        AllCategory allCategory = new AllCategory();
        int sponsoredAfter = 2;
        List<AdRow> adRows = new ArrayList<>();
        List<VersionEntry> versions = new ArrayList<>();
    }

    private static final class Catalog {
        List<Country> countries = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Source> sources = new ArrayList<>();
    }

    private static final class Ads {
        List<Masthead> mastheads = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<Sponsored> sponsored = new ArrayList<>();
    }

    private static final class Radio {
        List<RadioCountry> countries = new ArrayList<>();
        List<Station> stations = new ArrayList<>();
    }

    final File dir;
    final Settings settings;
    final List<Country> countries;
    final List<Category> categories;
    final List<Source> sources;
    final List<News> news;
    final List<Masthead> mastheads;
    final List<Banner> banners;
    final List<Sponsored> sponsored;
    final List<RadioCountry> radioCountries;
    final List<Station> stations;

    private StubData(File dir, Settings settings, Catalog catalog, List<News> news, Ads ads, Radio radio) {
        this.dir = dir;
        this.settings = settings;
        this.countries = Collections.unmodifiableList(catalog.countries);
        this.categories = Collections.unmodifiableList(catalog.categories);
        this.sources = Collections.unmodifiableList(catalog.sources);
        this.news = Collections.unmodifiableList(news);
        this.mastheads = Collections.unmodifiableList(ads.mastheads);
        this.banners = Collections.unmodifiableList(ads.banners);
        this.sponsored = Collections.unmodifiableList(ads.sponsored);
        this.radioCountries = Collections.unmodifiableList(radio.countries);
        this.stations = Collections.unmodifiableList(radio.stations);
    }

    /** The folder: system property "stub.data" if set, else "stubs/data" under the working directory. */
    static File dataDir() {
        String p = System.getProperty("stub.data");
        return new File(p != null && !p.trim().isEmpty() ? p.trim() : "stubs/data");
    }

    static StubData load(File dir) {
        Gson gson = new Gson();
        Settings settings = read(gson, dir, "settings.json", Settings.class);
        Catalog catalog = read(gson, dir, "catalog.json", Catalog.class);
        News[] news = read(gson, dir, "news.json", News[].class);
        Ads ads = read(gson, dir, "ads.json", Ads.class);
        Radio radio = read(gson, dir, "radio.json", Radio.class);
        List<News> list = new ArrayList<>();
        Collections.addAll(list, news);
        return new StubData(dir, settings, catalog, list, ads, radio);
    }

    private static <T> T read(Gson gson, File dir, String name, Class<T> type) {
        File f = new File(dir, name);
        try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
            T value = gson.fromJson(r, type);
            if (value == null) {
                throw new IllegalStateException("stub data file is empty: " + f.getAbsolutePath());
            }
            return value;
        } catch (IOException | JsonParseException e) {
            throw new IllegalStateException("cannot read stub data file " + f.getAbsolutePath() + ": " + e, e);
        }
    }

    // ---- look-ups ----

    Country country(String id) {
        for (Country c : countries) if (c.id.equals(id)) return c;
        return null;
    }

    Category category(int id) {
        for (Category c : categories) if (c.id == id) return c;
        return null;
    }

    Source source(int id) {
        for (Source s : sources) if (s.id == id) return s;
        return null;
    }

    News news(String id) {
        for (News n : news) if (n.id.equals(id)) return n;
        return null;
    }

    Station station(String id) {
        for (Station s : stations) if (s.id.equals(id)) return s;
        return null;
    }

    /** The name for the language ("en" if that language has none, else any). */
    static String localized(Map<String, String> names, String lang) {
        if (names == null || names.isEmpty()) return "";
        if (lang != null) {
            String l = lang.trim().toLowerCase(java.util.Locale.ROOT);
            int dash = l.indexOf('-');
            if (dash > 0) l = l.substring(0, dash);
            int underscore = l.indexOf('_');
            if (underscore > 0) l = l.substring(0, underscore);
            String n = names.get(l);
            if (n != null) return n;
        }
        String en = names.get("en");
        return en != null ? en : names.values().iterator().next();
    }
}
