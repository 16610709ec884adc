// Replacement for the app's news and radio API server, which can't be had: the data it answers
// from, read from the JSON files in stubs/data.
package org.prinovia.android.stub;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Read-only data: countries, categories, sources, news, ads, radio and settings. */
final class StubData {

    static final class Country {
        String id;
        Map<String, String> names;
        String flag;
        int order;
    }

    static final class Category {
        int id;
        Map<String, String> names;
        String color;
        int order;
    }

    static final class Source {
        int id;
        String name;
        String country;
        List<Integer> categories;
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
        boolean detail;
        int webView;
    }

    static final class Masthead {
        int id;
        String image;
        String image2;
        String detail;
        String link;
        int repeat;
        List<Integer> categories;
    }

    static final class Banner {
        int id;
        String image;
        String detail;
        String link;
        List<Integer> categories;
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
        List<Integer> categories;
    }

    static final class RadioCountry {
        String id;
        Map<String, String> names;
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
        int id;
        Map<String, String> names;
        String color;
    }

    static final class Settings {
        String baseUrl;
        int pageSize;
        int relatedCount;
        AllCategory allCategory;
        int sponsoredAfter;
        List<AdRow> adRows;
        List<VersionEntry> versions;
    }

    private static final class Catalog {
        List<Country> countries;
        List<Category> categories;
        List<Source> sources;
    }

    private static final class Ads {
        List<Masthead> mastheads;
        List<Banner> banners;
        List<Sponsored> sponsored;
    }

    private static final class Radio {
        List<RadioCountry> countries;
        List<Station> stations;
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
        this.countries = catalog.countries;
        this.categories = catalog.categories;
        this.sources = catalog.sources;
        this.news = news;
        this.mastheads = ads.mastheads;
        this.banners = ads.banners;
        this.sponsored = ads.sponsored;
        this.radioCountries = radio.countries;
        this.stations = radio.stations;
    }

    /** Reads the data folder, stubs/data under the working directory. */
    static StubData load() {
        File dir = new File("stubs/data");
        return new StubData(dir, read(dir, "settings.json", Settings.class), read(dir, "catalog.json", Catalog.class),
                Arrays.asList(read(dir, "news.json", News[].class)), read(dir, "ads.json", Ads.class),
                read(dir, "radio.json", Radio.class));
    }

    private static <T> T read(File dir, String name, Class<T> type) {
        try (Reader r = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // ---- look-ups ----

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

    /** The name for the language ("en" if that language has none). */
    static String localized(Map<String, String> names, String lang) {
        return names.getOrDefault(lang, names.get("en"));
    }
}
