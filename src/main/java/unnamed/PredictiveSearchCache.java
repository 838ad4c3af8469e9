/*
 * Each instance runs once on its own thread. It fetches the suggestion list, turns each entry into
 * lowercase plain text to pick its file and index its prefixes, and writes one JSON file per first
 * character, overwriting files of the same name. build keeps files for letters that are no longer
 * present, while refresh first deletes every file of that name shape. Any service, JSON or I/O
 * error ends the run quietly and keeps whatever was already written or deleted.
 */
package unnamed;

import android.content.Context;
import android.text.Html;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the search screen's suggestions: the service's list, split into private files by first letter,
 * f<letter>.txt = {"suggestions": [texts], "prefixes": {"<lowercase prefix>": [indexes into suggestions]}},
 * which SuggestionAdapter reads as the shopper types.
 */
public final class PredictiveSearchCache implements Runnable {
    private final Context context;
    private final boolean replace;

    private PredictiveSearchCache(Context context, boolean replace) {
        // The application context outlives any screen, so the background thread does not keep the
        // caller's screen alive.
        this.context = context.getApplicationContext();
        this.replace = replace;
    }

    /**
     * Writes the files on a thread of its own.
     */
    public static void build(Context context) {
        new Thread(new PredictiveSearchCache(context, false)).start();
    }

    /**
     * Writes the files again from the service's current list, dropping letters that no longer have any.
     */
    public static void refresh(Context context) {
        new Thread(new PredictiveSearchCache(context, true)).start();
    }

    @Override
    public final void run() {
        try {
            JSONArray list = new JSONObject(ServiceCalls.get("/search/suggestions", new HashMap()))
                    .getJSONArray("Suggestions");
            Map files = new HashMap();
            for (int i = 0; i < list.length(); i++) {
                String suggestion = list.getString(i);
                // Markup is stripped and the text lowercased only to build the lookup keys; the
                // stored suggestion keeps its original text.
                String text = Html.fromHtml(suggestion).toString().toLowerCase(Locale.ENGLISH);
                if (text.length() == 0) {
                    continue;
                }
                // The file is named after the first character, whatever that character is, digits
                // included.
                String name = "f" + text.charAt(0) + ".txt";
                JSONObject file = (JSONObject) files.get(name);
                if (file == null) {
                    file = new JSONObject().put("suggestions", new JSONArray()).put("prefixes", new JSONObject());
                    files.put(name, file);
                }
                JSONArray suggestions = file.getJSONArray("suggestions");
                JSONObject prefixes = file.getJSONObject("prefixes");
                for (int end = 1; end <= text.length(); end++) {
                    String prefix = text.substring(0, end);
                    if (!prefixes.has(prefix)) {
                        prefixes.put(prefix, new JSONArray());
                    }
                    // suggestions.length() before the put below is the index this entry will take.
                    // For example, "red hat" arriving after "red dress" in fr.txt adds 1 to each
                    // prefix from "r" through "red " and starts "red h" as [1], while "red d"
                    // stays [0].
                    prefixes.getJSONArray(prefix).put(suggestions.length());
                }
                suggestions.put(suggestion);
            }
            if (replace) {
                for (String old : context.fileList()) {
                    // Length 6 matches an f, one character and .txt, which is the shape of the
                    // names written below.
                    if (old.startsWith("f") && old.endsWith(".txt") && old.length() == 6) {
                        context.deleteFile(old);
                    }
                }
            }
            for (Iterator it = files.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                // MODE_PRIVATE replaces an existing file of that name rather than appending to it.
                OutputStream out = context.openFileOutput((String) entry.getKey(), Context.MODE_PRIVATE);
                out.write(entry.getValue().toString().getBytes("UTF-8"));
                out.close();
            }
        } catch (ServiceException e) {
            // Without the files the search screen shows no suggestions.
            LogLevel.DEBUG.ordinal();
        } catch (JSONException e) {
            LogLevel.DEBUG.ordinal();
        } catch (IOException e) {
            LogLevel.DEBUG.ordinal();
        }
    }
}
