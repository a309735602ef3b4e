/*
 * Builds the feedback.xml content: one Record inside Records, holding device and app info, the
 * escaped body and contact, the type and type code, and storage figures. buildReport is the entry
 * point used by FeedbackSendTask, and it delegates to buildXml. Storage figures depend on whether
 * external storage exists, and any failure while reading them is ignored.
 */
package cn.norvavio.note.base.sendlog.feedback;

import android.content.Context;
import android.os.Environment;

import cn.norvavio.note.base.sendlog.ReportBuilder;
import cn.norvavio.note.base.sendlog.SystemInfo;
import cn.norvavio.note.base.util.DeviceUtils;

public class FeedbackXmlBuilder extends ReportBuilder {

	private String feedbackType;
	private int feedbackTypeCode;

	public FeedbackXmlBuilder(Context context) {
		this.context = context;
	}

	public FeedbackXmlBuilder(Context context, String feedbackType,
			int feedbackTypeCode) {
		this.context = context;
		this.feedbackType = feedbackType;
		this.feedbackTypeCode = feedbackTypeCode;
	}

	/**
	 * crashType is not used; only the body and contact reach the XML.
	 */
	@Override
	public String buildReport(String reportBody, String contactNumber,
			String crashType) {
		return buildXml(reportBody, contactNumber);
	}

	/**
	 * Replaces <, >, " and & with entities and gives an empty string for null; for example, a<b &
	 * c becomes a&lt;b &amp; c.
	 */
	private String escapeXml(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		final int esclen = s.length();
		char c;
		for (int i = 0; i < esclen; i++) {
			c = s.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '&':
				if (i + 5 < esclen && s.substring(i, i + 5).equals("&apos;")) {
					sb.append("&apos;");
				} else {
					sb.append("&amp;");
				}
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return new String(sb);
	}

	private String buildXml(String body, String contact) {
		StringBuffer xmlBuilder = new StringBuffer();
		SystemInfo systemInfo = new SystemInfo();
		xmlBuilder.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xmlBuilder.append("<Records>");
		xmlBuilder.append("<Record>");
		xmlBuilder.append("<SDKVersion>");
		xmlBuilder.append(escapeXml(systemInfo.getSystemVersion()));
		xmlBuilder.append("</SDKVersion>");
		xmlBuilder.append("<PhoneType>");
		xmlBuilder.append(escapeXml(systemInfo.getPhoneModel()));
		xmlBuilder.append("</PhoneType>");
		xmlBuilder.append("<FeedbackType>");
		xmlBuilder.append(feedbackType);
		xmlBuilder.append("</FeedbackType>");
		xmlBuilder.append("<FeedbackBody>");
		xmlBuilder.append(escapeXml(body));
		xmlBuilder.append("</FeedbackBody>");
		xmlBuilder.append("<VersionInfo>");
		xmlBuilder.append(escapeXml(systemInfo.getAppVersion(context)));
		xmlBuilder.append("</VersionInfo>");
		xmlBuilder.append("<FeedbackNumber>");
		xmlBuilder.append(escapeXml(contact));
		xmlBuilder.append("</FeedbackNumber>");
		try {
			// With external storage present, four storage elements are written; otherwise only
			// StorageTotal and StorageFree are.
			boolean isExternalStorageExist = Environment.getExternalStorageDirectory().exists();
			if (isExternalStorageExist) {
				long totalStorageSize = DeviceUtils.getStorageTotal();
				xmlBuilder.append("<StorageTotal>");
				xmlBuilder.append(totalStorageSize);
				xmlBuilder.append("</StorageTotal>");
				long freeStorageSize = DeviceUtils.getStorageFree();
				xmlBuilder.append("<StorageFree>");
				xmlBuilder.append(freeStorageSize);
				xmlBuilder.append("</StorageFree>");

				long sdcardTotalStorageSize = DeviceUtils.getSdcardTotal();
				xmlBuilder.append("<SdcardTotal>");
				xmlBuilder.append(sdcardTotalStorageSize);
				xmlBuilder.append("</SdcardTotal>");
				long sdcardFreeStorageSize = DeviceUtils.getSdcardFree();
				xmlBuilder.append("<SdcardFree>");
				xmlBuilder.append(sdcardFreeStorageSize);
				xmlBuilder.append("</SdcardFree>");
			} else {
				long totalStorageSize = DeviceUtils.getStorageTotal();
				xmlBuilder.append("<StorageTotal>");
				xmlBuilder.append(totalStorageSize);
				xmlBuilder.append("</StorageTotal>");
				long freeStorageSize = DeviceUtils.getStorageFree();
				xmlBuilder.append("<StorageFree>");
				xmlBuilder.append(freeStorageSize);
				xmlBuilder.append("</StorageFree>");
			}
		} catch (Throwable e) {

		}
		// This and the fields below are written even when the storage block fails, so the record
		// stays well formed.
		xmlBuilder.append("<FeedbackTypeCode>");
		xmlBuilder.append(feedbackTypeCode);
		xmlBuilder.append("</FeedbackTypeCode>");
		xmlBuilder.append("<IsRoaming>");
		xmlBuilder.append("NO");
		xmlBuilder.append("</IsRoaming>");
		xmlBuilder.append("</Record>");
		xmlBuilder.append("</Records>");
		return xmlBuilder.toString();
	}

}
