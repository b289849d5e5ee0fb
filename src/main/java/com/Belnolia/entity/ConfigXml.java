/*
 * Loads login settings from an XML file: getXml reads the file into a UTF-8 string, then parseXml
 * walks it with a pull parser and hands each start tag to startElement, which copies known
 * attributes of Item elements into the public fields. Fields keep their defaults (empty strings,
 * false) for any attribute never seen. Exceptions are printed rather than thrown, so a failed read
 * or parse leaves whatever was assigned so far.
 */
package com.Belnolia.entity;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 用来对数据项的解析
 **/
public class ConfigXml {

    public String server = "";
    public String port = "";
    public String username = "";
    public String password = "";
    public String domain = "";
    public String imsi = "";
    public String information = "";

    private String key = null;
    public boolean rememberPassword = false;


    /**
     * 功能：获取xml文件内容
     */
    public String getXml(String path) throws IOException {

        // Stays null when opening or reading fails, because the exception is caught below; callers
        // must check before passing the result to parseXml, which calls getBytes on it outside its
        // try block.
        String xml = null;

        try {

            File fileXml = new File(path);

            InputStream inputFileXml = new FileInputStream(fileXml);

            byte[] buffer = new byte[inputFileXml.available()];

            inputFileXml.read(buffer);

            xml = new String(buffer, "UTF-8");

            inputFileXml.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;

    }

    public void parseXml(String xml) {
        // 装XML文档的字节数组
        byte[] xmlByte = xml.getBytes();

        // 将字节数组放入输入流中,用来读
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xmlByte);

        try {
            // 创建字符输入流
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

            // 获取pull解析器
            XmlPullParser pullParser = Xml.newPullParser();

            pullParser.setInput(inputStreamReader);

            // 当前解析事件类型
            int evenType = pullParser.next();

            // 开始循环遍历，当等于文档结束的时候，跳出循环
            while (evenType != XmlPullParser.END_DOCUMENT) {

                // Only document start, start tags and text are handled; end tags and other events
                // are skipped.
                switch (evenType) {
                    // 如果是文档的开始
                    case XmlPullParser.START_DOCUMENT:
                        Log.d("KXmlParser", "起始节点：" + pullParser.getName());
                        break;

                    case XmlPullParser.START_TAG:
                        startElement(pullParser);
                        break;

                    case XmlPullParser.TEXT:
                        characters(pullParser);
                        break;
                }

                evenType = pullParser.next();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startElement(XmlPullParser parser) throws Exception {
        key = parser.getName();

        // Only elements named exactly Item are read; with several Item elements each assigns the
        // attributes it carries, so later ones overwrite earlier values while attributes they lack
        // keep earlier values.
        if (key.equals("Item")) {

            // 获取所有的属性值
            int count = parser.getAttributeCount();
            Log.d("KXmlParser", "count" + count);
            for (int i = 0; i < count; i++) {
                String temp = parser.getAttributeName(i);
                if (temp.equals("server")) {
                    server = parser.getAttributeValue(i);
                } else if (temp.equals("port")) {
                    port = parser.getAttributeValue(i);
                } else if (temp.equals("username")) {
                    username = parser.getAttributeValue(i);
                } else if (temp.equals("password")) {
                    password = parser.getAttributeValue(i);
                } else if (temp.equals("domain")) {
                    domain = parser.getAttributeValue(i);
                } else if (temp.equals("imsi")) {
                    imsi = parser.getAttributeValue(i);
                } else if (temp.equals("information")) {
                    information = parser.getAttributeValue(i);
                } else if (temp.equals("remember")) {

                    // The flag is set only by the text true in any case: "TRUE" gives true, "yes"
                    // gives false.
                    rememberPassword = parser.getAttributeValue(i).equalsIgnoreCase("true");
                }
            }
        }
    }

    /**
     * Logs each text node; settings come only from attributes, never from text content.
     */
    public void characters(XmlPullParser parser) {
        Log.d("ConfigXml", parser.getText());
        key = null;
    }

    public void endElement(XmlPullParser parser) {

    }

}
