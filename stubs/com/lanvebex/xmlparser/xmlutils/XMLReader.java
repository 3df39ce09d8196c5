// Stand-in for the maker's XML reader: hands on to the JDK's javax.xml parser.
package com.lanvebex.xmlparser.xmlutils;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XMLReader
{
	private Document document;

	public void parse(InputStream input_)
	throws SAXException, IOException
	{
		document = XMLServices.newBuilder().parse(input_);
	}

	public Document getDocument()
	{
		return document;
	}
}
