// Stand-in for EpMedia's video helper (not served): getDuration() is the video's duration in microseconds, read by ffprobe (0 if unknown).
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class VideoUtils {
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
            p.waitFor();
            return (long) (Double.parseDouble(line.trim()) * 1000000);
        } catch (Exception e) {
            return 0;
        }
    }
}
