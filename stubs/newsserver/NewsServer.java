/*
 * Stand-in for the app's news backend, which can't be had here: a small working replacement that
 * answers what the app asks of newsportal.example, newsapp.example, news-portal.example and
 * news-backend.example (stubs/hosts points them at this machine).
 *
 * Run from the project's root: java stubs/newsserver/NewsServer.java [port]   (port 80 unless given)
 *
 * It holds the stories of stubs/newsserver/stories.tsv, their times counted back from its own
 * start, and keeps likes and shares in memory while it runs. Every value in a query may be quoted
 * with " or '.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class NewsServer {

    static final int PAGE_SIZE = 5;
    static final String HOST = "http://newsportal.example";

    /** One story; "category" stories answer Categories.php and the home feed, "subject" ones Subject.php. */
    static class Story {
        int id;
        boolean subject;
        String section;
        Date published;
        int likes;
        int shares;
        String title;
        String text;
    }

    final List<Story> stories = new ArrayList<>();
    /** user id -> "likes" or "shares" -> the ids of the stories that user liked or shared */
    final Map<String, Map<String, Set<Integer>>> users = new HashMap<>();
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    byte[] placeholder;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        NewsServer news = new NewsServer();
        news.load(System.currentTimeMillis());
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/webservices/", news::answer);
        server.createContext("/images/", exchange -> send(exchange, 200, "image/png", news.placeholder));
        server.start();
        System.out.println("News server on port " + port + " with " + news.stories.size() + " stories");
    }

    /** Reads the stories: id, kind, section, minutes before the start, likes, shares, title, text. */
    void load(long start) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs", "newsserver", "stories.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] field = line.split("\t");
            Story story = new Story();
            story.id = Integer.parseInt(field[0]);
            story.subject = field[1].equals("subject");
            story.section = field[2];
            story.published = new Date(start - Long.parseLong(field[3]) * 60 * 1000);
            story.likes = Integer.parseInt(field[4]);
            story.shares = Integer.parseInt(field[5]);
            story.title = field[6];
            story.text = field[7];
            stories.add(story);
        }
        // Newest first, as every list answers them.
        stories.sort(Comparator.comparing((Story story) -> story.published).reversed());
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x607D8B));
        graphics.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
    }

    void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String script = exchange.getRequestURI().getPath().substring("/webservices/".length());
        int page = query.getOrDefault("Multi", "").isEmpty() ? 0 : Integer.parseInt(query.get("Multi"));
        String body;
        switch (script) {
            case "":
                List<Story> home = select(story -> !story.subject);
                List<Story> latest = page(home, 0);
                body = "{\"latestnews\":" + json(latest) + ",\"categorynews\":" + json(home.subList(latest.size(), home.size())) + "}";
                break;
            case "Categories.php":
                body = "{\"latestnews\":" + json(page(select(story -> !story.subject && story.section.equals(query.get("Category"))), page)) + "}";
                break;
            case "Subject.php":
                body = "{\"latestnews\":" + json(page(select(story -> story.subject && story.section.equals(query.get("Subject"))), page)) + "}";
                break;
            case "Search.php":
                String text = query.getOrDefault("Search", "").toLowerCase(Locale.ROOT);
                body = "{\"search\":" + json(page(select(story -> story.title.toLowerCase(Locale.ROOT).contains(text)
                        || story.text.toLowerCase(Locale.ROOT).contains(text)), page)) + "}";
                break;
            case "likeshare.php":
                Set<Integer> ids = record(query.get("userid"), query.get("reqtype"));
                if (ids.isEmpty()) {
                    send(exchange, 200, "text/plain; charset=utf-8", "Cannot Execute Query for IDs".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                body = "{\"likeshare\":" + json(select(story -> ids.contains(story.id))) + "}";
                break;
            case "appint.php":
                Story story = select(each -> String.valueOf(each.id).equals(query.get("id"))).stream().findFirst().orElse(null);
                String type = query.get("reqtype");
                if (story == null || !("likes".equals(type) || "shares".equals(type))) {
                    send(exchange, 404, "application/json; charset=utf-8", "{\"error\":\"no such story or reqtype\"}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                int incdec = Integer.parseInt(query.getOrDefault("incdec", "1"));
                if (type.equals("likes"))
                    story.likes += incdec;
                else
                    story.shares += incdec;
                record(query.get("userid"), type).add(story.id);
                body = "{\"id\":\"" + story.id + "\",\"likes\":\"" + story.likes + "\",\"shares\":\"" + story.shares + "\"}";
                break;
            default:
                send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    List<Story> select(Predicate<Story> wanted) {
        return stories.stream().filter(wanted).collect(Collectors.toList());
    }

    static List<Story> page(List<Story> list, int page) {
        int from = Math.min(page * PAGE_SIZE, list.size());
        return list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    Set<Integer> record(String user, String type) {
        return users.computeIfAbsent(user, key -> new HashMap<>()).computeIfAbsent(type, key -> new LinkedHashSet<>());
    }

    /** Decodes the query's values and strips the quotes around them. */
    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null)
            return values;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0)
                continue;
            String value = URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            if (value.length() >= 2 && (value.startsWith("\"") && value.endsWith("\"") || value.startsWith("'") && value.endsWith("'")))
                value = value.substring(1, value.length() - 1);
            values.put(pair.substring(0, equals), value);
        }
        return values;
    }

    String json(List<Story> list) {
        List<String> items = new ArrayList<>();
        for (Story story : list) {
            String image = HOST + "/images/" + story.id + ".png";
            String published = dateFormat.format(story.published);
            items.add("{" + field("id", story.id) + "," + field("title", story.title) + "," + field("category_id", story.section)
                    + "," + field("likes", story.likes) + "," + field("shares", story.shares)
                    + "," + field("web_link", HOST + "/news/" + story.id) + ","
                    + (story.subject
                    ? field("image", image) + "," + field("content", story.text) + "," + field("created_at", published)
                    : field("page_image", image) + "," + field("content_html", story.text) + "," + field("published_at", published))
                    + "}");
        }
        return "[" + String.join(",", items) + "]";
    }

    static String field(String name, Object value) {
        StringBuilder quoted = new StringBuilder("\"" + name + "\":\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\')
                quoted.append('\\');
            quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
