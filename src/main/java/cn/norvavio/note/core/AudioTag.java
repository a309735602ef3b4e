/*
 * Reads and writes the one-line text form of an audio attachment,
 * `![audio](path){d:duration;c:start;f:end}`. `format` builds that line and `parse` reads it back.
 * `parse` accepts the plain form or a backslash-escaped form and passes either match to
 * `parseMatch`, which strips backslashes from the number fields before converting them. `writeTo`
 * and `toString` both go through `format`, so an instance prints exactly as it is stored.
 */
package cn.norvavio.note.core;

import cn.norvavio.note.core.util.TextUtils2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioTag implements Cloneable {

    /**
     * Plain form: the path is any text between the parentheses, and the three fields must be
     * decimal digits. `matches()` is used, so the whole string must be the tag.
     */
    private static final Pattern AUDIO_PATTERN = Pattern.compile("!\\[audio\\] *\\((.*)\\)\\{d:([0-9]+);c:([0-9]+);f:([0-9]+)\\}");
    /**
     * Escaped form: `!\[audio\]` with literal backslashes. The three fields may hold any
     * characters here, because an escaped number can carry backslashes that `parseMatch` strips
     * out.
     */
    private static final Pattern ESCAPED_AUDIO_PATTERN = Pattern.compile("!\\\\\\[audio\\\\\\] *\\((.*)\\)\\{d:(.*);c:(.*);f:(.*)\\}");
    private String path;
    private int duration;
    private long start;
    private long end;

    public AudioTag(String path, int duration, long start, long end) {
        this.path = path;
        this.duration = duration;
        this.start = start;
        this.end = end;
    }

    // ![audio](xxx){d:...;c:...;f:...}
    // !\[audio\](xxx){d:...;c:...;f:...}

    public static AudioTag parse(String text) {//解析MD格式语音
        AudioTag audioTag = null;
        if (text != null) {
            Matcher matcher = AUDIO_PATTERN.matcher(text);
            if (matcher.matches()) {
                audioTag = parseMatch(matcher);
            } else {
                matcher = ESCAPED_AUDIO_PATTERN.matcher(text);
                if (matcher.matches()) {
                    audioTag = parseMatch(matcher);
                }
            }
        }
        return audioTag;
    }

    /**
     * Group 1 is kept verbatim as the path. Groups 2–4 lose every backslash before conversion, so
     * an escaped field such as `1\2` is read as 12.
     */
    private static AudioTag parseMatch(Matcher matcher) {
        AudioTag audioTag = null;
        if (matcher != null) {
            String path = matcher.group(1);
            int duration = TextUtils2.parseInt(matcher.group(2).replace("\\", ""));
            long start = TextUtils2.parseLong(matcher.group(3).replace("\\", ""));
            long end = TextUtils2.parseLong(matcher.group(4).replace("\\", ""));
            audioTag = new AudioTag(path, duration, start, end);
        }
        return audioTag;
    }

    /**
     * A null path becomes "", giving `![audio](){d:...}`. For example, ("a.amr", 12, 0, 5) gives
     * `![audio](a.amr){d:12;c:0;f:5}`.
     */
    public static String format(String path, int duration, long start, long end) {
        if (path == null) {
            path = "";
        }
        return "![audio](" + path + ")" +
                "{d:" + duration +
                ";c:" + start +
                ";f:" + end + "}";
    }

    public String getPath() {
        return path;
    }


    /**
     * Writes the formatted tag plus '\n' as one line, encoded with the platform default charset.
     * The stream is not flushed here.
     */
    void writeTo(BufferedOutputStream writer) throws IOException {
        String text = format(path, duration, start, end);
        writer.write(text.getBytes());
        writer.write('\n');
    }

    public int getDuration() {
        return duration;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // `Object.clone` makes a field-by-field copy. Implementing `Cloneable` keeps this call
        // from throwing.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AudioTag audioTag = (AudioTag) o;

        // All four fields must match. `hashCode` mixes the same four fields, so equal tags hash
        // alike.
        return duration == audioTag.duration
                && start == audioTag.start
                && end == audioTag.end
                && path.equals(audioTag.path);
    }

    @Override
    public int hashCode() {
        int result = path.hashCode();
        result = 31 * result + duration;
        result = 31 * result + (int) (start ^ (start >>> 32));
        result = 31 * result + (int) (end ^ (end >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return format(path, duration, start, end);
    }
}
