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
		ArrayList<MessageInfo> Infolistinfo = new ArrayList<MessageInfo>();
		Element node,Elmfile;
		try{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.parse(xml);
			Element root = dom.getDocumentElement();
			NodeList Serverlsit = root.getElementsByTagName("Event");
			for(int i = 0;i <Serverlsit.getLength();i++){
				node = (Element)(Serverlsit.item(i)) ;
				NodeList lst = node.getChildNodes();
				MessageInfo messageinfo=new MessageInfo();
				for(int j = 0;j < lst.getLength();j++){
					if(lst.item(j).getNodeType()== Node.ELEMENT_NODE)
					{
						Elmfile = (Element)lst.item(j);
						
						if("Name".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setName(Elmfile.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setName("");
							}
						}
						else if("Type".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setType(Integer.parseInt(Elmfile.getFirstChild().getNodeValue()));
							}catch (Exception e) {
								messageinfo.setType(-1);
							}
						}
						else if("Message".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setMessage(Elmfile.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setMessage("");
							}
						}
						else if("Time".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setTime(Elmfile.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setTime("");
							}
						}
						else if("ID".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setId(Elmfile.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setId("");
							}
						}
						else if("AlarmId".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setAlarmId(Elmfile.getFirstChild().getNodeValue());
							}catch (Exception e) {
								messageinfo.setAlarmId("");
							}
						}
						else if("New".equals(Elmfile.getNodeName()))
						{
							try{
								messageinfo.setNew(Boolean.parseBoolean(Elmfile.getFirstChild().getNodeValue()));
							}catch (Exception e) {
								messageinfo.setNew(false);
							}
						}
					}
				}
			Infolistinfo.add(messageinfo);
			}
			xml.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return Infolistinfo;
	}
public static int ReadLocalConfig( FileInputStream xml){
		Element node,Elmfile;
		int ret = 5;
		try{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document dom = builder.parse(xml);
			Element root = dom.getDocumentElement();
			NodeList Serverlsit = root.getElementsByTagName("LocalConfig");
			for(int i = 0;i <Serverlsit.getLength();i++){
				node = (Element)(Serverlsit.item(i)) ;
				NodeList lst = node.getChildNodes();
				for(int j = 0;j < lst.getLength();j++){
					if(lst.item(j).getNodeType()== Node.ELEMENT_NODE)
					{
						Elmfile = (Element)lst.item(j);
						
						if("ptzStep".equals(Elmfile.getNodeName()))
						{
							try{
								ret=Integer.parseInt(Elmfile.getFirstChild().getNodeValue());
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
