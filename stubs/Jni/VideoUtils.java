// Stand-in for EpMedia's duration helper Jni.b (not served): a() is the video's duration in microseconds, read by ffprobe (0 if unknown).
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class b {
    public static long a(String path) {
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
