// Stand-in for EpMedia's EpEditor (not served): turns each task into ffmpeg arguments and runs the
// ffmpeg program on a new thread, reporting progress from its "time=" lines, then onSuccess on exit 0,
// onFailure otherwise. The listener is called on that thread.
package VideoHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    public enum Format {MP3, MP4}

    public enum PTS {ALL}

    public static class OutputOption {
        final String path;

        public OutputOption(String path) {
            this.path = path;
        }
    }

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public static void exec(EpVideo video, OutputOption output, OnEditorListener listener) {
        List<String> args = new ArrayList<>();
        long duration = Jni.VideoUtils.getDuration(video.path);
        if (video.clipDuration >= 0) {
            args.addAll(Arrays.asList("-ss", String.valueOf(video.clipStart), "-t", String.valueOf(video.clipDuration)));
            duration = video.clipDuration * 1000000L;
        }
        args.addAll(Arrays.asList("-i", video.path));
        List<String> filters = new ArrayList<>();
        if (video.cropped) {
            // even sizes, as the H.264 encoder needs them
            filters.add("crop=" + (int) video.cropW / 2 * 2 + ":" + (int) video.cropH / 2 * 2 + ":" + (int) video.cropX + ":" + (int) video.cropY);
        }
        int deg = ((video.degrees % 360) + 360) % 360;
        if (deg == 90) filters.add("transpose=2");
        if (deg == 180) filters.add("hflip,vflip");
        if (deg == 270) filters.add("transpose=1");
        if (video.flip) filters.add("hflip");
        if (!filters.isEmpty()) args.addAll(Arrays.asList("-vf", String.join(",", filters)));
        args.add(output.path);
        run(args, duration, listener);
    }

    public static void execCmd(String cmd, long duration, OnEditorListener listener) {
        run(Arrays.asList(cmd.trim().split("\\s+")), duration, listener);
    }

    public static void demuxer(String in, String out, Format format, OnEditorListener listener) {
        List<String> args = format == Format.MP3
                ? Arrays.asList("-i", in, "-vn", "-c:a", "libmp3lame", out)
                : Arrays.asList("-i", in, "-an", "-c:v", "copy", out);
        run(args, Jni.VideoUtils.getDuration(in), listener);
    }

    // times scales the timestamps: above 1 plays slower, below 1 faster; the sound keeps pace.
    public static void changePTS(String in, String out, float times, PTS pts, OnEditorListener listener) {
        StringBuilder tempo = new StringBuilder();
        double rest = 1 / times;
        while (rest > 2 || rest < 0.5) {
            double step = rest > 2 ? 2 : 0.5;
            tempo.append("atempo=").append(step).append(',');
            rest /= step;
        }
        tempo.append("atempo=").append(rest);
        run(Arrays.asList("-i", in, "-vf", "setpts=" + times + "*PTS", "-af", tempo.toString(), out),
                (long) (Jni.VideoUtils.getDuration(in) * times), listener);
    }

    // duration: the output's length in microseconds, 0 if unknown (then no progress is reported)
    private static void run(List<String> args, long duration, OnEditorListener listener) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-nostdin"));
        command.addAll(args);
        new Thread(() -> {
            int code;
            try {
                // Runs an ffmpeg program found on the PATH as a separate process and reads its
                // text log for progress, whereas EpMedia runs the ffmpeg it bundles through native
                // calls inside the app's own process.
                Process process = new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Scanner err = new Scanner(process.getErrorStream()).useDelimiter("[\r\n]+");
                while (err.hasNext()) {
                    Matcher m = TIME.matcher(err.next());
                    if (m.find() && duration > 0) {
                        double sec = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
                        listener.onProgress((float) Math.min(1, sec * 1000000 / duration));
                    }
                }
                code = process.waitFor();
            } catch (Exception e) {
                code = -1;
            }
            if (code == 0) listener.onSuccess();
            else listener.onFailure();
        }).start();
    }
}
