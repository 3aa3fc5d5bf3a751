// Stand-in for the platform's media provider (Robolectric has none; the app never registers it, the
// tests and the start command do, for the "media" authority): answers MediaStore's images, video and
// audio queries from the files on the emulated external storage, newest first unless asked otherwise,
// and deletes by path. Duration, width and height come from ffprobe (the platform's
// MediaMetadataRetriever when there is no ffprobe on the PATH).
package platform;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "_size", "mime_type",
            "date_added", "date_modified", "duration", "width", "height");
    private static final int MILLIS = 10;
    private static final String[] TYPES = {"jpg image/jpeg", "jpeg image/jpeg", "png image/png", "gif image/gif",
            "webp image/webp", "bmp image/bmp", "mp4 video/mp4", "m4v video/mp4", "3gp video/3gpp",
            "mkv video/x-matroska", "webm video/webm", "avi video/x-msvideo", "mov video/quicktime", "ts video/mp2t",
            "flv video/x-flv", "mp3 audio/mpeg", "m4a audio/mp4", "aac audio/aac", "wav audio/x-wav",
            "ogg audio/ogg", "flac audio/flac", "amr audio/amr"};
    private static final Pattern EQUALS = Pattern.compile("\\s*(\\w+)\\s*=\\s*\\?\\s*");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = projection == null ? COLUMNS.toArray(new String[0]) : projection;
        String[] order = (sortOrder == null ? "date_modified desc" : sortOrder).trim().split("\\s+");
        boolean probe = projection == null || needsProbe(order[0]) || needsProbe(selection);
        for (String column : columns) {
            probe |= needsProbe(column);
        }
        List<Object[]> rows = rows(uri, selection, args, probe);
        int key = order[0].startsWith("date_") ? MILLIS : COLUMNS.indexOf(order[0]);
        // Only the first sort column and an optional asc or desc count here, where the platform
        // provider takes any SQL ORDER BY clause.
        int direction = order.length > 1 && order[1].equalsIgnoreCase("desc") ? -1 : 1;
        rows.sort((x, y) -> direction * compare(x[key], y[key]));
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row[COLUMNS.indexOf(columns[i])];
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = 0;
        for (Object[] row : rows(uri, selection, args, needsProbe(selection))) {
            if (new File((String) row[1]).delete()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, while the platform provider returns MIME types for its media URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserting throws here, where the platform provider adds a media row.
        throw new UnsupportedOperationException("read-only stand-in: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updating throws here too, while the platform provider updates its rows.
        throw new UnsupportedOperationException("read-only stand-in: " + uri);
    }

    private static boolean needsProbe(String text) {
        return text != null && (text.contains("duration") || text.contains("width") || text.contains("height"));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object x, Object y) {
        return ((Comparable) x).compareTo(y);
    }

    // content://media/external/{images|video|audio}/media[/id], optionally "column=?" with one argument
    private List<Object[]> rows(Uri uri, String selection, String[] args, boolean probe) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.get(1).equals("images") ? "image/" : segments.get(1) + "/";
        List<File> files = new ArrayList<>();
        // Files are listed afresh from storage on every query, where the platform provider answers
        // from its database of scanned media.
        walk(Environment.getExternalStorageDirectory(), files);
        // Robolectric keeps the public folders (Movies, Music, ...) apart from that root
        File publicRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getParentFile();
        if (!publicRoot.equals(Environment.getExternalStorageDirectory())) {
            walk(publicRoot, files);
        }
        Matcher m = EQUALS.matcher(selection == null ? "" : selection);
        boolean filter = m.matches();
        if (!filter && selection != null && !selection.trim().isEmpty()) {
            // Only a single column = ? test is accepted, where the platform provider takes any SQL
            // WHERE clause.
            throw new IllegalArgumentException("unsupported selection: " + selection);
        }
        List<Object[]> rows = new ArrayList<>();
        for (File file : files) {
            String mime = mimeType(file);
            if (mime == null || !mime.startsWith(kind)) {
                continue;
            }
            long[] info = probe ? probe(file) : new long[3];
            // The id comes from the path's hash, not from a database row id as in the platform
            // provider.
            Object[] row = {(long) (file.getAbsolutePath().hashCode() & 0x7fffffff), file.getAbsolutePath(),
                    file.getName(), file.length(), mime, file.lastModified() / 1000, file.lastModified() / 1000,
                    info[0], info[1], info[2], file.lastModified()};
            if (segments.size() > 3 && !String.valueOf(row[0]).equals(segments.get(3))) {
                continue;
            }
            if (filter && !String.valueOf(row[COLUMNS.indexOf(m.group(1))]).equals(args[0])) {
                continue;
            }
            rows.add(row);
        }
        return rows;
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, out);
            } else {
                out.add(child);
            }
        }
    }

    private static String mimeType(File file) {
        String name = file.getName().toLowerCase();
        for (String type : TYPES) {
            String[] pair = type.split(" ");
            if (name.endsWith("." + pair[0])) {
                return pair[1];
            }
        }
        return null;
    }

    /** {duration ms, width, height} */
    private static long[] probe(File file) {
        long[] info = new long[3];
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:stream=width,height", "-of", "default=nw=1", file.getPath()).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            for (String line; (line = in.readLine()) != null; ) {
                String[] kv = line.split("=", 2);
                if (kv.length < 2 || kv[1].equals("N/A")) {
                    continue;
                }
                int i = kv[0].equals("duration") ? 0 : kv[0].equals("width") ? 1 : kv[0].equals("height") ? 2 : -1;
                if (i >= 0 && info[i] == 0) {
                    info[i] = (long) (Double.parseDouble(kv[1]) * (i == 0 ? 1000 : 1));
                }
            }
            process.waitFor();
        } catch (IOException e) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                int[] keys = {MediaMetadataRetriever.METADATA_KEY_DURATION,
                        MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT};
                for (int i = 0; i < 3; i++) {
                    String value = retriever.extractMetadata(keys[i]);
                    info[i] = value == null ? 0 : Long.parseLong(value);
                }
                retriever.release();
            } catch (Exception unreadable) {
                // no metadata: zeros
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return info;
    }
}
