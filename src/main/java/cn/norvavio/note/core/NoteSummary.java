/*
 * Holds a note's title, body and first picture path, each empty by default; toString lists all
 * three.
 */
package cn.norvavio.note.core;

public class NoteSummary {

    public String title = "";
    public String body = "";
    public String picturePath = "";

    public String toString() {
        return "title: " + title + "\n" + " body: " + body + "\n" + " first picture file path: " + picturePath;
    }

}
