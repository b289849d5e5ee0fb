/*
 * Serializes data as XML onto a caller-supplied OutputStreamWriter using Android's XmlSerializer:
 * a list of MessageInfo records becomes an Events document, and a single integer becomes a
 * LocalConfig document. Each method creates its own serializer, writes a UTF-8 standalone
 * declaration, writes each value as the text of one child element, and then ends the document.
 * Neither method closes the writer, so the caller owns it.
 */
package com.Belnolia.utils;

import android.util.Xml;

import com.Belnolia.entity.MessageInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class WriteXML {
	public static boolean WriteEvent(List<MessageInfo> events,OutputStreamWriter ow)  
    		throws IllegalArgumentException, IllegalStateException, IOException{  
  
        // Any exception thrown while writing, including the declared ones, is caught here and
        // reported as a false return. The writer may already hold a partial document at that
        // point.
        try {  
        	//serialize document
            XmlSerializer serializer = Xml.newSerializer();  
            serializer.setOutput(ow);  
  
            serializer.startDocument("UTF-8", true);  
            serializer.startTag(null, "Events");  
  
            // Each record becomes one Event element with seven children in this fixed order. An
            // empty list produces an empty Events element and a true result.
            for (MessageInfo evnt : events) {  
            	serializer.startTag(null, "Event");
            	
            	serializer.startTag("","ID");
                serializer.text(String.valueOf(evnt.getId()));  
                serializer.endTag("","ID");
                
                serializer.startTag("","AlarmId");
                serializer.text(String.valueOf(evnt.getAlarmId()));  
                serializer.endTag("","AlarmId");
                
                serializer.startTag("","Name");
                serializer.text(String.valueOf(evnt.getName()));  
                serializer.endTag("","Name");
                
                serializer.startTag("","Type");
                serializer.text(String.valueOf(evnt.getType()));  
                serializer.endTag("","Type");
                
                serializer.startTag("","Message");
                serializer.text(String.valueOf(evnt.getMessage()));  
                serializer.endTag("","Message");
                
                serializer.startTag("","Time");
                serializer.text(String.valueOf(evnt.getTime()));  
                serializer.endTag("","Time");
                
                serializer.startTag("","New");
                serializer.text(String.valueOf(evnt.isNew()));  
                serializer.endTag("","New");
  
                serializer.endTag(null, "Event");
            }  
            
            serializer.endTag(null, "Events");  
            serializer.endDocument();
        } catch (Exception e) {  
        	return false;
        }
        return true;
    }  
	
	/**
	 * Unlike WriteEvent, nothing is caught here, so serializer and IO failures propagate to the
	 * caller.
	 */
	public static void WriteLocalConfig(int ptzStep, OutputStreamWriter ow) throws IllegalArgumentException, IllegalStateException, IOException{
		 //serialize document
            XmlSerializer serializer = Xml.newSerializer();  
            serializer.setOutput(ow);  
  
            serializer.startDocument("UTF-8", true);  
            serializer.startTag(null, "LocalConfig");  
  
            serializer.startTag("","ptzStep");
            serializer.text(String.valueOf(ptzStep));  
            serializer.endTag("","ptzStep");
        
            serializer.endTag(null, "LocalConfig");  
            serializer.endDocument();
	}
}
