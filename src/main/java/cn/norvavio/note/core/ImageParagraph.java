/*
 * Holds one image paragraph: alt text, a file path relative to the note's data folder, and a pixel
 * size. parse reads the markdown form ![alt](path){w:W;h:H} and format builds it, so when both
 * sizes are positive, writeTo and toString emit a line that parse accepts.
 */
package cn.norvavio.note.core;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageParagraph implements Cloneable {

    /**
     * Both text groups are greedy, the size suffix is required, and spaces may appear between ]
     * and (.
     */
    private static final Pattern IMAGE_PATTERN =
            Pattern.compile("!\\[(.*)\\] *\\((.*)\\)\\{w:([0-9]+);h:([0-9]+)\\}");



    private String altText;
    private String path;
    private int width;
    private int height;

    public ImageParagraph(String altText, String path) {
        // -1 marks an unknown size, and format then leaves out the size suffix, giving a line this
        // pattern does not match.
        this(altText, path, -1, -1);
    }


    public ImageParagraph(String altText, String path, int width, int height) {
        this.altText = altText;
        this.path = path;
        this.width = width;
        this.height = height;
    }


    public static ImageParagraph parse(String text) {
        ImageParagraph pic = null;

        if (text != null) {
            Matcher matcher = IMAGE_PATTERN.matcher(text);
            if (matcher.matches()) {

                String name = matcher.group(1);
                String path = matcher.group(2);
                // The groups hold only digits, so the value is never negative, but a digit run too
                // long for int throws NumberFormatException.
                int width = Integer.valueOf(matcher.group(3));
                int height = Integer.valueOf(matcher.group(4));
                pic = new ImageParagraph(name, path, width, height);

            }

        }

        return pic;
    }


    public static String format(String description, String path, int width, int height) {

        String markdown =
                "![" + (description == null ? "" : description) + "]" +
                        "(" + (path == null ? "" : path) + ")";

        // Example: ("a", "b.png", 320, 240) gives ![a](b.png){w:320;h:240}, and -1 for either size
        // gives ![a](b.png).
        if ((width > 0) && (height > 0)) {
            markdown = markdown + "{w:" + width + ";h:" + height + "}";
        }


        return markdown;
    }

    public String getPath() {
        return path;
    }

    void writeTo(BufferedOutputStream bos) throws IOException {
        String content = format(altText, path, width, height);
        bos.write(content.getBytes());
        bos.write('\n');
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString()
    {
        return format(altText, path, width, height);
    }


}
