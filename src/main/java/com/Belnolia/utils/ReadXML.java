/*
 * Parses XML from a stream with DOM into either a list of event records or one integer setting.
 * ReadoutEventXML builds one MessageInfo per Event element, filling fields from the child elements
 * it recognises, and falls back to a default for each value that cannot be read. ReadLocalConfig
 * looks for ptzStep inside LocalConfig elements and returns 5 when none can be used. Each method
 * closes the stream it was given once parsing completes without error.
 */
package com.Belnolia.utils;

import com.Belnolia.entity.MessageInfo;

import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReadXML {
	public static ArrayList<MessageInfo> ReadoutEventXML( FileInputStream xml){
		ArrayList<MessageInfo> infoList = new ArrayList<MessageInfo>();
		Element node,child;
		try{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.parse(xml);
			Element root = dom.getDocumentElement();
			// getElementsByTagName matches Event elements at any depth below the root, in document
			// order, not only direct children.
			NodeList events = root.getElementsByTagName("Event");
			for(int i = 0;i <events.getLength();i++){
				node = (Element)(events.item(i)) ;
				NodeList lst = node.getChildNodes();
				// A new record is made for each Event; a field whose child element is absent keeps
				// whatever the MessageInfo constructor gives it.
				MessageInfo messageinfo=new MessageInfo();
				for(int j = 0;j < lst.getLength();j++){
					// Whitespace text and comment nodes between child elements are skipped by this
					// check.
					if(lst.item(j).getNodeType()== Node.ELEMENT_NODE)
					{
						child = (Element)lst.item(j);
						
						if("Name".equals(child.getNodeName()))
						{
							try{
								// getFirstChild is null for an empty element such as <Name/>, so
								// the resulting exception lands in the catch and the field becomes
								// an empty string; only the first child node's text is read.
								messageinfo.setName(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setName("");
							}
						}
						else if("Type".equals(child.getNodeName()))
						{
							try{
								// Text that is not an integer, or an empty element, falls back to
								// -1; for example "12" gives 12 and "abc" gives -1.
								messageinfo.setType(Integer.parseInt(child.getFirstChild().getNodeValue()));
							}catch (Exception e) {
								messageinfo.setType(-1);
							}
						}
						else if("Message".equals(child.getNodeName()))
						{
							try{
								messageinfo.setMessage(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setMessage("");
							}
						}
						else if("Time".equals(child.getNodeName()))
						{
							try{
								messageinfo.setTime(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setTime("");
							}
						}
						else if("ID".equals(child.getNodeName()))
						{
							try{
								messageinfo.setId(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setId("");
							}
						}
						else if("AlarmId".equals(child.getNodeName()))
						{
							try{
								messageinfo.setAlarmId(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setAlarmId("");
							}
						}
						else if("New".equals(child.getNodeName()))
						{
							try{
								// parseBoolean returns true only for "true" in any letter case, so
								// "yes" gives false, the same result as an empty element.
								messageinfo.setNew(Boolean.parseBoolean(child.getFirstChild().getNodeValue()));
							}catch (Exception e) {
								messageinfo.setNew(false);
							}
						}
					}
				}
			// The record is added even when none of its child elements was recognised.
			infoList.add(messageinfo);
			}
			xml.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return infoList;
	}
public static int ReadLocalConfig( FileInputStream xml){
		Element node,child;
		// 5 is the default result whenever ptzStep is absent, unparsable, or the stream cannot be
		// parsed.
		int ret = 5;
		try{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.parse(xml);
			Element root = dom.getDocumentElement();
			NodeList configs = root.getElementsByTagName("LocalConfig");
			for(int i = 0;i <configs.getLength();i++){
				node = (Element)(configs.item(i)) ;
				NodeList lst = node.getChildNodes();
				for(int j = 0;j < lst.getLength();j++){
					if(lst.item(j).getNodeType()== Node.ELEMENT_NODE)
					{
						child = (Element)lst.item(j);
						
						// If several ptzStep elements are found, the last one read wins; for
						// example 3 and then 7 returns 7.
						if("ptzStep".equals(child.getNodeName()))
						{
							try{
								ret=Integer.parseInt(child.getFirstChild().getNodeValue());
							}catch (Exception e) {
								return 5;
							}
						}
					}
				}
			}
			xml.close();
		}catch(Exception e){
			return 5;
		}
		return ret;
	}

}
