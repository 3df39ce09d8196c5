/*
 * Answers XML license-management commands posted to the servlet. request reads the body into a
 * DOM, branches on the root element's type attribute, builds a LicenseManagement response document
 * and writes it back. For type ICScript it returns, as base64 text, each .prdIC.script and
 * .sltIC.script file found under code/productIC of the install path whose name the client did not
 * list. For type Request it returns the heartbeat and each authorized product from a fixed list,
 * each masked with the client's key by cryptString. When the input does not parse or the type is
 * unrecognized, xmlDocOut stays null and setXmlOutput writes no body.
 */
package com.lanvebex.enovlicensingservices;

import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.GroupLicensing;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;
import com.lanvebex.catjsystem.catjsylm.CATLMException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.xmlparser.xmlutils.XMLReader;
import com.lanvebex.xmlparser.xmlutils.XMLServices;
import com.lanvebex.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ENOVLicensingServlet extends CATServlet 
{
	
long keyIn = 1215478952;
long keyOut = 156510284;
	public ENOVLicensingServlet() {
		super();
	}

	public void request(String source_, CATSession session_, CATServletRequest servletRequest_) 
	throws IOException
	{
		Document xmlDocIn = getXmlInput(servletRequest_);
		Document xmlDocOut = null;
		if (xmlDocIn != null)
		{
			Element cmdElement = xmlDocIn.getDocumentElement();
			if (cmdElement != null)
			{
				// Both comparisons put the literal first, so the equals checks tolerate a missing
				// value and simply fall through to no response.
				String commandType = cmdElement.getAttribute("type");
				
				if ("ICScript".equals(commandType))
				{
					xmlDocOut = createDocument();
					Element responseElement = xmlDocOut.createElement("LicenseManagement");
					xmlDocOut.appendChild(responseElement);
					
					// Get installed scripts
					ArrayList listOfExistingInstalledScripts = new ArrayList(); // List of file names
					// getElementsByTagName searches all descendants, so the client lists the
					// script names it already holds as ICScript elements whose first child is a
					// text node carrying the file name.
					NodeList tmpNodeList = cmdElement.getElementsByTagName("ICScript");
					if (tmpNodeList != null)
					{
						for (int i=0; i<tmpNodeList.getLength(); i++)
						{
							listOfExistingInstalledScripts.add(tmpNodeList.item(i).getFirstChild().getNodeValue());
						}
					}
					
					// New installation scripts
					Element tmpElement;
					String installPath = session_.getEnv().getValue("CATInstallPath", null);
					File[] tmpFilesTab = CATUtilities.searchFiles(installPath, "code/productIC", ".prdIC.script");
					for (int i=0; i<tmpFilesTab.length; i++)
					{			
						// Matching uses only getName(), so a found file is skipped whenever a
						// client-listed name equals it, whatever directory it came from.
						if (!listOfExistingInstalledScripts.contains(tmpFilesTab[i].getName())) // not existing locally
						{
							tmpElement = xmlDocOut.createElement("ICScript");
							tmpElement.setAttribute("name", tmpFilesTab[i].getName());
							String tmpContent = getFileContentAsBase64(tmpFilesTab[i]);
							// A null result means the path was not a regular file; the element is
							// then dropped instead of being sent empty.
							if (tmpContent != null)
							{
								tmpElement.appendChild(xmlDocOut.createTextNode(tmpContent));
								responseElement.appendChild(tmpElement);
							}
						}
					}
					// Same pass for the second suffix; both sets of scripts are appended to the
					// one response element.
					tmpFilesTab = CATUtilities.searchFiles(installPath, "code/productIC", ".sltIC.script");
					for (int i=0; i<tmpFilesTab.length; i++)
					{					
						if (!listOfExistingInstalledScripts.contains(tmpFilesTab[i].getName())) // not existing locally
						{
							tmpElement = xmlDocOut.createElement("ICScript");
							tmpElement.setAttribute("name", tmpFilesTab[i].getName());
							String tmpContent = getFileContentAsBase64(tmpFilesTab[i]);
							if (tmpContent != null)
							{
								tmpElement.appendChild(xmlDocOut.createTextNode(tmpContent));
								responseElement.appendChild(tmpElement);
							}
						}
					}
				}
				else if ("Request".equals(commandType))
				{
					// The client-supplied key masks every value placed in this response.
					String cryptKey = cmdElement.getAttribute("key");
					xmlDocOut = createDocument();
					Element responseElement = xmlDocOut.createElement("LicenseManagement");
					xmlDocOut.appendChild(responseElement);
					CATLM catlm = CATLicenseServer.getLM(session_);
					CATLMContext context = CATLicenseServer.getContext(session_);
					int heartbeat = catlm.getHeartbeat();
					
					// Set heartbeat - optional
					if (heartbeat>0)
					{
						Element tmpElement = xmlDocOut.createElement("HeartBeat");
						tmpElement.appendChild(xmlDocOut.createTextNode(cryptString(Integer.toString(heartbeat), cryptKey)));
						responseElement.appendChild(tmpElement);
					}
					
					// Check for licences
					
					ArrayList listOfLicenses = new ArrayList(); 
					ArrayList groupIDs = session_.getPO().getGroupIDsFromUser(session_.getUser());
					
					// Builds the union of licenses across all of the user's groups without
					// duplicates; a group whose lookup throws CATLMException is printed and
					// skipped so the remaining groups are still read.
					for(int i=0;i<groupIDs.size();i++){
						try {
							ArrayList groupLicenses = GroupLicensing.getLicenses((String)groupIDs.get(i));
							for(int j=0;j<groupLicenses.size();j++){
								if(!listOfLicenses.contains(groupLicenses.get(j)))
									listOfLicenses.add(groupLicenses.get(j)); 
							}
						} catch (CATLMException e) {
							e.printStackTrace();
						}
					}
					String stringTab[] = {
						"W3V.prd",
						"W3E.prd",
						"InternalDS.prd"};
					// Only products named in this fixed list are checked against the license
					// manager in the session's context; each authorized one becomes a masked
					// License element.
					for (int i=0; i<stringTab.length; i++)
					{
						
						if (catlm.isProductAuthorized(context,stringTab[i]))
						{
							Element tmpElement = xmlDocOut.createElement("License");
							tmpElement.appendChild(xmlDocOut.createTextNode(cryptString(stringTab[i], cryptKey)));
							responseElement.appendChild(tmpElement);
						}
					}
				}
			}
		}
		
		// Reached on every path; with a null document nothing is written.
		setXmlOutput(servletRequest_, xmlDocOut);
	}
  
  private Document getXmlInput(CATServletRequest servletRequest_)
  throws IOException
  {
    Document xmlDocument = null;
    if (servletRequest_ != null)
    {
      InputStream inputstream_ = servletRequest_.getInput();
      if (inputstream_ != null)
      {
        // The body size comes from the declared content length; a length of zero or less leaves
        // the result null.
        int length = servletRequest_.getContentLength();
        if (length > 0)
        {
          byte[] byteArray_ = new byte[length];
          int readCount = 0;
          int step = 0;
          while (readCount < length)
          {
            // Reads in chunks of at most 4096 bytes until the declared length is filled; if the
            // stream ends early, the remaining bytes stay zero and the parser sees them as they
            // are.
            step=inputstream_.read(byteArray_, readCount, Math.min(4096, length - readCount));
            if (step < 0)
              break; // end of stream before the announced length
            readCount += step;
          }
          ByteArrayInputStream byteInputStream = null;
          try {
            XMLReader xmlReader = new XMLReader();
            byteInputStream = new ByteArrayInputStream(byteArray_);
            xmlReader.parse(byteInputStream);
            xmlDocument = xmlReader.getDocument();
          } catch (SAXException se) {
          		// A parse failure is printed and null is returned, which request handles like an
          		// empty request.
          		se.printStackTrace();
          }
        }
      }
    }
    return(xmlDocument);
  }
  
  	private void setXmlOutput(CATServletRequest servletRequest_, Document xmlDocument_)
  throws IOException
  {
    if ((servletRequest_ != null) && (xmlDocument_ != null))
    {
      OutputStream outputstream_ = servletRequest_.getOutput();
      if (outputstream_ != null)
      {
        // Serializing into memory first gives the exact byte count, which is set as the content
        // length before the body is written.
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        XMLWriter xmlWriter = new XMLWriter(byteOutputStream);
        xmlWriter.print(xmlDocument_);
        
        servletRequest_.setContentLength(byteOutputStream.size());
        outputstream_.write(byteOutputStream.toByteArray());
        outputstream_.flush();
        outputstream_.close();
      }
    }
  }
  
  private Document createDocument()
  {
    return(new XMLServices().createDocumentImpl());
  }
  
  private String getFileContentAsBase64(File file_)
  throws IOException
  {
    String resultat = null;
    if ((file_ != null) && (file_.isFile()))
    {
      FileInputStream fileInputStream = new FileInputStream(file_);
      // The whole file is read into one buffer sized from its length, in chunks of at most 4096
      // bytes, then base64 encoded.
      byte[] byteArray_ = new byte[(int)file_.length()];
      int readCount = 0;
      while (readCount < byteArray_.length)
      {
        readCount+=fileInputStream.read(byteArray_, readCount, Math.min(4096, byteArray_.length - readCount));
      }
      fileInputStream.close();
      resultat = CATBase64Utils.encode(byteArray_);
    }
    return(resultat);
  }
  
  /**
   * Repeating-key XOR: byte i of the UTF-8 data is XORed with byte i mod keyLength of the UTF-8
   * key, and the result is base64 encoded. Example: data bytes 0x41 0x42 0x43 with a two-byte key
   * k0 k1 give 0x41^k0, 0x42^k1, 0x43^k0. Decoding the base64 and XORing again with the same key
   * recovers the text.
   */
  private String cryptString(String data_,String cryptKey){
	  byte[] dataBytes = null;
	  byte[] keyBytes = null;
	  try {
		dataBytes = data_.getBytes("UTF8");
		keyBytes = cryptKey.getBytes("UTF8");
	} catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	}
	byte[] result = new byte[dataBytes.length]; // Initialize to 0
	for (int i=0,j=0; i<dataBytes.length; i++, j++)
	{	
		// j wraps to zero on reaching the key length, which yields the i mod keyLength index
		// without a division.
		if (j==keyBytes.length) 
			j=0; // Reset cipher ks
		result[i] = (byte)(dataBytes[i]^keyBytes[j]);
	}
	return CATBase64Utils.encode(result);
  }
  
}
