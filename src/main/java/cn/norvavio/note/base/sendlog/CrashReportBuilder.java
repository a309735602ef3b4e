/*
 * Produces the crash report as one XML string: a single Record inside Records holding SDK version,
 * phone model, app version, then crash origin, saved info and stack. Each value is escaped
 * character by character, so stack text with angle brackets or ampersands keeps the document well
 * formed.
 */
package cn.norvavio.note.base.sendlog;

import android.content.Context;

/**
 * Builds crashlog.xml: the crash stack, the screen it came from and what was saved, with the
 * system facts, in the record layout of the feedback report.
 */
public class CrashReportBuilder extends ReportBuilder {

    public CrashReportBuilder(Context context) {
        // Sets the context field declared in ReportBuilder; buildReport reads it for the app
        // version.
        this.context = context;
    }

    @Override
    public String buildReport(String crashStack, String crashFrom, String saveInfo) {
        SystemInfo systemInfo = new SystemInfo();
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<Records>");
        xml.append("<Record>");
        appendElement(xml, "SDKVersion", systemInfo.getSystemVersion());
        appendElement(xml, "PhoneType", systemInfo.getPhoneModel());
        appendElement(xml, "VersionInfo", systemInfo.getAppVersion(context));
        appendElement(xml, "CrashFrom", crashFrom);
        appendElement(xml, "SaveInfo", saveInfo);
        appendElement(xml, "CrashStack", crashStack);
        xml.append("</Record>");
        xml.append("</Records>");
        return xml.toString();
    }

    private static void appendElement(StringBuilder xml, String name, String value) {
        xml.append('<').append(name).append('>');
        // A null value gives an empty element such as <SaveInfo></SaveInfo>; apostrophes pass
        // through, which element text allows.
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                switch (c) {
                    case '<':
                        xml.append("&lt;");
                        break;
                    case '>':
                        xml.append("&gt;");
                        break;
                    case '&':
                        xml.append("&amp;");
                        break;
                    case '"':
                        xml.append("&quot;");
                        break;
                    default:
                        xml.append(c);
                }
            }
        }
        xml.append("</").append(name).append('>');
    }
}
