/*
 * Reads a channel config XML through Android's pull parser and builds a ChannelConfig from it. The
 * val attribute of a version tag sets the version. Each comp tag becomes a ChannelComponent: its
 * attributes fill the component at the start tag, and the component is added when the matching end
 * tag arrives.
 */
package com.brabevio.sdk.oversea.core.channel;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析渠道配置文件工具类
 *
 */
public final class ChannelConfigParser {

    public static ChannelConfig parse(InputStream is) throws IOException, XmlPullParserException {

        ChannelConfig channel = new ChannelConfig();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int event = parser.getEventType();
        // Declared outside the loop so the component built at a comp start tag is still held at
        // its end tag; other tags in between do not change it.
        ChannelComponent component = null;
        while (XmlPullParser.END_DOCUMENT != event) {
            switch (event) {
                case XmlPullParser.START_TAG:
                    // 节点标签名称
                    String nodeName = parser.getName();
                    if ("version".equals(nodeName)) {
                        // 获取属性个数
                        int attrs = parser.getAttributeCount();
                        if (attrs > 0) {
                            for (int i = 0; i < attrs; i++) {
                                if ("val".equals(parser.getAttributeName(i))) {
                                    channel.setVersion(parser.getAttributeValue(i));
                                    break;
                                }
                            }
                        }
                    } else if ("comp".equals(nodeName)) {
                        int attrs = parser.getAttributeCount();
                        // A comp with no attributes builds nothing, so its end tag adds whatever
                        // component is still held. Before any earlier comp that is null, which
                        // addComponent skips; otherwise it is the previous component again, under
                        // the same key.
                        if (attrs > 0) {
                            component = new ChannelComponent();
                            // Attribute names not checked below are ignored, and a missing channel
                            // or module attribute leaves that field null.
                            for (int i = 0; i < attrs; i++) {
                                String value = parser.getAttributeValue(i);
                                if ("channel".equals(parser.getAttributeName(i))) {
                                    component.setChannel(value);
                                } else if ("module".equals(parser.getAttributeName(i))) {
                                    component.setModule(value);
                                } else if ("value".equals(parser.getAttributeName(i))) {
                                    component.setValue(value);
                                } else if ("desc".equals(parser.getAttributeName(i))) {
                                    component.setDesc(value);
                                }
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // 节点标签名称
                    nodeName = parser.getName();
                    if ("comp".equals(nodeName)) {
                        channel.addComponent(component);
                    }
                    break;
            }
            event = parser.next();
        }
        return channel;
    }
}
